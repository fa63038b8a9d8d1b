package util;

import android.util.Pair;

import player.SourceList;
import source.PeriodId;

// Kind 1 hands a progress state, with the window index and period id in pair, to the list's listener.
public final class StateEventTask implements Runnable {
   public final app.bridge.ChannelHelper helper;
   public final Pair pair;
   public final int state;
   public final int kind;

   public StateEventTask(app.bridge.ChannelHelper helper, Pair pair, int state, int kind) {
      this.helper = helper;
      this.pair = pair;
      this.state = state;
      this.kind = kind;
   }

   @Override
   public final void run() {
      drm.DrmEventListener listener = (drm.DrmEventListener)((SourceList)this.helper.second).listener;
      listener.dispatchProgress(((Integer)this.pair.first).intValue(), (PeriodId)this.pair.second, this.state);
   }
}
