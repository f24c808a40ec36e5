/*
 * Fills a grid of store search results, with one cell per SearchPOJO showing a cover image, title,
 * price and buy button. getView reuses a recycled cell where one is offered. It takes the cover
 * from a local file, the remote URL or a placeholder drawable. It hides the buy button when
 * BookDBHelper's stored books already include that result. Pressing the button hands the result's
 * SKU to the SearchClickListener given at construction.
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
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.model.SearchPOJO;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private List<SearchPOJO> bookItems = new ArrayList<>();
    private Context context;
    private CommonUtils.SearchClickListener searchClickListener;

    public SearchAdapter(Context context, List<SearchPOJO> bookItems, CommonUtils.SearchClickListener searchClickListener) {
        // Copies the incoming list, and updateAdapter replaces it the same way.
        this.bookItems = new ArrayList<>(bookItems);
        this.context = context;
        this.searchClickListener = searchClickListener;
    }

    @Override
    public int getCount() {
        return bookItems.size();
    }

    @Override
    public SearchPOJO getItem(int position) {
        return bookItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so after updateAdapter the same id can refer to a
        // different result.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates only when no recycled cell is offered. Otherwise the old cell is refilled
        // below, so every view in it is set again on each call.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_item_search_grid, null, false);
        }

        TextView txt_book_name = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_book_name);
        TextView txt_bible_price = (TextView) ViewHolderPattern.getView(convertView, R.id.txt_bible_price);


        String imagePath = CommonUtils.getRORBibleStoreDetailIcon(context, getItem(position).getImageurl());
        ImageView imgBookCover = ((ImageView) ViewHolderPattern.getView(convertView, R.id.img_biblecover));

        File imageFile = new File(imagePath);

        // Cover lookup order: an existing file at the local path wins. Without one, an empty image
        // URL gives the offline placeholder, and a non-empty URL is fetched with that placeholder
        // shown if loading fails.
        if (imageFile.exists()) {
            Picasso.with(context).load(imageFile).into(imgBookCover);
        } else {

            if (TextUtils.isEmpty(getItem(position).getImageurl())) {
                Picasso.with(context).load(R.drawable.myshelf_offline).into(imgBookCover);
            } else {
                Picasso.with(context).load(getItem(position).getImageurl()).error(R.drawable.myshelf_offline).into(imgBookCover);
            }
        }

        txt_book_name.setText(getItem(position).getTitle());
        txt_bible_price.setText(getItem(position).getPrice());

        // the buy button is made invisible (4) when the book is already downloaded
        List<BookEntity> downloadList = new ArrayList<>(new BookDBHelper(context).read());
        // 0 is View.VISIBLE, so the button shows unless some stored book's ProductSKU matches this
        // result's SKU, compared ignoring case.
        int status = 0;
        for (BookEntity downloadEntry : downloadList) {
            if (downloadEntry.ProductSKU.equalsIgnoreCase(getItem(position).getProductSKU())) {
                status = 4;
                break;
            }
        }
        ImageView imageViewButton = (ImageView) ViewHolderPattern.getView(convertView, R.id.img_buyButton);
        imageViewButton.setVisibility(status);
        // A new listener is set on every call because a reused cell would otherwise keep the
        // listener bound to its earlier position.
        imageViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchClickListener.onSearchItemClicked(getItem(position).getProductSKU());
            }
        });

        return convertView;
    }

    public void updateAdapter(List<SearchPOJO> bookItems) {
        this.bookItems = new ArrayList<>(bookItems);
        this.notifyDataSetChanged();
    }

}
