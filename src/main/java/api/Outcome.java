package api;

// The finished operation whose completion removes a listener.
public final class Outcome {
}
