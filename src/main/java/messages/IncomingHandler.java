/*
 * Takes one decoded message and a ReplyAdapter to answer through.
 */
package messages;

public interface IncomingHandler {
   void onMessage(Object message, app.bridge.ReplyAdapter reply);
}
