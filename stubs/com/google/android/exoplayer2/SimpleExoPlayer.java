// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here): the members the notification videos call.
// Video is not decoded here: the media source is handed to Android's MediaPlayer, which plays it (and draws it on a
// surface when a PlayerView gives one). Play/pause, buffering, ready, ended and release are tracked as ExoPlayer does.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            setPlaybackState(STATE_READY);
            if (playWhenReady) mp.start();
        });
        mediaPlayer.setOnCompletionListener(mp -> setPlaybackState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e("SimpleExoPlayer", "cannot play " + mediaSource.getUri() + " (" + what + ", " + extra + ")");
            setPlaybackState(STATE_IDLE);
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri(), mediaSource.getHeaders());
            if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
            setPlaybackState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("SimpleExoPlayer", "cannot play " + mediaSource.getUri(), e);
            setPlaybackState(STATE_IDLE);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && playbackState == STATE_READY) {
            if (playWhenReady) mediaPlayer.start();
            else mediaPlayer.pause();
        } else if (mediaPlayer != null && playbackState == STATE_ENDED && playWhenReady) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            playbackState = STATE_READY;
        }
        notifyListeners();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    /** Where the video is drawn (PlayerView hands over its surface). */
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        playWhenReady = false;
        setPlaybackState(STATE_IDLE);
        listeners.clear();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        notifyListeners();
    }

    private void notifyListeners() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
