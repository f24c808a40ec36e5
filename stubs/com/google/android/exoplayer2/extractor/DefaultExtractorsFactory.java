// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here): the members the notification videos call.
// The container formats are Android's MediaPlayer's business here, so the factory carries nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
