package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener: a() closed, a(int) failed to load, b() loaded,
 * c() and d() the remaining events. Every method is empty; callers override what they need.
 */
public abstract class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
