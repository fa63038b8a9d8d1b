/*
 * Result of a timestamp search: a type, a time in microseconds and a byte position, with NO_RESULT
 * using type -3.
 */
package extractor;

public final class SearchResult {
   public static final SearchResult NO_RESULT = new SearchResult(-3, -9223372036854775807L, -1L);
   public final int type;
   public final long timeUs;
   public final long position;

   public SearchResult(int type, long timeUs, long position) {
      this.type = type;
      this.timeUs = timeUs;
      this.position = position;
   }
}
