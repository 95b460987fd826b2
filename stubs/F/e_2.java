// Stand-in for the Kotlin runtime's close-finally helper.
package F;

public final class e_2 {
    private e_2() {
    }

    /** Closes; with a cause, a failure in close is added to it as suppressed. */
    public static void c(AutoCloseable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            if (cause != null) {
                cause.addSuppressed(closeFailure);
            } else if (closeFailure instanceof RuntimeException) {
                throw (RuntimeException) closeFailure;
            } else if (closeFailure instanceof Error) {
                throw (Error) closeFailure;
            } else {
                throw new RuntimeException(closeFailure);
            }
        }
    }
}
