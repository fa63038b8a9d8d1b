/*
 * Unchecked error that the test expects for a raw EnumSet type.
 */
package json;

public final class InvalidTypeException extends RuntimeException {
   public InvalidTypeException(String message) {
      super(message);
   }
}
