/*
 * Sums double amounts per key in a HashMap and lists them in a sorted order. add merges each
 * amount into the key's running total. getSortedKeys rebuilds the shared pairs list from the map
 * on every call and sorts it with a Pair comparator: by key text, or by descending value when
 * sort_by_value is set. toString walks that order and prints each key with its total.
 */
package utils.progtools.counter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class Counter<K>
{

   final HashMap<K, Double> map = new HashMap<K, Double>();
   
   private ArrayList<Pair> pairs = new ArrayList<Pair>();
   private boolean sort_by_value = false;
   private int padding = -1;
   
   @Override
   public String toString()
   {
     StringBuilder sb = new StringBuilder();
     ArrayList<K> keys = getSortedKeys();
     for (K key : keys)
     {
       sb.append("key=["+key+"]");
       // With the default padding of -1 this loop never runs; it measures the whole builder, not
       // the current line.
       while (sb.length() < padding)
         sb.append(' ');
       sb.append(" value=["+get(key)+"]\n");
     }
     return sb.toString();
   }

   public Double get(K key)
   {
     return map.get(key);
   }

   public int getInt(K key, int def)
   {
     try {
       // A missing key makes map.get return null, and the resulting NullPointerException is caught
       // so def is returned.
       return map.get(key).intValue();
     } catch (Exception x) {
       return def;
     }
   }
   
   public void add(K key, double val) {
     // An absent key stores val as is; a present key gets the sum, e.g. add("a",2) then add("a",3)
     // leaves 5.0.
     map.merge(key, val, Double::sum);
   }

   public ArrayList<K> getSortedKeys()
   {
     ArrayList<K> keys = new ArrayList<K>();
     pairs.clear();
     for (K key : map.keySet())
     {
       Pair pair = new Pair();
       pair.key = key;
       pair.value = map.get(key);
       pairs.add(pair);
     }
     pairs.sort(new Pair());
     for (Pair pair : pairs)
       keys.add(pair.key);
     return keys;
   }
   
   class Pair implements Comparator<Pair> {
     K key;
     Double value;
     @Override
     public int compare(Pair p1, Pair p2) {
       if (sort_by_value) {
         // Subtracts p1 from p2 so larger totals sort first: p1=5, p2=3 gives d=-2 and returns -1.
         double d = p2.value - p1.value;
         if (d < 0)
           return -1;
         else if (d == 0)
           return 0;
         else
           return 1;
       } else {
         // Keys compare as strings, so a null key reads "null" and 10 sorts before 9.
         return String.valueOf(p1.key).compareTo(String.valueOf(p2.key));
       }
     }
   }

}
