// Stand-in for a kinded comparator; kind 2 orders by the selector's value, ties by the value itself.
package audio;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public class SelectorComparator implements Comparator<Integer> {
    private final int kind;
    private final Function1<Object, Object> selector;

    public SelectorComparator(int kind, Function1<Object, Object> selector) {
        this.kind = kind;
        this.selector = selector;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Integer first, Integer second) {
        if (kind != 2) {
            throw new IllegalStateException("Unknown comparator kind: " + kind);
        }
        int bySelector = ((Comparable<Object>) selector.invoke(first)).compareTo(selector.invoke(second));
        return bySelector != 0 ? bySelector : first.compareTo(second);
    }
}
