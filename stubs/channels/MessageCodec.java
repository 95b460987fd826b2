// Stand-in for the Flutter engine's message codec; the in-process messenger passes objects as they are.
package channels;

public class MessageCodec {
}
