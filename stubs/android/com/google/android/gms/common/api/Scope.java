// Plain stand-in for a Google Play services sign-in type that the merged billing runnables name in branches nothing reaches (not served here).
package com.google.android.gms.common.api;

public final class Scope {
    public final String uri;

    public Scope(String uri) {
        // An empty uri is accepted here, while Play services' Scope rejects it.
        this.uri = uri;
    }
}
