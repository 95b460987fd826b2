// Stand-in for the Kotlin runtime's intrinsics: null checks and null-safe equality.
package n3;

public final class g_2 {
    private g_2() {
    }

    /** Throws when the parameter named {@code name} is null. */
    public static void e(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** Throws when the expression {@code expression} gave null. */
    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
