// Stand-in for Google Mobile Ads' internal mapper contract that ll implements, which is not
// rebuilt here.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.google.android.gms.a.a_2;

import java.util.List;

public abstract class ky {
    public abstract String a();

    public abstract List b();

    public abstract String c();

    public abstract cf d();

    public abstract String e();

    public abstract double f();

    public abstract String g();

    public abstract String h();

    public abstract void i();

    public abstract void a(a_2 viewWrapper);

    public abstract void b(a_2 viewWrapper);

    public abstract void a(a_2 viewWrapper, a_2 firstMapWrapper, a_2 secondMapWrapper);

    public abstract void c(a_2 viewWrapper);

    public abstract boolean j();

    public abstract boolean k();

    public abstract Bundle l();

    public abstract bsz m();

    public abstract a_2 n();

    public abstract a_2 p();

    public abstract ca o();

    public abstract a_2 q();
}
