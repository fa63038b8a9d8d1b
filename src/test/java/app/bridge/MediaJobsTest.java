/*
 * Checks four ChannelHelper jobs under Robolectric: a search through an MPEG program stream for
 * the pack whose SCR matches a target time, the byte layout of a serialized event, manifest
 * parsing that keeps only the requested stream keys, and forwarding of source and DRM events to a
 * listener on the main looper.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.util.Pair;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import extractor.InputReader;
import extractor.SearchResult;
import source.LoadData;
import source.LoadInfo;
import source.PeriodId;

@RunWith(RobolectricTestRunner.class)
public final class MediaJobsTest {
   // Mux rate with its markers, stuffing length 0, then one packet with 2 bytes of payload.
   private static final String PACK_REST = "0189C3F8000001E00002AABB";

   @Test
   public void programStreamSearchFindsPackByScr() {
      // Packs with SCR 0, 90000 and 180000 (0 s, 1 s and 2 s), each 22 bytes.
      byte[] stream = HexFormat.of().parseHex("000001BA440004000401" + PACK_REST + "000001BA440016FC8401" + PACK_REST + "000001BA44002DF90401" + PACK_REST);
      ChannelHelper seeker = new ChannelHelper(new util.TimeAdjuster(0L));
      // A target of 1.05 s, between the second and third packs, comes back as type 0 with the
      // unset time and position 26.
      SearchResult found = seeker.parseProgramStream(new InputReader(stream, 0L), 1050000L);
      assertEquals(Arrays.asList(0, -9223372036854775807L, 26L), Arrays.asList(found.type, found.timeUs, found.position));
      // Reading from offset 22, the first pack seen is at 1 s, later than the 0.5 s target, so
      // type -1 reports that pack's time and offset.
      SearchResult before = seeker.parseProgramStream(new InputReader(stream, 22L), 500000L);
      assertEquals(Arrays.asList(-1, 1000000L, 22L), Arrays.asList(before.type, before.timeUs, before.position));
      // A 5 s target lies past every pack: type -2 gives the last SCR, 2 s, and position 66, the
      // end of the three 22-byte packs.
      SearchResult past = seeker.parseProgramStream(new InputReader(stream, 0L), 5000000L);
      assertEquals(Arrays.asList(-2, 2000000L, 66L), Arrays.asList(past.type, past.timeUs, past.position));
      seeker.flushBytes();
      // Flushing leaves the buffer held in second with an empty data array.
      assertEquals(0, ((util.ParsableBytes)seeker.second).data.length);
      // The last SCR marker bit is cleared.
      byte[] invalid = HexFormat.of().parseHex("000001BA440004000400" + PACK_REST);
      // assertSame requires the shared NO_RESULT instance, not an equal copy.
      assertSame(SearchResult.NO_RESULT, seeker.parseProgramStream(new InputReader(invalid, 0L), 0L));
   }

   @Test
   public void eventIsSerializedInItsLayout() {
      ChannelHelper encoder = new ChannelHelper(7);
      byte[] first = encoder.serializeEvent(new metadata.EventEntry("a", null, 1L, 2L, new byte[]{7, 8, 9}));
      // Layout traced: key a and a NUL, the null value written as just a NUL, 1 and 2 as eight
      // big-endian bytes each, then the message bytes: 2 + 1 + 16 + 3 = 22 bytes.
      assertArrayEquals(new byte[]{'a', 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 2, 7, 8, 9}, first);
      byte[] second = encoder.serializeEvent(new metadata.EventEntry("a", "v", 1L, 2L, new byte[0]));
      assertArrayEquals(new byte[]{'a', 0, 'v', 0}, Arrays.copyOf(second, 4));
      // With value v and an empty message the length is 4 + 16 = 20.
      assertEquals(20, second.length);
   }

   @Test
   public void manifestIsFilteredOnlyForStreamKeys() throws IOException {
      ArrayList asked = new ArrayList();
      offline.StreamManifest filtered = keys -> null;
      offline.StreamManifest full = keys -> {
         asked.addAll(keys);
         return filtered;
      };
      upstream.Parser inner = (uri, stream) -> full;
      Uri uri = Uri.parse("https://example.com/manifest.mpd");
      datasource.SourceInputStream stream = new datasource.SourceInputStream(new byte[0]);
      // Non-empty keys are passed to the parsed manifest's copy, and its result is returned; the
      // recorder shows it received exactly k.
      assertSame(filtered, new ChannelHelper(inner, Arrays.asList("k"), 6).loadFromUri(uri, stream));
      assertEquals(Arrays.asList("k"), asked);
      // Empty or null keys return the parsed manifest itself.
      assertSame(full, new ChannelHelper(inner, Collections.emptyList(), 6).loadFromUri(uri, stream));
      assertSame(full, new ChannelHelper(inner, null, 6).loadFromUri(uri, stream));
   }

   @Test
   public void eventsOfActivePeriodsReachTheListenerOnItsLooper() {
      ArrayList<List> calls = new ArrayList<>();
      // Implements both listener interfaces and records each call as its method name followed by
      // its arguments.
      Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{source.SourceEventListener.class, drm.DrmEventListener.class}, (proxy, method, args) -> {
         ArrayList call = new ArrayList(Arrays.asList(args));
         call.add(0, method.getName());
         calls.add(call);
         return null;
      });
      player.SourceHolder holder = new player.SourceHolder("holder", 3);
      // Only period 7 is active, so events for other ids are dropped.
      holder.activeIds.add(new PeriodId("period", 7L));
      ChannelHelper forwarder = new ChannelHelper(holder, new player.SourceList(new util.LooperHandler(Looper.getMainLooper()), (source.SourceEventListener)listener), 21);
      PeriodId id = new PeriodId("period", 7L);
      LoadInfo info = new LoadInfo();
      LoadData data = new LoadData();
      Exception error = new Exception();
      IOException ioError = new IOException();
      forwarder.dispatchStart(2, id);
      forwarder.dispatchResume(2, id);
      forwarder.dispatchStop(2, id);
      forwarder.dispatchPause(2, id);
      forwarder.dispatchProgress(2, id, 4);
      forwarder.dispatchException(2, id, error);
      forwarder.dispatchUploadFailure(2, id, info, data);
      forwarder.dispatchUploadSuccess(2, id, info, data);
      forwarder.dispatchPartial(2, id, info, data);
      forwarder.dispatchError(2, id, info, data, ioError, true);
      forwarder.dispatchEnd(2, id, data);
      forwarder.dispatchCancel(2, id, data);
      forwarder.dispatchStart(2, new PeriodId("period", 8L));
      forwarder.dispatchStop(2, null);
      // Nothing is delivered yet: the events are posted to the main looper and run when it idles.
      assertTrue(calls.isEmpty());
      shadowOf(Looper.getMainLooper()).idle();

      // Each listener call carries window index 5, the 2 passed in plus the 3 the holder was built
      // with.
      Object[][] expected = {{"dispatchStart", 5}, {"dispatchResume", 5}, {"dispatchStop", 5}, {"dispatchPause", 5}, {"dispatchProgress", 5, 4}, {"dispatchException", 5, error}, {"dispatchUploadFailure", 5, info, data}, {"dispatchUploadSuccess", 5, info, data}, {"dispatchPartial", 5, info, data}, {"dispatchError", 5, info, data, ioError, true}, {"dispatchEnd", 5, data}, {"dispatchCancel", 5, data}};
      for(int index = 0; index < expected.length; ++index) {
         // The period id is removed so the rest compares as a list; it comes back with its uid
         // paired with the holder's name and its sequence number kept.
         PeriodId resolved = (PeriodId)calls.get(index).remove(2);
         assertEquals(Pair.create("holder", "period"), resolved.periodUid);
         assertEquals(7L, resolved.sequenceNumber);
         assertEquals(Arrays.asList(expected[index]), calls.get(index));
      }

      // The event of the inactive period is dropped, and a null period id stays null.
      assertEquals(Arrays.asList(Arrays.asList("dispatchStop", 5, null)), calls.subList(12, calls.size()));
   }
}
