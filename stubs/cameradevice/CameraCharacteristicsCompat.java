// Stand-in for CameraX's camera metadata over the platform's CameraCharacteristics.
package cameradevice;

import android.hardware.camera2.CameraCharacteristics;

public class CameraCharacteristicsCompat implements CameraMetadataCompat {
    private final CameraCharacteristics characteristics;

    public CameraCharacteristicsCompat(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        // Reads the platform value on every call, whereas CameraX's CameraCharacteristicsCompat
        // caches the values of most keys.
        return characteristics.get(key);
    }
}
