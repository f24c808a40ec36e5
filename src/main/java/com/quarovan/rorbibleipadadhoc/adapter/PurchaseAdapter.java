/*
 * Lays out book entities as a grid, four to a row: each row view inflates a four-slot layout, and
 * createRowItem fills slot i from storeItems[row*4+i] or hides it past the end of the list. Each
 * slot's cover falls back from a local PhotoUrl file, to the store detail icon, to the remote
 * PhotoUrl, to an offline placeholder. A slot gets a click handler only when its download progress
 * reads 100 or its PhotoUrl lies under the app files dir; a click then opens a reader through
 * HomeActivity, chosen by vBookType and ProductSKU, so the context must be a HomeActivity or the
 * casts throw. Long presses add SKUs to selectedItems, which callers read through getSelectedItems
 * and replace through updateAdapter(HashMap).
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.ChapterViewFragment;
import com.quarovan.rorbibleipadadhoc.DictionaryReaderFragment;
import com.quarovan.rorbibleipadadhoc.HomeActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.StrongConcordanceReaderFragment;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.ConcordanceSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ReaderUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PurchaseAdapter extends BaseAdapter {
	@Override
	public BookEntity getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Items that rows index into in groups of four; the constructor and both update methods store
	 * a copy, so later changes to the caller's list do not reach the grid.
	 */
	private List<BookEntity> storeItems = new ArrayList<>();
	private Context context;
	private CommonUtils.PurchasedBookClickListener purchasedBookClickListener;
	/**
	 * Maps ProductSKU to a selected flag; a missing key counts as not selected, and long presses
	 * write true into this map directly.
	 */
	private HashMap<String, Boolean> selectedItems = new HashMap<>();

	public PurchaseAdapter(Context context, List<BookEntity> items,
			CommonUtils.PurchasedBookClickListener bookClickListener) {
		this.context = context;
		this.storeItems = new ArrayList<>(items);
		this.purchasedBookClickListener = bookClickListener;
	}

	/**
	 * Returns the internal list itself, so changes made through it show up the next time rows are
	 * drawn.
	 */
	public List<BookEntity> getStoreItems() {
		return storeItems;
	}

	@Override
	public int getCount() {
		// Example: 30 items give 30/4 = 7 plus 30%4 = 2, so 9 rows; with fewer than 24 items the
		// grid always reports six rows, and slots past the end are hidden by createRowItem.
		int temp = (storeItems.size()) % 4;
		int count = (storeItems.size() / 4) + temp;
		if (storeItems.size() < 24) {
			return 6;
		} else
			return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call and convertView is not used, so no slot carries
		// over listeners or images from another row.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainLayout = inflater.inflate(R.layout.list_item_purchased_grid,
				null, false);
		// Compares the row index with the item count; when it fails, the freshly inflated layout
		// is returned with no slot filled.
		if (position < storeItems.size()) {
			ImageView img1 = (ImageView) ViewHolderPattern.getView(mainLayout,
					R.id.img1);
			// Turns the row index into the index of its first item, so row 2 shows items 8 to 11.
			position = position * 4;
			createRowItem(img1, position + 0);
			ImageView img2 = (ImageView) ViewHolderPattern.getView(mainLayout,
					R.id.img2);
			createRowItem(img2, position + 1);
			ImageView img3 = (ImageView) ViewHolderPattern.getView(mainLayout,
					R.id.img3);
			createRowItem(img3, position + 2);
			ImageView img4 = (ImageView) ViewHolderPattern.getView(mainLayout,
					R.id.img4);
			createRowItem(img4, position + 3);
		}
		return mainLayout;
	}

	/**
	 * Replaces the list with a copy and redraws, whereas updateStoreItems below swaps the list
	 * without notifying, so the grid changes only at its next redraw.
	 */
	public void updateAdapter(List<BookEntity> items) {
		storeItems = new ArrayList<>(items);
		notifyDataSetChanged();
	}

	public void updateStoreItems(List<BookEntity> items) {
		storeItems = new ArrayList<>(items);
	}

	/**
	 * Replaces the selection with a copy and redraws so slot backgrounds match the new map.
	 */
	public void updateAdapter(HashMap<String, Boolean> selectedItems) {
		this.selectedItems = new HashMap<>(selectedItems);
		notifyDataSetChanged();
	}

	private boolean isSelected(String sku) {
		// A null lookup is treated as false, so unknown SKUs read as unselected.
		return selectedItems.get(sku) == null ? false : selectedItems.get(sku);
	}

	/**
	 * Returns the live map, including selections added by long presses since the last update.
	 */
	public HashMap<String, Boolean> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Fills one image slot for the item at the given flat index, or makes it invisible when the
	 * index is past the end of storeItems.
	 */
	private void createRowItem(final ImageView imageView, int position) {
		if (position < storeItems.size()) {
			final BookEntity bookEntity = storeItems.get(position);
			// Selected items get the transperent background; 0 removes any background from the
			// rest.
			imageView
					.setBackgroundResource((isSelected(bookEntity.ProductSKU)) ? R.drawable.transperent
							: 0);
			imageView
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// Returning false leaves the long press unconsumed, so SKU "rorb2" can
							// never be added to the selection.
							if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
								return false;
							} else {
								// Marks the item and updates its background in place, without
								// notifyDataSetChanged, so only this slot changes.
								selectedItems.put(bookEntity.ProductSKU, true);
								imageView
										.setBackgroundResource(R.drawable.transperent);
								return true;
							}
						}
					});
			// Not-ready case: progress is not 100 and PhotoUrl is not under the files dir. Both
			// listeners are cleared, so the slot shows only its cover and can be neither opened
			// nor selected.
			if (CommonUtils.getDownloadProgressWithoutUpdates(
					bookEntity.ProductSKU, context) != 100
					&& (bookEntity.PhotoUrl == null || !bookEntity.PhotoUrl
							.startsWith(CommonUtils.getRORBibleFilesDir(
									context).getAbsolutePath()))) {
				imageView.setOnClickListener(null);
				imageView.setOnLongClickListener(null);
				imageView.setVisibility(View.VISIBLE);
				if (bookEntity.PhotoUrl != null
						&& bookEntity.PhotoUrl.startsWith(CommonUtils
								.getRORBibleFilesDir(context).getAbsolutePath())) {
					File file = new File(bookEntity.PhotoUrl);
					if (file.exists()) {
						Picasso.with(context).load(file).into(imageView);
					} else {
						String icon = CommonUtils.getRORBibleStoreDetailIcon(
								context, bookEntity.PDFUrl);
						File iconFile = new File(icon);
						if (iconFile.exists()) {
							Picasso.with(context).load(iconFile)
									.into(imageView);
						} else if (TextUtils.isEmpty(bookEntity.PhotoUrl)) {
							Picasso.with(context).load(R.drawable.myshelf_offline)
									.into(imageView);

						} else {
							Picasso.with(context).load(bookEntity.PhotoUrl)
									.error(R.drawable.myshelf_offline)
									.into(imageView);

						}

					}
				} else {
					// Fallback order: the store detail icon file derived from PDFUrl if it exists,
					// else the offline placeholder when PhotoUrl is empty, else the remote
					// PhotoUrl with the placeholder shown on load error.
					String icon = CommonUtils.getRORBibleStoreDetailIcon(
							context, bookEntity.PDFUrl);
					File iconFile = new File(icon);
					if (iconFile.exists()) {
						Picasso.with(context).load(iconFile).into(imageView);
					} else if (TextUtils.isEmpty(bookEntity.PhotoUrl)) {
						Picasso.with(context).load(R.drawable.myshelf_offline)
								.into(imageView);

					} else {
						Picasso.with(context).load(bookEntity.PhotoUrl)
								.error(R.drawable.myshelf_offline)
								.into(imageView);

					}
				}
			} else {
				// Ready case: the click handler decides at click time how to open the book.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A PhotoUrl under the files dir hands the book to the shelf listener and
						// returns before any type dispatch; a vBookType other than xml or pdf
						// makes the click do nothing.
						if (bookEntity.PhotoUrl != null
								&& bookEntity.PhotoUrl.startsWith(CommonUtils
										.getRORBibleFilesDir(context)
										.getAbsolutePath())) {
							purchasedBookClickListener
									.onPurchasedBookClicked(bookEntity);
							return;
						} else if (bookEntity.vBookType
								.equalsIgnoreCase("xml")) {
							// For xml books, specific SKUs open dedicated readers; otherwise the
							// Planners category goes to the study planner with argument 2, and
							// everything else opens as a paid bible.
							if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
								((HomeActivity) context)
										.showKingsJamesVersion(null,
												null, null, false);
							} else if (bookEntity.ProductSKU
									.equalsIgnoreCase("rorr14")) {
								loadGreekDictionary(bookEntity);
							} else if (bookEntity.ProductSKU
									.equalsIgnoreCase("rorr13")) {
								loadHebrewDictionary(bookEntity);
							} else if (bookEntity.ProductSKU
									.equalsIgnoreCase("rorr12")) {
								loadLoveWordConcordances(bookEntity);
							} else if (bookEntity.ProductSKU
									.equalsIgnoreCase("rorr11")) {
								loadStrongConcordances(bookEntity);
							} else if (bookEntity.Category.equalsIgnoreCase("Planners")) {
								((HomeActivity) context).mNavigationDrawerFragment.navigateToStudyPlannerFragment(2);
							}
							else {
								// The paid bible path is the files dir plus "/" plus the file name
								// taken from PDFUrl.
								String fileName = CommonUtils
										.getFilenameFromURL(bookEntity.PDFUrl);
								String filePath = CommonUtils
										.getRORBibleFilesDir(context) + "/" + fileName;
								((HomeActivity) context).showPaidBible(
										filePath,
										CommonUtils.getFilenameFromURL(bookEntity.PDFUrl),
										bookEntity.ProductId, null, null, null, false);
							}
						} else if (bookEntity.vBookType
								.equalsIgnoreCase("pdf")) {
							String pdfFilePath = CommonUtils.getRORBibleFilesDir(context)
									+ "/"
									+ CommonUtils
											.getFilenameFromURL(bookEntity.PDFUrl)
									+ "/" + CommonUtils
									.getFilenameFromURL(bookEntity.PDFUrl) + ".pdf";
							((HomeActivity) context).showPdfFragment(
									bookEntity.PDFUrl,
									bookEntity.Title);
						}

					}
				});
				// The cover is loaded with the same fallback chain as in the not-ready case.
				imageView.setVisibility(View.VISIBLE);
				if (bookEntity.PhotoUrl != null && bookEntity.PhotoUrl.startsWith(CommonUtils
						.getRORBibleFilesDir(context).getAbsolutePath())) {
					File file = new File(bookEntity.PhotoUrl);
					if (file.exists()) {
						Picasso.with(context).load(file).into(imageView);
					} else {
						String icon = CommonUtils.getRORBibleStoreDetailIcon(
								context, bookEntity.PDFUrl);
						File iconFile = new File(icon);
						if (iconFile.exists()) {
							Picasso.with(context).load(iconFile)
									.into(imageView);
						} else if (TextUtils.isEmpty(bookEntity.PhotoUrl)) {
							Picasso.with(context).load(R.drawable.myshelf_offline)
									.into(imageView);

						} else {
							Picasso.with(context).load(bookEntity.PhotoUrl)
									.error(R.drawable.myshelf_offline)
									.into(imageView);

						}

					}
				} else {
					String icon = CommonUtils.getRORBibleStoreDetailIcon(
							context, bookEntity.PDFUrl);
					File iconFile = new File(icon);
					if (iconFile.exists()) {
						Picasso.with(context).load(iconFile).into(imageView);
					} else if (TextUtils.isEmpty(bookEntity.PhotoUrl)) {
						Picasso.with(context).load(R.drawable.myshelf_offline)
								.into(imageView);

					} else {
						Picasso.with(context).load(bookEntity.PhotoUrl)
								.error(R.drawable.myshelf_offline)
								.into(imageView);

					}
				}

			}

		} else {
			// INVISIBLE keeps the slot's space, so a partly filled row still keeps its four
			// columns.
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Takes the first entry of the concordance folder beside the downloaded file, points to the
	 * same name under the bible's main folder, and opens StrongConcordanceReaderFragment with
	 * concordance settings from the bible layout. An empty or missing folder opens nothing, and
	 * any other exception is only printed.
	 */
	private void loadStrongConcordances(BookEntity bookEntity) {
		HomeActivity homeActivity = (HomeActivity) context;
		try {
			String originFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
					+ "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
			String concordancesFolderPath = CommonUtils
					.getRORBibleStrongConcordanceFilesPath(originFilePath);
			File mFiles = new File(concordancesFolderPath);
			// File.list returns null when the folder does not exist or cannot be read, which the
			// check below treats the same as an empty folder.
			String[] mDrawerListItems = mFiles.list();
			if (mDrawerListItems != null && mDrawerListItems.length > 0) {
				String selectedConcordanceFileName = mDrawerListItems[0];

				String destFilePath = CommonUtils.getRORBibleStrongConcordanceFilesPath(
						ReaderUtils.getBibleMainFolderPath(homeActivity, bookEntity))
						+ "/" + selectedConcordanceFileName;

				String bibleProductId = bookEntity.ProductId;
				ConcordanceSettingsPOJO concordanceSettings = new ConcordanceSettingsPOJO();
				try {
					String bibleFolderPath = ReaderUtils.getBibleMainFolderPath(
							homeActivity, bookEntity);
					File layoutFile = new File(
							CommonUtils.getRORBibleLayout(bibleFolderPath));
					String layoutJsonString = CommonUtils.readFile(layoutFile);
					// Any read or parse failure in this block falls into the inner catch, and
					// default concordance settings are used instead.
					JSONObject root = new JSONObject(layoutJsonString);
					String prettyLayoutJson = root.toString();
					Gson gson = new Gson();
					BibleLayoutPOJO bibleLayoutPOJO = gson.fromJson(
							prettyLayoutJson, BibleLayoutPOJO.class);
					concordanceSettings = bibleLayoutPOJO.ConcordanceSettings;
				} catch (Exception e) {
					concordanceSettings = new ConcordanceSettingsPOJO();
				}
				StrongConcordanceReaderFragment fragment = new StrongConcordanceReaderFragment();
				Bundle bundle = new Bundle();
				bundle.putString("BUNDLE_BIBLE_PRODUCT_ID",
						bibleProductId);
				bundle.putString(
						"BUNDLE_SELECTED_CONCORDANCE_PATH",
						destFilePath);
				bundle.putString("BUNDLE_BOOK_TITLE",
						bookEntity.Title);
				bundle.putSerializable("BUNDLE_BOOK_ENTITY",
						bookEntity);
				bundle.putSerializable(
						"BUNDLE_CONCORDANCE_SETTINGS",
						concordanceSettings);
				bundle.putString(
						"BUNDLE_SELECTED_DICTIONARY_BOOK_NAME",
						bookEntity.vShortTitle);
				fragment.setArguments(bundle);
				// The drawer is closed before the fragment is shown.
				homeActivity.mNavigationDrawerFragment.closeDrawer();
				homeActivity.showFragment(fragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the first file of the concordance folder in ChapterViewFragment, pointing at the same
	 * file name under the bible's main folder; an empty or missing folder opens nothing.
	 */
	private void loadLoveWordConcordances(BookEntity bookEntity) {
		HomeActivity homeActivity = (HomeActivity) context;
		try {
			String originFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
					+ "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
			String concordancesFolderPath = CommonUtils
					.getRORBibleConcordanceFilesPath(originFilePath);
			File mFiles = new File(concordancesFolderPath);
			String[] mDrawerListItems = mFiles.list();
			if (mDrawerListItems != null && mDrawerListItems.length > 0) {
				String selectedConcordanceFileName = mDrawerListItems[0];
				// htm or html names other than the two index files are cut at their first dot and
				// given ".htm": "intro.html" becomes "intro.htm", and "a.b.htm" becomes "a.htm".
				if ((selectedConcordanceFileName.endsWith("htm") || selectedConcordanceFileName
						.endsWith("html"))
						&& !selectedConcordanceFileName.endsWith("inspirationIndex.htm")
						&& !selectedConcordanceFileName.endsWith("concordanceIndex.htm")) {
					selectedConcordanceFileName = selectedConcordanceFileName.split("[.]")[0];
					selectedConcordanceFileName = selectedConcordanceFileName + ".htm";
				}
				String destFilePath = CommonUtils.getRORBibleConcordanceFilesPath(ReaderUtils
						.getBibleMainFolderPath(homeActivity, bookEntity))
						+ "/"
						+ selectedConcordanceFileName;
				String bibleProductId = bookEntity.ProductId;
				ChapterViewFragment fragment = new ChapterViewFragment();
				Bundle bundle = new Bundle();
				bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
				bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + destFilePath);
				bundle.putString("BUNDLE_BOOK_TITLE", bookEntity.Title);
				bundle.putBoolean("IS_RESOURCE",bookEntity.isResource());
				bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME",
						bookEntity.vShortTitle);
				fragment.setArguments(bundle);
				homeActivity.mNavigationDrawerFragment.closeDrawer();
				homeActivity.showFragment(fragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens DictionaryReaderFragment on the bible's main folder with type "HebrewDictionary"; any
	 * exception is printed and nothing is shown.
	 */
	private void loadHebrewDictionary(BookEntity bookEntity) {
		HomeActivity homeActivity = (HomeActivity) context;
		try {
			String selectedDictionaryFilePath = ReaderUtils.getBibleMainFolderPath(
					homeActivity, bookEntity);
			DictionaryReaderFragment fragment = new DictionaryReaderFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("BUNDLE_BOOK_ENTITY",
					bookEntity);
			bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH",
					selectedDictionaryFilePath);
			bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", "HebrewDictionary");
			bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME",
					bookEntity.vShortTitle);
			fragment.setArguments(bundle);
			homeActivity.mNavigationDrawerFragment.closeDrawer();
			homeActivity.showFragment(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadHebrewDictionary except that the dictionary type passed is "GreekDictionary".
	 */
	private void loadGreekDictionary(BookEntity bookEntity) {
		HomeActivity homeActivity = (HomeActivity) context;
		try {
			String selectedDictionaryFilePath = ReaderUtils.getBibleMainFolderPath(
					homeActivity, bookEntity);
			DictionaryReaderFragment fragment = new DictionaryReaderFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("BUNDLE_BOOK_ENTITY",
					bookEntity);
			bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH",
					selectedDictionaryFilePath);
			bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", "GreekDictionary");
			bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME",
					bookEntity.vShortTitle);
			fragment.setArguments(bundle);
			homeActivity.mNavigationDrawerFragment.closeDrawer();
			homeActivity.showFragment(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
