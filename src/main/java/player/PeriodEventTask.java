/*
 * Runnable that passes one period lifecycle event to the SourceList's listener, cast to
 * drm.DrmEventListener. kind chooses start, resume, stop or pause.
 */
package player;

import android.util.Pair;

import source.PeriodId;

// Hands a period event, with the window index and period id in pair, to the list's listener.
public final class PeriodEventTask implements Runnable {
   public final app.bridge.ChannelHelper helper;
   public final Pair pair;
   public final int kind;

   public PeriodEventTask(app.bridge.ChannelHelper helper, Pair pair, int kind) {
      this.helper = helper;
      this.pair = pair;
      this.kind = kind;
   }

   @Override
   public final void run() {
      // The cast works only while the SourceList's listener also implements DrmEventListener, and
      // otherwise run throws ClassCastException.
      drm.DrmEventListener listener = (drm.DrmEventListener)((SourceList)this.helper.second).listener;
      int windowIndex = ((Integer)this.pair.first).intValue();
      PeriodId periodId = (PeriodId)this.pair.second;
      // Kinds 0 to 3 map to start, resume, stop and pause in that order, and any other kind does
      // nothing.
      switch(this.kind) {
         case 0:
            listener.dispatchStart(windowIndex, periodId);
            return;
         case 1:
            listener.dispatchResume(windowIndex, periodId);
            return;
         case 2:
            listener.dispatchStop(windowIndex, periodId);
            return;
         case 3:
            listener.dispatchPause(windowIndex, periodId);
            return;
      }
   }
}
