// Stand-in for Google Mobile Ads' internal video controller type, which is not rebuilt here.
package com.google.android.gms.internal.ads;

public interface bsz {
}
