/*
 * Big-endian decoding where peekInt needs four bytes from position, so 00 00 01 BA gives 442.
 */
package parsing;

public final class ByteUtils {
   // The big-endian int at position.
   public static int peekInt(int position, byte[] data) {
      return (data[position] & 255) << 24 | (data[position + 1] & 255) << 16 | (data[position + 2] & 255) << 8 | data[position + 3] & 255;
   }
}
