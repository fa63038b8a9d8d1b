/*
 * Sends messages through an EngineMessenger to the handlers that ChannelHelper and ChannelInfo
 * register, and drives a ChannelHelper that reports method results, under Robolectric. Every
 * answer goes through one reply callback that decodes its bytes as UTF-8 and appends the text to a
 * list, so each test checks all answers and their order in one assertion.
 */
package app.bridge;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import embedding.BinaryReply;
import embedding.EngineMessenger;
import messages.JsonCodec;

@RunWith(RobolectricTestRunner.class)
public final class ChannelJobsTest {
   private final EngineMessenger messenger = new EngineMessenger();
   private final ArrayList<String> replies = new ArrayList<>();
   /**
    * A null buffer is stored as null rather than decoded, so a missing answer stays visible in the
    * list.
    */
   private final BinaryReply reply = buffer -> this.replies.add(buffer == null ? null : StandardCharsets.UTF_8.decode(buffer).toString());

   private static ByteBuffer bytes(String text) {
      return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
   }

   @Test
   public void navigationCallIsAnswered() {
      new ChannelHelper(this.messenger);
      this.messenger.send("flutter/navigation", bytes("{\"method\":\"pushRoute\",\"args\":\"/home\"}"), this.reply);
      // The answer is the JSON array [null], a success envelope holding a null result, not the
      // null buffer the messenger sends when no handler is registered.
      assertEquals(Arrays.asList("[null]"), this.replies);
   }

   @Test
   public void messageIsDecodedAndItsReplyEncoded() {
      ChannelInfo channel = new ChannelInfo(this.messenger, "chat", JsonCodec.INSTANCE);
      channel.setMessageHandler((message, answer) -> answer.reply(((JSONObject)message).optString("q") + "!"));
      this.messenger.send("chat", bytes("{\"q\":\"hi\"}"), this.reply);
      // Truncated JSON gets a null reply, recorded as null.
      this.messenger.send("chat", bytes("{\"q\":"), this.reply);
      assertEquals(Arrays.asList("\"hi!\"", null), this.replies);
   }

   @Test
   public void methodResultsAreSentAsReplies() {
      ChannelHelper results = new ChannelHelper(new handlers.ReplyResult(JsonCodec.INSTANCE, this.reply), null, 2);
      results.reportValue(5);
      HashMap details = new HashMap();
      details.put("code", 1);
      results.reportError("disk full", details);
      results.reportEnabled(true);
      results.reportPermissionBusy();
      // Each report sends one reply: a value as a one-element array, an error as code, message and
      // details.
      assertEquals(Arrays.asList("[5]", "[\"sqlite_error\",\"disk full\",{\"code\":1}]", "[true]", "[\"permissionRequestInProgress\",\"Another permission request is already in progress\",null]"), this.replies);
   }
}
