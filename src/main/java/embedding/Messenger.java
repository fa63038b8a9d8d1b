package embedding;

public interface Messenger {
   // Messages that arrive under channel go to handler.
   void setMessageHandler(String channel, messages.BinaryHandler handler);
}
