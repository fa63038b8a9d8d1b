package mpeg;

import util.ParsableBytes;

public final class ScrReader {
   /**
    * Reads the 33-bit SCR of the MPEG-2 pack header that starts at the buffer's position, after the
    * 00 00 01 BA start code, without moving the position. The header is 6 bytes of SCR with marker
    * bits, 3 of mux rate and one with the stuffing length. Fewer bytes left, or a wrong marker bit,
    * give -9223372036854775807L.
    */
   public static long readScr(ParsableBytes buffer) {
      if(buffer.bytesLeft() < 10) {
         return -9223372036854775807L;
      }

      byte[] data = buffer.data;
      int start = buffer.position;
      long b0 = data[start] & 255;
      long b2 = data[start + 2] & 255;
      long b4 = data[start + 4] & 255;
      // '01' then SCR[32..30] and a marker; markers after SCR[14..13], SCR[4..0] and the extension.
      if((b0 & 196) != 68 || (b2 & 4) == 0 || (b4 & 4) == 0 || (data[start + 5] & 1) == 0) {
         return -9223372036854775807L;
      }

      return (b0 & 56) << 27 | (b0 & 3) << 28 | (data[start + 1] & 255L) << 20 | (b2 & 248) << 12 | (b2 & 3) << 13 | (data[start + 3] & 255L) << 5 | b4 >> 3;
   }
}
