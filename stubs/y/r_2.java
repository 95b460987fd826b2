// Stand-in for CameraX's camera metadata type.
package y;

public interface r_2 {
}
