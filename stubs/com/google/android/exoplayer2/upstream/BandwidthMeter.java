// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here): the members the notification videos call.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
