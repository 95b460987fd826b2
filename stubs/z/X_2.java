// Stand-in for CameraX's camera metadata over the platform's CameraCharacteristics.
package z;

import android.hardware.camera2.CameraCharacteristics;

public class X_2 implements y.r_2 {
    private final CameraCharacteristics characteristics;

    public X_2(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T c(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
