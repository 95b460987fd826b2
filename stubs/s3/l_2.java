// Stand-in for the Kotlin runtime's string helpers.
package s3;

public final class l_2 {
    private l_2() {
    }

    public static boolean i0(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
