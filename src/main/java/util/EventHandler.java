package util;

// The thread that a source list's events are delivered on.
public interface EventHandler {
}
