/*
 * Feeds a ListView with BookItem rows, each showing a name and an optional cover loaded from a
 * drawable resource, a local file or a remote URL through Picasso. updateAdapter swaps in a new
 * list and sets "bible list" mode, in which every row shows a "more" button that reports clicks to
 * the MenuListener. In the other mode an arrow appears only for three fixed section names. Rows
 * are recycled, so getView sets every visibility it touches on each call.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LibraryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held as a copy of the caller's list, so later edits to that list change nothing until
	 * updateAdapter is called.
	 */
	private List<BookItem> bookItems = new ArrayList<BookItem>();
	/**
	 * Starts false and changes only through updateAdapter; the constructor never sets it.
	 */
	private boolean isBibleList;
	/**
	 * Optional; while it is null, taps on "more" do nothing.
	 */
	private MenuListener listener;

	public LibraryAdapter(Context context, List<BookItem> bookItems) {
		super();
		this.bookItems = new ArrayList<BookItem>(bookItems);
		this.context = context;
	}

	@Override
	public int getCount() {
		return bookItems.size();
	}

	@Override
	public BookItem getItem(int position) {
		return bookItems.get(position);
	}

	public void setMenuListener(MenuListener listener) {
		this.listener = listener;
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it is not stable across updates.
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		// Inflate only when there is no recycled view; a recycled view keeps its old state, which
		// is why the code below resets visibility and images every time.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.list_item_main_settings, null, false);
		}

		final ImageView imgBookImage = (ImageView) ViewHolderPattern.getView(
				convertView, R.id.img_book_image);

		final TextView txtBookName = (TextView) ViewHolderPattern.getView(
				convertView, R.id.txt_book_name);

		// Shown when the drawable id is nonzero or the path is non-empty; for example, drawable 0
		// with path "" gives GONE and skips all image loading.
		imgBookImage
				.setVisibility(getItem(pos).getBookImageDrawable() != 0
						|| !TextUtils.isEmpty(getItem(pos).getImagePath()) ? View.VISIBLE
						: View.GONE);

		if(imgBookImage.getVisibility() == View.VISIBLE) {
			// A drawable resource id takes priority over any path.
			if (getItem(pos).getBookImageDrawable() != 0) {
				imgBookImage.setImageResource(getItem(pos)
						.getBookImageDrawable());
			} else if(getItem(pos).getImagePath().length()==0) {
				Picasso.with(context).load(R.drawable.myshelf_offline)
						.into(imgBookImage);
			}
			else if(getItem(pos).getImagePath().startsWith("http")) {
				// Prefer the locally cached icon for remote images
				String localFile = CommonUtils.getRORBibleBooksDropIcon(context, getItem(pos).getImagePath());
				// The cache path is derived from the URL by CommonUtils; if that file exists, the
				// icon loads from disk with no network request.
				File file=new File(localFile);
				if(file.exists()){
					Picasso.with(context).load(file)
							.into(imgBookImage);
				}
				else {
					// With no cached copy, download the URL and show the offline placeholder if
					// the load fails.
					Picasso.with(context)
							.load(getItem(pos).getImagePath())
							.error(R.drawable.myshelf_offline).into(imgBookImage);
				}
			}
			else{
				// Any other non-empty path is treated as a path on local storage.
				File file = new File(getItem(pos).getImagePath());
				if(file.exists()){
					Picasso.with(context)
							.load(file)
							.into(imgBookImage);
				} else {
					Picasso.with(context).load(R.drawable.myshelf_offline)
							.into(imgBookImage);
				}
			}


		}

		txtBookName.setText(getItem(pos).getBookName());

		// Bible mode hides the arrow with INVISIBLE, which keeps its space in the layout, and
		// shows the "more" button.
		if (isBibleList) {
			convertView.findViewById(R.id.img_arrow)
					.setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.more).setVisibility(View.VISIBLE);

			// A final copy is needed so the anonymous listener can capture it; it is passed to the
			// listener as the anchor view.
			final View finalConvertView = convertView;
			// The click handler is set again on each bind, so a recycled row reports its current
			// position and item.
			convertView.findViewById(R.id.more).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onMenuClick(finalConvertView, getItem(pos),
										pos);
							}
						}
					});

		} else {
			convertView.findViewById(R.id.more).setVisibility(View.GONE);

			// Only the names accepted by showArrow get a visible arrow; all other rows keep its
			// space with INVISIBLE.
			if (showArrow(getItem(pos).getBookName())) {
				convertView.findViewById(R.id.img_arrow).setVisibility(
						View.VISIBLE);

			} else {
				convertView.findViewById(R.id.img_arrow).setVisibility(
						View.INVISIBLE);
			}

		}

		return convertView;
	}

	/**
	 * Compares without regard to case against three fixed titles; for example, "study resources"
	 * returns true and "Notes" returns false.
	 */
	private boolean showArrow(String name) {
		if (name.equalsIgnoreCase("Study Resources")
				|| name.equalsIgnoreCase("Bible Translations")
				|| name.equalsIgnoreCase("Bible Versions")) {
			return true;
		}

		return false;
	}

	/**
	 * Replaces both the list and the mode before notifyDataSetChanged, so the next getView calls
	 * see both changes together.
	 */
	public void updateAdapter(List<BookItem> bookItems, boolean isBibleList) {
		this.bookItems = new ArrayList<BookItem>(bookItems);
		this.isBibleList = isBibleList;

		notifyDataSetChanged();
	}

	/**
	 * Called from the "more" button with the row view, its BookItem and its position.
	 */
	public interface MenuListener {
		public void onMenuClick(View v, BookItem bookItem, int position);
	}

}
