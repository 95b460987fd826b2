// Stand-in for the Kotlin runtime's list builder: a growable list that can be sealed.
package b3;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

public class c_2 extends AbstractList<Object> implements RandomAccess {
    /** The shared empty sealed list. */
    public static final c_2 n = new c_2(0);

    static {
        n.m = true;
    }

    private Object[] elements;
    /** The size. */
    public int l;
    /** Whether the list is sealed. */
    public boolean m;

    public c_2(int capacity) {
        elements = new Object[capacity];
    }

    /** Throws once the list is sealed; every change calls it. */
    public void f() {
        if (m) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object get(int index) {
        checkIndex(index, l);
        return elements[index];
    }

    @Override
    public int size() {
        return l;
    }

    @Override
    public Object set(int index, Object element) {
        f();
        checkIndex(index, l);
        Object old = elements[index];
        elements[index] = element;
        return old;
    }

    @Override
    public void add(int index, Object element) {
        f();
        checkIndex(index, l + 1);
        if (l == elements.length) {
            elements = Arrays.copyOf(elements, Math.max(4, l * 2));
        }
        System.arraycopy(elements, index, elements, index + 1, l - index);
        elements[index] = element;
        l++;
        modCount++;
    }

    @Override
    public Object remove(int index) {
        f();
        checkIndex(index, l);
        Object old = elements[index];
        System.arraycopy(elements, index + 1, elements, index, l - index - 1);
        elements[--l] = null;
        modCount++;
        return old;
    }

    private static void checkIndex(int index, int bound) {
        if (index < 0 || index >= bound) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + bound);
        }
    }
}
