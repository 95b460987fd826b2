// Stand-in for the Flutter engine's named message channel.
package channels;

public class BasicMessageChannel {
    private final BinaryMessenger messenger;
    private final String name;

    /** The in-process messenger passes objects as they are, so the codec and task queue take no part. */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the channel's handler on the messenger, or clears it with null. */
    public void setMessageHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }
}
