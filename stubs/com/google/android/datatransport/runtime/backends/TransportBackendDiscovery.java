// Stand-in for the transport library's discovery service, which is not served here. Only its
// manifest entry is read: its meta-data lists the backends.
package com.google.android.datatransport.runtime.backends;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class TransportBackendDiscovery extends Service {
   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }
}
