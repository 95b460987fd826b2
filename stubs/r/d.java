// Stand-in for CameraX's dynamic ranges of a camera without the profiles key: standard range only.
package r;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Collections;

public final class d {
    private d() {
    }

    public static final k.l_2 a_3 = new k.l_2(Collections.singleton(DynamicRangeProfiles.STANDARD));
}
