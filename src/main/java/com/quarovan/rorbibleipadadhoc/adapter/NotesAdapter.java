/*
 * Lists NoteEntity rows with a title and a formatted creation date, in white or black text
 * depending on isWhite. While showDeleteButton is true, each row shows a delete button. The button
 * records a JSON snapshot of the note in the deleted-data table, deletes the note through
 * NotesDBHelper, removes it from the list and refreshes. updateAdapter swaps in a copy of a new
 * list.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.DeletedDataEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.tables.NotesTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotesAdapter extends BaseAdapter {

	private Context context;
	public int pos = -1;
	/**
	 * Read on each bind, so a change takes effect at the next refresh, for example after
	 * notifyDataSetChanged.
	 */
	public boolean showDeleteButton = false;
	/**
	 * Public, and shrunk in place by the delete handler before it is copied again in
	 * updateAdapter.
	 */
	public List<NoteEntity> bookItems = new ArrayList<NoteEntity>();
	/**
	 * True gives a white title and an accent-coloured date; false makes both black.
	 */
	private boolean isWhite;
	/**
	 * One helper per adapter, used by every row's delete button.
	 */
	private NotesDBHelper bookmarkDBHelper;

	public NotesAdapter(Context context, List<NoteEntity> bookItems,
			boolean isWhite) {
		super();
		this.bookItems = new ArrayList<NoteEntity>(bookItems);
		this.context = context;
		this.isWhite = isWhite;
		bookmarkDBHelper = new NotesDBHelper(context);
	}

	@Override
	public int getCount() {
		return bookItems.size();
	}

	@Override
	public NoteEntity getItem(int position) {
		return bookItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_bookmark_item, null,
					false);
		}

		final Button btnDelete = (Button) ViewHolderPattern.getView(
				convertView, R.id.btn_delete);

		final TextView txtBookmarkTitle = (TextView) ViewHolderPattern
				.getView(convertView, R.id.txt_bookmark_title);
		// Colours are set on every bind because a recycled view keeps the previous ones.
		txtBookmarkTitle.setTextColor(isWhite ? Color.WHITE : Color.BLACK);
        
		final TextView txtBookmarkDate = (TextView) ViewHolderPattern.getView(
				convertView, R.id.txt_bookmark_date);
		txtBookmarkDate.setTextColor(isWhite ? Color.parseColor("#00B8DE") : Color.BLACK);

		// The handler is set again on each bind so it uses this row's pos.
		btnDelete.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looked up at click time from the position captured when the row was bound.
				NoteEntity noteEntity = getItem(pos);
				// Record the deletion so it can be synced later
				DeletedDataEntity deletedData = new DeletedDataEntity(); 
				// The deletion record carries the current user id, the notes table name and the
				// JSON snapshot of the note.
				deletedData.userId = UserPreferences.getInstance(context).getUserId(); 
				deletedData.vTablename = NotesTable.TABLENAME; 
			    deletedData.vRecordDetails = getRowDataAsJSON(noteEntity);
				DeletedDataDBHelper deletedDataHelper = new DeletedDataDBHelper(context); 
				deletedDataHelper.insert(deletedData); 

			
				// The deletion record is inserted before the note itself is removed from the
				// database.
				bookmarkDBHelper.delete(noteEntity);
				// remove(int) removes by index; updateAdapter then copies the shortened list and
				// redraws.
				bookItems.remove(pos);
				updateAdapter(bookItems);
			}
		});

		txtBookmarkTitle.setText(getItem(pos).Text);
		// The stored DateCreated value is formatted for display by CommonUtils.parseDate.
		txtBookmarkDate.setText(CommonUtils.parseDate(getItem(pos).DateCreated));
		
		return convertView;
	}

	public void updateAdapter(List<NoteEntity> bookItems) {
		this.bookItems = new ArrayList<NoteEntity>(bookItems);
		notifyDataSetChanged();
	}
	
	/**
	 * Builds a JSON snapshot of the note's fields plus the current user id, with keys spelled as
	 * written. If any put throws, the exception is printed and the object built so far is still
	 * returned.
	 */
	private String getRowDataAsJSON(NoteEntity noteEntity) {
		final JSONObject prodIteObj = new JSONObject();
		try {
			prodIteObj.put("UserID", UserPreferences.getInstance(context).getUserId());
			prodIteObj.put("NoteID", noteEntity.NoteID);
			prodIteObj.put("Text", noteEntity.Text);
			prodIteObj.put("Description", noteEntity.Description);
			prodIteObj.put("DateCreated", noteEntity.DateCreated);
			prodIteObj.put("bookID", noteEntity.bookID);
			prodIteObj.put("VerseContent", noteEntity.VerseContent);
			prodIteObj.put("footerContent", noteEntity.footerContent);
			prodIteObj.put("noteUniqueID", noteEntity.noteUniqueID);
			prodIteObj.put("verseType", noteEntity.getVerseType());
			prodIteObj.put("isMutipleVerse", noteEntity.isMutlipleVerse());

        }
        catch (Exception e){
        	e.printStackTrace();
        }

        return prodIteObj.toString();
	}

}
