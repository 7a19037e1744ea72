/*
 * Declares a single method, getVideoController, that returns a bsz.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.ads.bsz;

public interface n {
    bsz getVideoController();
}
