/*
 * Receives load events for a period, each with a window index and PeriodId. They are upload
 * success or failure, a partial load, an error with its IOException and cancel flag, an end and a
 * cancel.
 */
package source;

import java.io.IOException;

public interface SourceEventListener {
   void dispatchUploadSuccess(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData);

   void dispatchUploadFailure(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData);

   void dispatchPartial(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData);

   void dispatchError(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled);

   void dispatchEnd(int windowIndex, PeriodId periodId, LoadData loadData);

   void dispatchCancel(int windowIndex, PeriodId periodId, LoadData loadData);
}
