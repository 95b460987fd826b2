// Stand-in for the Flutter engine's named message channel.
package A2;

import channels.MethodCallHandler;

public class f_2 {
    private final N2.f_2 messenger;
    private final String name;

    /** The in-process messenger passes objects as they are, so the codec and task queue take no part. */
    public f_2(N2.f_2 messenger, String name, N2.l_2 codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the channel's handler on the messenger, or clears it with null. */
    public void r(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }
}
