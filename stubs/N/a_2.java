// Stand-in for CameraX's stabilization modes.
package N;

public enum a_2 {
    OFF,
    PREVIEW,
    ON,
    UNSPECIFIED
}
