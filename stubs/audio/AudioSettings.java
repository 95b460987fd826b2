// Stand-in for CameraX's audio settings: the common sample rates.
package audio;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AudioSettings {
    private AudioSettings() {
    }

    public static final List<Integer> COMMON_SAMPLE_RATES =
            Collections.unmodifiableList(Arrays.asList(8000, 11025, 16000, 22050, 32000, 44100, 48000));
}
