// Stand-in for CameraX's use case config: capture type and stabilization modes by option.
package L;

import java.util.HashMap;
import java.util.Map;

public class a1_2 {
    /** The capture-type option. */
    public static final String D = "camerax.core.useCase.captureType";
    public static final String PREVIEW_STABILIZATION_MODE = "camerax.core.useCase.previewStabilizationMode";
    public static final String VIDEO_STABILIZATION_MODE = "camerax.core.useCase.videoStabilizationMode";

    private final Map<String, Object> options;

    public a1_2(Map<String, Object> options) {
        this.options = new HashMap<>(options);
    }

    public boolean h(String option) {
        return options.containsKey(option);
    }

    public c1_2 j() {
        return (c1_2) options.get(D);
    }

    /** The preview stabilization mode, 0 when unset. */
    public int t() {
        return (Integer) options.getOrDefault(PREVIEW_STABILIZATION_MODE, 0);
    }

    /** The video stabilization mode, 0 when unset. */
    public int k() {
        return (Integer) options.getOrDefault(VIDEO_STABILIZATION_MODE, 0);
    }
}
