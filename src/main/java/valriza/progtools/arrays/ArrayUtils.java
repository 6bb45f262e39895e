/*
 * An empty class that holds no fields or methods.
 */
package valriza.progtools.arrays;

public class ArrayUtils {
}
