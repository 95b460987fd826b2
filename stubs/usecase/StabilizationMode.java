// Stand-in for CameraX's stabilization modes.
package usecase;

public enum StabilizationMode {
    OFF,
    PREVIEW,
    ON,
    UNSPECIFIED
}
