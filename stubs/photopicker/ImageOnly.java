// Stand-in for AndroidX's photo picker media type: images only.
package photopicker;

public class ImageOnly implements VisualMediaType {
}
