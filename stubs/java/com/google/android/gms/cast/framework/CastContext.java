/*
 * Stand-in for the Cast framework's CastContext (play-services-cast-framework). The real one
 * needs Google Play services' Cast module, which this machine doesn't have, and always throws
 * here. This one stands for a single receiver that is always connected.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public final class CastContext {
    private static CastContext instance;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) instance = new CastContext();
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
