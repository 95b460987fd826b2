// Stand-in for the Pigeon codec of channels that are set up without an api.
package channels;

public class PigeonCodec extends MessageCodec {
    public final int kind;

    public PigeonCodec(int kind) {
        this.kind = kind;
    }
}
