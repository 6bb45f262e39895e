/*
 * Times nested code sections by name and arranges them in a tree, keyed by whichever timer was
 * open when a name was first started. start finds or creates the name's element under
 * lastStartedElement, resets its stopwatch and makes it current. stop records the lap as last
 * time, adds it to the total, counts the call and makes the parent current, so calls must nest
 * like brackets. dumpStats walks the tree from ROOT, printing each timer's times, its share of its
 * parent, its call count and its average. All public methods lock the instance.
 */
package utils.progtools.time;

import java.util.ArrayList;
import java.util.HashMap;

import valriza.progtools.time.TimeSet;
import valriza.progtools.time.TimeValue;

public class TimeHierarchy {

   private final HashMap<String, HierarchyTimeElement> elements       = new HashMap<String, HierarchyTimeElement>();
   /**
    * ROOT has no name or parent. Top-level timers hang under it, and it is skipped when printing.
    */
   private final HierarchyTimeElement                  ROOT           = new HierarchyTimeElement();
   private HierarchyTimeElement                        lastStartedElement = ROOT;
   private int                                         maxTitleLength = 0;
   private int                                         maxDepth       = 0;
   /**
    * Counts open timers: start adds one, and stop removes one even for an unknown name.
    */
   private int                                         depth          = 0;

   public synchronized String dumpStats()
   {
      return dumpStats(true, true, true);
   }

   public synchronized String dumpStats(boolean includeLast, boolean includeTotal, boolean includeAverage)
   {
      // Zero means not yet computed; start keeps the value up to date whenever it creates an
      // element.
      if (maxTitleLength == 0)
         maxTitleLength = getMaxTitleLength();

      StringBuffer buffer = new StringBuffer();

      buffer.append(TimeSet.padRight("Title", maxTitleLength + 1));
      if (includeLast)
      {
         buffer.append(TimeSet.padLeft("Last (ms)", 14));
         buffer.append(TimeSet.padLeft("(%)", 9));
      }
      if (includeTotal)
      {
         buffer.append(TimeSet.padLeft("Total (ms)", 14));
         buffer.append(TimeSet.padLeft("(%)", 9));
      }
      if (includeAverage)
      {
         buffer.append(TimeSet.padLeft("Calls", 14));
         buffer.append(TimeSet.padLeft("Average", 14));
         buffer.append(TimeSet.padLeft("(%)", 9));
      }
      buffer.append("\n");

      dumpStats(buffer, ROOT, 0, includeLast, includeTotal, includeAverage);

      return buffer.toString();
   }

