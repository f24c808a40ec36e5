package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.NotesAdapter;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.note.AddNoteActivity;

/** The list of all notes; a tap opens the note, "Edit" shows the delete buttons. */
public class NotesActivity extends Activity {

    private NotesAdapter notesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        notesAdapter = new NotesAdapter(this, new NotesDBHelper(this).read(), false);
        ListView notesListView = (ListView) findViewById(R.id.notesListView);
        notesListView.setAdapter(notesAdapter);
        notesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NotesActivity.this, AddNoteActivity.class);
                intent.putExtra("NoteID", notesAdapter.getItem(position).NoteID);
                startActivity(intent);
            }
        });

        final TextView txtEdit = (TextView) findViewById(R.id.txt_edit);
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notesAdapter.showDeleteButton = !notesAdapter.showDeleteButton;
                txtEdit.setText(notesAdapter.showDeleteButton ? "Done" : "Edit");
                notesAdapter.notifyDataSetChanged();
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
        notesAdapter.updateAdapter(new NotesDBHelper(this).read());
    }
}
