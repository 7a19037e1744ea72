// Stand-in for the Crashlytics kit, which is not rebuilt here: a plain marker that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
