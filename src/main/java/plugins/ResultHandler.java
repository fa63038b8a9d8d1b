/*
 * Receives an error with details, a serializable value, or an idle signal.
 */
package plugins;

import java.io.Serializable;
import java.util.HashMap;

public interface ResultHandler {
   void reportError(String message, HashMap details);

   void reportValue(Serializable value);

   void onIdle();
}
