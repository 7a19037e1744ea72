// Stand-in for Google Mobile Ads' internal native image, which is not rebuilt here: it holds the
// drawable, uri and scale it is made from.
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class au implements cf {
    private final Drawable drawable;
    private final Uri uri;
    private final double scale;

    public au(Drawable drawable, Uri uri, double scale) {
        this.drawable = drawable;
        this.uri = uri;
        this.scale = scale;
    }

    @Override
    public Drawable a() {
        return drawable;
    }

    @Override
    public Uri b() {
        return uri;
    }

    @Override
    public double c() {
        return scale;
    }
}
