package messages;

import java.nio.ByteBuffer;

public interface Codec {
   ByteBuffer encode(Object message);

   // Throws a RuntimeException on input it cannot read.
   Object decode(ByteBuffer message);
}
