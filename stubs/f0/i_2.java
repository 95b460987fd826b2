// Stand-in for CameraX's audio source settings.
package f0;

import android.media.MediaRecorder;

public final class i_2 {
    private i_2() {
    }

    /** The audio source setting. */
    public static volatile int n = MediaRecorder.AudioSource.MIC;
}
