/*
 * ChannelHelper is a tagged holder: kind picks what first and second hold, and each method casts
 * them to the types it expects, so a method only works on an instance built with matching
 * contents. The constructors set up these layouts: a byte buffer with a data stream over it, a
 * color array with stop positions, a file channel with its lock, resources with a package name,
 * and others. Several methods fill second on first use and then reuse it. The media-source
 * callbacks share one path: resolvePair maps the window index and period id, and a task is posted
 * to the handler of the SourceList in second. The static JSON helpers call each other recursively
 * to turn org.json trees into plain lists and maps.
 */
package app.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.location.Geocoder;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import util.ParsableBytes;
import util.TimeAdjuster;
import util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import player.DataEventTask;
import player.LoadErrorTask;
import player.LoadEventTask;
import player.PeriodEventTask;
import player.SourceHolder;
import player.SourceList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sn.babstrap.xalib.R;

import source.LoadData;
import source.LoadInfo;
import source.PeriodId;
import source.SourceEventListener;

// Multi-purpose holder; the meaning of first and second depends on kind.
public final class ChannelHelper implements SourceEventListener, drm.DrmEventListener, upstream.Parser, extractor.TimestampSeeker, com.dexterous.flutterlocalnotifications.PermissionRequestListener, api.StatusListener, reflect.ObjectFactory, plugins.ResultHandler, messages.BinaryHandler {
   /**
    * Set by every constructor; of the methods here only toString reads it, to join the two strings
    * for kind 5.
    */
   public int kind;
   /**
    * Holds whatever the current kind needs; methods cast it without checking, so a wrong type
    * shows up as a ClassCastException at the call.
    */
   public Object first;
   /**
    * Often left null by the constructor so that getUnmodifiableMap, getPreferences or
    * getBackendFactory can fill it lazily on first call.
    */
   public Object second;

   /**
    * Walks the array by index, so order is kept; nested arrays recurse back here and nested
    * objects go to jsonObjectToMap, while strings, numbers and booleans are added unchanged.
    */
   public static ArrayList jsonArrayToList(JSONArray array) throws JSONException {
      ArrayList list = new ArrayList();

      for(int index = 0; index < array.length(); ++index) {
         Object value = array.get(index);
         if(value instanceof JSONArray) {
            value = jsonArrayToList((JSONArray)value);
         } else if(value instanceof JSONObject) {
            value = jsonObjectToMap((JSONObject)value);
         }

         list.add(value);
      }

      return list;
   }

   /**
    * The result is a HashMap, so key order from the JSON text is not kept; nesting is handled by
    * mutual recursion with jsonArrayToList, one stack frame per level.
    */
   public static HashMap jsonObjectToMap(JSONObject object) throws JSONException {
      HashMap map = new HashMap();
      Iterator keys = object.keys();

      while(keys.hasNext()) {
         String key = (String)keys.next();
         Object value = object.get(key);
         if(value instanceof JSONArray) {
            value = jsonArrayToList((JSONArray)value);
         } else if(value instanceof JSONObject) {
            value = jsonObjectToMap((JSONObject)value);
         }

         map.put(key, value);
      }

      return map;
   }

   /**
    * Returns an instance of kind 20 with the channel in first and the lock in second, the layout
    * releaseProcessLock expects. On IOException, Error or OverlappingFileLockException it logs,
    * releases whatever was already acquired and returns null, so callers must check for null
    * before releasing.
    */
   public static ChannelHelper acquireProcessLock(Context context) {
      FileChannel channel = null;
      FileLock lock = null;
      try {
         // Mode "rw" creates the lock file under the app's files directory if it does not exist
         // yet.
         channel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
         // Blocks until the exclusive lock on the whole file is granted.
         lock = channel.lock();
         return new ChannelHelper(channel, lock, 20);
      } catch (IOException | Error | OverlappingFileLockException e) {
         Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
         // lock is still null when lock() itself threw, so only an acquired lock is released.
         if(lock != null) {
            try {
               lock.release();
            } catch (IOException ignored) {
               ;
            }
         }

         if(channel != null) {
            try {
               channel.close();
            } catch (IOException ignored) {
               ;
            }
         }

         return null;
      }
   }

