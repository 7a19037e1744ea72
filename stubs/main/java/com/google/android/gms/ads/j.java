// Stand-in for Google Mobile Ads' video controller type, which is not rebuilt here: a() gives the
// controller it holds.
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.bsz;

public final class j {
    private final bsz controller;

    public j(bsz controller) {
        this.controller = controller;
    }

    public final bsz a() {
        return controller;
    }
}
