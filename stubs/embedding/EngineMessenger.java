// Stand-in for the Flutter engine's messenger, which is not rebuilt here: it keeps the handler set
// for each channel name and hands it each message sent, as the engine does for one from Dart.
package embedding;

import java.nio.ByteBuffer;
import java.util.HashMap;

public final class EngineMessenger implements Messenger {
   public final HashMap handlers = new HashMap();

   @Override
   public final void setMessageHandler(String channel, messages.BinaryHandler handler) {
      this.handlers.put(channel, handler);
   }

   // With no handler set for the channel, the reply gets null.
   public final void send(String channel, ByteBuffer message, BinaryReply reply) {
      messages.BinaryHandler handler = (messages.BinaryHandler)this.handlers.get(channel);
      if(handler == null) {
         reply.reply((ByteBuffer)null);
      } else {
         handler.handleBinaryMessage(message, reply);
      }
   }
}
