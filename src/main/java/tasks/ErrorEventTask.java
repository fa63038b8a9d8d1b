package tasks;

import android.util.Pair;

import player.SourceList;
import source.PeriodId;

// Kind 4 hands an exception, with the window index and period id in pair, to the list's listener.
public final class ErrorEventTask implements Runnable {
   public final app.bridge.ChannelHelper helper;
   public final Pair pair;
   public final Exception error;
   public final int kind;

   public ErrorEventTask(app.bridge.ChannelHelper helper, Pair pair, Exception error, int kind) {
      this.helper = helper;
      this.pair = pair;
      this.error = error;
      this.kind = kind;
   }

   @Override
   public final void run() {
      drm.DrmEventListener listener = (drm.DrmEventListener)((SourceList)this.helper.second).listener;
      listener.dispatchException(((Integer)this.pair.first).intValue(), (PeriodId)this.pair.second, this.error);
   }
}
