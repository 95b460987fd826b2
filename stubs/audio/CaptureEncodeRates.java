// Stand-in for CameraX's resolved capture and encode sample rates.
package audio;

public class CaptureEncodeRates {
    public final int captureSampleRate;
    public final int encodeSampleRate;

    public CaptureEncodeRates(int captureSampleRate, int encodeSampleRate) {
        this.captureSampleRate = captureSampleRate;
        this.encodeSampleRate = encodeSampleRate;
    }
}
