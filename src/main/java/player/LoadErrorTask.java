/*
 * Runnable that passes one load error to the SourceEventListener of the SourceList in
 * helper.second. The error goes with its LoadInfo, its LoadData, its IOException and its
 * wasCanceled flag. run does not read kind and calls dispatchError every time.
 */
package player;

import android.util.Pair;

import java.io.IOException;

import source.LoadData;
import source.LoadInfo;
import source.PeriodId;

// Kind 0 hands a load error, with the window index and period id in pair, to the list's listener.
public final class LoadErrorTask implements Runnable {
   public final app.bridge.ChannelHelper helper;
   public final Pair pair;
   public final LoadInfo loadInfo;
   public final LoadData loadData;
   public final IOException error;
   public final boolean wasCanceled;
   public final int kind;

   /**
    * pair must hold an Integer first and a PeriodId second, and helper.second must be a
    * SourceList, or run throws ClassCastException.
    */
   public LoadErrorTask(app.bridge.ChannelHelper helper, Pair pair, LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled, int kind) {
      this.helper = helper;
      this.pair = pair;
      this.loadInfo = loadInfo;
      this.loadData = loadData;
      this.error = error;
      this.wasCanceled = wasCanceled;
      this.kind = kind;
   }

   @Override
   public final void run() {
      ((SourceList)this.helper.second).listener.dispatchError(((Integer)this.pair.first).intValue(), (PeriodId)this.pair.second, this.loadInfo, this.loadData, this.error, this.wasCanceled);
   }
}
