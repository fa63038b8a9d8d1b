package messages;

import java.nio.ByteBuffer;

// A method channel. Calls that arrive under name go, decoded, to the handler with a ReplyResult.
public final class Channel implements BinaryHandler {
   public final embedding.Messenger messenger;
   public final String name;
   public final JsonCodec codec;
   public handlers.CallHandler handler;

   // taskQueue is not used: calls are handled on the thread the messenger delivers them on.
   public Channel(embedding.Messenger messenger, String name, JsonCodec codec, Object taskQueue) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
   }

   public final void setHandler(handlers.CallHandler handler) {
      this.handler = handler;
      this.messenger.setMessageHandler(this.name, this);
   }

   @Override
   public final void handleBinaryMessage(ByteBuffer message, embedding.BinaryReply reply) {
      this.handler.onMethodCall(this.codec.decode(message), new handlers.ReplyResult(this.codec, reply));
   }
}
