/*
 * Lists notes read from NotesDBHelper in a vertical RecyclerView with a line divider between rows.
 * The database read runs synchronously in onCreate, on the main thread. Clicks arrive through
 * RecycleViewItemClickListener: the clicked row view is mapped to its layout position, and the
 * matching NoteEntity is looked up in the adapter's list, with no further action.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarovan.rorbibleipadadhoc.adapter.MyDividerItemDecoration;
import com.quarovan.rorbibleipadadhoc.adapter.RecycleViewItemClickListener;
import com.quarovan.rorbibleipadadhoc.adapter.RecycleViewTestAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;

import java.util.List;

public class TestActivity extends Activity {
    RecycleViewTestAdapter notesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        final RecyclerView listview = (RecyclerView) findViewById(R.id.listview);
        listview.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(layoutManager);


        NotesDBHelper dataBaseHelper = new NotesDBHelper(TestActivity.this);

        List<NoteEntity> notes = dataBaseHelper.read();

        notesAdapter = new RecycleViewTestAdapter(this, notes,
                new RecycleViewItemClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The layout position of the clicked child view is used as an index into
                        // the same list the adapter displays.
                        int position = listview.getChildLayoutPosition(v);


                        // notesAdapter is assigned before any click can arrive, so the field is
                        // not null here.
                        NoteEntity note = (NoteEntity) notesAdapter.getList().get(position);
                    }
                });

        listview.setAdapter(notesAdapter);

        Drawable divider_drawable = getResources().getDrawable(
                R.drawable.line_divider);

        // 1 = vertical list
        listview.addItemDecoration(new MyDividerItemDecoration(
                divider_drawable, 1));


    }
}
