package com.quarovan.rorbibleipadadhoc.note;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.adapter.NotesRecycleAdapter;
import com.quarovan.rorbibleipadadhoc.adapter.VoiceNotesAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.StoredVoiceNotesPathEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.StoredVoiceNotesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.tables.NotesTable;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.io.IOException;

/**
 * A sermon of the Pulpit (extra "Category": the sermon name): the notes filed under it and, for the
 * open note, its voice notes, recorded and played here.
 */
public class NoteCategoryActivity extends AppCompatActivity {

    private String category;
    private NotesDBHelper notesDBHelper;
    private StoredVoiceNotesDBHelper voiceNotesDBHelper;
    private NotesRecycleAdapter notesAdapter;
    private VoiceNotesAdapter voiceNotesAdapter;
    private NoteEntity noteEntity;

    private TextView txtRecordVoiceNote;
    private RecyclerView voiceNotesRecyclerView;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    private StoredVoiceNotesPathEntity recordingVoiceNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_category);

        category = getIntent().getStringExtra("Category");
        notesDBHelper = new NotesDBHelper(this);
        voiceNotesDBHelper = new StoredVoiceNotesDBHelper(this);
        ((TextView) findViewById(R.id.txt_category_title)).setText(category);

        RecyclerView notesRecyclerView = (RecyclerView) findViewById(R.id.notesRecyclerView);
        notesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notesAdapter = new NotesRecycleAdapter(this, notesDBHelper.read(null, "category = " + DatabaseUtils.sqlEscapeString(category), null, null), false, null);
        notesAdapter.setListener(new NotesRecycleAdapter.Listener() {
            @Override
            public void onItemClick(NoteEntity note) {
                showNote(note);
            }
        });
        notesRecyclerView.setAdapter(notesAdapter);

        voiceNotesRecyclerView = (RecyclerView) findViewById(R.id.voiceNotesRecyclerView);
        voiceNotesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        txtRecordVoiceNote = (TextView) findViewById(R.id.txt_record_voice_note);
        txtRecordVoiceNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaRecorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        findViewById(R.id.txt_edit_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoteCategoryActivity.this, AddNoteActivity.class);
                intent.putExtra("NoteID", noteEntity.NoteID);
                startActivity(intent);
            }
        });
        findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        notesAdapter.updateAdapter(notesDBHelper.read(null, "category = " + DatabaseUtils.sqlEscapeString(category), null, null));
        if (noteEntity != null) {
            for (NoteEntity note : notesDBHelper.read(null, NotesTable.NoteID + " = " + DatabaseUtils.sqlEscapeString(noteEntity.NoteID), null, null)) {
                showNote(note);
            }
        }
    }

    private void showNote(NoteEntity note) {
        if (mediaRecorder != null) {
            stopRecording();
        }
        noteEntity = note;
        findViewById(R.id.noteLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_edit_note).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_note_title)).setText(note.Text);
        ((TextView) findViewById(R.id.txt_verse_content)).setText(note.VerseContent);
        ((TextView) findViewById(R.id.txt_footer_content)).setText(note.footerContent);
        ((TextView) findViewById(R.id.txt_note_description)).setText(note.Description);
        showVoiceNotes();
    }

    private void showVoiceNotes() {
        voiceNotesAdapter = new VoiceNotesAdapter(voiceNotesDBHelper.read(null, "note_id = ?", new String[]{noteEntity.NoteID}, null),
                new VoiceNotesAdapter.voiceNoteClickListener() {
                    @Override
                    public void onVoiceNoteClicked(int position, String path) {
                        playVoiceNote(path);
                        voiceNotesAdapter.notifyItemChanged(position);
                    }
                });
        voiceNotesRecyclerView.setAdapter(voiceNotesAdapter);
    }

    private void startRecording() {
        if (!CommonUtils.isPermissionAllowed(this, android.Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        File voiceNotesDir = new File(CommonUtils.getRORBibleFilesDir(this), "VoiceNotes");
        voiceNotesDir.mkdirs();
        recordingVoiceNote = new StoredVoiceNotesPathEntity();
        recordingVoiceNote.id = String.valueOf(System.currentTimeMillis());
        recordingVoiceNote.noteId = noteEntity.NoteID;
        recordingVoiceNote.filePath = new File(voiceNotesDir, noteEntity.NoteID + "_" + recordingVoiceNote.id + ".3gp").getAbsolutePath();

        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(recordingVoiceNote.filePath);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            txtRecordVoiceNote.setText("Stop Recording");
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void stopRecording() {
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
        txtRecordVoiceNote.setText("Record Voice Note");
        voiceNotesDBHelper.insert(recordingVoiceNote);
        showVoiceNotes();
    }

    private void playVoiceNote(String path) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaRecorder != null) {
            stopRecording();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
