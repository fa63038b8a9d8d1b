package source;

// Event data about the loaded media, carried through to the listener.
public final class LoadData {
}
