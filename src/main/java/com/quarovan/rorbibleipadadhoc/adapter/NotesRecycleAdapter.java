/*
 * RecyclerView version of the notes list, showing each note's title and formatted date in
 * layout_note_item rows. A row tap goes first to the RecycleViewItemClickListener with the row
 * view, then to the optional Listener with the note at the holder's current adapter position.
 * updateAdapter replaces the list with a copy, and getList returns the live list.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.NoteEntityViewHolder;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotesRecycleAdapter  extends RecyclerView.Adapter<NoteEntityViewHolder> {

	private Context context;
	public int pos = -1;
	public boolean showDeleteButton = false;
	/**
	 * Public and returned as is by getList, so outside edits reach the adapter but only show after
	 * a notify call.
	 */
	public List<NoteEntity> bookItems = new ArrayList<NoteEntity>();
	private boolean isWhite;
	private NotesDBHelper bookmarkDBHelper;
	/**
	 * Optional; set after construction through setListener and null-checked before use.
	 */
	private Listener listener;
	/**
	 * May be null; it is checked before each call.
	 */
	private RecycleViewItemClickListener recycleViewItemClickListener;

    public NotesRecycleAdapter(Context context, List<NoteEntity> bookItems,
			boolean isWhite, RecycleViewItemClickListener recycleViewItemClickListener) {
		super();
		this.bookItems = new ArrayList<>(bookItems);
		this.context = context;
		this.isWhite = isWhite;
		bookmarkDBHelper = new NotesDBHelper(context);
		this.recycleViewItemClickListener=recycleViewItemClickListener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public NoteEntityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View convertView = inflater.inflate(R.layout.layout_note_item, null,
				false);

		return new NoteEntityViewHolder(convertView);
	}

	@Override
	public void onBindViewHolder(final NoteEntityViewHolder holder, int position) {
		final View convertView = holder.itemView;

		// The handler is set again on each bind, so a recycled holder never keeps a stale one.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (recycleViewItemClickListener != null) {
					recycleViewItemClickListener.onClick(convertView);
				}
				if (listener != null) {
					// Reads the holder's position at click time rather than the bound position, so
					// it follows inserts and removals made since the bind.
					listener.onItemClick(bookItems.get(holder.getAdapterPosition()));
				}
			}
		});

		final TextView txtBookmarkTitle = (TextView) ViewHolderPattern
				.getView(convertView, R.id.txt_bookmark_title);

		final TextView txtBookmarkDate = (TextView) ViewHolderPattern.getView(
				convertView, R.id.txt_bookmark_date);

		// Text uses the position passed to this bind.
		txtBookmarkTitle.setText(bookItems.get(position).Text);
		txtBookmarkDate.setText(CommonUtils.parseDate(bookItems.get(position).DateCreated));
	}

	@Override
	public int getItemCount() {
		return bookItems.size();
	}


	public void updateAdapter(List<NoteEntity> bookItems) {
		this.bookItems = new ArrayList<>(bookItems);
		notifyDataSetChanged();
	}

	/**
	 * Builds the same JSON snapshot as NotesAdapter, including the current user id; any exception
	 * is printed and the partial object is returned.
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


    /**
     * Receives the NoteEntity of the tapped row.
     */
    public interface Listener{
		public void onItemClick(NoteEntity noteEntity);
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<NoteEntity> getList() {
		return bookItems;
	}
}
