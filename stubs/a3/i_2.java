// Stand-in for the Kotlin runtime's array helpers.
package a3;

public final class i_2 {
    private i_2() {
    }

    public static boolean V(Object[] array, Object element) {
        for (Object item : array) {
            if (n3.g_2.a(item, element)) {
                return true;
            }
        }
        return false;
    }
}
