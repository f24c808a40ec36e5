/*
 * Shows the user's purchased books as list rows and sends a tap on a row's title, cover or read
 * button to the matching reader screen in the hosting HomeActivity. getView inflates a fresh row
 * each time and hands it to createRowItem, which fills the text, picks a cover image source and
 * attaches click, long-click and menu handlers bound to the BookEntity at that position. A tap is
 * dispatched on the book's PhotoUrl location, then vBookType, then ProductSKU, Category and
 * ProductType: a locally stored cover goes to the listener passed in, and known xml SKUs open
 * dictionary or concordance fragments through the private load methods. The adapter holds its own
 * copy of the book list and a map of selected SKUs, and the update methods replace both. The
 * context must be a HomeActivity, because the reader paths cast it.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.ChapterViewFragment;
import com.quarovan.rorbibleipadadhoc.DictionaryReaderFragment;
import com.quarovan.rorbibleipadadhoc.HomeActivity;
import com.quarovan.rorbibleipadadhoc.PurchaseFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.StrongConcordanceReaderFragment;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.ConcordanceSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ReaderUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;
import com.quarovan.rorbibleipadadhoc.views.RalewayTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PurchaseListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Books shown as rows. The constructor and the update methods replace it with a copy, so later
     * changes to the caller's list do not reach the rows.
     */
    private List<BookEntity> storeItems = new ArrayList<BookEntity>();
    /**
     * Toggle for the row context menus. It is one field shared by every row's menu button, not one
     * flag per row.
     */
    boolean isVisible = false;
    /**
     * Selection keyed by ProductSKU. An entry mapped to true makes that book's cover draw with the
     * highlight background. Long-press writes here directly.
     */
    private HashMap<String, Boolean> selectedItems = new HashMap<String, Boolean>();
    /**
     * Receives the tap for a book whose PhotoUrl points inside the app's files directory, instead
     * of the adapter opening a reader itself.
     */
    private CommonUtils.PurchasedBookClickListener purchasedBookClickListener;

    public PurchaseListAdapter(Context context, List<BookEntity> listStores, CommonUtils.PurchasedBookClickListener purchasedBookClickListener) {
        this.context = context;
        this.storeItems = new ArrayList<BookEntity>(listStores);
        this.purchasedBookClickListener = purchasedBookClickListener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits made through it change the rows
     * without a notifyDataSetChanged call.
     */
    public List<BookEntity> getStoreItems() {
        return storeItems;
    }

    /**
     * Reports one row per book in storeItems.
     */
    @Override
    public int getCount() {
        int   numberOfPages = storeItems.size() % 4;
        if (numberOfPages > 0)
            numberOfPages = (storeItems.size() / 4) + 1;
        else
            numberOfPages = (storeItems.size() / 4);

        return storeItems.size();
    }

    @Override
    public BookEntity getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is ignored, so no row carries over
        // listeners, tags or images from a recycled view.
        convertView = mInflater.inflate(R.layout.list_item_purchased_list, null, false);

        final RalewayTextView titleTextView = ViewHolderPattern.getView(convertView, R.id.titleTextView);
        final RalewayTextView versionTextView = ViewHolderPattern.getView(convertView, R.id.versionTextView);
        final RalewayTextView publisherTextView = ViewHolderPattern.getView(convertView, R.id.publisherTextView);
        final ImageView imageView1 = ViewHolderPattern.getView(convertView, R.id.img1);
        final ImageButton menuImageButton = ViewHolderPattern.getView(convertView, R.id.menu_image);
        final LinearLayout contextMenu = ViewHolderPattern.getView(convertView, R.id.context_menu);
        final Button readTextView = ViewHolderPattern.getView(convertView, R.id.readTextView);
        final Button shareTextView = ViewHolderPattern.getView(convertView, R.id.shareTextView);
        final Button viewProductInfoTextView = ViewHolderPattern.getView(convertView, R.id.viewProductInfoTextView);

        // Guards against positions past the end of the list; such a row is returned with its
        // inflated defaults.
        if (position < storeItems.size()) {
            createRowItem(imageView1, titleTextView, versionTextView, publisherTextView, menuImageButton, contextMenu, readTextView, shareTextView, viewProductInfoTextView, position);
        }
        return convertView;
    }

    /**
     * Swaps in a copy of the list and redraws. The similar updateStoreItems below does not notify,
     * so a caller using it must trigger the redraw itself.
     */
    public void updateAdapter(final List<BookEntity> items) {
        storeItems = new ArrayList<BookEntity>(items);
        PurchaseListAdapter.this.notifyDataSetChanged();
    }

    public void updateStoreItems(final List<BookEntity> items) {
        storeItems = new ArrayList<BookEntity>(items);
    }

    /**
     * Swaps in a copy of the selection map and redraws, so every cover highlight is recomputed
     * from the new map.
     */
    public void updateAdapter(final HashMap<String, Boolean> selectedItems) {
        this.selectedItems = new HashMap<String, Boolean>(selectedItems);
        PurchaseListAdapter.this.notifyDataSetChanged();
    }

    /**
     * A missing key counts as not selected, so Boolean unboxing never sees null. Example: with the
     * map {rorr12=true}, isSelected("rorr11") returns false and isSelected("rorr12") returns true.
     */
    private boolean isSelected(String pid) {
        return selectedItems.get(pid) == null ? false : selectedItems.get(pid);
    }

    /**
     * Returns the live map, including entries that long-presses have added since the last
     * updateAdapter call.
     */
    public HashMap<String, Boolean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Fills one row from storeItems at position and wires all its handlers. Each listener captures
     * this BookEntity, so a later tap acts on that book even if the list has been replaced since
     * the row was built.
     */
    private void createRowItem(final ImageView imageView, final RalewayTextView titleTextView, final RalewayTextView versionTextView, final RalewayTextView publisherTextView, final ImageButton menuImageButton, final LinearLayout contextMenu, final Button readTextView, final Button shareTextView, final Button viewProductInfoTextView, final int position) {

        if (position < storeItems.size()) {
            final BookEntity bookEntity = storeItems.get(position);
            titleTextView.setText(bookEntity.Title);
            versionTextView.setText("Version: " + bookEntity.version);
            publisherTextView.setText("" + bookEntity.publisher);
            // The position tag lets the menu handler compare the button with the position captured
            // when this row was built.
            menuImageButton.setTag(position);
            // The title tap holds the main dispatch. On downloaded books the cover's click handler
            // replays it through performClick.
            titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A cover path inside the app's files directory marks a locally stored book,
                    // and the listener decides what to open. This test runs before vBookType, so
                    // such books never reach the SKU branches.
                    if (bookEntity.PhotoUrl != null && bookEntity.PhotoUrl.startsWith(CommonUtils.getRORBibleFilesDir(context).getAbsolutePath())) {
                        purchasedBookClickListener.onPurchasedBookClicked(bookEntity);
                    } else if (bookEntity.vBookType.equalsIgnoreCase("xml")) {
                        if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
                            ((HomeActivity) context).showKingsJamesVersion(null, null, null, false);
                        } else if (bookEntity.ProductSKU.equalsIgnoreCase("rorr14")) {
                            // The rorr14 and rorr13 loaders open the same dictionary reader and
                            // differ only in the dictionary type string they pass.
                            loadGreekDictionary(bookEntity);
                        } else if (bookEntity.ProductSKU.equalsIgnoreCase("rorr13")) {
                            loadHebrewDictionary(bookEntity);
                        } else if (bookEntity.ProductSKU.equalsIgnoreCase("rorr12")) {
                            // rorr12 opens a concordance HTML page in a chapter view, while rorr11
                            // opens the Strong concordance reader with settings read from the
                            // layout file.
                            loadLoveWordConcordances(bookEntity);
                        } else if (bookEntity.ProductSKU.equalsIgnoreCase("rorr11")) {

                            loadStrongConcordances(bookEntity);
                        } else if (bookEntity.Category.equalsIgnoreCase("Planners")) {
                            ((HomeActivity) context).mNavigationDrawerFragment.navigateToStudyPlannerFragment(2);
                        } else if (bookEntity.ProductType.equals("Audio")) {
                            // Audio from the title tap goes straight to the audio player and does
                            // not open the text Bible first, unlike the read button.
                            HomeActivity homeActivity = (HomeActivity) context;
                            // The path is the files directory plus the name that
                            // getFilenameFromURL takes from PDFUrl. That same name is passed as
                            // the product id, and the entity's ProductId goes along as a separate
                            // argument.
                            String filePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
                            String productId = CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
                            // isAudioBible is raised before showAudioBible runs, and the selected
                            // file path is stored after that call.
                            homeActivity.isAudioBible = true;
                            homeActivity.showAudioBible(filePath, productId, bookEntity.ProductId, null, null, null, false, bookEntity);
                            Log.d("theSelected book image", bookEntity.PhotoUrl);
                            homeActivity.setSelectedBibleFilePath(filePath);
                        } else {
                            String productId = CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
                            String filePath = CommonUtils.getRORBibleFilesDir(context) + "/" + productId;
                            HomeActivity homeActivity = (HomeActivity) context;
                            // Before the text Bible opens, the activity's audio fields are reset
                            // to null and false and the selected path is stored. The read button's
                            // matching branch skips both steps.
                            homeActivity.audioBookLoaded = null;
                            homeActivity.isAudioBible = false;
                            homeActivity.hasAuiodBibleLoaded = false;
                            homeActivity.setSelectedBibleFilePath(filePath);
                            ((HomeActivity) context).showPaidBible(filePath, productId, bookEntity.ProductId, null, null, null, false);
                        }
                    } else if (bookEntity.vBookType.equalsIgnoreCase("pdf")) {
                        // A pdf book hands its remote PDFUrl and its Title to the activity's PDF
                        // screen.
                        HomeActivity homeActivity = (HomeActivity) context;
                        String pdfLocalPath = CommonUtils.getRORBibleFilesDir(context) + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl) + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl) + ".pdf";

                        homeActivity.showPdfFragment(bookEntity.PDFUrl, bookEntity.Title);

                    }
                }
            });
            menuImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag and captured position come from the same row build, so the toggle branch
                    // is the one normally taken.
                    if ((int) menuImageButton.getTag() == position) {
                        // Because isVisible is shared, menus interact across rows. Example: row
                        // A's press sets it true and shows A's menu, then row B's press flips it
                        // to false, so B's menu stays hidden until a second press.
                        if (isVisible) {
                            isVisible = false;
                        } else {
                            isVisible = true;
                        }
                        if (isVisible) {
                            contextMenu.setVisibility(View.VISIBLE);
                        } else contextMenu.setVisibility(View.GONE);
                    } else contextMenu.setVisibility(View.GONE);
                }
            });
            // Sharing sends a fixed app introduction by email through CommonUtils. It does not
            // depend on which book the row shows.
            shareTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.shareViaEmail(context, "recipient@email.com", "Introducing ROR Bible+", CommonUtils.getAppShareEmailBody());
                }
            });
            viewProductInfoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Product details open through a static PurchaseFragment call with the
                    // captured book.
                    PurchaseFragment.displayBookDetails(bookEntity);
                }
            });
            // Same dispatch as the title tap except in two xml branches. Audio first opens the
            // text Bible and then attaches audio. Other xml books open without resetting the
            // activity's audio fields or storing the selected path.
            readTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bookEntity.PhotoUrl != null && bookEntity.PhotoUrl.startsWith(CommonUtils.getRORBibleFilesDir(context).getAbsolutePath())) {
                        purchasedBookClickListener.onPurchasedBookClicked(bookEntity);
                    } else if (bookEntity.vBookType.equalsIgnoreCase("xml")) {
                        if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
                            ((HomeActivity) context).showKingsJamesVersion(null, null, null, false);
                        } else if (bookEntity.ProductSKU.equalsIgnoreCase("rorr14")) {
                            loadGreekDictionary(bookEntity);
                        } else if (bookEntity.ProductSKU.equalsIgnoreCase("rorr13")) {
                            loadHebrewDictionary(bookEntity);
                        } else if (bookEntity.ProductSKU.equalsIgnoreCase("rorr12")) {
                            loadLoveWordConcordances(bookEntity);
                        } else if (bookEntity.ProductSKU.equalsIgnoreCase("rorr11")) {

                            loadStrongConcordances(bookEntity);
                        } else if (bookEntity.Category.equalsIgnoreCase("Planners")) {
                            ((HomeActivity) context).mNavigationDrawerFragment.navigateToStudyPlannerFragment(2);
                        } else if (bookEntity.ProductType.equals("Audio")) {
                            HomeActivity homeActivity = (HomeActivity) context;
                            // The text Bible opens first. doNotsaveAudioToDb is then raised before
                            // loadBibleWithAudio, so the flag is already set when the audio is
                            // attached.
                            homeActivity.showPaidBible(CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" +
                                            CommonUtils.getFilenameFromURL(bookEntity.PDFUrl)
                                    , CommonUtils.getFilenameFromURL(bookEntity.PDFUrl)
                                    , bookEntity.ProductId, null, null, null, false);
                            Log.d("theSelected book image", bookEntity.PhotoUrl);
                            homeActivity.doNotsaveAudioToDb = true;
                            homeActivity.loadBibleWithAudio(bookEntity, false);
                        } else {
                            String productId = CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
                            String filePath = CommonUtils.getRORBibleFilesDir(context) + "/" + productId;
                            ((HomeActivity) context).showPaidBible(filePath, productId, bookEntity.ProductId, null, null, null, false);
                        }
                    } else if (bookEntity.vBookType.equalsIgnoreCase("pdf")) {
                        HomeActivity homeActivity = (HomeActivity) context;
                        String pdfLocalPath = CommonUtils.getRORBibleFilesDir(context) + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl) + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl) + ".pdf";

                        homeActivity.showPdfFragment(bookEntity.PDFUrl, bookEntity.Title);

                    }
                }
            });
            // Selected SKUs get the transperent drawable as background. Others get resource id 0,
            // which removes any background.
            imageView.setBackgroundResource((isSelected(bookEntity.ProductSKU) == true) ? R.drawable.transperent : 0);
            // Long press marks the SKU and highlights the cover at once, without notifying the
            // adapter. rorb2 returns false, so the press is not consumed and that book can never
            // be selected.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (bookEntity.ProductSKU.equalsIgnoreCase("rorb2"))
                        return false;
                    selectedItems.put(bookEntity.ProductSKU, true);
                    imageView.setBackgroundResource(R.drawable.transperent);
                    return true;
                }
            });

            // A book is treated as not ready when its download progress is not 100 and its cover
            // is not stored locally. Example: progress 40 with a remote PhotoUrl takes this
            // branch, while progress 100 takes the else branch, where a cover tap forwards to the
            // title.
            if (CommonUtils.getDownloadProgressWithoutUpdates(bookEntity.ProductSKU, context) != 100 && (bookEntity.PhotoUrl == null || !bookEntity.PhotoUrl.startsWith(CommonUtils.getRORBibleFilesDir(context).getAbsolutePath()))) {
                imageView.setOnClickListener(null);
                // Removing the long-click here overrides the handler set just above, so a book
                // that is not ready cannot be selected from its cover.
                imageView.setOnLongClickListener(null);
                imageView.setVisibility(View.VISIBLE);
                if(bookEntity.PhotoUrl != null && bookEntity.PhotoUrl.startsWith(CommonUtils.getRORBibleFilesDir(context).getAbsolutePath())){
                    File file = new File(bookEntity.PhotoUrl);
                    if(file.exists()){
                        Picasso.with(context).load(file).into(imageView);
                    }else{
                        String photoPath = CommonUtils.getRORBibleStoreDetailIcon(context, bookEntity.PDFUrl);
                        File imageFile = new File(photoPath);
                        if(imageFile.exists()){
                            Picasso.with(context).load(imageFile).into(imageView);
                        }else{
                            if (TextUtils.isEmpty(bookEntity.PhotoUrl))
                                Picasso.with(context).load(R.drawable.myshelf_offline).into(imageView);
                            else
                                Picasso.with(context).load(bookEntity.PhotoUrl).error(R.drawable.myshelf_offline).into(imageView);
                        }
                    }
                }else{
                    // Fallback order for the cover: the store detail icon file derived from PDFUrl
                    // if it exists. Otherwise the offline placeholder when PhotoUrl is empty, or
                    // the remote PhotoUrl with that placeholder shown on load error.
                    String photoPath = CommonUtils.getRORBibleStoreDetailIcon(context, bookEntity.PDFUrl);
                    File imageFile = new File(photoPath);
                    if(imageFile.exists()){
                        Picasso.with(context).load(imageFile).into(imageView);
                    }else{
                        if (TextUtils.isEmpty(bookEntity.PhotoUrl))
                            Picasso.with(context).load(R.drawable.myshelf_offline).into(imageView);
                        else
                            Picasso.with(context).load(bookEntity.PhotoUrl).error(R.drawable.myshelf_offline).into(imageView);
                    }
                }
            } else {
                // For a ready book a cover tap replays the title click, so both run the same
                // dispatch.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        titleTextView.performClick();
                    }
                });
                imageView.setVisibility(View.VISIBLE);
                // A local cover file is preferred when it exists. After it come the store icon,
                // then the remote URL or the placeholder, in the same order as in the branch
                // above.
                if(bookEntity.PhotoUrl != null && bookEntity.PhotoUrl.startsWith(CommonUtils.getRORBibleFilesDir(context).getAbsolutePath())){
                    File file = new File(bookEntity.PhotoUrl);
                    if(file.exists()){
                        Picasso.with(context).load(file).into(imageView);
                    }else{
                        String photoPath = CommonUtils.getRORBibleStoreDetailIcon(context, bookEntity.PDFUrl);
                        File imageFile = new File(photoPath);
                        if(imageFile.exists()){
                            Picasso.with(context).load(imageFile).into(imageView);
                        }else{
                            if (TextUtils.isEmpty(bookEntity.PhotoUrl))
                                Picasso.with(context).load(R.drawable.myshelf_offline).into(imageView);
                            else
                                Picasso.with(context).load(bookEntity.PhotoUrl).error(R.drawable.myshelf_offline).into(imageView);
                        }
                    }
                }else{
                    String photoPath = CommonUtils.getRORBibleStoreDetailIcon(context, bookEntity.PDFUrl);
                    File imageFile = new File(photoPath);
                    if(imageFile.exists()){
                        Picasso.with(context).load(imageFile).into(imageView);
                    }else{
                        if (TextUtils.isEmpty(bookEntity.PhotoUrl))
                            Picasso.with(context).load(R.drawable.myshelf_offline).into(imageView);
                        else
                            Picasso.with(context).load(bookEntity.PhotoUrl).error(R.drawable.myshelf_offline).into(imageView);
                    }
                }
            }
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lists the Strong concordance folder under the book's download folder and uses the first
     * entry to open StrongConcordanceReaderFragment. File.list gives no ordering guarantee, so
     * with several files the chosen one is whichever the file system returns first.
     */
    private void loadStrongConcordances(BookEntity bookEntity) {
        HomeActivity mainActivity = (HomeActivity) context;
        try {
            String assetPath = CommonUtils.getRORBibleFilesDir(mainActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
            String strongConcordanceFolderPath = CommonUtils.getRORBibleStrongConcordanceFilesPath(assetPath);

            File strongConcordanceDir = new File(strongConcordanceFolderPath);
            String[] list = strongConcordanceDir.list();
            // A missing folder, an unreadable folder (list returns null) or an empty folder opens
            // nothing, and the user gets no message.
            if (list != null && list.length > 0) {
                String fileName = list[0];
                // Only the entry's name is kept. Its full path is rebuilt under the folder that
                // ReaderUtils.getBibleMainFolderPath returns for this book.
                fileName = CommonUtils.getRORBibleStrongConcordanceFilesPath(ReaderUtils.getBibleMainFolderPath(mainActivity, bookEntity)) + "/" + fileName;
                String productId = bookEntity.ProductId;
                ConcordanceSettingsPOJO concordanceSettingsPOJO = new ConcordanceSettingsPOJO();
                try {
                    // Concordance settings come from the book's layout JSON, which JSONObject
                    // parses and reserializes before Gson maps it. If anything fails, the inner
                    // catch keeps the freshly constructed default settings and the reader still
                    // opens.
                    String bibleMainFolderPath = ReaderUtils.getBibleMainFolderPath(mainActivity, bookEntity);
                    File file = new File(CommonUtils.getRORBibleLayout(bibleMainFolderPath));
                    String str = CommonUtils.readFile(file);
                    JSONObject obj = new JSONObject(str);
                    str = obj.toString();
                    Gson gson = new Gson();
                    BibleLayoutPOJO bibleLayoutPOJO = gson.fromJson(str, BibleLayoutPOJO.class);
                    concordanceSettingsPOJO = bibleLayoutPOJO.ConcordanceSettings;
                } catch (Exception e) {
                    // unreadable layout file: keep the default concordance settings
                }

                StrongConcordanceReaderFragment strongConcordanceReaderFragment = new StrongConcordanceReaderFragment();
                Bundle bundle = new Bundle();
                // The book entity and its concordance settings travel as Serializable extras
                // alongside the string arguments.
                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", productId);
                bundle.putString("BUNDLE_SELECTED_CONCORDANCE_PATH", fileName);
                bundle.putString("BUNDLE_BOOK_TITLE", bookEntity.Title);
                bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                bundle.putSerializable("BUNDLE_CONCORDANCE_SETTINGS", concordanceSettingsPOJO);
                bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", bookEntity.vShortTitle);
                strongConcordanceReaderFragment.setArguments(bundle);
                // The navigation drawer is closed before the fragment is shown.
                mainActivity.mNavigationDrawerFragment.closeDrawer();
                mainActivity.showFragment(strongConcordanceReaderFragment);

            }
        } catch (Exception e) {
            // Failures are only printed to the log, and no screen opens.
            e.printStackTrace();
        }
    }

    /**
     * Lists the concordance folder, normalizes its first entry to an .htm name and opens that page
     * in a ChapterViewFragment.
     */
    private void loadLoveWordConcordances(BookEntity bookEntity) {
        HomeActivity mainActivity = (HomeActivity) context;
        try {
            String assetPath = CommonUtils.getRORBibleFilesDir(mainActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
            String bookFolder = CommonUtils.getRORBibleConcordanceFilesPath(assetPath);

            String fileName;
            File bibleXMLDir = new File(bookFolder);
            String[] list = bibleXMLDir.list();
            if (list != null && list.length > 0) {
                fileName = list[0];

                // HTML names other than the two index pages are cut at the first dot and then get
                // .htm appended. Example: "John.html" becomes "John", then "John.htm". A name such
                // as "Gen.1.htm" becomes "Gen.htm".
                if ((fileName.endsWith("htm") || fileName.endsWith("html")) && !fileName.endsWith("inspirationIndex.htm") && !fileName.endsWith("concordanceIndex.htm")) {
                    String temp = fileName;
                    String[] htmlFileNameArr = temp.split("[.]");
                    fileName = htmlFileNameArr[0];
                }
                fileName += ".htm";
                fileName = CommonUtils.getRORBibleConcordanceFilesPath(ReaderUtils.getBibleMainFolderPath(mainActivity, bookEntity)) + "/" + fileName;
                String productId = bookEntity.ProductId;
                ChapterViewFragment searchResultsListFragment = new ChapterViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", productId);
                bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + fileName);
                bundle.putString("BUNDLE_BOOK_TITLE", bookEntity.Title);
                // IS_RESOURCE is copied from the book so the chapter view gets the entity's
                // resource flag.
                bundle.putBoolean("IS_RESOURCE", bookEntity.isResource());
                bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", bookEntity.vShortTitle);
                searchResultsListFragment.setArguments(bundle);
                mainActivity.mNavigationDrawerFragment.closeDrawer();
                mainActivity.showFragment(searchResultsListFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the book's main folder path, not a single file, as the dictionary path, and tags it
     * as the Hebrew dictionary.
     */
    private void loadHebrewDictionary(BookEntity bookEntity) {
        HomeActivity mainActivity = (HomeActivity) context;
        try {
            String fileName = ReaderUtils.getBibleMainFolderPath(mainActivity, bookEntity);
            DictionaryReaderFragment dictionaryReaderFragment = new DictionaryReaderFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
            bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", fileName);
            bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", "HebrewDictionary");
            bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", bookEntity.vShortTitle);
            dictionaryReaderFragment.setArguments(bundle);
            mainActivity.mNavigationDrawerFragment.closeDrawer();
            mainActivity.showFragment(dictionaryReaderFragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the Hebrew loader, except that the dictionary type is GreekDictionary.
     */
    private void loadGreekDictionary(BookEntity bookEntity) {
        HomeActivity mainActivity = (HomeActivity) context;
        try {
            String fileName = ReaderUtils.getBibleMainFolderPath(mainActivity, bookEntity);
            DictionaryReaderFragment dictionaryReaderFragment = new DictionaryReaderFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
            bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", fileName);
            bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", "GreekDictionary");
            bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", bookEntity.vShortTitle);
            dictionaryReaderFragment.setArguments(bundle);
            mainActivity.mNavigationDrawerFragment.closeDrawer();
            mainActivity.showFragment(dictionaryReaderFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
