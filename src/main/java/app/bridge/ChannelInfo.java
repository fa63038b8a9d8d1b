package app.bridge;

// A message channel: messages under name are decoded and encoded with codec.
public final class ChannelInfo {
   public final embedding.Messenger messenger;
   public final String name;
   public final messages.Codec codec;

   public ChannelInfo(embedding.Messenger messenger, String name, messages.Codec codec) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
   }

   public final void setMessageHandler(messages.IncomingHandler handler) {
      this.messenger.setMessageHandler(this.name, new ChannelHelper(this, handler));
   }
}
