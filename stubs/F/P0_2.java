// Stand-in for CameraX's use case: i is its config.
package F;

public class P0_2 {
    public final L.a1_2 i;

    public P0_2(L.a1_2 config) {
        this.i = config;
    }
}
