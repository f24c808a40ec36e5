/*
 * BaseAdapter that lays out study resources as rows with a title, description, price label and
 * cover image, and sends taps to a CommonUtils.ProductClickListener. At construction it copies the
 * item list, loads a Raleway font from assets and reads the stored books through BookDBHelper. The
 * book list is read only then; updateAdapter replaces the items without re-reading it. getView
 * reuses a recycled row when one is given and lets createNewRowItem reset every widget for the
 * current index, choosing the price text and image source from the item and the stored books.
 */
package com.quarovan.rorbibleipadadhoc.studycenter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudyResourcesAdapter extends BaseAdapter {

    /**
     * Always holds a private copy of the list passed in, so later changes to the caller's list do
     * not reach the adapter until updateAdapter is called.
     */
    private List<StudyResourceResponse> storeItems = new ArrayList<>();
    private Context context;
    private CommonUtils.ProductClickListener productClickListener;
    Typeface typefaceRalewayMedium;
    List<BookEntity> books;
    BookDBHelper bookDBHelper;

    public StudyResourcesAdapter(Context context, List<StudyResourceResponse> adapterItems, CommonUtils.ProductClickListener productClickListener) {
        this.context = context;
        this.storeItems = new ArrayList<>(adapterItems);
        this.productClickListener = productClickListener;
        typefaceRalewayMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Raleway/Raleway-Medium_0.ttf");
        bookDBHelper = new BookDBHelper(context);
        // Only rows whose ProductType column equals Resources are loaded; the price check in
        // createNewRowItem matches items against these books by ProductId.
        books = bookDBHelper.read(null, "ProductType = \"Resources\"", null, null);


    }


    @Override
    public int getCount() {
        return this.storeItems.size();
    }

    /**
     * Always null, and getItemId is always 0, so row data reaches callers only through the click
     * listener and never through getItem.
     */
    @Override
    public ProductPOJO getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        // A row is inflated only when no recycled view is supplied. A recycled view keeps the
        // widgets and state of an earlier row, so createNewRowItem has to set every field again.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.resources_viewholder, null,
                    false);

        }
        View layoutCol1 = ViewHolderPattern.getView(view, R.id.layout1);
        createNewRowItem(index, layoutCol1);

        return view;
    }


    public void updateAdapter(List<StudyResourceResponse> adapterItems) {
        this.storeItems = new ArrayList<>(adapterItems);
        notifyDataSetChanged();
    }


    private void createNewRowItem(int index, View view) {
        final StudyResourceResponse productPOJO = this.storeItems.get(index);

        view.setOnClickListener(v -> productClickListener.onStudyResourceClicked(productPOJO));
        TextView item_productname = view.findViewById(R.id.txt_bible_name);

        item_productname.setText(productPOJO.getTitle());
        final TextView item_type = view.findViewById(R.id.txt_bible_category);

        final TextView item_desc = view.findViewById(R.id.txt_bible_description);
        item_desc.setTypeface(typefaceRalewayMedium);
        item_desc.setText(productPOJO.getDescription());
        item_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productClickListener.onStudyResourceClicked(productPOJO);
            }
        });

        final TextView item_price = view.findViewById(R.id.txt_bible_price);
        // The label is re-enabled first because a recycled row may still be disabled from a book
        // shown there before.
        item_price.setEnabled(true);

        // This is an exact string comparison, so only the text 0.00 counts as free; a price of 0
        // would be shown as the text 0.
        if (productPOJO.getPrice().equals("0.00")) {

            // For a free item, the label becomes read_now and is disabled when any stored book
            // shares its ProductId, ignoring case; otherwise it becomes get_now. With books A and
            // B and product b, the first pass sets get_now, the second matches, sets read_now and
            // breaks.
            if (books.size() > 0) {
                for (BookEntity book : books) {
                    if (book.ProductId.equalsIgnoreCase(productPOJO.getProductID())) {
                        item_price.setText(context.getText(R.string.read_now));
                        item_price.setEnabled(false);
                        break;
                    } else {
                        item_price.setText(context.getText(R.string.get_now));
                    }
                }
            } else {
                item_price.setText(context.getText(R.string.get_now));

            }
        } else {
            item_price.setText(productPOJO.getPrice());
        }


        item_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productClickListener.onStudyResourceClicked(productPOJO);
            }
        });
        final ImageView item_image = view.findViewById(R.id.img_bible_cover);
        // Images are tried in this order. With no PDF URL, the remote image URL is used, or the
        // offline placeholder if that is empty. With a PDF URL, a local file at a path derived
        // from it comes first, then the remote image, then the placeholder. Picasso's error()
        // shows the placeholder if a remote load fails.
        if (TextUtils.isEmpty(productPOJO.getPDFurl())) {
            if (TextUtils.isEmpty(productPOJO.getImageurl())) {
                Picasso.with(context).load(R.drawable.myshelf_offline).into(
                        item_image);
            } else {
                Picasso.with(context).load(productPOJO.getImageurl()).error(R.drawable.myshelf_offline).into(
                        item_image);
            }
        } else {

            String imageUrl = CommonUtils.getRORBibleStoreDetailIcon(context,
                    productPOJO.getPDFurl());
            File file = new File(imageUrl);
            if (file.exists()) {
                Picasso.with(context).load(file).into(item_image);
            } else {
                if (TextUtils.isEmpty(productPOJO.getImageurl())) {
                    item_image.setImageResource(R.drawable.myshelf_offline);
                } else {
                    Picasso.with(context).load(productPOJO.getImageurl()).error(R.drawable.myshelf_offline).into(
                            item_image);
                }
            }

        }
        // A tap on the cover goes to onResourceBookClicked, while taps on the row, description and
        // price all go to onStudyResourceClicked.
        item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Image Selected", "Image Selected");
                productClickListener.onResourceBookClicked(productPOJO);
            }
        });

        // Visibility is set explicitly so a recycled view is shown whatever its earlier state.
        view.setVisibility(View.VISIBLE);
    }

}
