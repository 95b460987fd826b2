// Stand-in for AndroidX's photo picker media type: images only.
package e;

public class d implements f_2 {
}
