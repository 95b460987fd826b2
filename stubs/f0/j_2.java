// Stand-in for CameraX's audio settings: the common sample rates.
package f0;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class j_2 {
    private j_2() {
    }

    public static final List<Integer> f =
            Collections.unmodifiableList(Arrays.asList(8000, 11025, 16000, 22050, 32000, 44100, 48000));
}
