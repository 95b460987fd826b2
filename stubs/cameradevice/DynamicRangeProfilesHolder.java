// Stand-in for CameraX's holder of the platform's DynamicRangeProfiles (API 33).
package cameradevice;

import android.hardware.camera2.params.DynamicRangeProfiles;

public class DynamicRangeProfilesHolder {
    public final DynamicRangeProfiles profiles;

    public DynamicRangeProfilesHolder(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }
}
