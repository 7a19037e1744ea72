// Stand-in for Facebook Audience Network's ad error, which is not rebuilt here.
package com.facebook.ads;

public class AdError {
}
