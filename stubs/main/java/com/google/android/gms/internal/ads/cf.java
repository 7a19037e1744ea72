// Stand-in for Google Mobile Ads' internal native image type, which is not rebuilt here.
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface cf {
    Drawable a();

    Uri b();

    double c();
}
