// Stand-in for AndroidX's photo picker media type: images and videos.
package photopicker;

public class ImageAndVideo implements VisualMediaType {
}
