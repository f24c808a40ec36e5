package com.quarovan.rorbibleipadadhoc;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

/**
 * Plays the audio of an inspiration article (streamed from its URL) in a popup, with play/pause and a seek bar.
 * Extras: BUNDLE_AUDIO_URL (an article's audio link; a bare path is on the app's server), BUNDLE_BOOK_TITLE.
 */
public class InspirationAudioPlayerPage3Activity extends BasePopupActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;
    private ImageView img_play;
    private SeekBar seekBar;
    private TextView txt_current_time, txt_total_time;
    private boolean prepared;
    private final Handler handler = new Handler();

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            txt_current_time.setText(getTimeString(mediaPlayer.getCurrentPosition()));
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspiration_audio_player);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.txt_title)).setText(extras.getString("BUNDLE_BOOK_TITLE"));
        txt_current_time = (TextView) findViewById(R.id.txt_current_time);
        txt_total_time = (TextView) findViewById(R.id.txt_total_time);
        seekBar = (SeekBar) findViewById(R.id.seekbar_audio);
        img_play = (ImageView) findViewById(R.id.img_play);

        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                updatePlayState();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && prepared) {
                    mediaPlayer.seekTo(progress);
                    txt_current_time.setText(getTimeString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        String audioUrl = extras.getString("BUNDLE_AUDIO_URL");
        if (!audioUrl.contains("://")) {
            audioUrl = CommonUtils.getBaseUrl() + audioUrl;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showAlert(this, getString(R.string.inspiration_audio_error), true);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        img_play.setEnabled(true);
        seekBar.setMax(mp.getDuration());
        txt_total_time.setText(getTimeString(mp.getDuration()));
        mp.start();
        updatePlayState();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        updatePlayState();
        seekBar.setProgress(0);
        txt_current_time.setText(getTimeString(0));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        CommonUtils.showAlert(this, getString(R.string.inspiration_audio_error), true);
        return true;
    }

    private void updatePlayState() {
        boolean playing = mediaPlayer.isPlaying();
        img_play.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        handler.removeCallbacks(progressUpdater);
        if (playing) {
            handler.post(progressUpdater);
        }
    }

    private String getTimeString(int millis) {
        int seconds = millis / 1000;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        super.onDestroy();
    }
}
