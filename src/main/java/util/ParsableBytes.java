package util;

// A byte array read from position up to limit.
public final class ParsableBytes {
   public byte[] data = Utils.EMPTY_BYTES;
   public int position;
   public int limit;

   // Rewinds to 0 and reads up to limit, growing data when it is too small.
   public final void reset(int limit) {
      if(this.data.length < limit) {
         this.data = new byte[limit];
      }

      this.replaceData(limit, this.data);
   }

   public final void replaceData(int limit, byte[] data) {
      this.data = data;
      this.limit = limit;
      this.position = 0;
   }

   public final int bytesLeft() {
      return this.limit - this.position;
   }

   public final void skipBytes(int count) {
      this.position += count;
   }

   public final void setPosition(int position) {
      this.position = position;
   }

   public final int readUnsignedByte() {
      return this.data[this.position++] & 255;
   }

   public final int readUnsignedShort() {
      return this.readUnsignedByte() << 8 | this.readUnsignedByte();
   }
}
