/*
 * Lists bookmarks, each row showing a short HTML title built by CommonUtils.getShortTitle and a
 * parsed date, with a delete button shown only while showDeleteButton is true. The adapter keeps
 * its own copy of the list, which updateAdapter replaces. Pressing delete first stores a
 * DeletedDataEntity holding the user id, the bookmark table name and a JSON snapshot of the row.
 * It then deletes the bookmark through BookmarkDBHelper, drops it from the list and redraws, and
 * it also sets the hosting HomeActivity's refreshScreen flag.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.HomeActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DeletedDataEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.tables.BookmarkTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookmarkAdapter extends BaseAdapter {

	public int pos = -1;

	private HomeActivity context;
	public boolean showDeleteButton = false;
	private BookmarkDBHelper bookmarkDBHelper;

	/**
	 * Copied on construction and in updateAdapter, so later changes to the caller's list do not
	 * reach the rows until updateAdapter is called again.
	 */
	public List<BookmarkEntity> bookItems = new ArrayList<BookmarkEntity>();

	public BookmarkAdapter(HomeActivity context, List<BookmarkEntity> bookItems) {
		this.bookItems = new ArrayList<BookmarkEntity>(bookItems);
		this.context = context;
		bookmarkDBHelper = new BookmarkDBHelper(
				context);

	}

	@Override
	public int getCount() {
		return bookItems.size();
	}

	@Override
	public BookmarkEntity getItem(int position) {
		return bookItems.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when a row above is deleted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {

		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_bookmark_item, null, false);

		}

		final Button btnDelete = ViewHolderPattern.getView(convertView,
				R.id.btn_delete);

		TextView txt_bookmark_title = ViewHolderPattern.getView(convertView,
				R.id.txt_bookmark_title);
		TextView txt_bookmark_date = ViewHolderPattern.getView(convertView,
				R.id.txt_bookmark_date);

		// Visibility is set on every bind because convertView may be a recycled row that was bound
		// in the other mode.
		if (showDeleteButton) {
			btnDelete.setVisibility(View.VISIBLE);
		} else {
			btnDelete.setVisibility(View.GONE);
		}
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				context.refreshScreen = true;

				// Record the deletion so it can be synced, then remove locally
				BookmarkEntity mBookmarkEntity = (BookmarkEntity) getItem(i);
				DeletedDataEntity mDeletedDataEntity = new DeletedDataEntity();
				mDeletedDataEntity.userId = UserPreferences.getInstance(context)
						.getUserId();
				mDeletedDataEntity.vTablename = BookmarkTable.TABLENAME;
				mDeletedDataEntity.vRecordDetails = getRowDataAsJSON(mBookmarkEntity);

				DeletedDataDBHelper mb = new DeletedDataDBHelper(context);
				mb.insert(mDeletedDataEntity);


				bookmarkDBHelper.delete((BookmarkEntity) getItem(i));

				// Removes the row at the bound position, then updateAdapter copies the shortened
				// list and calls notifyDataSetChanged so the list view redraws without it.
				bookItems.remove(i);
				updateAdapter(bookItems);

			}
		});

		// BufferType.SPANNABLE keeps the spans produced by Html.fromHtml so the styled title is
		// rendered.
		txt_bookmark_title
				.setText(
						Html.fromHtml(CommonUtils.getShortTitle(
								context,
								getItem(i).iBookId,
								getItem(i).BookMarkTitle,
								true
						)
								),
						TextView.BufferType.SPANNABLE);
		txt_bookmark_date.setText(CommonUtils
				.parseDate(getItem(i).BookMarkDate));

		return convertView;
	}

	public void updateAdapter(List<BookmarkEntity> bookItems) {
		this.bookItems = new ArrayList<BookmarkEntity>(bookItems);
		notifyDataSetChanged();
	}

	/**
	 * Builds the row snapshot stored with the deletion record, and SupportingLink is always sent
	 * as an empty string. If any put throws, the stack trace is printed and the keys added before
	 * the failure are still returned.
	 */
	private String getRowDataAsJSON(BookmarkEntity mBookmarkEntity) {

		JSONObject mJsonObject = new JSONObject();
		try {

			mJsonObject.put("UserID", UserPreferences.getInstance(context)
					.getUserId());
			mJsonObject.put("BookMarkID", mBookmarkEntity.BookMarkID);
			mJsonObject.put("BookMarkTitle", mBookmarkEntity.BookMarkTitle);
			mJsonObject.put("BookMarkDate", mBookmarkEntity.BookMarkDate);
			mJsonObject.put("SupportingLink", "");
			mJsonObject.put("iBookId", mBookmarkEntity.iBookId);
			mJsonObject.put("vXmlBookName", mBookmarkEntity.vXmlBookName);


		} catch (Exception e) {
			e.printStackTrace();
		}

		return mJsonObject.toString();
	}

}
