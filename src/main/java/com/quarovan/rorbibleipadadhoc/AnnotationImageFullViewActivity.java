package com.quarovan.rorbibleipadadhoc;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.squareup.picasso.Picasso;

/**
 * Shows the picture of a Student Bible annotation full screen, with its verse and its note.
 * Extra: BUNDLE_ANNOTAION (the AnnotationsEntity).
 */
public class AnnotationImageFullViewActivity extends BasePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annotation_image_full_view);
        AnnotationsEntity annotationsEntity = (AnnotationsEntity) getIntent().getSerializableExtra("BUNDLE_ANNOTAION");

        ((TextView) findViewById(R.id.txt_annotationstitle)).setText(annotationsEntity.getVerseText());
        TextView txtNote = (TextView) findViewById(R.id.txt_annotations_text);
        if (annotationsEntity.hasPictureNote()) {
            txtNote.setText(annotationsEntity.getPictureNote());
        } else {
            txtNote.setVisibility(View.GONE);
        }
        Picasso.with(this).load(Uri.parse(annotationsEntity.getPicture())).into((ImageView) findViewById(R.id.img_annotationPicture));
    }
}
