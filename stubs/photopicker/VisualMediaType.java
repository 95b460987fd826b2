// Stand-in for AndroidX's media type of the photo picker.
package photopicker;

public interface VisualMediaType {
}
