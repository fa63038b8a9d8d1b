/*
 * Runnable that delivers one end or cancel load event to the SourceEventListener of the SourceList
 * in helper.second. It unpacks pair into an Integer window index and a PeriodId, and kind picks
 * the dispatch method.
 */
package player;

import android.util.Pair;

import source.LoadData;
import source.PeriodId;

// Hands an end or cancel event, with the window index and period id in pair, to the list's listener.
public final class DataEventTask implements Runnable {
   public final app.bridge.ChannelHelper helper;
   public final Pair pair;
   public final LoadData loadData;
   public final int kind;

   public DataEventTask(app.bridge.ChannelHelper helper, Pair pair, LoadData loadData, int kind) {
      this.helper = helper;
      this.pair = pair;
      this.loadData = loadData;
      this.kind = kind;
   }

   @Override
   public final void run() {
      // helper.second must be a SourceList and pair must hold an Integer and a PeriodId, or the
      // casts throw ClassCastException.
      source.SourceEventListener listener = ((SourceList)this.helper.second).listener;
      int windowIndex = ((Integer)this.pair.first).intValue();
      PeriodId periodId = (PeriodId)this.pair.second;
      // Kind 0 calls dispatchEnd and kind 1 calls dispatchCancel, and any other kind does nothing.
      switch(this.kind) {
         case 0:
            listener.dispatchEnd(windowIndex, periodId, this.loadData);
            return;
         case 1:
            listener.dispatchCancel(windowIndex, periodId, this.loadData);
            return;
      }
   }
}
