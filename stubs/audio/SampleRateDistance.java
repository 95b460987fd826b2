// Stand-in for CameraX's audio helper: a sample rate's distance from the target.
package audio;

import kotlin.jvm.functions.Function1;

public class SampleRateDistance implements Function1<Object, Object> {
    private final int target;

    public SampleRateDistance(int target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object sampleRate) {
        return Math.abs((Integer) sampleRate - target);
    }
}
