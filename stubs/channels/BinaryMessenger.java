// Stand-in for the Flutter engine's binary messenger, in process: one handler per channel name.
package channels;

import common.Reply;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryMessenger {
    private final Map<String, MethodCallHandler> handlers = new ConcurrentHashMap<>();

    /** Sets the handler of {@code channel}; null clears it. */
    public void setMessageHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The host's part: hands {@code message} to the channel's handler; with none, the reply gets null. */
    public void send(String channel, Object message, Reply reply) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMethodCall(message, reply);
        }
    }
}
