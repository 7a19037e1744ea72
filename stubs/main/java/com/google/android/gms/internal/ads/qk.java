// Stand-in for a Google Mobile Ads internal marker annotation, which is not rebuilt here.
package com.google.android.gms.internal.ads;

public @interface qk {
}
