/*
 * Declares no constants or methods; classes can implement it as a bare marker.
 */
package valriza.message;

public interface MessageConstants {
}
