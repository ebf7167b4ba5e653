/*
 * Stand-in for the Cast framework's SessionManager (play-services-cast-framework): it holds the
 * one session of the stand-in receiver.
 */
package com.google.android.gms.cast.framework;

public final class SessionManager {
    private final CastSession session = new CastSession();

    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return session;
    }
}
