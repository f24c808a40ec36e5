/*
 * Runs a drawer library screen on one ListView whose adapter is swapped between a root menu, a
 * category list of database books, and per-book sub-lists of concordance files, articles or study
 * plans. Navigation state lives in the header text, the back-button text and selectedItemName,
 * with selectedBookEntity naming the book a sub-list was built from. List taps, the row-menu popup
 * and the back button read that state, then either drill down through updateAdapter or open a
 * reader through homeActivity. Books are looked up in BookDBHelper by Title or ProductType, and
 * their files are found under folders built by CommonUtils and ReaderUtils.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.adapter.LibraryAdapter;
import com.quarovan.rorbibleipadadhoc.adapter.PopupLibraryAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;
import com.quarovan.rorbibleipadadhoc.model.ConcordanceSettingsPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ReaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * homeActivity is inherited rather than declared here, and onClick overrides a superclass method.
 * That is what lets onCreateView pass this to setOnClickListener for the root, the back bar and
 * the store buttons.
 */
public class LibraryFragment extends BaseFragment{
    private View imgbtn_open_full_library, imgbtn_open_inapp_store;
    private LinearLayout library_menu_back_layout, library_menu_layout, library_back_button_layout;
    private ListView listView;
    private TextView txt_back_text, txt_selected_library_item;
    /**
     * The single adapter used at every level. updateAdapter replaces its items, so the current
     * level can only be read from the header text, the back text and selectedItemName.
     */
    private LibraryAdapter libraryAdapter;
    /**
     * Holds only the most recent popup created by showPopup. closePopup and the popup's own item
     * click dismiss this reference.
     */
    private PopupWindow popupWindow;
    /**
     * Root entries from getBooksList. The back button's fallback branch shows this list again.
     */
    private List<BookItem> bookItems = new ArrayList<>();
    private BookDBHelper bookDBHelper;
    /**
     * The book whose files back the open sub-list. Every drill-down sets it before calling
     * updateAdapter, and the sub-list branches of onItemClick resolve file paths against it, so it
     * must be non-null once selectedItemName is set.
     */
    private BookEntity selectedBookEntity;
    /**
     * These three texts go into the header when a category is open, and they are compared
     * case-insensitively to detect that level. Each also equals the ProductType literal its
     * category queries in handleItemClick.
     */
    private final String bibleText = "Bible";
    private final String bibleResourcesText = "Resources";
    private final String bibleTranslationsText = "Translations";
    /**
     * Items for each category, rebuilt by handleItemClick. onItemClick and the menu listener index
     * these lists by list position, which relies on the adapter showing the list passed to
     * updateAdapter in the order given.
     */
    private List<BookItem> otherBiblesList = new ArrayList<>();
    private List<BookItem> bibleResourcesList = new ArrayList<>();
    private List<BookItem> bibleTranslationsList = new ArrayList<>();
    /**
     * Empty at the root and inside a category. While a sub-list is open it holds one of four
     * marker strings (articles, two concordance kinds, planner), and that marker decides how a
     * tapped sub-list row is opened. It is reset only in the back button's fallback branch.
     */
    private String selectedItemName = "";
    /**
     * Used both as a root entry name and as a case label in handleItemClick. As final fields with
     * constant initialisers they count as constant expressions, which Java requires of case
     * labels.
     */
    private final String PERSONAL_WORD_FREE_BIBLE = "Personal Word From Pastor Chris";
    private final String TAKE_A_TOUR = "Take a Tour";

    /**
     * The framework re-creates fragments through this public no-argument constructor, so state
     * cannot be passed in through constructor arguments.
     */
    public LibraryFragment() {
    }

