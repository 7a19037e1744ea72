// Stand-in for Google Play services' object wrapper, which is not rebuilt here: a(Object) wraps any
// object, a(a_2) hands the same object back.
package com.google.android.gms.a;

public final class b implements a_2 {
    private final Object object;

    private b(Object object) {
        this.object = object;
    }

    public static a_2 a(Object object) {
        return new b(object);
    }

    public static Object a(a_2 wrapper) {
        return ((b) wrapper).object;
    }
}
