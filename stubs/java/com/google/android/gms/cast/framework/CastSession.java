/*
 * Stand-in for the Cast framework's CastSession (play-services-cast-framework).
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class CastSession {
    /**
     * Unlike the real getter, which can return null, this stub always returns its one client.
     */
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession() {
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
