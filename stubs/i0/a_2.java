// Stand-in for CameraX's audio helper: a sample rate's distance from the target.
package i0;

public class a_2 implements m3.l_2 {
    private final int target;

    public a_2(int target) {
        this.target = target;
    }

    @Override
    public Object g(Object sampleRate) {
        return Math.abs((Integer) sampleRate - target);
    }
}
