package internal;

import java.util.ArrayList;

public final class ListenerRegistry {
   // Guards every access to listeners.
   public final Object lock = new Object();
   public final ArrayList listeners = new ArrayList();
}
