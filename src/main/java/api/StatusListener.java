/*
 * One-method callback, given an Outcome, that removes a listener.
 */
package api;

public interface StatusListener {
   void removeListener(Outcome outcome);
}
