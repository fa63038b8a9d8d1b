/*
 * Robolectric tests that run ChannelHelper's kinds against a real application context. They cover
 * JSON conversion, a process file lock, map snapshots, string and metadata lookups, and stored
 * messages in shared preferences. They also cover geocoding through a shadowed Geocoder, the
 * WorkProgress statements and empty EnumSet creation. Most tests build their own ChannelHelper,
 * many with an explicit kind number. The static GeocoderShadow fields and ContextHolder.context
 * are set inside the tests that need them.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;
import android.location.Address;
import android.location.Geocoder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import db.Database;

@RunWith(RobolectricTestRunner.class)
public final class AndroidJobsTest {
   /**
    * Only its declared generic type matters: reflection reads EnumSet<Thread.State> from it in the
    * enum set test.
    */
   public static EnumSet<Thread.State> states;
   /**
    * Robolectric's application context, used for preferences, resources, metadata, the database
    * and the geocoder.
    */
   private final Context context = RuntimeEnvironment.getApplication();

   @Test
   public void jsonBecomesNestedListsAndMaps() throws Exception {
      // Numbers, objects and arrays become Integer, HashMap and ArrayList, while JSON null stays
      // JSONObject.NULL rather than Java null.
      ArrayList list = ChannelHelper.jsonArrayToList(new JSONArray("[1,{\"a\":[true,null]},\"s\"]"));
      assertEquals(Arrays.asList(1, Collections.singletonMap("a", Arrays.asList(true, JSONObject.NULL)), "s"), list);
      // equals alone would accept any Map, so the concrete HashMap type is checked separately.
      assertTrue(list.get(1) instanceof HashMap);
   }

   @Test
   public void processLockIsHeldUntilReleased() {
      ChannelHelper lock = ChannelHelper.acquireProcessLock(this.context);
      assertNotNull(lock);
      // A second lock on the file in this process overlaps and gives null.
      assertNull(ChannelHelper.acquireProcessLock(this.context));
      // Releasing lets the same process acquire again, and the second lock is released too so the
      // file is left unlocked.
      lock.releaseProcessLock();
      ChannelHelper again = ChannelHelper.acquireProcessLock(this.context);
      assertNotNull(again);
      again.releaseProcessLock();
   }

   @Test
   public void mapSnapshotKeepsItsFirstContents() {
      // Kind 12 exposes a mutable map in first, and the snapshot is taken on the first
      // getUnmodifiableMap call.
      ChannelHelper holder = new ChannelHelper(12);
      ((Map)holder.first).put("a", 1);
      Map snapshot = holder.getUnmodifiableMap();
      ((Map)holder.first).put("b", 2);
      // Adding b after the first call does not reach the snapshot, and a second call returns the
      // same cached object, so the snapshot is built once.
      assertSame(snapshot, holder.getUnmodifiableMap());
      assertEquals(Collections.singletonMap("a", 1), snapshot);
      // The snapshot rejects writes with UnsupportedOperationException.
      assertThrows(UnsupportedOperationException.class, () -> snapshot.put("c", 3));
   }

   @Test
   public void stringsAreLookedUpByName() {
      // Kind 18 resolves string resources by name through the context, and an unknown name gives
      // null instead of throwing.
      ChannelHelper strings = new ChannelHelper(this.context, 18);
      assertEquals("Google Play services has an unknown issue.", strings.lookupStringResource("common_google_play_services_unknown_issue"));
      assertNull(strings.lookupStringResource("no_such_string"));
   }

   @Test
   public void backendFactoryComesFromManifestMetadata() {
      // Kind 14 looks backend factories up by name: cct resolves, and a name with no entry gives
      // null.
      ChannelHelper backends = new ChannelHelper(this.context, 14);
      assertNotNull(backends.getBackendFactory("cct"));
      assertNull(backends.getBackendFactory("other"));
   }

   @Test
   public void storedMessagesAreReadAndRemoved() {
      // Kind 13 takes no context argument, so the static holder is set before its first read.
      app.ContextHolder.context = this.context;
      SharedPreferences preferences = this.context.getSharedPreferences("io.flutter.plugins.firebase.messaging", 0);
      // m1 holds valid JSON, m2 is cut off after its opening brace, and notification_ids lists
      // both ids with a trailing comma. commit writes synchronously, so the reads below see the
      // values.
      preferences.edit().putString("m1", "{\"data\":{\"k\":\"v\"}}").putString("m2", "{").putString("notification_ids", "m1,m2,").commit();
      ChannelHelper store = new ChannelHelper(13);
      // The stored JSON comes back wrapped under a message key, with the id added as to and the
      // data object turned into a map.
      Map message = (Map)store.readStoredMessage("m1").get("message");
      assertEquals("m1", message.get("to"));
      assertEquals(Collections.singletonMap("k", "v"), message.get("data"));
      // Unparseable JSON and a missing key both give null rather than an exception.
      assertNull(store.readStoredMessage("m2"));
      assertNull(store.readStoredMessage("m3"));
      // Removing m1 deletes its entry and drops m1 and its comma from the id list, leaving m2 with
      // its trailing comma.
      store.removeNotificationId("m1");
      assertNull(store.readStoredMessage("m1"));
      assertEquals("m2,", preferences.getString("notification_ids", null));
   }

   /**
    * Shadow for the listener form of Geocoder.getFromLocationName. It records maxResults, then
    * reports error if one is set, or else one Address whose feature name echoes the query.
    */
   @Implements(Geocoder.class)
   public static final class GeocoderShadow {
      /**
       * Static so the test can read them after the call, and the test sets error before each
       * lookup.
       */
      static int maxResults;
      static String error;

      @Implementation
      protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
         GeocoderShadow.maxResults = maxResults;
         if(error != null) {
            listener.onError(error);
            return;
         }

         Address address = new Address(Locale.US);
         address.setFeatureName(name);
         listener.onGeocode(Collections.singletonList(address));
      }
   }

   @Test
   @Config(shadows = GeocoderShadow.class)
   public void addressesAndErrorsReachTheListener() {
      // The listener records feature names and prefixed errors in order, so one list checks both
      // paths.
      ArrayList results = new ArrayList();
      geocoding.GeocodeListener listener = new geocoding.GeocodeListener() {
         public void onGeocode(List addresses) {
            results.add(((Address)addresses.get(0)).getFeatureName());
         }

         public void onError(String message) {
            results.add("error: " + message);
         }
      };
      GeocoderShadow.error = null;
      // Kind 6 is built with a Locale here and without one below, and the shadow records the
      // maxResults requested, which must be 5.
      new ChannelHelper(this.context, Locale.FRANCE, 6).geocodeAddress("1 Main St", listener);
      assertEquals(5, GeocoderShadow.maxResults);
      // Setting error makes the second lookup call onError instead of onGeocode.
      GeocoderShadow.error = "offline";
      new ChannelHelper(this.context, 6).geocodeAddress("2 Main St", listener);
      // The shadow calls back before returning, so results is complete when this assertion runs.
      assertEquals(Arrays.asList("1 Main St", "error: offline"), results);
   }

   @Test
   public void workProgressRowsAreInsertedAndDeleted() {
      // The database is fresh for this test, so the row counts start at zero.
      Database database = new Database(this.context, null);
      // A ChannelHelper built on a database holds an InsertAdapter in second, and acquire compiles
      // the upsert on first use.
      SQLiteStatement insert = ((InsertAdapter)new ChannelHelper(database).second).acquire();
      // Inserting a twice exercises INSERT OR REPLACE: the repeat replaces the first row, so three
      // inserts leave two rows.
      for(String id : new String[]{"a", "b", "a"}) {
         // SQLite parameters are 1-based, with 1 for work_spec_id and 2 for progress, and the same
         // statement is rebound on each pass.
         insert.bindString(1, id);
         insert.bindBlob(2, new byte[]{1});
         insert.executeInsert();
      }

      assertEquals(2, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "WorkProgress"));
      // Kind 0 deletes the row for one bound id and reports one row changed.
      SQLiteStatement deleteOne = new WorkProgressDeleteQuery(database, 0).acquire();
      deleteOne.bindString(1, "a");
      assertEquals(1, deleteOne.executeUpdateDelete());
      // Kind 1 needs no binding and deletes the remaining b row, which leaves the table empty.
      assertEquals(1, new WorkProgressDeleteQuery(database, 1).acquire().executeUpdateDelete());
      assertEquals(0, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "WorkProgress"));
   }

   @Test
   public void emptyEnumSetNeedsAConcreteElementType() throws Exception {
      // Reflection on the states field gives the parameterized type EnumSet<Thread.State>, and its
      // argument supplies the element type.
      Type type = AndroidJobsTest.class.getField("states").getGenericType();
      // EnumSet.noneOf needs an enum class, and a raw EnumSet.class carries none, so kind 4 throws
      // InvalidTypeException for it.
      assertEquals(EnumSet.noneOf(Thread.State.class), new ChannelHelper(type, null, 4).createEmptyEnumSet());
      assertThrows(json.InvalidTypeException.class, () -> new ChannelHelper(EnumSet.class, null, 4).createEmptyEnumSet());
   }

   @Test
   public void listenerIsRemovedFromItsRegistry() {
      // The test adds to the list without taking lock, since only this thread touches the
      // registry.
      internal.ListenerRegistry registry = new internal.ListenerRegistry();
      api.Listener listener = new api.Listener() {
      };
      registry.listeners.add(listener);
      // Kind 19 binds the registry and one listener, and removeListener with a new Outcome drops
      // that listener, leaving the list empty.
      new ChannelHelper(registry, listener, 19).removeListener(new api.Outcome());
      assertTrue(registry.listeners.isEmpty());
   }
}
