// Stand-in for a Google Mobile Ads internal ad choices type, which is not rebuilt here.
package com.google.android.gms.internal.ads;

public interface ca {
}
