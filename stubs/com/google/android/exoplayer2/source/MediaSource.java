// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here): the members the notification videos call.
// What a player is prepared with: the media's address and the request headers of its data source.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.Map;

public interface MediaSource {

    Uri getUri();

    Map<String, String> getHeaders();
}
