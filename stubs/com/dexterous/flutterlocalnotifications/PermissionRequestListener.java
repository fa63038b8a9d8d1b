// Stand-in for the notifications plug-in's own callback interface, which is not served here.
package com.dexterous.flutterlocalnotifications;

public interface PermissionRequestListener {
   void reportEnabled(boolean enabled);

   void reportPermissionBusy();
}
