/*
 * Runs a few ChannelHelper jobs under Robolectric and prints what each returns: a JSON object
 * turned into a map, a string resource found by name, the backend registered for cct, the answer
 * to a navigation call, and a program stream search for a 1 s target.
 */
package app.bridge;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import embedding.EngineMessenger;
import extractor.SearchResult;

// The start: does a caller's part and prints what a few jobs give back. Run with mvn test -Dtest=Example.
@RunWith(RobolectricTestRunner.class)
public final class Example {
   @Test
   public void run() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      // The application context goes into the shared static field before any job runs.
      app.ContextHolder.context = context;
      System.out.println("JSON to map: " + ChannelHelper.jsonObjectToMap(new JSONObject("{\"list\":[1,{\"nested\":true}]}")));
      System.out.println("String by name: " + new ChannelHelper(context, 18).lookupStringResource("common_google_play_services_unknown_issue"));
      System.out.println("Backend for cct: " + new ChannelHelper(context, 14).getBackendFactory("cct"));

      EngineMessenger messenger = new EngineMessenger();
      // Registering the navigation handler first matters: with none, the messenger replies with a
      // null buffer, and decoding that in the print callback throws.
      new ChannelHelper(messenger);
      byte[] call = "{\"method\":\"popRoute\",\"args\":null}".getBytes(StandardCharsets.UTF_8);
      messenger.send("flutter/navigation", ByteBuffer.wrap(call), reply -> System.out.println("flutter/navigation answered: " + StandardCharsets.UTF_8.decode(reply)));

      // Two pack headers, with SCR 0 and 90000 (1 s).
      byte[] stream = HexFormat.of().parseHex("000001BA4400040004010189C3F8000001BA440016FC84010189C3F8");
      SearchResult result = new ChannelHelper(new util.TimeAdjuster(0L)).parseProgramStream(new extractor.InputReader(stream, 0L), 1000000L);
      System.out.println("Search for 1 s: type " + result.type + " at byte " + result.position);
   }
}
