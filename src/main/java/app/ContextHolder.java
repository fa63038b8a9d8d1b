package app;

import android.content.Context;

// The application context, set by the app before stored messages are read.
public final class ContextHolder {
   public static Context context;
}
