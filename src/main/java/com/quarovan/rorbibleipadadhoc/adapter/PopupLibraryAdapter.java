/*
 * Shows book entries in a pop-up list, each row holding an optional cover image and the book name.
 * getView reuses the recycled row when one is given and picks the image source in this order: a
 * drawable resource id, then a remote path checked first against a locally cached file, then a
 * local file path. An offline placeholder drawable is used when a file or a download is missing.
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

public class PopupLibraryAdapter extends BaseAdapter {

    private Context context;

    private List<BookItem> bookItems = new ArrayList<>();

    public PopupLibraryAdapter(Context context, List<BookItem> bookLibraryArrayList) {
        // The list is copied, so later changes to the caller's list show only after updateAdapter.
        this.bookItems = new ArrayList<>(bookLibraryArrayList);
        this.context = context;

    }

    @Override
    public int getCount() {
        return bookItems.size();
    }

    @Override
    public BookItem getItem(int i) {
        return bookItems.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View convertView = view;
        // A row is inflated only when no recycled view is given; a reused row gets its image
        // visibility and name set again below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_pop_up, null, false);
        }


        ImageView bookImage = (ImageView) ViewHolderPattern.getView(convertView, R.id.img_book_image);
        TextView txt_book_name = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_book_name);

        // The image is GONE only when there is neither a drawable id nor a path, and
        // TextUtils.isEmpty treats a null path as empty. Example: drawable 0 with path "" gives
        // GONE, while drawable 0 with a file path gives VISIBLE.
        bookImage.setVisibility(getItem(i).getBookImageDrawable() == 0 && TextUtils.isEmpty(getItem(i).getImagePath()) ? View.GONE : View.VISIBLE);

        if (bookImage.getVisibility() == View.VISIBLE) {

            // A non-zero drawable id wins over any path.
            if (getItem(i).getBookImageDrawable() != 0) {
                bookImage.setImageResource(getItem(i).getBookImageDrawable());
            } else {
                if (getItem(i).getImagePath().length() == 0) {
                    Picasso.with(context).load(R.drawable.myshelf_offline).into(bookImage);
                } else {

                    // Paths that start with "http" count as remote; if the download fails, the
                    // error drawable shows the offline placeholder.
                    if (getItem(i).getImagePath().startsWith("http")) {
                        // Prefer the locally cached icon over downloading it again
                        String rorBibleBooksDropIcon = CommonUtils.getRORBibleBooksDropIcon(context, getItem(i).getImagePath());
                        File fileIcon = new File(rorBibleBooksDropIcon);
                        if (fileIcon.exists()) {
                            Picasso.with(context).load(fileIcon).into(bookImage);
                        } else {
                            Picasso.with(context).load(getItem(i).getImagePath()).error(R.drawable.myshelf_offline).into(bookImage);

                        }

                    } else {
                        // Any other path is read as a local file, and a missing file shows the
                        // offline placeholder.
                        File file = new File(getItem(i).getImagePath());
                        if (file.exists()) {
                            Picasso.with(context).load(file).into(bookImage);
                        } else {
                            Picasso.with(context).load(R.drawable.myshelf_offline).into(bookImage);

                        }

                    }
                }
            }

        }
        txt_book_name.setText(getItem(i).getBookName());
        return convertView;
    }


    /**
     * Replaces the books with a copy of the list and redraws the rows.
     */
    public void updateAdapter(List<BookItem> bookItems) {
        this.bookItems = new ArrayList<>(bookItems);
        notifyDataSetChanged();
    }

}
