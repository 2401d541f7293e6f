// Stand-in for the support library's android.support.v4.util.LongSparseArray, for the calls in
// twowayview's classes.jar (constructor, put, delete, clear, size, keyAt, valueAt, setValueAt):
// the platform android.util.LongSparseArray holds all of them.
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
