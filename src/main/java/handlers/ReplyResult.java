package handlers;

// Sends the answer to a method call, encoded with the channel's codec, to the call's reply.
public final class ReplyResult implements messages.MethodResult {
   public final messages.JsonCodec codec;
   public final embedding.BinaryReply reply;

   public ReplyResult(messages.JsonCodec codec, embedding.BinaryReply reply) {
      this.codec = codec;
      this.reply = reply;
   }

   @Override
   public final void success(Object result) {
      this.reply.reply(this.codec.encodeSuccess(result));
   }

   @Override
   public final void error(String code, String message, Object details) {
      this.reply.reply(this.codec.encodeError(code, message, details));
   }
}
