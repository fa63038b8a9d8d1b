package util;

public final class TimeAdjuster {
   public final long offsetUs;

   public TimeAdjuster(long offsetUs) {
      this.offsetUs = offsetUs;
   }

   // A 90 kHz clock value, such as an SCR, in microseconds plus the offset.
   public final long adjust(long value) {
      return value * 1000000L / 90000L + this.offsetUs;
   }
}
