// Stand-in for AndroidX's photo picker media type: images and videos.
package e;

public class c_2 implements f_2 {
}
