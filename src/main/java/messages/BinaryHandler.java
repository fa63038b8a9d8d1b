/*
 * Takes one raw message and its reply, and Channel implements it for method calls.
 */
package messages;

import java.nio.ByteBuffer;

public interface BinaryHandler {
   void handleBinaryMessage(ByteBuffer message, embedding.BinaryReply reply);
}
