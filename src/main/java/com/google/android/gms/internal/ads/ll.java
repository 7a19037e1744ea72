/*
 * Adapts a g instance to ky by forwarding each ky method to a method of the wrapped object, which
 * is fixed at construction. Image values are rebuilt as au objects from their a(), b() and c()
 * results, and a_2 arguments are passed through b.a and cast to View or HashMap before forwarding.
 * Views coming back the other way are passed to b.a, with null passed back as null. o() and q()
 * return null without consulting the wrapped object.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@qk
public final class ll extends ky {
    private final com.google.android.gms.ads.mediation.g a;

    public ll(com.google.android.gms.ads.mediation.g mapper) {
        this.a = mapper;
    }

    @Override
    public final String a() {
        return this.a.i();
    }

    @Override
    public final List b() {
        // A null list gives null rather than an empty list; an empty list gives an empty
        // ArrayList, and order is kept.
        List<com.google.android.gms.ads.formats.c.b> list = this.a.j();
        if (list != null) {
            ArrayList result = new ArrayList();
            for (com.google.android.gms.ads.formats.c.b image : list) {
                result.add(new au(image.a(), image.b(), image.c()));
            }
            return result;
        }
        return null;
    }

    @Override
    public final String c() {
        return this.a.k();
    }

    @Override
    public final cf d() {
        com.google.android.gms.ads.formats.c.b image = this.a.l();
        if (image != null) {
            return new au(image.a(), image.b(), image.c());
        }
        return null;
    }

    @Override
    public final String e() {
        return this.a.m();
    }

    @Override
    public final double f() {
        return this.a.n();
    }

    @Override
    public final String g() {
        return this.a.o();
    }

    @Override
    public final String h() {
        return this.a.p();
    }

    @Override
    public final void i() {
        this.a.e();
    }

    @Override
    public final void a(com.google.android.gms.a.a_2 viewWrapper) {
        // Names do not line up with the wrapped calls: a goes to c(View), b goes to a(View) and c
        // goes to b(View).
        this.a.c((View) com.google.android.gms.a.b.a(viewWrapper));
    }

    @Override
    public final void b(com.google.android.gms.a.a_2 viewWrapper) {
        this.a.a((View) com.google.android.gms.a.b.a(viewWrapper));
    }

    @Override
    public final void a(com.google.android.gms.a.a_2 viewWrapper, com.google.android.gms.a.a_2 firstMapWrapper, com.google.android.gms.a.a_2 secondMapWrapper) {
        // Both map arguments must unwrap to HashMap instances, or the casts throw
        // ClassCastException.
        this.a.a((View) com.google.android.gms.a.b.a(viewWrapper), (HashMap) com.google.android.gms.a.b.a(firstMapWrapper), (HashMap) com.google.android.gms.a.b.a(secondMapWrapper));
    }

    @Override
    public final void c(com.google.android.gms.a.a_2 viewWrapper) {
        this.a.b((View) com.google.android.gms.a.b.a(viewWrapper));
    }

    @Override
    public final boolean j() {
        return this.a.a();
    }

    @Override
    public final boolean k() {
        return this.a.b();
    }

    @Override
    public final Bundle l() {
        return this.a.c();
    }

    @Override
    public final bsz m() {
        // g() is read twice; the first read only decides whether the second can be dereferenced.
        if (this.a.g() != null) {
            return this.a.g().a();
        }
        return null;
    }

    @Override
    public final com.google.android.gms.a.a_2 n() {
        View view = this.a.d();
        if (view == null) {
            return null;
        }
        return com.google.android.gms.a.b.a(view);
    }

    @Override
    public final com.google.android.gms.a.a_2 p() {
        View view = this.a.f();
        if (view == null) {
            return null;
        }
        return com.google.android.gms.a.b.a(view);
    }

    @Override
    public final ca o() {
        return null;
    }

    @Override
    public final com.google.android.gms.a.a_2 q() {
        return null;
    }
}
