// Stand-in for AndroidX's photo picker media type: videos only.
package e;

public class e_2 implements f_2 {
}
