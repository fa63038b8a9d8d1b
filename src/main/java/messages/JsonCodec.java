package messages;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON as UTF-8, for messages and for method calls. A call is {"method": name, "args": arguments},
 * a success reply [result] and an error reply [code, message, details].
 */
public final class JsonCodec implements Codec {
   public static final JsonCodec INSTANCE = new JsonCodec();

   @Override
   public final ByteBuffer encode(Object message) {
      // Maps and lists become JSON objects and arrays, and null becomes JSON null.
      Object value = JSONObject.wrap(message);
      String text = value instanceof String ? JSONObject.quote((String)value) : String.valueOf(value);
      return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
   }

   @Override
   public final Object decode(ByteBuffer message) {
      byte[] bytes = new byte[message.remaining()];
      message.get(bytes);
      try {
         JSONTokener tokener = new JSONTokener(new String(bytes, StandardCharsets.UTF_8));
         Object value = tokener.nextValue();
         if(tokener.more()) {
            throw new IllegalArgumentException("Invalid JSON");
         }

         return value;
      } catch (JSONException e) {
         throw new IllegalArgumentException("Invalid JSON", e);
      }
   }

   public final ByteBuffer encodeSuccess(Object result) {
      return this.encode(new JSONArray().put(JSONObject.wrap(result)));
   }

   public final ByteBuffer encodeError(String code, String message, Object details) {
      return this.encode(new JSONArray().put(code).put(message).put(JSONObject.wrap(details)));
   }
}
