// Stand-in for Google Mobile Ads' native ad type and its image (b), which are not rebuilt here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class c {
    public static abstract class b {
        public abstract Drawable a();

        public abstract Uri b();

        public abstract double c();
    }
}