    /**
     * Creates the database helper from the attaching activity. Every Title and ProductType lookup
     * in the click handlers goes through it, so none of them can run before attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bookDBHelper = new BookDBHelper(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_library, container, false);
        // The root view is also a click target, and onClick handles its id in the last switch
        // case.
        rootView.setOnClickListener(this);

        // getBooksList reads homeActivity, so homeActivity must already be set when the view is
        // created. The result remains the root list until the view is built again.
        bookItems = getBooksList();

        imgbtn_open_full_library = rootView.findViewById(R.id.imgbtn_open_full_library);
        imgbtn_open_full_library.setOnClickListener(this);

        // The view with id txt_store is kept as the in-app store button, and onClick routes its id
        // to the store.
        imgbtn_open_inapp_store = rootView.findViewById(R.id.txt_store);
        imgbtn_open_inapp_store.setOnClickListener(this);



        rootView.findViewById(R.id.txt_store).setOnClickListener(this);


        library_menu_back_layout = rootView.findViewById(R.id.library_menu_back_layout);
        library_menu_layout = rootView.findViewById(R.id.library_menu_layout);
        library_back_button_layout = rootView.findViewById(R.id.library_back_button_layout);
        library_back_button_layout.setOnClickListener(this);
        txt_selected_library_item = rootView.findViewById(R.id.txt_selected_library_item);
        txt_back_text = rootView.findViewById(R.id.txt_back_text);
        listView = rootView.findViewById(R.id.listview);
        // Starts at the root level. Each later level replaces the adapter's items instead of
        // creating a new adapter, so the item and menu listeners set here serve every level.
        libraryAdapter = new LibraryAdapter(rootView.getContext(), bookItems);
        listView.setAdapter(libraryAdapter);
        // One handler serves all levels, and its branch order sets precedence: the category header
        // first, then the selectedItemName markers, then item keys, then root names.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row taken from the adapter. At category level it is used only for its name,
                // because the category list is indexed directly by position.
                BookItem mBook = (BookItem) parent.getItemAtPosition(position);
                // Category level is detected when the header shows one of the three category
                // texts. This check runs before the selectedItemName checks, so a category tap
                // never falls through to the sub-list branches.
                if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText)
                        || txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText)
                        || txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleResourcesText)
                ) {
                    BookItem bookItem;
                    // Picks the category list that matches the header, then copies only the image
                    // path and name at the tapped position into a fresh BookItem.
                    if(txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText)){
                        bookItem = new BookItem(otherBiblesList.get(position).getImagePath(), null, otherBiblesList.get(position).getBookName() );
                    } else if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText)) {
                        bookItem = new BookItem(bibleTranslationsList.get(position).getImagePath(), null, bibleTranslationsList.get(position).getBookName() );
                    } else {
                        bookItem = new BookItem(bibleResourcesList.get(position).getImagePath(), null, bibleResourcesList.get(position).getBookName() );
                    }

                    // Resource books choose a reader from a case-sensitive substring of their
                    // name, tested in this order: Greek, Hebrew, Enhanced, Inspirational, then a
                    // plain concordance fallback. A name such as Greek and Hebrew Lexicon takes
                    // the Greek branch because Greek is tested first.
                    if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleResourcesText)){
                        String bookTitle = bookItem.getBookName();

                        // Quotes the title into a selection, so a book named Study Notes gives
                        // Title = "Study Notes". The first matching row is used.
                        String selection = "Title = \"" + bookTitle + "\"";

                        // Stored in selectedBookEntity because the sub-list branches below resolve
                        // their file paths against it when the next row is tapped.
                        selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);

                        if (bookItem.getBookName().contains("Greek")) {
                            BookEntity bookEntity = bookDBHelper.read(null, selection, null, null).get(0);
                            // The dictionary reader receives the book's main folder, not a single
                            // file, together with the entity itself.
                            String filePath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);
                            DictionaryReaderFragment fragment = new DictionaryReaderFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                            bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", filePath);
                            bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", mBook.getBookName());
                            // This type string equals the item keys tested in the later dictionary
                            // branches and in the popup, so the reader gets the same type
                            // whichever route opens it.
                            bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", "GreekDictionary");
                            fragment.setArguments(bundle);

                            // The drawer is closed before each showFragment call in this class, so
                            // the reader appears with the drawer already shut.
                            homeActivity.mNavigationDrawerFragment.closeDrawer();
                            homeActivity.showFragment(fragment);
                        } else if (bookItem.getBookName().contains("Hebrew")) {
                            BookEntity bookEntity = bookDBHelper.read(null, selection, null, null).get(0);
                            String filePath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);
                            DictionaryReaderFragment fragment = new DictionaryReaderFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                            bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", filePath);
                            bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", mBook.getBookName());
                            bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", "HebrewDictionary");
                            fragment.setArguments(bundle);

                            homeActivity.mNavigationDrawerFragment.closeDrawer();
                            homeActivity.showFragment(fragment);
                        } else if (bookItem.getBookName().contains("Enhanced")) {
                            // The book's local folder is the files directory, a slash, and the
                            // name getFilenameFromURL derives from PDFUrl. The Strong concordance
                            // folder is then derived from that path.
                            String pdfPath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                            File dir = new File(CommonUtils.getRORBibleStrongConcordanceFilesPath(pdfPath));
                            // File.list returns null when the path is missing or is not a
                            // directory. In that case bookItems1 stays empty and an empty sub-list
                            // is shown instead of failing.
                            String[] directoryListing = dir.list();
                            List<BookItem> bookItems1 = new ArrayList<>();

                            if (directoryListing != null) {
                                ArrayList<String> directories = new ArrayList<>(Arrays.asList(directoryListing));
                                // Sorted by String natural order, which is case-sensitive, so
                                // Zephaniah.xml comes before acts.xml.
                                Collections.sort(directories);

                                for (String itemName : directories) {
                                    Log.e("books", itemName);
                                    // Each name is cut at its first dot, so Acts.xml becomes Acts.
                                    // The StrongConcordance sub-list branch appends .xml again
                                    // when that row is tapped.
                                    bookItems1.add(new BookItem(0, itemName.split("[.]")[0]));
                                }
                            }

                            // Switches to the sub-list by setting Back in the back bar, the book
                            // name in the header and the marker in selectedItemName. The next tap
                            // then skips the category branch and reaches the matching sub-list
                            // branch.
                            libraryAdapter.updateAdapter(bookItems1, false);
                            selectedItemName = "StrongConcordance";
                            txt_back_text.setText("Back");
                            txt_selected_library_item.setText(mBook.getBookName());
                        } else if (bookItem.getBookName().contains("Inspirational")) {
                            // The marker is set before parsing, so even an empty or unparsable
                            // article list leaves this level marked as articles.
                            selectedItemName = "InspirationalArticles";

                            String pdfPath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                            String assetFilePath = CommonUtils.getRORBibleInspaArticlesPath(pdfPath);


                            File dir = new File(assetFilePath);
                            List<BookItem> bookItems1 = new ArrayList<>();

                            // Parsing needs both a non-empty articles directory and a separate
                            // data JSON file. If either is missing, the sub-list is shown empty.
                            if (dir.isDirectory() && dir.exists() && dir.listFiles() != null && dir.listFiles().length > 0) {
                                File dataJSONFile = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(pdfPath));
                                if (dataJSONFile.exists()) {
                                    try {
                                        String jsonString = null;
                                        jsonString = CommonUtils.readFile(dataJSONFile);


                                        JSONObject jsonObject = null;
                                        jsonObject = new JSONObject(jsonString);
                                        // Each top-level key maps to an object whose readURL and
                                        // title fields become one row. For
                                        // {"a":{"readURL":"a.htm","title":"Faith"}}, one row
                                        // titled Faith is added.
                                        JSONArray nameArray = jsonObject.names();

                                        for (int index = 0; index < nameArray.length(); index++) {
                                            JSONObject jsoObjectItem = jsonObject.getJSONObject(nameArray.getString(index));

                                            String itemKey = jsoObjectItem.getString("readURL");
                                            String itemTitle = jsoObjectItem.getString("title");

                                            // readURL goes into the middle constructor slot. The
                                            // articles sub-list branch later reads getBookPath()
                                            // from the tapped row and appends it to the articles
                                            // folder.
                                            bookItems1.add(new BookItem(null, itemKey, itemTitle));
                                        }
                                    } catch (JSONException e) {
                                        // An entry without readURL or title stops the loop, but
                                        // rows already added are kept because the list is filled
                                        // in place, so a partial list is still shown.
                                        e.printStackTrace();
                                    }
                                }
                            }

                            libraryAdapter.updateAdapter(bookItems1, false);
                            txt_back_text.setText("Back");
                            txt_selected_library_item.setText(mBook.getBookName());
                        } else {
                            // Resource names that match none of the substrings above list the
                            // plain concordance folder, and its rows reopen as .htm pages.
                            String pdfPath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                            File dir = new File(CommonUtils.getRORBibleConcordanceFilesPath(pdfPath));
                            String[] directoryListing = dir.list();
                            List<BookItem> bookItems1 = new ArrayList<>();

                            if (directoryListing != null) {
                                ArrayList<String> directories = new ArrayList<>(Arrays.asList(directoryListing));
                                Collections.sort(directories);

                                for (String itemName : directories) {
                                    bookItems1.add(new BookItem(0, itemName.split("[.]")[0]));
                                }
                            }

                            libraryAdapter.updateAdapter(bookItems1, false);
                            selectedItemName = "LoveworldConcordance";
                            txt_back_text.setText("Back");
                            txt_selected_library_item.setText(mBook.getBookName());
                        }
                    } else {
                        // Bible and Translations books open straight in the paid reader, with the
                        // path built from the book's local folder and the file name taken from its
                        // PDFUrl.
                        String bookTitle = bookItem.getBookName();

                        String selection = "Title = \"" + bookTitle + "\"";

                        List<BookEntity> bookEntities = bookDBHelper.read(null, selection, null, null);
                        selectedBookEntity = bookEntities.get(0);
                        String filePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                        String epubFileName = CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                        homeActivity.showPaidBible(filePath, epubFileName, selectedBookEntity.ProductId, null, null, null, false);
                    }
                }
                // Inside an opened sub-list: open the tapped entry or drill down one level
                else if (selectedItemName.equalsIgnoreCase("InspirationalArticles")) {
                    String bookPath = mBook.getBookPath();
                    String assetFilePath = CommonUtils.getRORBibleInspaArticlesPath(ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity)) + "/" + bookPath;
                    String bibleProductId = getBibleProductId(selectedBookEntity);
                    ChapterViewFragment fragment = new ChapterViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
                    bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + assetFilePath);
                    bundle.putString("BUNDLE_BOOK_TITLE", mBook.getBookName());
                    fragment.setArguments(bundle);

                    homeActivity.mNavigationDrawerFragment.closeDrawer();
                    homeActivity.showFragment(fragment);
                } else if (selectedItemName.equalsIgnoreCase("LoveworldConcordance")) {
                    // Rebuilds the file name that was cut at the first dot during listing, so the
                    // row Romans opens Romans.htm in the concordance folder.
                    String fileName = mBook.getBookName() + ".htm";
                    String assetFilePath = CommonUtils.getRORBibleConcordanceFilesPath(ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity)) + "/" + fileName;
                    String bibleProductId = getBibleProductId(selectedBookEntity);
                    ChapterViewFragment fragment = new ChapterViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
                    bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + assetFilePath);
                    bundle.putString("BUNDLE_BOOK_TITLE", mBook.getBookName());
                    // Only this reader launch passes IS_RESOURCE, and it takes the value from the
                    // entity.
                    bundle.putBoolean("IS_RESOURCE", selectedBookEntity.isResource());
                    fragment.setArguments(bundle);

                    homeActivity.mNavigationDrawerFragment.closeDrawer();
                    homeActivity.showFragment(fragment);
                } else if (selectedItemName.equalsIgnoreCase("StrongConcordance")) {
                    // The row Romans opens Romans.xml in the book's Strong concordance folder.
                    String fileName = mBook.getBookName() + ".xml";
                    String concordancePath = CommonUtils.getRORBibleStrongConcordanceFilesPath(ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity)) + "/" + fileName;
                    String bibleProductId = getBibleProductId(selectedBookEntity);

                    // Concordance settings come from the book's layout file. JSONObject parses it
                    // first and rejects invalid JSON, then Gson maps it into BibleLayoutPOJO. Any
                    // exception thrown in this block falls back to a default
                    // ConcordanceSettingsPOJO, so the reader still opens.
                    ConcordanceSettingsPOJO concordanceSettings;
                    try {
                        String bibleMainFolderPath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);
                        String layoutString = CommonUtils.readFile(new File(CommonUtils.getRORBibleLayout(bibleMainFolderPath)));
                        String layoutJson = new JSONObject(layoutString).toString();
                        concordanceSettings = new Gson().fromJson(layoutJson, BibleLayoutPOJO.class).ConcordanceSettings;
                    } catch (Exception e) {
                        concordanceSettings = new ConcordanceSettingsPOJO();
                    }

                    StrongConcordanceReaderFragment fragment = new StrongConcordanceReaderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
                    bundle.putString("BUNDLE_SELECTED_CONCORDANCE_PATH", concordancePath);
                    bundle.putString("BUNDLE_BOOK_TITLE", mBook.getBookName());
                    bundle.putSerializable("BUNDLE_BOOK_ENTITY", selectedBookEntity);
                    bundle.putSerializable("BUNDLE_CONCORDANCE_SETTINGS", concordanceSettings);
                    fragment.setArguments(bundle);

                    homeActivity.mNavigationDrawerFragment.closeDrawer();
                    homeActivity.showFragment(fragment);
                } else if (selectedItemName.equalsIgnoreCase("BiblePlanner")) {
                    // Planner rows are the two fixed plan names added by the BiblePlanner
                    // drill-down, so One-Year Study Plan opens One-Year Study Plan.htm from the
                    // book's other-files folder.
                    String fileName = mBook.getBookName() + ".htm";
                    String assetFilePath = CommonUtils.getRORBibleOtherFilesPath(ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity)) + "/" + fileName;
                    String bibleProductId = getBibleProductId(selectedBookEntity);
                    ChapterViewFragment fragment = new ChapterViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
                    bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + assetFilePath);
                    bundle.putString("BUNDLE_BOOK_TITLE", mBook.getBookName());
                    fragment.setArguments(bundle);

                    homeActivity.mNavigationDrawerFragment.closeDrawer();
                    homeActivity.showFragment(fragment);
                } else if (mBook.getItemKey() != null && (mBook.getItemKey().equalsIgnoreCase("HebrewDictionary") || mBook.getItemKey().equalsIgnoreCase("GreekDictionary"))) {
                    Log.e("load", "here");
                    String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";

                    selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
                    BookEntity bookEntity = bookDBHelper.read(null, selection, null, null).get(0);
                    String filePath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);

                    DictionaryReaderFragment fragment = new DictionaryReaderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                    bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", filePath);
                    bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", mBook.getItemKey());
                    bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", mBook.getBookName());
                    fragment.setArguments(bundle);

                    homeActivity.mNavigationDrawerFragment.closeDrawer();
                    homeActivity.showFragment(fragment);
                } else if (mBook.getItemKey().equalsIgnoreCase("PersonalWord")) {
                    String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";

                    selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
                    String filePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                    if (!new File(CommonUtils.getRORBiblePersonalWordFilePath(filePath)).exists()) {
                        return;
                    }

                    ChapterViewFragment fragment = new ChapterViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", selectedBookEntity.ProductId);
                    bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + CommonUtils.getRORBiblePersonalWordFilePath(filePath));
                    bundle.putString("BUNDLE_BOOK_TITLE", mBook.getBookName());
                    fragment.setArguments(bundle);

                    homeActivity.mNavigationDrawerFragment.closeDrawer();
                    homeActivity.showFragment(fragment);
                } else if (mBook.getItemKey().equalsIgnoreCase("Legend")) {
                    // Legend rows open the tour activity only when they list tour images. Each
                    // path is the row's book path, then /images/tour_xxxhdpi/, then the image
                    // name, so P and 1.png give P/images/tour_xxxhdpi/1.png. With no images the
                    // tap does nothing.
                    if (mBook.tourImages != null && mBook.tourImages.length > 0) {
                        String[] imgListArray = new String[mBook.tourImages.length];
                        for (int i = 0; i < mBook.tourImages.length; i++) {
                            imgListArray[i] = mBook.getBookPath() + "/images/tour_xxxhdpi/" + mBook.tourImages[i];
                        }

                        homeActivity.mNavigationDrawerFragment.closeDrawer();
                        Intent intent = new Intent(homeActivity, TakeATourImageScreenActivity.class);
                        intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", imgListArray);
                        homeActivity.startActivity(intent);
                    }
                } else if (mBook.getItemKey().equalsIgnoreCase("InspirationalArticles")) {
                    // Uses the same article parsing as the resource path above, but finds the
                    // owning book by the header text instead of the tapped category row.
                    String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";

                    selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
                    String pdfPath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                    String assetFilePath = CommonUtils.getRORBibleInspaArticlesPath(pdfPath);

                    File dir = new File(assetFilePath);
                    List<BookItem> bookItems1 = new ArrayList<>();

                    if (dir.isDirectory() && dir.exists() && dir.listFiles() != null && dir.listFiles().length > 0) {
                        File dataJSONFile = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(pdfPath));
                        if (dataJSONFile.exists()) {
                            try {
                                String jsonString = CommonUtils.readFile(dataJSONFile);

                                JSONObject jsonObject = new JSONObject(jsonString);
                                JSONArray nameArray = jsonObject.names();

                                for (int index = 0; index < nameArray.length(); index++) {
                                    JSONObject jsoObjectItem = jsonObject.getJSONObject(nameArray.getString(index));

                                    String itemKey = jsoObjectItem.getString("readURL");
                                    String itemTitle = jsoObjectItem.getString("title");

                                    bookItems1.add(new BookItem(null, itemKey, itemTitle));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    libraryAdapter.updateAdapter(bookItems1, false);
                    txt_back_text.setText("Back");
                    selectedItemName = "InspirationalArticles";
                    txt_selected_library_item.setText(mBook.getBookName());
                } else if (mBook.getItemKey().equalsIgnoreCase("LoveworldConcordance")) {
                    Log.e("load", "here2");
                    String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";

                    selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
                    String pdfPath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                    File dir = new File(CommonUtils.getRORBibleConcordanceFilesPath(pdfPath));
                    String[] directoryListing = dir.list();
                    List<BookItem> bookItems1 = new ArrayList<>();

                    if (directoryListing != null) {
                        ArrayList<String> directories = new ArrayList<>(Arrays.asList(directoryListing));
                        Collections.sort(directories);

                        for (String itemName : directories) {
                            bookItems1.add(new BookItem(0, itemName.split("[.]")[0]));
                        }
                    }

                    libraryAdapter.updateAdapter(bookItems1, false);
                    selectedItemName = "LoveworldConcordance";
                    txt_back_text.setText("Back");
                    txt_selected_library_item.setText(mBook.getBookName());
                } else if (mBook.getItemKey().equalsIgnoreCase("BiblePlanner")) {
                    String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";

                    selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
                    String filePath = CommonUtils.getRORBibleOtherFilesPath(CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl));
                    File dir = new File(filePath);
                    String[] directoryListing = dir.list();
                    List<BookItem> bookItems1 = new ArrayList<>();

                    if (directoryListing != null && directoryListing.length > 0) {
                        bookItems1.add(new BookItem(0, "One-Year Study Plan"));
                        bookItems1.add(new BookItem(0, "Two-Year Study Plan"));
                    }

                    txt_back_text.setText("Back");
                    selectedItemName = "BiblePlanner";
                    txt_selected_library_item.setText(mBook.getBookName());
                    libraryAdapter.updateAdapter(bookItems1, false);
                } else if (mBook.getItemKey().equalsIgnoreCase("StrongConcordance")) {
                    Log.e("load", "here3");
                    String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";

                    selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
                    String pdfPath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                    File dir = new File(CommonUtils.getRORBibleStrongConcordanceFilesPath(pdfPath));
                    String[] directoryListing = dir.list();
                    List<BookItem> bookItems1 = new ArrayList<>();

                    if (directoryListing != null) {
                        for (String itemName : directoryListing) {
                            bookItems1.add(new BookItem(0, itemName.split("[.]")[0]));
                        }
                    }

                    libraryAdapter.updateAdapter(bookItems1, false);
                    selectedItemName = "StrongConcordance";
                    txt_back_text.setText("Back");
                    txt_selected_library_item.setText(mBook.getBookName());
                } else if (mBook.getItemKey().equalsIgnoreCase("MainBible")
                        && (txt_back_text.getText().toString().equalsIgnoreCase(bibleText)
                        || txt_back_text.getText().toString().equalsIgnoreCase(bibleTranslationsText)
                        || txt_back_text.getText().toString().equalsIgnoreCase(bibleResourcesText))) {
                    String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";

                    selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
                    String filePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                    String epubFileName = CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                    homeActivity.showPaidBible(filePath, epubFileName, selectedBookEntity.ProductId, null, null, null, false);
                } else {
                    // Remaining rows, including the root entries, are matched by exact name in
                    // handleItemClick.
                    handleItemClick(mBook.getBookName(), view);
                }
            }
        });

        // The row menu acts only at category level. At the root and in sub-lists the menu tap is
        // ignored.
        libraryAdapter.setMenuListener(new LibraryAdapter.MenuListener() {
            @Override
            public void onMenuClick(View view, BookItem bookItem, int position) {
                if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText)
                        || txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText)
                        || txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleResourcesText)
                        ) {
                    BookItem tempItem = null;
                    if(txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText)){
                        tempItem = new BookItem(otherBiblesList.get(position).getImagePath(), null, otherBiblesList.get(position).getBookName() );
                    } else if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText)) {
                        tempItem = new BookItem(bibleTranslationsList.get(position).getImagePath(), null, bibleTranslationsList.get(position).getBookName() );
                    } else {
                        tempItem = new BookItem(bibleResourcesList.get(position).getImagePath(), null, bibleResourcesList.get(position).getBookName() );
                    }
                    // Submenu rows come from the book's main folder, which is found here by title
                    // through the helper overload of getBibleMainFolderPath.
                    ArrayList<BookItem> items = ReaderUtils.getSubMenuList(homeActivity, ReaderUtils.getBibleMainFolderPath(homeActivity, bookDBHelper, tempItem.getBookName()));
                    // A book with no submenu rows whose vBookType is PDF, in any letter case,
                    // opens straight in the PDF viewer and no popup appears. A non-PDF book with
                    // no rows still gets an empty popup.
                    if (items.isEmpty()){
                        String selection = "Title = \"" + tempItem.getBookName() + "\"";

                        List<BookEntity> bookEntities = bookDBHelper.read(null, selection, null, null);
                        BookEntity bookEntity = bookEntities.get(0);
                        if (bookEntity.vBookType.equalsIgnoreCase("PDF")){
                            homeActivity.showPdfFragment(bookEntity.PDFUrl, bookEntity.Title);
                            return;
                        }
                    }
                    // The book title is passed along so the popup's click handler can look the
                    // book up again by Title.
                    showPopup(view, new PopupLibraryAdapter(homeActivity, items), tempItem.getBookName());
                }
            }
        });
        return rootView;
    }

    /**
     * Returns the entity's ProductId unchanged. The entity must be non-null.
     */
    private String getBibleProductId(BookEntity selectedBookEntity) {
        String bibleId = selectedBookEntity.ProductId;
        return bibleId;
    }