   /**
    * Filled by getInstance with a kind 25 instance, whose constructor puts "," into first and
    * leaves second null.
    */
   public static ChannelHelper cachedInstance;
   public static ChannelHelper getInstance() {
      if(cachedInstance == null) {
         cachedInstance = new ChannelHelper(25);
      }

      return cachedInstance;
   }

   /**
    * Needs the kind 18 layout: Resources in first and the package name in second. getIdentifier
    * returns 0 for an unknown name, and then null is returned instead of calling getString.
    */
   public final String lookupStringResource(String name) {
      int identifier = ((Resources)this.first).getIdentifier(name, "string", (String)this.second);
      if(identifier == 0) {
         name = null;
      } else {
         name = ((Resources)this.first).getString(identifier);
      }

      return name;
   }

   /**
    * Uses the Context in first and the Locale in second; a null locale falls back to the
    * Geocoder's default. On API 33 and up the lookup goes through the compat adapter; below that
    * getFromLocationName runs on the calling thread with at most 5 results, and an IOException is
    * passed to onError as its message.
    */
   public final void geocodeAddress(String address, geocoding.GeocodeListener listener) {
      Context context = (Context)this.first;
      Locale locale = (Locale)this.second;
      Geocoder geocoder;
      if(locale != null) {
         geocoder = new Geocoder(context, locale);
      } else {
         geocoder = new Geocoder(context);
      }

      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         geocoding.GeocoderCompat.geocode(geocoder, address, new geocoding.ListenerAdapter(listener, 0));
      } else {
         try {
            listener.onGeocode(geocoder.getFromLocationName(address, 5));
         } catch (IOException e) {
            listener.onError(e.getMessage());
         }
      }

   }


   /**
    * Layout by kind: 7 gets a 512-byte output buffer in first, 10 a ReentrantLock and a
    * LinkedHashMap, 25 the string ",", 15 a HashMap in second, 13 and 16 leave both fields null,
    * and any other kind gets a HashMap in first with second null, which getUnmodifiableMap relies
    * on.
    */
   public ChannelHelper(int kind) {
      this.kind = kind;
      if(kind != 7) {
         if(kind != 10) {
            if(kind != 13) {
               if(kind != 25) {
                  if(kind != 15) {
                     if(kind != 16) {
                        this.first = new HashMap();
                        return;
                     }
                     return;
                  }
                  this.second = new HashMap();
                  return;
               }
               this.first = ",";
               return;
            }
            return;
         }
         this.first = new ReentrantLock();
         this.second = new LinkedHashMap();
         return;
      }
      // The DataOutputStream in second writes into the buffer in first, so serializeEvent reads
      // its result back from first.
      this.first = new ByteArrayOutputStream(512);
      this.second = new DataOutputStream((ByteArrayOutputStream)this.first);
   }

   public ChannelHelper(db.Database database) {
      this.kind = 0;
      this.first = database;
      this.second = new InsertAdapter(this, database, 3);
   }


   /**
    * Kind 1 keeps colors and their stop positions as parallel arrays; three colors sit at 0, 0.5
    * and 1.
    */
   public ChannelHelper(int startColor, int centerColor, int endColor) {
      this.kind = 1;
      this.first = new int[]{startColor, centerColor, endColor};
      this.second = new float[]{0.0F, 0.5F, 1.0F};
   }

   /**
    * Two colors sit at the two ends, 0 and 1.
    */
   public ChannelHelper(int startColor, int endColor) {
      this.kind = 1;
      this.first = new int[]{startColor, endColor};
      this.second = new float[]{0.0F, 1.0F};
   }

   /**
    * stops must have at least as many entries as colors, and elements must be Integer and Float;
    * extra stops are ignored. For example colors [a, b] with stops [0.0, 0.3] give first {a, b}
    * and second {0.0f, 0.3f}.
    */
   public ChannelHelper(ArrayList colors, ArrayList stops) {
      this.kind = 1;
      int size = colors.size();
      this.first = new int[size];
      this.second = new float[size];

      for(int index = 0; index < size; ++index) {
         ((int[])this.first)[index] = ((Integer)colors.get(index)).intValue();
         ((float[])this.second)[index] = ((Float)stops.get(index)).floatValue();
      }

   }

   /**
    * Kind 18 stores the Resources and the name of the package that owns a known string resource,
    * which lookupStringResource needs; kind 14 and every other kind keep only the context in
    * first.
    */
   public ChannelHelper(Context context, int kind) {
      this.kind = kind;
      if(kind != 14) {
         if(kind != 18) {
            this.first = context;
         } else {
            checks.Checks.notNull(context);
            Resources resources = context.getResources();
            this.first = resources;
            this.second = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
         }
      } else {
         this.second = null;
         this.first = context;
      }

   }

   /**
    * Kind 8 pairs the adjuster with a fresh ParsableBytes that parseProgramStream and flushBytes
    * use as a scratch buffer.
    */
   public ChannelHelper(TimeAdjuster adjuster) {
      this.kind = 8;
      this.first = adjuster;
      this.second = new ParsableBytes();
   }

   public ChannelHelper(TimeAdjuster adjuster, int variant) {
      this(adjuster);
      this.kind = 8;
   }

   /**
    * Goes through the (second, kind, first) constructor, so info lands in second and the handler
    * in first, as handleBinaryMessage expects.
    */
   public ChannelHelper(ChannelInfo info, messages.IncomingHandler handler) {
      this(info, 24, handler);
      this.kind = 24;
   }

   /**
    * Goes through the (first, second, kind) constructor, so name is first and map is second.
    */
   public ChannelHelper(String name, Map map) {
      this(name, map, 9);
      this.kind = 9;
   }


   /**
    * The handler is built with this before the channel exists, then registered on the
    * "flutter/navigation" channel that uses the JSON codec.
    */
   public ChannelHelper(embedding.Messenger messenger) {
      this.kind = 23;
      handlers.CallHandler handler = new handlers.CallHandler(4, this);
      this.second = handler;
      this.first = new messages.Channel(messenger, "flutter/navigation", messages.JsonCodec.INSTANCE, null);
      ((messages.Channel)this.first).setHandler(handler);
   }

   /**
    * The parameters are stored swapped: component goes to second and connector to first.
    */
   public ChannelHelper(core.Component component, services.Connector connector) {
      this.kind = 17;
      this.second = component;
      this.first = connector;
   }

   /**
    * Synchronized so that concurrent first calls build a single snapshot. The copy of the map in
    * first is taken once and cached in second, so later changes to first are not reflected.
    */
   public final synchronized Map getUnmodifiableMap() {
      if(this.second == null) {
         this.second = Collections.unmodifiableMap(new HashMap((Map)this.first));
      }

      return (Map)this.second;
   }



   /**
    * Removes the listener in second from the registry in first while holding the registry's lock;
    * the outcome argument is not used.
    */
   @Override
   public final void removeListener(api.Outcome outcome) {
      internal.ListenerRegistry registry = (internal.ListenerRegistry)this.first;
      api.Listener listener = (api.Listener)this.second;
      synchronized(registry.lock) {
         registry.listeners.remove(listener);
      }

   }


   @Override
   public final void onIdle() {
   }

   /**
    * Sends the message and details to the MethodResult in first under the error code
    * "sqlite_error".
    */
   @Override
   public final void reportError(String message, HashMap details) {
      ((messages.MethodResult)this.first).error("sqlite_error", message, details);
   }


   @Override
   public final void reportEnabled(boolean enabled) {
      ((messages.MethodResult)this.first).success(enabled);
   }

   /**
    * Points the scratch buffer at the shared empty byte array, passing its length of zero, so the
    * earlier data is dropped.
    */
   @Override
   public final void flushBytes() {
      ParsableBytes buffer = (ParsableBytes)this.second;
      byte[] empty = Utils.EMPTY_BYTES;
      buffer.replaceData(empty.length, empty);
   }

   @Override
   public final void reportValue(Serializable value) {
      ((messages.MethodResult)this.first).success(value);
   }

   /**
    * Peeks a window of bytes without consuming them and scans it for pack headers, comparing each
    * adjusted timestamp with targetTimeUs. Example with target 1,000,000 and packs at 700,000,
    * 850,000, 950,000: the first two are recorded, and 950,000 + 100000 exceeds the target, so a
    * type 0 result at that pack is returned. If the first pack were 1,200,000 instead, a type -1
    * result carrying 1,200,000 would come back.
    */
   @Override
   public final extractor.SearchResult parseProgramStream(extractor.InputReader input, long targetTimeUs) {
      long startPosition = input.getPosition();
      // The window is at most 20000 bytes and never past the end: with length 50,000 and position
      // 45,000 it is 5,000 bytes.
      int searchLength = (int)Math.min(20000L, input.getLength() - startPosition);
      ((ParsableBytes)this.second).reset(searchLength);
      input.peekFully(((ParsableBytes)this.second).data, 0, searchLength);
      ParsableBytes buffer = (ParsableBytes)this.second;
      int lastPackEnd = -1;
      // This value serves as "no timestamp seen yet" and is compared against in every return.
      long lastScrTimeUs = -9223372036854775807L;
      int lastPackStart = -1;

      // Scan for pack start codes (0x1BA) and compare their SCR timestamps with the target.
      while(buffer.bytesLeft() >= 4) {
         // Not a pack header here, so the scan moves one byte and tries again.
         if(parsing.ByteUtils.peekInt(buffer.position, buffer.data) != 442) {
            buffer.skipBytes(1);
            continue;
         }

         buffer.skipBytes(4);
         long scr = mpeg.ScrReader.readScr(buffer);
         // A pack whose timestamp could not be read is still skipped below but is not recorded.
         if(scr != -9223372036854775807L) {
            long scrTimeUs = ((TimeAdjuster)this.first).adjust(scr);
            // First timestamp past the target: with no earlier one, the timestamp is reported;
            // otherwise the position of the previous recorded pack is.
            if(scrTimeUs > targetTimeUs) {
               return lastScrTimeUs == -9223372036854775807L ? new extractor.SearchResult(-1, scrTimeUs, startPosition) : new extractor.SearchResult(0, -9223372036854775807L, startPosition + lastPackStart);
            }

            // Within 100000 below the target counts as close enough, and the current position is
            // returned.
            if(100000L + scrTimeUs > targetTimeUs) {
               return new extractor.SearchResult(0, -9223372036854775807L, startPosition + buffer.position);
            }

            // Records the position just after the timestamp bytes, not the start code, and it is
            // offset by startPosition when returned.
            lastPackStart = buffer.position;
            lastScrTimeUs = scrTimeUs;
         }

         // Saved so that an incomplete pack can jump to the end of the data, which ends the outer
         // scan.
         int limit = buffer.limit;
         packEnd:
         {
            truncated:
            {
               // Skips the rest of the pack header; the low three bits of the tenth byte give 0 to
               // 7 stuffing bytes.
               if(buffer.bytesLeft() >= 10) {
                  buffer.skipBytes(9);
                  int stuffingLength = buffer.readUnsignedByte() & 7;
                  if(buffer.bytesLeft() >= stuffingLength) {
                     buffer.skipBytes(stuffingLength);
                     if(buffer.bytesLeft() >= 4) {
                        // When the next start code is 443, it and its body, whose size is a 16-bit
                        // length, are skipped; a body longer than the remaining data goes to the
                        // limit.
                        if(parsing.ByteUtils.peekInt(buffer.position, buffer.data) == 443) {
                           buffer.skipBytes(4);
                           int headerLength = buffer.readUnsignedShort();
                           if(buffer.bytesLeft() < headerLength) {
                              break truncated;
                           }

                           buffer.skipBytes(headerLength);
                        }

                        // Skips each following packet whose start code has the 00 00 01 prefix,
                        // using its 16-bit length clamped to the limit, and stops at the next 442
                        // or 441 code or at any other bytes.
                        while(true) {
                           if(buffer.bytesLeft() < 4) {
                              break packEnd;
                           }

                           int startCode = parsing.ByteUtils.peekInt(buffer.position, buffer.data);
                           if(startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                              break packEnd;
                           }

                           buffer.skipBytes(4);
                           if(buffer.bytesLeft() < 2) {
                              // Leaving the loop with fewer than 2 bytes falls through to the jump
                              // to the limit below.
                              break;
                           }

                           int packetLength = buffer.readUnsignedShort();
                           buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength));
                        }
                     }
                  }
               }
            }

            // Reached when the pack is cut off by the window; moving to the limit leaves no bytes,
            // so the outer scan ends.
            buffer.setPosition(limit);
         }

         // Where this pack's data ends, reported with a type -2 result if the window runs out.
         lastPackEnd = buffer.position;
      }

      // With no target crossed, the last recorded timestamp is returned with the end of its pack,
      // or NO_RESULT if none was found.
      return lastScrTimeUs != -9223372036854775807L ? new extractor.SearchResult(-2, lastScrTimeUs, startPosition + lastPackEnd) : extractor.SearchResult.NO_RESULT;
   }

   /**
    * Decodes with the codec from the ChannelInfo in second and hands the message to the handler in
    * first with a reply wrapper. A RuntimeException is logged under the channel name and answered
    * with null, so the message still gets a reply.
    */
   @Override
   public final void handleBinaryMessage(ByteBuffer message, embedding.BinaryReply reply) {
      try {
         ((messages.IncomingHandler)this.first).onMessage(((ChannelInfo)this.second).codec.decode(message), new ReplyAdapter(this, reply, 24));
      } catch (RuntimeException e) {
         Log.e("BasicMessageChannel#" + ((ChannelInfo)this.second).name, "Failed to handle message", e);
         reply.reply(null);
      }
   }

   @Override
   public final void reportPermissionBusy() {
      ((messages.MethodResult)this.first).error("permissionRequestInProgress", "Another permission request is already in progress", null);
   }

   /**
    * Every dispatch method follows this pattern: resolvePair maps the ids, a null pair drops the
    * event, and otherwise a task holding this and the pair is posted to the handler of the
    * SourceList in second. Start, resume, stop and pause differ only in the selector 0, 1, 2 or 3
    * given to PeriodEventTask.
    */
   @Override
   public final void dispatchStart(int windowIndex, PeriodId periodId) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new PeriodEventTask(this, pair, 0));
      }

   }

   /**
    * Success, failure and partial loads all post LoadEventTask and differ only in the trailing
    * selector 1, 0 or 2.
    */
   @Override
   public final void dispatchUploadSuccess(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new LoadEventTask(this, pair, loadInfo, loadData, 1));
      }

   }

   @Override
   public final void dispatchUploadFailure(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new LoadEventTask(this, pair, loadInfo, loadData, 0));
      }

   }

   @Override
   public final void dispatchProgress(int windowIndex, PeriodId periodId, int state) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new util.StateEventTask(this, pair, state, 1));
      }

   }

   @Override
   public final void dispatchPartial(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new LoadEventTask(this, pair, loadInfo, loadData, 2));
      }

   }

   /**
    * End and cancel both post DataEventTask, with selector 0 and 1.
    */
   @Override
   public final void dispatchEnd(int windowIndex, PeriodId periodId, LoadData loadData) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new DataEventTask(this, pair, loadData, 0));
      }

   }

   @Override
   public final void dispatchCancel(int windowIndex, PeriodId periodId, LoadData loadData) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new DataEventTask(this, pair, loadData, 1));
      }

   }

   /**
    * Must be called on the instance returned by acquireProcessLock; the lock is released before
    * the channel is closed, and an IOException is logged rather than thrown.
    */
   public final void releaseProcessLock() {
      try {
         ((FileLock)this.second).release();
         ((FileChannel)this.first).close();
      } catch (IOException e) {
         Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
      }

   }

   @Override
   public final void dispatchError(int windowIndex, PeriodId periodId, LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new LoadErrorTask(this, pair, loadInfo, loadData, error, wasCanceled, 0));
      }

   }

   @Override
   public final void dispatchException(int windowIndex, PeriodId periodId, Exception error) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new tasks.ErrorEventTask(this, pair, error, 4));
      }

   }

   @Override
   public final void dispatchPause(int windowIndex, PeriodId periodId) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new PeriodEventTask(this, pair, 3));
      }

   }

   @Override
   public final void dispatchStop(int windowIndex, PeriodId periodId) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new PeriodEventTask(this, pair, 2));
      }

   }

   @Override
   public final void dispatchResume(int windowIndex, PeriodId periodId) {
      Pair pair = this.resolvePair(windowIndex, periodId);
      if(pair != null) {
         util.EventHandler handler = ((SourceList)this.second).handler;
         ((util.LooperHandler)handler).post(new PeriodEventTask(this, pair, 1));
      }

   }

   /**
    * Needs the kind 7 layout and reuses one buffer, so calls must not overlap. The layout is
    * scheme, a zero byte, value or "" for null, a zero byte, then durationMs and id as 8-byte
    * big-endian longs, then the raw data. writeBytes keeps only the low eight bits of each char.
    * Example: scheme "ab", null value and 3 data bytes give 2+1+0+1+8+8+3 = 23 bytes.
    */
   public final byte[] serializeEvent(metadata.EventEntry event) {
      ((ByteArrayOutputStream)this.first).reset();

      try {
         DataOutputStream output = (DataOutputStream)this.second;
         output.writeBytes(event.scheme);
         output.writeByte(0);
         output.writeBytes(event.value == null ? "" : event.value);
         output.writeByte(0);
         output.writeLong(event.durationMs);
         output.writeLong(event.id);
         output.write(event.data);
         output.flush();
         return ((ByteArrayOutputStream)this.first).toByteArray();
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   // Reads the backend class names from the service metadata once, then instantiates the one registered for the name.
   public final CctBackendFactory getBackendFactory(String name) {
      // The name-to-class map is cached in second, and an empty map is cached too, so the metadata
      // is read at most once per instance.
      if(this.second == null) {
         Context context = (Context)this.first;
         BaseBundle bundle;
         try {
            PackageManager packageManager = context.getPackageManager();
            String message;
            if(packageManager == null) {
               message = "Context has no PackageManager.";
               Log.w("BackendRegistry", message);
               bundle = null;
            } else {
               // Without GET_META_DATA, metaData would stay null.
               ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
               if(serviceInfo != null) {
                  bundle = serviceInfo.metaData;
               } else {
                  message = "TransportBackendDiscovery has no service info.";
                  Log.w("BackendRegistry", message);
                  bundle = null;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
            bundle = null;
         }

         Map backends;
         if(bundle == null) {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
            backends = Collections.emptyMap();
         } else {
            HashMap found = new HashMap();
            for(String key : bundle.keySet()) {
               Object value = bundle.get(key);
               // Example: the key "backend:a.B" with the value "cct, cct2" maps both "cct" and
               // "cct2" to "a.B", since substring(8) drops the prefix. If a name appears under two
               // keys, whichever key is iterated later wins.
               if(value instanceof String && key.startsWith("backend:")) {
                  // The limit -1 keeps trailing empty entries, which the isEmpty check below then
                  // drops.
                  String[] entries = ((String)value).split(",", -1);
                  for(String entry : entries) {
                     String trimmed = entry.trim();
                     if(!trimmed.isEmpty()) {
                        found.put(trimmed, key.substring(8));
                     }
                  }
               }
            }

            backends = found;
         }

         this.second = backends;
      }

      String className = (String)((Map)this.second).get(name);
      // A name that no metadata entry lists gives null without any class loading.
      if(className == null) {
         return null;
      }

      ReflectiveOperationException error;
      String message;
      try {
         // Needs a no-argument constructor; a missing class or a failed construction is logged and
         // gives null, while a class that is not a CctBackendFactory makes asSubclass throw a
         // ClassCastException that is not caught here.
         return (CctBackendFactory)Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
      } catch (ClassNotFoundException e) {
         error = e;
         message = String.format("Class %s is not found.", className);
      } catch (IllegalAccessException | InstantiationException e) {
         Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), e);
         return null;
      } catch (NoSuchMethodException | InvocationTargetException e) {
         error = e;
         message = String.format("Could not instantiate %s", className);
      }

      Log.w("BackendRegistry", message, error);
      return null;
   }


   /**
    * Returns {"message": map}, where the map is parsed from the JSON stored under messageId and
    * gets "to" set to messageId, replacing any stored "to". A missing entry or unparsable JSON
    * gives null.
    */
   public final HashMap readStoredMessage(String messageId) {
      String stored = this.getPreferences().getString(messageId, null);
      if(stored != null) {
         try {
            HashMap result = new HashMap(1);
            HashMap message = jsonObjectToMap(new JSONObject(stored));
            message.put("to", messageId);
            result.put("message", message);
            return result;
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   /**
    * The ids list keeps each id followed by a comma: removing "b" from "a,b,c," leaves "a,c,". An
    * empty list is left untouched.
    */
   public final void removeNotificationId(String notificationId) {
      this.getPreferences().edit().remove(notificationId).apply();
      String ids = this.getPreferences().getString("notification_ids", "");
      if(!ids.isEmpty()) {
         String remaining = ids.replace(notificationId.concat(","), "");
         this.getPreferences().edit().putString("notification_ids", remaining).apply();
      }

   }

   /**
    * Needs a SourceHolder in first. A null periodId gives the pair (windowIndex + firstIndex,
    * null), so window 2 with firstIndex 5 gives 7. Otherwise the id must share its sequenceNumber
    * with one of the holder's active ids, and the incoming id is returned with its period uid
    * paired with the holder's uid; no match gives null, and the caller then drops the event.
    */
   public final Pair resolvePair(int windowIndex, PeriodId periodId) {
      PeriodId resolvedId = null;
      if(periodId != null) {
         SourceHolder holder = (SourceHolder)this.first;
         int index = 0;

         while(true) {
            if(index < holder.activeIds.size()) {
               if(((PeriodId)holder.activeIds.get(index)).sequenceNumber != periodId.sequenceNumber) {
                  ++index;
                  continue;
               }

               resolvedId = periodId.withPeriodUid(Pair.create(holder.uid, periodId.periodUid));
            } else {
               resolvedId = null;
            }

            if(resolvedId == null) {
               return null;
            }

            break;
         }
      }

      return Pair.create(Integer.valueOf(windowIndex + ((SourceHolder)this.first).firstIndex), resolvedId);
   }

   /**
    * Shared store for readStoredMessage and removeNotificationId.
    */
   public final SharedPreferences getPreferences() {
      if(this.second == null) {
         // Opened lazily with MODE_PRIVATE. The static context must be set before the first call.
         this.second = app.ContextHolder.context.getSharedPreferences("io.flutter.plugins.firebase.messaging", Context.MODE_PRIVATE);
      }

      return (SharedPreferences)this.second;
   }
   @Override
   public final String toString() {
      // Only kind 5 has its own text, joining the two strings in first and second with ", "; other
      // kinds use Object's default.
      switch(kind) {
         case (5):
            StringBuilder text = new StringBuilder();
            text.append((String)this.first);
            text.append(", ");
            text.append((String)this.second);
            return text.toString();
         default:
            return super.toString();
      }
   }
   /**
    * Delegates parsing to the parser in first and casts the result to a StreamManifest; a
    * non-empty list in second returns the manifest's copy for that list, while a null or empty
    * list returns the manifest unchanged.
    */
   @Override
   public final Object loadFromUri(Uri uri, datasource.SourceInputStream stream) throws IOException {
      offline.StreamManifest manifest = (offline.StreamManifest)((upstream.Parser)this.first).loadFromUri(uri, stream);
      Object result = manifest;
      if(this.second != null) {
         if(!((List)this.second).isEmpty()) {
            result = manifest.copy((List)this.second);
         }
      }

      return result;
   }

   @Override
   public final Object createEmptyEnumSet() {
      // first must be a parameterized type whose first argument is a class, such as EnumSet<E> for
      // an enum E, which gives EnumSet.noneOf(E.class). A raw type, or an argument that is a
      // wildcard or type variable, throws InvalidTypeException.
      if(this.first instanceof ParameterizedType) {
         Type typeArgument = ((ParameterizedType)this.first).getActualTypeArguments()[0];
         if(typeArgument instanceof Class) {
            return EnumSet.noneOf((Class)typeArgument);
         } else {
            StringBuilder message = new StringBuilder();
            message.append("Invalid EnumSet type: ");
            message.append(this.first.toString());
            throw new json.InvalidTypeException(message.toString());
         }
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Invalid EnumSet type: ");
         message.append(this.first.toString());
         throw new json.InvalidTypeException(message.toString());
      }
   }

   /**
    * Differs from the next constructor only in where kind sits, (second, kind, first) versus
    * (first, second, kind), so call sites choose the field order by argument position.
    */
   public ChannelHelper(Object second, int kind, Object first) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   public ChannelHelper(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }
}
