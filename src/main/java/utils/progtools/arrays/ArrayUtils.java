/*
 * Renders a byte array as bracketed, comma-separated text for debugging, adding the character in
 * parentheses for bytes in a small printable set. printByteArray passes each byte to
 * choosePrintable, which asks isPrintable and hands the entry to Padder.padStart with width 8;
 * afterwards the final comma is dropped. main prints a random array, then the bytes
 * VariableLengthStreamUtils.writeInt produces for one int.
 */
package utils.progtools.arrays;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import valriza.stream.VariableLengthStreamUtils;

import utils.string.Padder;

public class ArrayUtils extends valriza.progtools.arrays.ArrayUtils {

  /**
   * Compares the signed byte, so values above 127 arrive negative and never count as printable.
   */
  private static boolean isPrintable(byte b)
  {
    // a-z
    if (b >= 'a' && b <= 'z')
      return true;
    // A-Z
    if (b >= 'A' && b <= 'Z')
      return true;
    // 0-9
    if (b >= '0' && b <= '9')
      return true;
    // _ - + = / \ : ; , .
    if (b == '_' || b == '-' || b == '+' || b == '=' || b == '/' || b == '\\' ||
        b == ':' || b == ';' || b == ',' || b == '.')
      return true;
    return false;
  }

  private static String choosePrintable(byte b)
  {
    if (isPrintable(b))
      return Padder.padStart("("+((char)b)+")"+b+",", 8);
    else
      return Padder.padStart(""+b+",", 8);
  }

  public static String printByteArray(byte[] data)
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : data)
    {
      sb.append(choosePrintable(b));
    }
    String out = sb.toString();
    // Every entry is built ending in a comma, and only the last one is removed; an empty array
    // gives "[]".
    if (out.endsWith(","))
      out = out.substring(0, out.length()-1);
    return "["+out+"]";
  }

  public static void main(String[] args) throws Exception
  {
    byte[] data = new byte[100];
    new Random().nextBytes(data);
    System.out.println(printByteArray(data));

    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    VariableLengthStreamUtils.writeInt(bout, -2147483647);
    bout.flush();
    data = bout.toByteArray();
    System.out.println(printByteArray(data));
  }
}
