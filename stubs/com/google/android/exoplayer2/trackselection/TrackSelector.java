// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here): the members the notification videos call.
// Track choice is left to Android's MediaPlayer here.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
