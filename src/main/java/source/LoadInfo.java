package source;

// Event data about a load, carried through to the listener.
public final class LoadInfo {
}
