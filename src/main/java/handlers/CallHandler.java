package handlers;

// Answers the calls of a channel for its owner. Kind 4 is the navigation channel's handler.
public final class CallHandler {
   public final int kind;
   public final Object owner;

   public CallHandler(int kind, Object owner) {
      this.kind = kind;
      this.owner = owner;
   }

   public final void onMethodCall(Object call, ReplyResult result) {
      // Kind 4 answers every call with success(null).
      result.success(null);
   }
}
