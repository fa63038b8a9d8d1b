/*
 * Pairs a uid with its first index and keeps a list of forwarded ids that starts empty.
 */
package player;

import java.util.ArrayList;

public final class SourceHolder {
   public final Object uid;
   public final int firstIndex;
   // The PeriodIds whose events are forwarded.
   public final ArrayList activeIds = new ArrayList();

   public SourceHolder(Object uid, int firstIndex) {
      this.uid = uid;
      this.firstIndex = firstIndex;
   }
}
