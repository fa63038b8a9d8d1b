package player;

public final class SourceList {
   public final util.EventHandler handler;
   // Receives the forwarded events. It also implements drm.DrmEventListener.
   public final source.SourceEventListener listener;

   public SourceList(util.EventHandler handler, source.SourceEventListener listener) {
      this.handler = handler;
      this.listener = listener;
   }
}