   private void dumpStats(StringBuffer buffer, TimeHierarchy.HierarchyTimeElement element, int indent,
         boolean includeLast, boolean includeTotal, boolean includeAverage)
   {
      // A difference of one is tolerated, since a timer may be open while dumping.
      if (Math.abs(element.startCalls - element.stopCalls) > 1)
         System.out.println("Timer " + element.timerName + " start:" + element.startCalls + " != stop:" + element.stopCalls);
      StringBuilder prefix = new StringBuilder();
      if (indent == 1)
         prefix = new StringBuilder(" |-> ");
      else
      {
         // Indent 3, for example, gives eight spaces followed by " |-> ".
         for (int i = 1; i < indent; i++)
            prefix.append("    ");
         prefix.append(" |-> ");
      }
      if (element != ROOT)
      {
         TimeValue value = element.timeValue;
         // calls only rises in stop, so zero means the timer was started but never stopped.
         if (value.calls == 0)
            buffer.append(prefix).append(element.timerName).append(" -> Started but never stopped\n");
         else
         {
            String lastPerc  = "-";
            String totalPerc = "-";
            if (element.parent.timeValue.lastTime != 0)
            {
               // Truncated integer percent, e.g. 37 ms of a parent's 120 ms gives 3700/120 = 30 %;
               // the zero check above avoids dividing by zero.
               long lastp = (100L * value.lastTime / element.parent.timeValue.lastTime);
               lastPerc = "(" + lastp + " %)";
            }
            if (element.parent.timeValue.totalTime != 0)
            {
               long totalp = (100L * value.totalTime / element.parent.timeValue.totalTime);
               totalPerc = "(" + totalp + " %)";
            }

            // The prefix at level n is 4n+1 characters, so prefix plus title total maxTitleLength
            // + 1, the width of the header's Title column.
            buffer.append(prefix).append(TimeSet.padRight(element.timerName.trim(), maxTitleLength - (4 * indent)));
            if (includeLast)
            {
               buffer.append(TimeSet.padLeft(value.lastTime + "", 14));
               buffer.append(TimeSet.padLeft(lastPerc, 9));
            }
            if (includeTotal)
            {
               buffer.append(TimeSet.padLeft(value.totalTime + "", 14));
               buffer.append(TimeSet.padLeft(totalPerc, 9));
            }
            if (includeAverage)
            {               
               buffer.append(TimeSet.padLeft(value.calls + "", 14));
               double avg = (double)value.totalTime / value.calls;
               // Averages under 10 ms show three decimals; larger ones use integer division, e.g.
               // 250 ms over 3 calls shows 83.
               if (avg < 10)
                  buffer.append(TimeSet.padLeft(String.format("%.3f", avg), 14));
               else
                  buffer.append(TimeSet.padLeft((value.totalTime / value.calls) + "", 14));
               // This column repeats the total percentage.
               buffer.append(TimeSet.padLeft(totalPerc, 9));
            }
            buffer.append("\n");
         }
      }
      for (HierarchyTimeElement child : element.children)
         dumpStats(buffer, child, indent + 1, includeLast, includeTotal, includeAverage);
   }

   private int getMaxTitleLength()
   {
      return getMaxTitleLength(ROOT, 0);
   }

   private int getMaxTitleLength(HierarchyTimeElement element, int depth)
   {
      int length = 0;
      if (element.timerName != null)
         length = element.timerName.length() + 2 + (depth * 5);
      for (HierarchyTimeElement child : element.children)
      {
         int maxChildLength = getMaxTitleLength(child, depth + 1);
         length = Math.max(maxChildLength, length);
      }
      return length;
   }

   public synchronized void start(String timerName)
   {
      depth++;
      // Lookup is by name alone, so a name started later under another parent reuses its first
      // element and keeps that element's original place in the tree.
      HierarchyTimeElement element = elements.get(timerName);
      if (element == null)
      {
         element = new HierarchyTimeElement();
         element.parent = lastStartedElement;
         element.timerName = timerName;
         lastStartedElement.children.add(element);
         elements.put(timerName, element);

         maxTitleLength = Math.max(maxTitleLength, timerName.length() + 2 + (5 * depth));
      }
      element.timeValue.time.reset();
      element.startCalls++;
      lastStartedElement = element;

      maxDepth = Math.max(depth, maxDepth);
   }

   public synchronized void stop(String timerName)
   {
      HierarchyTimeElement element = elements.get(timerName);
      if (element == null)
         System.out.println("[TimeHierarchy] Stopping time element without previously starting it (" +
               timerName + ")!");
      else
      {
         // The lap since the last reset in start becomes the last time and is added to the total.
         element.timeValue.lastTime = element.timeValue.time.lap();
         element.timeValue.totalTime += element.timeValue.lastTime;
         element.timeValue.calls++;
         // Returns to the element's parent regardless of what was started since, so out-of-order
         // stops attach later new timers in the wrong place.
         lastStartedElement = element.parent;
         element.stopCalls++;
      }
      depth--;
   }

   /**
    * A tree node; its children list keeps the order in which they were first started, which is
    * also their print order.
    */
   public static class HierarchyTimeElement
   {
      public final TimeValue                      timeValue  = new TimeValue();
      public final ArrayList<HierarchyTimeElement> children   = new ArrayList<HierarchyTimeElement>();
      public String                               timerName;
      public HierarchyTimeElement                 parent;
      public int startCalls = 0;
      public int stopCalls = 0;
   }

}
