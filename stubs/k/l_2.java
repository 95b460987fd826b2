// Stand-in for CameraX's compat of the dynamic range profiles a camera supports.
package k;

import java.util.Collections;
import java.util.Set;

public class l_2 {
    public final Set<Long> supportedProfiles;

    public l_2(r.c_2 profiles) {
        this(profiles.profiles.getSupportedProfiles());
    }

    public l_2(Set<Long> supportedProfiles) {
        this.supportedProfiles = Collections.unmodifiableSet(supportedProfiles);
    }
}
