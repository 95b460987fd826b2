// Stand-in for CameraX's compat of the dynamic range profiles a camera supports.
package cameradevice;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Collections;
import java.util.Set;

public class DynamicRangesCompat {
    /** The dynamic ranges of a camera without the profiles key: standard range only. */
    public static final DynamicRangesCompat STANDARD_ONLY =
            new DynamicRangesCompat(Collections.singleton(DynamicRangeProfiles.STANDARD));

    public final Set<Long> supportedProfiles;

    public DynamicRangesCompat(DynamicRangeProfilesHolder profiles) {
        this(profiles.profiles.getSupportedProfiles());
    }

    public DynamicRangesCompat(Set<Long> supportedProfiles) {
        this.supportedProfiles = Collections.unmodifiableSet(supportedProfiles);
    }
}
