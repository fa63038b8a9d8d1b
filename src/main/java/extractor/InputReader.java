package extractor;

// Reads the bytes that a caller has, from a position in them.
public final class InputReader {
   public final byte[] data;
   public final long position;

   public InputReader(byte[] data, long position) {
      this.data = data;
      this.position = position;
   }

   public final long getPosition() {
      return this.position;
   }

   public final long getLength() {
      return this.data.length;
   }

   // Copies length bytes from the position on into target, without moving the position.
   public final void peekFully(byte[] target, int offset, int length) {
      System.arraycopy(this.data, (int)this.position, target, offset, length);
   }
}
