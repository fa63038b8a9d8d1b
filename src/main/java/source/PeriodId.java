/*
 * Identifies a period by uid and sequence number, and withPeriodUid returns a new id that keeps
 * the sequence number.
 */
package source;

public final class PeriodId {
   public final Object periodUid;
   public final long sequenceNumber;

   public PeriodId(Object periodUid, long sequenceNumber) {
      this.periodUid = periodUid;
      this.sequenceNumber = sequenceNumber;
   }

   public final PeriodId withPeriodUid(Object periodUid) {
      return new PeriodId(periodUid, this.sequenceNumber);
   }
}
