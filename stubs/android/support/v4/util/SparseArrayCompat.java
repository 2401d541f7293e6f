// Stand-in for the support library's android.support.v4.util.SparseArrayCompat, for the calls in
// twowayview's classes.jar (constructor, put, indexOfKey, valueAt, removeAt, size, clear): the
// platform android.util.SparseArray holds all of them.
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> extends SparseArray<E> {
}
