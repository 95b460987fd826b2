// Stand-in for AndroidX's media type of the photo picker.
package e;

public interface f_2 {
}
