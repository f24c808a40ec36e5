/*
 * Binds store products (ProductPOJO) into list rows that show title, category, description, price
 * and a cover image. Taps on the row, the description or the price call onProductClicked on the
 * shared CommonUtils.ProductClickListener, while a tap on the cover calls onBookClicked. When the
 * product has a PDF URL, the cover comes first from a local file derived from that URL, then from
 * the image URL, then from an offline placeholder. updateAdapter replaces the list with a copy and
 * refreshes the rows.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LibraryStoreAdapter extends BaseAdapter {

	private Context context;
	private List<ProductPOJO> storeItems = new ArrayList<ProductPOJO>();
	/**
	 * Called without a null check in every click handler, so the constructor must receive a
	 * non-null listener or the first tap throws.
	 */
	private CommonUtils.ProductClickListener productClickListener;

	public LibraryStoreAdapter(Context context, List<ProductPOJO> storeItems,
			CommonUtils.ProductClickListener productClickListener) {
		super();
		this.context = context;
		this.storeItems = new ArrayList<ProductPOJO>(storeItems);
		this.productClickListener = productClickListener;
	}

	@Override
	public int getCount() {
		return storeItems.size();
	}

	/**
	 * Rows read storeItems directly in createNewRowItem, not through this method.
	 */
	@Override
	public ProductPOJO getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_book_details,
					null, false);
		}

		// All row content sits inside the layout1 child; createNewRowItem binds text, images and
		// handlers there.
		final View layout1 = (View) ViewHolderPattern.getView(
				convertView, R.id.layout1);

		// The row is fully rebound on each call, listeners included, so a recycled view reflects
		// the product at pos.
		createNewRowItem(pos, layout1);

		return convertView;
	}

	public void updateAdapter(List<ProductPOJO> storeItems) {
		this.storeItems = new ArrayList<ProductPOJO>(storeItems);

		notifyDataSetChanged();
	}

	private void createNewRowItem(final int pos, View view) {

		// Captured as final so every handler set below reports the product of this bind, not one
		// from an earlier use of the view.
		final ProductPOJO productPOJO = storeItems.get(pos);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				productClickListener.onProductClicked(productPOJO);
			}
		});

		TextView txtBibleName = (TextView) view.findViewById(R.id.txt_bible_name);
		txtBibleName.setText(productPOJO.getTitle());

		TextView txtBibleCategory = (TextView) view
				.findViewById(R.id.txt_bible_category);
		// Category and Description are read as public fields, while title and price come through
		// getters.
		txtBibleCategory.setText(productPOJO.Category);

		TextView txtBibleDesc = (TextView) view.findViewById(R.id.txt_bible_description);
		txtBibleDesc.setText(productPOJO.Description);
		txtBibleDesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				productClickListener.onProductClicked(productPOJO);
			}
		});

		TextView txtBiblePrice = (TextView) view.findViewById(R.id.txt_bible_price);
		txtBiblePrice.setText(productPOJO.getPrice());
		txtBiblePrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				productClickListener.onProductClicked(productPOJO);
			}
		});

		final ImageView imgBibleCover = (ImageView) view
				.findViewById(R.id.img_bible_cover);

		// No PDF URL: use the image URL if there is one, otherwise the offline placeholder.
		if (TextUtils.isEmpty(productPOJO.getPDFurl())) {
			if (TextUtils.isEmpty(productPOJO.getImageurl())) {
				Picasso.with(context).load(R.drawable.myshelf_offline)
						.into(imgBibleCover);
			} else {
				// error() swaps in the placeholder if the download fails.
				Picasso.with(context).load(productPOJO.getImageurl()).error(R.drawable.myshelf_offline)
						.into(imgBibleCover);
			}

		} else {
			// Prefer the locally cached cover before falling back to the remote image
			String localFile = CommonUtils.getRORBibleStoreDetailIcon(context, productPOJO.getPDFurl());
			// The cached cover's file name comes from the PDF URL through
			// getRORBibleStoreDetailIcon.
			File file=new File(localFile);
			if(file.exists()){
				Picasso.with(context).load(file).into(imgBibleCover);
			}else {
				if(TextUtils.isEmpty(productPOJO.getImageurl())){
					// No cached file and no image URL: set the placeholder directly without going
					// through Picasso.
					imgBibleCover.setImageResource(R.drawable.myshelf_offline);
				}else {
					Picasso.with(context).load(productPOJO.getImageurl()).error(R.drawable.myshelf_offline).into(imgBibleCover);
				}
			}
		}

		// A cover tap goes to onBookClicked, unlike the text taps, which go to onProductClicked.
		imgBibleCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Image Selected", "Image Selected");
				productClickListener.onBookClicked(productPOJO);
			}
		});

		// Visibility is forced on each bind so a recycled row is always shown.
		view.setVisibility(View.VISIBLE);
	}

}
