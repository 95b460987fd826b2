// Stand-in for CameraX's audio helper: a sample rate's distance from the target.
package i0;

import kotlin.jvm.functions.Function1;

public class a_2 implements Function1<Object, Object> {
    private final int target;

    public a_2(int target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object sampleRate) {
        return Math.abs((Integer) sampleRate - target);
    }
}
