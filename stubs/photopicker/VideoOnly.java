// Stand-in for AndroidX's photo picker media type: videos only.
package photopicker;

public class VideoOnly implements VisualMediaType {
}
