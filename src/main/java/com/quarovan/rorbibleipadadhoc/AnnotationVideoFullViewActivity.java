package com.quarovan.rorbibleipadadhoc;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;

/**
 * Plays the video of a Student Bible annotation full screen (streamed from its URL), with its verse and its note.
 * Extra: BUNDLE_ANNOTAION (the AnnotationsEntity).
 */
public class AnnotationVideoFullViewActivity extends BasePopupActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annotation_video_full_view);
        AnnotationsEntity annotationsEntity = (AnnotationsEntity) getIntent().getSerializableExtra("BUNDLE_ANNOTAION");

        ((TextView) findViewById(R.id.txt_annotationstitle)).setText(annotationsEntity.getVerseText());
        TextView txtNote = (TextView) findViewById(R.id.txt_annotations_text);
        if (annotationsEntity.hasVideoNote()) {
            txtNote.setText(annotationsEntity.getVideoNote());
        } else {
            txtNote.setVisibility(View.GONE);
        }

        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(annotationsEntity.getVideo()));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
