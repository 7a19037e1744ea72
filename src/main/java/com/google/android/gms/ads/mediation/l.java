/*
 * Holds a set of values in private fields, each written by a setter and read back unchanged by its
 * getter, with no checks in between. The Bundle o is created with each instance and never
 * replaced, so o() hands every caller the same Bundle. Fields k, l and m have no setter in this
 * class, so k(), l() and m() return false, null and null, with k() and l() left non-final for a
 * subclass to override. The four view methods and r() have empty bodies and are not final, so any
 * behavior they have comes from a subclass.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ads.qk;

import java.util.List;
import java.util.Map;

@qk
public class l {
    private String a;
    private List<com.google.android.gms.ads.formats.c.b> b;
    private String c;
    private com.google.android.gms.ads.formats.c.b d;
    private String e;
    private String f;
    /**
     * Boxed, so g() returns null until a(Double) is called, and null can also be stored on
     * purpose.
     */
    private Double g;
    private String h;
    private String i;
    private com.google.android.gms.ads.j j;
    private boolean k;
    private View l;
    private View m;
    private Object n;
    /**
     * p and q start false and change only through a(boolean) and b(boolean).
     */
    private boolean p;
    private boolean q;
    private Bundle o = new Bundle();

    public final void a(String value) {
        this.a = value;
    }

    /**
     * Stores the list reference as given, so later changes made to that list show through b().
     */
    public final void a(List<com.google.android.gms.ads.formats.c.b> value) {
        this.b = value;
    }

    public final void b(String value) {
        this.c = value;
    }

    public final void a(com.google.android.gms.ads.formats.c.b value) {
        this.d = value;
    }

    public final void c(String value) {
        this.e = value;
    }

    public final void d(String value) {
        this.f = value;
    }

    public final void a(Double value) {
        this.g = value;
    }

    public final void e(String value) {
        this.h = value;
    }

    public final void f(String value) {
        this.i = value;
    }

    public final void a(com.google.android.gms.ads.j value) {
        this.j = value;
    }

    public final void a(Object value) {
        this.n = value;
    }

    public final void a(boolean value) {
        this.p = value;
    }

    public final void b(boolean value) {
        this.q = value;
    }

    public final String a() {
        return this.a;
    }

    public final List<com.google.android.gms.ads.formats.c.b> b() {
        return this.b;
    }

    public final String c() {
        return this.c;
    }

    public final com.google.android.gms.ads.formats.c.b d() {
        return this.d;
    }

    public final String e() {
        return this.e;
    }

    public final String f() {
        return this.f;
    }

    public final Double g() {
        return this.g;
    }

    public final String h() {
        return this.h;
    }

    public final String i() {
        return this.i;
    }

    public final com.google.android.gms.ads.j j() {
        return this.j;
    }

    public boolean k() {
        return this.k;
    }

    public View l() {
        return this.l;
    }

    public final View m() {
        return this.m;
    }

    public final Object n() {
        return this.n;
    }

    public final Bundle o() {
        return this.o;
    }

    public final boolean p() {
        return this.p;
    }

    public final boolean q() {
        return this.q;
    }

    public void a(View view) {
    }

    public void a(View view, Map<String, View> firstMap, Map<String, View> secondMap) {
    }

    public void b(View view) {
    }

    public void r() {
    }
}
