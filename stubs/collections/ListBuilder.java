// Stand-in for the Kotlin runtime's list builder: a growable list that can be sealed.
package collections;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

/**
 * Any caller can seal this list by setting the public isReadOnly field, as EMPTY does, whereas the
 * Kotlin runtime's ListBuilder keeps that flag private and seals only through build().
 */
public class ListBuilder extends AbstractList<Object> implements RandomAccess {
    /** The shared empty sealed list. */
    public static final ListBuilder EMPTY = new ListBuilder(0);

    static {
        EMPTY.isReadOnly = true;
    }

    private Object[] elements;
    public int length;
    public boolean isReadOnly;

    public ListBuilder(int capacity) {
        elements = new Object[capacity];
    }

    /** Throws once the list is sealed; every change calls it. */
    public void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object get(int index) {
        checkIndex(index, length);
        return elements[index];
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public Object set(int index, Object element) {
        checkIsMutable();
        checkIndex(index, length);
        Object old = elements[index];
        elements[index] = element;
        return old;
    }

    @Override
    public void add(int index, Object element) {
        checkIsMutable();
        checkIndex(index, length + 1);
        if (length == elements.length) {
            elements = Arrays.copyOf(elements, Math.max(4, length * 2));
        }
        System.arraycopy(elements, index, elements, index + 1, length - index);
        elements[index] = element;
        length++;
        modCount++;
    }

    @Override
    public Object remove(int index) {
        checkIsMutable();
        checkIndex(index, length);
        Object old = elements[index];
        System.arraycopy(elements, index + 1, elements, index, length - index - 1);
        elements[--length] = null;
        modCount++;
        return old;
    }

    private static void checkIndex(int index, int bound) {
        if (index < 0 || index >= bound) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + bound);
        }
    }
}
