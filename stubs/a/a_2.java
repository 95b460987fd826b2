// Stand-in for a lenient string template helper: each %s takes the next argument.
package a;

public final class a_2 {
    private a_2() {
    }

    public static String D(String template, Object... args) {
        StringBuilder builder = new StringBuilder();
        int start = 0;
        int argIndex = 0;
        while (argIndex < args.length) {
            int placeholder = template.indexOf("%s", start);
            if (placeholder < 0) {
                break;
            }
            builder.append(template, start, placeholder).append(args[argIndex++]);
            start = placeholder + 2;
        }
        return builder.append(template, start, template.length()).toString();
    }
}
