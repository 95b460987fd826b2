// Stand-in for the Kotlin runtime's int progression: first to last inclusive by step.
package p3;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class c_2 implements Iterable<Integer> {
    private final int first;
    private final int last;
    private final int step;

    public c_2(int first, int last, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive: " + step);
        }
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            private long next = first;

            @Override
            public boolean hasNext() {
                return next <= last;
            }

            @Override
            public Integer next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int value = (int) next;
                next += step;
                return value;
            }
        };
    }
}
