// Stand-in for CameraX's resolved capture and encode sample rates.
package i0;

public class b_2 {
    public final int captureSampleRate;
    public final int encodeSampleRate;

    public b_2(int captureSampleRate, int encodeSampleRate) {
        this.captureSampleRate = captureSampleRate;
        this.encodeSampleRate = encodeSampleRate;
    }
}
