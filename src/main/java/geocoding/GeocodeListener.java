package geocoding;

import java.util.List;

// The caller's callback for geocodeAddress.
public interface GeocodeListener {
   void onGeocode(List addresses);

   void onError(String message);
}
