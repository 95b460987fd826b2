// Stand-in for the Kotlin runtime's string building helper.
package k;

public final class u_2 {
    private u_2() {
    }

    public static StringBuilder f(int value, String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }
}
