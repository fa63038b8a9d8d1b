/*
 * Searches an InputReader's bytes for a target time and returns a SearchResult.
 */
package extractor;

public interface TimestampSeeker {
   SearchResult parseProgramStream(InputReader input, long targetTimeUs);

   void flushBytes();
}