    /**
     * The three category entries are always present. The free bible, personal-word and tour
     * entries are added only when CommonUtils reports the free bible as downloaded at the moment
     * the view is built.
     */
    private List<BookItem> getBooksList() {
        List<BookItem> mBooks = new ArrayList<>();

        mBooks.add(new BookItem(R.drawable.other_bible, "Bible Versions"));
        mBooks.add(new BookItem(R.drawable.bible_resources, "Study Resources"));
        mBooks.add(new BookItem(R.drawable.bible_translations, "Bible Translations"));

        if(CommonUtils.isFreeBibleDownloaded(homeActivity)) {
            mBooks.add(new BookItem(R.drawable.bible_kjv, "King James Version"));
            mBooks.add(new BookItem(R.drawable.personal_word, PERSONAL_WORD_FREE_BIBLE));
            mBooks.add(new BookItem(R.drawable.take_tour, TAKE_A_TOUR));
        }

        return mBooks;
    }

    /**
     * Does nothing if no popup has been shown yet.
     */
    public void closePopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Dispatches root entries by exact, case-sensitive name, so these labels must match those in
     * getBooksList. Names that match no case leave the switch with no effect.
     */
    private void handleItemClick(String itemName, View view) {
        switch (itemName) {
            case "Bible Versions":
                // Each of the three category entries needs a saved email. Without one, the user is
                // sent to sign-up and no list is loaded.
                if(TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())){
                    homeActivity.navigateToSignUpLayout();
                } else {
                    // Lists books whose ProductType is Bible, using the selection ProductType =
                    // "Bible".
                    String selection = "ProductType = \"" + "Bible" + "\"";

                    List<BookEntity> bookEntities = bookDBHelper.read(null, selection, null, null);

                    if (bookEntities != null && !bookEntities.isEmpty()) {
                        // The old list is cleared in place before a new list replaces the field,
                        // so anything still holding the previous instance sees it empty.
                        otherBiblesList.clear();
                        otherBiblesList = new ArrayList<>();
                        for (BookEntity otherBook : bookEntities) {
                            // One SKU is left out of this category, compared case-insensitively.
                            // If that leaves the list empty, the no-books alert is shown even
                            // though rows were found.
                            if (!otherBook.ProductSKU.equalsIgnoreCase("rorb2")) {
                                BookItem bookItem = new BookItem(otherBook.PhotoUrl, null, otherBook.Title);

                                otherBiblesList.add(bookItem);
                            }
                        }

                        if (otherBiblesList.isEmpty()) {
                            CommonUtils.showAlert(homeActivity, homeActivity.getResources().getString(R.string.mes_no_books), false);
                        } else {
                            library_menu_layout.setVisibility(View.GONE);
                            library_menu_back_layout.setVisibility(View.VISIBLE);
                            txt_back_text.setText("Library");
                            txt_selected_library_item.setText(bibleText);
                            // Only this category passes true to updateAdapter; the other two pass
                            // false.
                            libraryAdapter.updateAdapter(otherBiblesList, true);
                        }
                    } else {
                        CommonUtils.showAlert(homeActivity, homeActivity.getResources().getString(R.string.mes_no_books), false);
                    }
                }
                break;
            case "Study Resources":
                if(TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())){
                    homeActivity.navigateToSignUpLayout();
                } else {
                    String selection = "ProductType = \"" + "Resources" + "\"";

                    List<BookEntity> bookEntities = bookDBHelper.read(null, selection, null, null);

                    if (bookEntities != null && !bookEntities.isEmpty()) {
                        // Unlike Bible versions, resources and translations are not filtered, so
                        // any row found produces a non-empty list.
                        bibleResourcesList.clear();
                        bibleResourcesList = new ArrayList<>();
                        for (BookEntity otherBook : bookEntities) {
                            BookItem bookItem = new BookItem(otherBook.PhotoUrl, null, otherBook.Title);

                            bibleResourcesList.add(bookItem);
                        }

                        library_menu_layout.setVisibility(View.GONE);
                        library_menu_back_layout.setVisibility(View.VISIBLE);
                        txt_back_text.setText("Library");
                        txt_selected_library_item.setText(bibleResourcesText);
                        libraryAdapter.updateAdapter(bibleResourcesList, false);
                    } else {
                        CommonUtils.showAlert(homeActivity, homeActivity.getResources().getString(R.string.mes_no_books), false);
                    }
                }
                break;
            case "Bible Translations":
                if(TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())){
                    homeActivity.navigateToSignUpLayout();
                } else {
                    String selection = "ProductType = \"" + "Translations" + "\"";

                    List<BookEntity> bookEntities = bookDBHelper.read(null, selection, null, null);

                    if (bookEntities != null && !bookEntities.isEmpty()) {
                        bibleTranslationsList.clear();
                        bibleTranslationsList = new ArrayList<>();
                        for (BookEntity otherBook : bookEntities) {
                            BookItem bookItem = new BookItem(otherBook.PhotoUrl, null, otherBook.Title);

                            bibleTranslationsList.add(bookItem);
                        }

                        library_menu_layout.setVisibility(View.GONE);
                        library_menu_back_layout.setVisibility(View.VISIBLE);
                        txt_back_text.setText("Library");
                        txt_selected_library_item.setText(bibleTranslationsText);
                        libraryAdapter.updateAdapter(bibleTranslationsList, false);
                    } else {
                        CommonUtils.showAlert(homeActivity, homeActivity.getResources().getString(R.string.mes_no_books), false);
                    }
                }
                break;
            case "King James Version":
                homeActivity.showKingsJamesVersion(null, null, null, false);
                break;
            case TAKE_A_TOUR:
                // The download is checked again at tap time because the root list was built
                // earlier. If the free bible is missing, the tap does nothing.
                if(!CommonUtils.isFreeBibleDownloaded(homeActivity)){
                    return;
                }

                String filePath = CommonUtils.getRORFreeBibleDirPath(homeActivity);
                // The free bible's submenu rows are scanned for a Legend entry that has tour
                // images.
                ArrayList<BookItem> items = ReaderUtils.getSubMenuList(homeActivity, filePath);

                try {
                    // Open the first legend entry that has tour images
                    for (BookItem mItem : items
                    ) {
                        if (mItem.getItemKey() != null){
                            if (mItem.getItemKey().equalsIgnoreCase("Legend")) {
                                if (mItem.tourImages != null && mItem.tourImages.length > 0){
                                    String[] mList = new String[mItem.tourImages.length];
                                    for (int i = 0; i < mItem.tourImages.length; i++) {
                                        mList[i] = mItem.getBookPath() + "/images/tour_xxxhdpi/" + mItem.tourImages[i];
                                    }

                                    homeActivity.mNavigationDrawerFragment.closeDrawer();
                                    Intent intent = new Intent(homeActivity, TakeATourImageScreenActivity.class);
                                    intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", mList);
                                    homeActivity.startActivity(intent);

                                    // This break leaves only the for loop, after the first Legend
                                    // row with images, so at most one tour starts. The break after
                                    // the catch then leaves the switch.
                                    break;
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any exception during the scan is printed and the tap is otherwise ignored.
                    e.printStackTrace();
                }
                break;
            case PERSONAL_WORD_FREE_BIBLE:
                if(!CommonUtils.isFreeBibleDownloaded(homeActivity)){
                    return;
                }

                String bibleMainPath = CommonUtils.getRORFreeBibleDirPath(homeActivity);
                ChapterViewFragment fragment = new ChapterViewFragment();
                Bundle bundle = new Bundle();
                // The product id here is a fixed literal, because this path does no database
                // lookup for the free bible.
                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", "2");
                bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + CommonUtils.getRORBiblePersonalWordFilePath(bibleMainPath));
                bundle.putString("BUNDLE_BOOK_TITLE", PERSONAL_WORD_FREE_BIBLE);
                fragment.setArguments(bundle);

                homeActivity.mNavigationDrawerFragment.closeDrawer();
                homeActivity.showFragment(fragment);
                break;
        }
    }

    /**
     * Inflates a fixed-width dropdown of submenu rows under the tapped menu view. selectedBook is
     * the title used for every database lookup that its rows trigger.
     */
    public void showPopup(final View anchorView, PopupLibraryAdapter popupAdapter, String selectedBook) {

        View popupView = ((LayoutInflater) homeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.menu_pop_up_layout, null);

        // Creating the PopupWindow
        int width = getResources().getDimensionPixelSize(R.dimen.libraryPopupWidth);
        // The width comes from a dimension resource and the height wraps the rows.
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView listView = popupView.findViewById(R.id.listview);
        listView.setAdapter(popupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookItem mBook = (BookItem) parent.getItemAtPosition(position);
                // Opens the paid reader for MainBible rows. It also does so for any row, whatever
                // its key, while the back text reads Resources or Translations.
                if (mBook.getItemKey().equalsIgnoreCase("MainBible")
                        || txt_back_text.getText().toString().equalsIgnoreCase(bibleTranslationsText)
                        || txt_back_text.getText().toString().equalsIgnoreCase(bibleResourcesText)) {
                    String selection = "Title = \"" + selectedBook + "\"";

                    List<BookEntity> bookEntities = bookDBHelper.read(null, selection, null, null);
                    selectedBookEntity = bookEntities.get(0);
                    String filePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                    String epubFileName = CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                    homeActivity.showPaidBible(filePath, epubFileName, selectedBookEntity.ProductId, null, null, null, false);
                }
                else if (mBook.getItemKey() != null) {
                    // Both the bundled entity and selectedBookEntity come from the same Title
                    // lookup. The entity goes into the bundle, and selectedBookEntity supplies the
                    // folder path.
                    if (mBook.getItemKey().equalsIgnoreCase("HebrewDictionary") || mBook.getItemKey().equalsIgnoreCase("GreekDictionary")) {
                        String bookTitle = selectedBook;

                        String selection = "Title = \"" + bookTitle + "\"";

                        BookEntity bookEntity = bookDBHelper.read(null, selection, null, null).get(0);

                        selection = "Title = \"" + selectedBook + "\"";
                        List<BookEntity> bookEntities = bookDBHelper.read(null, selection, null, null);
                        selectedBookEntity = bookEntities.get(0);

                        String filePath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);

                        DictionaryReaderFragment fragment = new DictionaryReaderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                        bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", filePath);
                        bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", mBook.getItemKey());
                        bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", mBook.getBookName());
                        fragment.setArguments(bundle);

                        homeActivity.mNavigationDrawerFragment.closeDrawer();
                        homeActivity.showFragment(fragment);
                    } else if (mBook.getItemKey().equalsIgnoreCase("Legend")) {
                        String[] imgListArray = null;

                        if(mBook.tourImages != null && mBook.tourImages.length > 0){
                            imgListArray = new String[mBook.tourImages.length];
                            for (int i = 0; i < mBook.tourImages.length; i++) {
                                imgListArray[i] = mBook.getBookPath() + "/images/tour_xxxhdpi/" + mBook.tourImages[i];
                            }

                            homeActivity.mNavigationDrawerFragment.closeDrawer();
                            Intent intent = new Intent(homeActivity, TakeATourImageScreenActivity.class);
                            intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", imgListArray);
                            homeActivity.startActivity(intent);
                        }
                    } else if (mBook.getItemKey().equalsIgnoreCase("PersonalWord")) {
                        String selection = "Title = \"" + selectedBook + "\"";

                        List<BookEntity> bookEntities = bookDBHelper.read(null, selection, null, null);
                        selectedBookEntity = bookEntities.get(0);
                        String mainDir = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath();
                        String filePath = mainDir + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                        File persoanWordFile = new File(CommonUtils.getRORBiblePersonalWordFilePath(filePath));
                        // Returning here also skips the dismiss at the end, so the popup stays
                        // open when the personal-word file is missing.
                        if(!persoanWordFile.exists()){
                            return;
                        }

                        String bibleProductId = getBibleProductId(selectedBookEntity);
                        ChapterViewFragment fragment = new ChapterViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + CommonUtils.getRORBiblePersonalWordFilePath(filePath));
                        bundle.putString("BUNDLE_BOOK_TITLE", mBook.getBookName());
                        fragment.setArguments(bundle);

                        homeActivity.mNavigationDrawerFragment.closeDrawer();
                        homeActivity.showFragment(fragment);
                    } else if (mBook.getItemKey().equalsIgnoreCase("StrongConcordance")) {

                        String bookTitle = selectedBook;

                        String selection = "Title = \"" + bookTitle + "\"";

                        List<BookEntity> selectedBooks = bookDBHelper.read(null, selection, null, null);
                        selectedBookEntity = selectedBooks.get(0);

                        String pdfPath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                        File dir = new File(CommonUtils.getRORBibleStrongConcordanceFilesPath(pdfPath));
                        String[] directoryListing = dir.list();
                        List<BookItem> bookItems1 = new ArrayList<>();


                        if (directoryListing != null) {
                            ArrayList<String> directories = new ArrayList<>(Arrays.asList(directoryListing));
                            Collections.sort(directories);

                            for (String itemName : directories) {
                                bookItems1.add(new BookItem(0, itemName.split("[.]")[0]));
                            }
                        }

                        libraryAdapter.updateAdapter(bookItems1, false);
                        selectedItemName = "StrongConcordance";
                        txt_back_text.setText("Back");
                        txt_selected_library_item.setText(mBook.getBookName());
                    } else if (mBook.getItemKey().equalsIgnoreCase("InspirationalArticles")) {
                        String bookTitle = selectedBook;
                        String selection = "Title = \"" + bookTitle + "\"";

                        List<BookEntity> bookEntities = bookDBHelper.read(null, selection, null, null);
                        selectedBookEntity = bookEntities.get(0);

                        List<BookItem> bookItems1 = new ArrayList<>();

                        selectedItemName = "InspirationalArticles";

                        String pdfPath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                        String assetFilePath = CommonUtils.getRORBibleInspaArticlesPath(pdfPath);


                        File dir = new File(assetFilePath);

                        if (dir.isDirectory() && dir.exists() && dir.listFiles() != null && dir.listFiles().length > 0) {
                            File dataJSONFile = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(pdfPath));
                            if (dataJSONFile.exists()) {
                                try {
                                    String jsonString = null;
                                    jsonString = CommonUtils.readFile(dataJSONFile);


                                    JSONObject jsonObject = null;
                                    jsonObject = new JSONObject(jsonString);
                                    JSONArray nameArray = jsonObject.names();

                                    for (int index = 0; index < nameArray.length(); index++) {
                                        JSONObject jsoObjectItem = jsonObject.getJSONObject(nameArray.getString(index));

                                        String itemKey = jsoObjectItem.getString("readURL");
                                        String itemTitle = jsoObjectItem.getString("title");

                                        bookItems1.add(new BookItem(null, itemKey, itemTitle));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        libraryAdapter.updateAdapter(bookItems1, false);
                        txt_back_text.setText("Back");
                        txt_selected_library_item.setText(mBook.getBookName());
                    }
                }

                // Reached after every branch except the early return, so the popup closes once a
                // reader opens or the list changes.
                popupWindow.dismiss();
            }
        });


        // Clear the default translucent background
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Outside touches dismiss the popup. On older platform versions this works only when a
        // background drawable is set, which the line above provides.
        popupWindow.setOutsideTouchable(true);
        // Anchored below the tapped menu view.
        popupWindow.showAsDropDown(anchorView);
    }

    @Override
    public void onClick(View v) {
        // Clicks from the back bar, the two store buttons and the root view arrive here,
        // dispatched by id.
        switch (v.getId()) {
            case R.id.library_back_button_layout:
                // Back returns to a category when the back text names one, rebuilding that
                // category from its cached list without a new query. Any other back text, such as
                // Back or Library, returns to the root.
                if (txt_back_text.getText().toString().equalsIgnoreCase(bibleText)) {
                    library_menu_layout.setVisibility(View.GONE);
                    library_menu_back_layout.setVisibility(View.VISIBLE);
                    txt_back_text.setText("Library");
                    txt_selected_library_item.setText(bibleText);
                    libraryAdapter.updateAdapter(otherBiblesList, true);
                } else if (txt_back_text.getText().toString().equalsIgnoreCase(bibleResourcesText)) {
                    library_menu_layout.setVisibility(View.GONE);
                    library_menu_back_layout.setVisibility(View.VISIBLE);
                    txt_back_text.setText("Library");
                    txt_selected_library_item.setText(bibleResourcesText);
                    libraryAdapter.updateAdapter(bibleResourcesList, false);
                } else if (txt_back_text.getText().toString().equalsIgnoreCase(bibleTranslationsText)) {
                    library_menu_layout.setVisibility(View.GONE);
                    library_menu_back_layout.setVisibility(View.VISIBLE);
                    txt_back_text.setText("Library");
                    txt_selected_library_item.setText(bibleTranslationsText);
                    libraryAdapter.updateAdapter(bibleTranslationsList, false);
                } else {
                    // Root reset: clears the sub-list marker and the header, shows the root menu
                    // layout and the full-library button, and restores the root list.
                    selectedItemName = "";
                    txt_selected_library_item.setText("");
                    imgbtn_open_full_library.setVisibility(View.VISIBLE);
                    library_menu_layout.setVisibility(View.VISIBLE);
                    library_menu_back_layout.setVisibility(View.GONE);
                    libraryAdapter.updateAdapter(bookItems, false);
                }

                break;
            case R.id.imgbtn_open_full_library:
                // Both buttons open the stores screen, each with a different index argument.
                homeActivity.showStoresFragment(2);
                break;

            case R.id.txt_store:
                homeActivity.showStoresFragment(0);
                break;

            // Closes the drawer when the clicked view's id equals this resource value.
            case R.layout.fragment_library:
                homeActivity.mNavigationDrawerFragment.closeDrawer();
                break;
        }
    }
}
