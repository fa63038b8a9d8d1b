/*
 * Marker interface for the listeners that a ListenerRegistry holds.
 */
package api;

public interface Listener {
}
