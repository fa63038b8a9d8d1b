package app.bridge;

// Kind 24 encodes the answer to a message with the channel's codec and sends it.
public final class ReplyAdapter {
   public final ChannelHelper helper;
   public final embedding.BinaryReply reply;
   public final int kind;

   public ReplyAdapter(ChannelHelper helper, embedding.BinaryReply reply, int kind) {
      this.helper = helper;
      this.reply = reply;
      this.kind = kind;
   }

   public final void reply(Object message) {
      this.reply.reply(((ChannelInfo)this.helper.second).codec.encode(message));
   }
}
