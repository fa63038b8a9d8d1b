/*
 * Bridges the platform's Geocoder.GeocodeListener to the app's own GeocodeListener, passing each
 * address list or error message straight through with no filtering. GeocoderCompat.geocode hands
 * an instance to Geocoder.getFromLocationName.
 */
package geocoding;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

// Kind 0 hands the Geocoder's addresses and errors on to the caller's listener.
public final class ListenerAdapter implements Geocoder.GeocodeListener {
   public final GeocodeListener listener;
   public final int kind;

   public ListenerAdapter(GeocodeListener listener, int kind) {
      this.listener = listener;
      this.kind = kind;
   }

   @Override
   public final void onGeocode(List<Address> addresses) {
      this.listener.onGeocode(addresses);
   }

   @Override
   public final void onError(String message) {
      this.listener.onError(message);
   }
}
