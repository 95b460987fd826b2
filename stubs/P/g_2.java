// Stand-in for CameraX's audio helpers: the capture-to-encode ratio check.
package P;

import android.util.Rational;

public final class g_2 {
    private g_2() {
    }

    /** True when the ratio is unusable: NaN, infinite, zero or negative. */
    public static boolean K(Rational ratio) {
        return ratio.isNaN() || ratio.isInfinite() || ratio.floatValue() <= 0;
    }
}
