// Stand-in for CameraX's audio helpers: the capture-to-encode ratio check.
package audio;

import android.util.Rational;

public final class AudioRatios {
    private AudioRatios() {
    }

    /** True when the ratio is unusable: NaN, infinite, zero or negative. */
    public static boolean isUnusable(Rational ratio) {
        return ratio.isNaN() || ratio.isInfinite() || ratio.floatValue() <= 0;
    }
}
