/*
 * Stand-in for the Cast framework's RemoteMediaClient (play-services-cast-framework): the
 * stand-in receiver keeps the media it was last asked to load, so that a cast can be seen.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

public final class RemoteMediaClient {
    private MediaInfo mediaInfo;

    public RemoteMediaClient() {
    }

    public void load(MediaInfo mediaInfo, boolean autoplay) {
        this.mediaInfo = mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
