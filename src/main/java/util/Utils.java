/*
 * Shared empty byte array that ParsableBytes holds until a reset grows it.
 */
package util;

public final class Utils {
   public static final byte[] EMPTY_BYTES = new byte[0];
}
