/*
 * EventHandler backed by an Android Handler, where post queues a task on the looper's thread and
 * returns false on failure.
 */
package util;

import android.os.Handler;
import android.os.Looper;

public final class LooperHandler implements EventHandler {
   public final Handler handler;

   public LooperHandler(Looper looper) {
      this.handler = new Handler(looper);
   }

   public final boolean post(Runnable task) {
      return this.handler.post(task);
   }
}
