// Stand-in for Google Play services' object wrapper type, which is not rebuilt here.
package com.google.android.gms.a;

public interface a_2 {
}
