package geocoding;

import android.location.Geocoder;

public final class GeocoderCompat {
   // The listener form of the lookup, from API 33, asking for at most 5 results as older levels do.
   public static void geocode(Geocoder geocoder, String address, ListenerAdapter listener) {
      geocoder.getFromLocationName(address, 5, listener);
   }
}
