// Stand-in for Google Mobile Ads' mediation mapper that ll reads, which is not rebuilt here: the
// methods that ll calls on it.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.formats.c;
import com.google.android.gms.ads.j;

import java.util.List;
import java.util.Map;

public abstract class g {
    public abstract String i();

    public abstract List<c.b> j();

    public abstract String k();

    public abstract c.b l();

    public abstract String m();

    public abstract double n();

    public abstract String o();

    public abstract String p();

    public abstract void e();

    public abstract void a(View view);

    public abstract void a(View view, Map<String, View> firstMap, Map<String, View> secondMap);

    public abstract void b(View view);

    public abstract void c(View view);

    public abstract boolean a();

    public abstract boolean b();

    public abstract Bundle c();

    public abstract j g();

    public abstract View d();

    public abstract View f();
}
