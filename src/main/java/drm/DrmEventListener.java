/*
 * Receives period lifecycle, progress and exception events keyed by window index and PeriodId,
 * called by PeriodEventTask, StateEventTask and ErrorEventTask.
 */
package drm;

import source.PeriodId;

public interface DrmEventListener {
   void dispatchStart(int windowIndex, PeriodId periodId);

   void dispatchResume(int windowIndex, PeriodId periodId);

   void dispatchStop(int windowIndex, PeriodId periodId);

   void dispatchPause(int windowIndex, PeriodId periodId);

   void dispatchProgress(int windowIndex, PeriodId periodId, int state);

   void dispatchException(int windowIndex, PeriodId periodId, Exception error);
}
