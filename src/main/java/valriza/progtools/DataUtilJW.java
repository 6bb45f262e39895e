/*
 * An empty class that holds no fields or methods.
 */
package valriza.progtools;

public class DataUtilJW {
}
