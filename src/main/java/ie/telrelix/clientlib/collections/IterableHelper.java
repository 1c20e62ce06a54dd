package ie.telrelix.clientlib.collections;

import java.lang.reflect.Array;
import java.util.ArrayList;

/*
 * Helper methods for java data types that implement the iterable interface
 */
public class IterableHelper {

    /**
     * Copies every element into a new array whose runtime component type is aClass, so callers get
     * a real T[] rather than Object[].
     */
    public <T> T[] toArray(Class<T> aClass, Iterable<T> iterable) {

        ArrayList<T> list = new ArrayList<>();
        for (T type : iterable) {
            list.add(type);
        }
        final T[] a =
                (T[]) Array
                        .newInstance(aClass, list.size());

        return list.toArray(a);
    }
}
