// Stand-in for CameraX's checked exception of a camera that failed to start.
package L;

public class b0_2 extends Exception {
    public b0_2(String message) {
        super(message);
    }
}
