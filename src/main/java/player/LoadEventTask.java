/*
 * Runnable that passes one load event, with its LoadInfo and LoadData, to the SourceEventListener
 * of the SourceList in helper.second. kind chooses the dispatch method.
 */
package player;

import android.util.Pair;

import source.LoadData;
import source.LoadInfo;
import source.PeriodId;

// Hands a load event, with the window index and period id in pair, to the list's listener.
public final class LoadEventTask implements Runnable {
   public final app.bridge.ChannelHelper helper;
   public final Pair pair;
   public final LoadInfo loadInfo;
   public final LoadData loadData;
   public final int kind;

   public LoadEventTask(app.bridge.ChannelHelper helper, Pair pair, LoadInfo loadInfo, LoadData loadData, int kind) {
      this.helper = helper;
      this.pair = pair;
      this.loadInfo = loadInfo;
      this.loadData = loadData;
      this.kind = kind;
   }

   @Override
   public final void run() {
      source.SourceEventListener listener = ((SourceList)this.helper.second).listener;
      // pair.first must be an Integer, which is unboxed here, and pair.second must be a PeriodId.
      int windowIndex = ((Integer)this.pair.first).intValue();
      PeriodId periodId = (PeriodId)this.pair.second;
      // Kind 0 dispatches an upload failure, 1 an upload success and 2 a partial load, and any
      // other kind is dropped without a call.
      switch(this.kind) {
         case 0:
            listener.dispatchUploadFailure(windowIndex, periodId, this.loadInfo, this.loadData);
            return;
         case 1:
            listener.dispatchUploadSuccess(windowIndex, periodId, this.loadInfo, this.loadData);
            return;
         case 2:
            listener.dispatchPartial(windowIndex, periodId, this.loadInfo, this.loadData);
            return;
      }
   }
}
