// Stand-in for the Kotlin runtime's List view of an int array.
package a3;

import java.util.AbstractList;
import java.util.RandomAccess;

public class j_2 extends AbstractList<Integer> implements RandomAccess {
    private final int[] array;

    public j_2(int[] array) {
        this.array = array;
    }

    @Override
    public Integer get(int index) {
        return array[index];
    }

    @Override
    public int size() {
        return array.length;
    }
}
