/*
 * Shows a library screen as one list whose contents change as the user moves between levels. The
 * levels are a root menu, category lists of books read from the book database, and per-book
 * sub-lists of articles, concordance pages, study plans or dictionaries built from files on disk.
 * Two text views carry the navigation state: the header text names the category list on screen,
 * and the back label decides where the back button returns. The selectedItemName field names which
 * per-book sub-list is showing. Row clicks, row-menu popups and the back button each read that
 * state to pick an action: open a reader or swap the list's data. Most actions that need a book
 * look up its BookEntity by title and store it in selectedBookEntity, which later sub-list clicks
 * reuse to build file paths.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.DictionaryReaderFragment;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.StrongConcordanceReaderFragment;
import com.quarovan.rorbibleipadadhoc.TakeATourImageScreenActivity;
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
 * Relies on homeActivity from the base fragment for navigation, paths and resources. It also
 * relies on the base type accepting this fragment as a click listener, so that onClick receives
 * the back-button tap.
 */
public class LibraryFragment extends BaseFragment {

    private ListView listView;
    private LibraryAdapter libraryAdapter;
    /**
     * Root menu rows, built once in onCreateView and handed back to the adapter whenever the back
     * button returns to the root.
     */
    private List<BookItem> bookItems = new ArrayList<>();
    /**
     * Book most recently looked up by title. Sub-list row clicks (articles, concordance pages,
     * study plans) build their file paths from it, so the click that opened that sub-list must
     * have set it first.
     */
    private BookEntity selectedBookEntity;
    private BookDBHelper bookDBHelper;
    private View imgbtn_open_full_library;

    private View imgbtn_open_inapp_store;
    private LinearLayout library_menu_back_layout;
    private LinearLayout library_menu_layout;
    private TextView txt_selected_library_item;
    private TextView txt_back_text;
    private LinearLayout library_back_button_layout;

    /**
     * Header texts that mark a category list. Clicks compare txt_selected_library_item against
     * these, ignoring case, to decide that a row position indexes one of the three category lists.
     */
    private final String bibleText = "Bible";
    private final String bibleResourcesText = "Resources";
    private final String bibleTranslationsText = "Translations";

    /**
     * Category lists filled by handleItemClick. The adapter shows the same list, so a clicked
     * position indexes straight into it, and the two must stay in the same order.
     */
    private List<BookItem> otherBiblesList = new ArrayList<BookItem>();
    private List<BookItem> bibleResourcesList = new ArrayList<BookItem>();
    private List<BookItem> bibleTranslationsList = new ArrayList<BookItem>();
    /**
     * Which per-book sub-list is showing (one of four item keys), or empty at the root. Only the
     * sub-list click branches read it.
     */
    private String selectedItemName = "";
    /**
     * Latest popup from showPopup, kept so closePopup and the popup's own row handler can dismiss
     * it.
     */
    private PopupWindow popupWindow;

    /**
     * Row labels that double as case labels in handleItemClick. A String switch matches them
     * exactly, so the row text and the case must stay identical.
     */
    private final String PERSONAL_WORD_FREE_BIBLE = "Personal Word From Pastor Chris";
    private final String TAKE_A_TOUR = "Take a Tour";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach, which comes before onCreateView, so the title lookups made by the
        // list and popup listeners find a helper ready.
        bookDBHelper = new BookDBHelper(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_library, container, false);
        // Routes taps on the root view to onClick, whose switch acts only on the back-button
        // layout id.
        view.setOnClickListener(this);
        // Needs homeActivity to be available already, because getBooksList checks whether the free
        // bible is downloaded.
        bookItems = getBooksList();

        imgbtn_open_full_library = view.findViewById(R.id.imgbtn_open_full_library);
        imgbtn_open_full_library.setOnClickListener(this);

        imgbtn_open_inapp_store = view.findViewById(R.id.txt_store);
        imgbtn_open_inapp_store.setOnClickListener(this);

        view.findViewById(R.id.txt_store).setOnClickListener(this);

        library_menu_back_layout = view.findViewById(R.id.library_menu_back_layout);
        library_menu_layout = view.findViewById(R.id.library_menu_layout);

        library_back_button_layout = view.findViewById(R.id.library_back_button_layout);
        library_back_button_layout.setOnClickListener(this);

        txt_selected_library_item = view.findViewById(R.id.txt_selected_library_item);
        txt_back_text = view.findViewById(R.id.txt_back_text);


        listView = view.findViewById(R.id.listview);
        // The adapter starts on the root menu. Later navigation swaps its data through
        // updateAdapter instead of creating a new adapter.
        libraryAdapter = new LibraryAdapter(view.getContext(), bookItems);
        listView.setAdapter(libraryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BookItem bookItem = (BookItem) parent.getItemAtPosition(position);
                // Category level: the header names a category, so the position is read against the
                // matching category list, and the chosen book opens directly as a paid bible.
                if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText)||
                        txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText)||
                        txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleResourcesText)){
                    String selectedTitle = "";
                    if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText))
                        selectedTitle = new BookItem(otherBiblesList.get(position).getImagePath(), null, otherBiblesList.get(position).getBookName()).getBookName();
                    else if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText))
                        selectedTitle = new BookItem(bibleTranslationsList.get(position).getImagePath(), null, bibleTranslationsList.get(position).getBookName()).getBookName();
                    else  selectedTitle = new BookItem(bibleResourcesList.get(position).getImagePath(), null, bibleResourcesList.get(position).getBookName()).getBookName();

                    // This local shadows the field of the same name and holds a Title filter, such
                    // as Title = "Some Bible". The first matching row becomes selectedBookEntity,
                    // so the title is expected to match at least one row.
                    String selectedItemName = "Title = \"" + selectedTitle + "\"";
                    selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);

                    // The bible's file path is the app's files directory plus the file name taken
                    // from the entity's PDF URL. That same name is also passed on its own as the
                    // second argument.
                    String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                    String filename_without_ext = CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                    homeActivity.showPaidBible(fileUrl, filename_without_ext, selectedBookEntity.ProductId, null, null, null, false);
                }else {
                    // Sub-list level: here selectedItemName is the field, set when the sub-list
                    // was opened, and the clicked row is one of that sub-list's entries.
                    if (selectedItemName.equalsIgnoreCase("InspirationalArticles")){

                        // The row's book path names the article file inside the articles folder of
                        // the stored book. The article rows were built from each JSON entry's
                        // readURL and title.
                        String articleFile = bookItem.getBookPath();
                        String artcilesPath = ReaderUtils.getBibleMainFolderPath(homeActivity,selectedBookEntity);
                        String articlePath = CommonUtils.getRORBibleInspaArticlesPath(artcilesPath)+"/"+articleFile;
                        String bibleProductId = getBibleProductId(selectedBookEntity);
                        ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + articlePath);
                        bundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
                        chapterViewFragment.setArguments(bundle);

                        homeActivity.showFragment(chapterViewFragment);
                    }else if (selectedItemName.equalsIgnoreCase("LoveworldConcordance")){

                        // Rows here hold the file name up to the first dot, so adding the
                        // extension back rebuilds the name. For example, a file Genesis.htm was
                        // listed as Genesis and opens again as Genesis.htm.
                        String concordanceName = bookItem.getBookName() + ".htm";
                        String artcilesPath = ReaderUtils.getBibleMainFolderPath(homeActivity,selectedBookEntity);
                        String concordancePath = CommonUtils.getRORBibleConcordanceFilesPath(artcilesPath)+"/"+concordanceName;

                        String bibleProductId = getBibleProductId(selectedBookEntity);
                        ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + concordancePath);
                        bundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
                        // Of the reader branches, only this one also tells the chapter view
                        // whether the stored book is a resource.
                        bundle.putBoolean("IS_RESOURCE", selectedBookEntity.isResource());
                        chapterViewFragment.setArguments(bundle);

                        homeActivity.showFragment(chapterViewFragment);
                    }else if (selectedItemName.equalsIgnoreCase("StrongConcordance")){

                        // Strong's entries reopen as XML files, the entry name plus .xml, inside
                        // the stored book's Strong concordance folder.
                        String concordanceName = bookItem.getBookName() + ".xml";
                        String artcilesPath = ReaderUtils.getBibleMainFolderPath(homeActivity,selectedBookEntity);
                        String concordancePath = CommonUtils.getRORBibleStrongConcordanceFilesPath(artcilesPath)+"/"+concordanceName;

                        String bibleProductId = getBibleProductId(selectedBookEntity);

                        ConcordanceSettingsPOJO concordanceSettings = new ConcordanceSettingsPOJO();
                        // Concordance settings come from the book's layout file. Its text is
                        // parsed into a JSONObject and serialized again, then Gson maps the result
                        // onto BibleLayoutPOJO and the settings are taken from it.
                        try {
                            String fileUrl = ReaderUtils.getBibleMainFolderPath(homeActivity,selectedBookEntity);
                            File layoutFile = new File(CommonUtils.getRORBibleLayout(fileUrl));
                            String text = CommonUtils.readFile(layoutFile);
                            JSONObject obj = new JSONObject(text);
                            String keyInfoJSON = obj.toString();
                            BibleLayoutPOJO bibleLayoutPOJO = new Gson().fromJson(keyInfoJSON, BibleLayoutPOJO.class);
                            concordanceSettings = bibleLayoutPOJO.ConcordanceSettings;
                        }catch (Exception ignored){
                            concordanceSettings = new ConcordanceSettingsPOJO();
                        }
                        StrongConcordanceReaderFragment strongConcordanceReaderFragment = new StrongConcordanceReaderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
                        bundle.putString("BUNDLE_SELECTED_CONCORDANCE_PATH", concordancePath);
                        bundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
                        bundle.putSerializable("BUNDLE_BOOK_ENTITY", selectedBookEntity);
                        bundle.putSerializable("BUNDLE_CONCORDANCE_SETTINGS", concordanceSettings);

                        strongConcordanceReaderFragment.setArguments(bundle);
                        homeActivity.showFragment(strongConcordanceReaderFragment);

                    }else if (selectedItemName.equalsIgnoreCase("BiblePlanner")){

                        // Study plan rows carry only a display name. The page is that name plus
                        // .htm in the book's other-files folder, for example One-Year Study
                        // Plan.htm.
                        String fullPath = bookItem.getBookName() + ".htm";

                        String artcilesPath = ReaderUtils.getBibleMainFolderPath(homeActivity,selectedBookEntity);
                        String studyPlannerPath = CommonUtils.getRORBibleOtherFilesPath(artcilesPath)+"/"+fullPath;
                        String bibleProductId = getBibleProductId(selectedBookEntity);
                        ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductId);
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + studyPlannerPath);
                        bundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
                        chapterViewFragment.setArguments(bundle);

                        homeActivity.showFragment(chapterViewFragment);
                    }else if (bookItem.getItemKey() != null && (bookItem.getItemKey().equalsIgnoreCase("HebrewDictionary") || bookItem.getItemKey().equalsIgnoreCase("GreekDictionary"))){
                        // The header text is used as the book title for the lookup. The entity is
                        // read twice with the same filter: once into the field and once into the
                        // bundle.
                        String selectedItemName = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
                        selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);

                        BookEntity bookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);

                        // The dictionary reader receives the book's main folder path and picks
                        // Hebrew or Greek from the item key.
                        String fileUrl  = ReaderUtils.getBibleMainFolderPath(homeActivity,selectedBookEntity);

                        DictionaryReaderFragment dictionaryReaderFragment = new DictionaryReaderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                        bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", fileUrl);
                        bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", bookItem.getItemKey());
                        bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", bookItem.getBookName());

                        dictionaryReaderFragment.setArguments(bundle);
                        homeActivity.showFragment(dictionaryReaderFragment);
                    }else if (bookItem.getItemKey().equalsIgnoreCase("PersonalWord")) {

                        //Read selected item name
                        String selectedItemName = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
                        selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);

                        // Same path rule as for a paid bible: the files directory plus the file
                        // name from the PDF URL. The personal word file path is derived from it.
                        String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                        File personalWordFile = new File(CommonUtils.getRORBiblePersonalWordFilePath(fileUrl));
                        // A missing personal word file makes the click do nothing.
                        if (!personalWordFile.exists()) {
                            return;
                        }

                        ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", selectedBookEntity.ProductId);
                        bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + CommonUtils.getRORBiblePersonalWordFilePath(fileUrl));
                        bundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
                        chapterViewFragment.setArguments(bundle);
                        homeActivity.showFragment(chapterViewFragment);
                    }else if (bookItem.getItemKey().equalsIgnoreCase("Legend")) {

                        // The tour only starts when the item lists at least one image. Each URL is
                        // the item's book path plus the tour image folder, so path /b and image
                        // 1.png give /b/images/tour_xxxhdpi/1.png.
                        if (bookItem.tourImages != null && bookItem.tourImages.length > 0) {
                            String[] imageUrls = new String[bookItem.tourImages.length];
                            for (int i = 0; i < bookItem.tourImages.length; i++)
                                imageUrls[i] = bookItem.getBookPath() + "/images/tour_xxxhdpi/" + bookItem.tourImages[i];

                            Intent intent = new Intent(homeActivity, TakeATourImageScreenActivity.class);
                            intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", imageUrls);
                            homeActivity.startActivity(intent);
                        }
                    }else if (bookItem.getItemKey().equalsIgnoreCase("InspirationalArticles")){

                        //Read selected item name
                        String selectedItemName = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
                        // Opening a sub-list stores the book entity first, because clicks on the
                        // sub-list's rows build their paths from selectedBookEntity.
                        selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);

                        String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                        File articlesDir = new File(CommonUtils.getRORBibleInspaArticlesPath(fileUrl));

                        List<BookItem> inspaArticlesList = new ArrayList<>();
                        // Articles are listed only when the articles folder exists and holds
                        // files, and only from its JSON data file. Otherwise the list is swapped
                        // for an empty one.
                        if (articlesDir.isDirectory() && articlesDir.exists() && articlesDir.listFiles() != null && articlesDir.listFiles().length > 0){

                            String articlesJSONDataFilePath = CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(fileUrl);
                            File dataArticleFile = new File(articlesJSONDataFilePath);
                            if (dataArticleFile.exists()) {
                                try {
                                    String text = CommonUtils.readFile(dataArticleFile);
                                    JSONObject inspaArticlesJSON = new JSONObject(text);

                                    // Each top-level key of the data file maps to an object with
                                    // readURL and title. The key itself is only used to reach that
                                    // object.
                                    JSONArray dataJsonNames = inspaArticlesJSON.names();
                                    for (int i = 0; i < dataJsonNames.length(); i++) {
                                        JSONObject jsonObject = inspaArticlesJSON.getJSONObject(dataJsonNames.getString(i));

                                       String url = jsonObject.getString("readURL");
                                       String title = jsonObject.getString("title");
                                       inspaArticlesList.add(new BookItem(null,url,title));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Switching to a sub-list sets the back label to Back, records the
                        // sub-list kind in the field for the next click, and shows the book name
                        // in the header. The outer class name is needed because a local variable
                        // shadows the field here.
                        libraryAdapter.updateAdapter(inspaArticlesList,false);
                        txt_back_text.setText("Back");
                        LibraryFragment.this.selectedItemName = "InspirationalArticles";
                        txt_selected_library_item.setText(bookItem.getBookName());
                    }else if (bookItem.getItemKey().equalsIgnoreCase("LoveworldConcordance")){

                        //Read selected item name
                        String selectedItemName = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
                        // The concordance sub-list is built from the stored book's concordance
                        // folder, one row per file.
                        selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);
                        String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                        String dataDirectoryPath = CommonUtils.getRORBibleConcordanceFilesPath(fileUrl);
                        File dataDirectory = new File(dataDirectoryPath);
                        // File.list returns null when the path is not a readable directory, which
                        // leaves the list empty.
                        String[] filesPath = dataDirectory.list();

                        List<BookItem> concordanceArticles = new ArrayList<BookItem>();
                        if (filesPath != null){
                            ArrayList<String> filesPathAry = new ArrayList<>(Arrays.asList(filesPath));
                            // Natural String order compares character by character and is
                            // case-sensitive, so 10 sorts before 2 and uppercase before lowercase.
                            Collections.sort(filesPathAry); // sorting names

                            for (String path : filesPathAry){
                                // The split pattern is a literal dot, and element 0 is the text
                                // before the first dot, so Romans.htm gives Romans.
                                String[] splitPath = path.split("[.]");
                                String fileName = splitPath[0];

                                BookItem bookItem1 = new BookItem(0,fileName);
                                concordanceArticles.add(bookItem1);
                            }
                        }
                        libraryAdapter.updateAdapter(concordanceArticles,false);
                        LibraryFragment.this.selectedItemName = "LoveworldConcordance";
                        txt_back_text.setText("Back");
                        txt_selected_library_item.setText(bookItem.getBookName());
                    }else if (bookItem.getItemKey().equalsIgnoreCase("BiblePlanner")){

                        //Read selected item name
                        String selectedItemName = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
                        // The study plan sub-list only checks that the stored book's other-files
                        // folder has content; it does not list those files.
                        selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);
                        String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                        String filesDirectoryPath = CommonUtils.getRORBibleOtherFilesPath(fileUrl);
                        File filesDirectory = new File(filesDirectoryPath);
                        String[] filesPath = filesDirectory.list();

                        List<BookItem> concordanceArticles = new ArrayList<>();

                        // The two plan rows are fixed. They appear only when the folder has at
                        // least one entry, and their names must match the .htm files opened later.
                        if (filesPath != null && filesPath.length > 0){
                            concordanceArticles.add(new BookItem(0, "One-Year Study Plan"));
                            concordanceArticles.add(new BookItem(0, "Two-Year Study Plan"));
                        }
                        txt_back_text.setText("Back");
                        LibraryFragment.this.selectedItemName = "BiblePlanner";
                        txt_selected_library_item.setText(bookItem.getBookName());
                        libraryAdapter.updateAdapter(concordanceArticles,false);
                    }else if (bookItem.getItemKey().equalsIgnoreCase("StrongConcordance")){

                        //Read selected item name
                        String selectedItemName = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
                        // The Strong's sub-list is built from the stored book's Strong concordance
                        // folder, one row per file name before its first dot.
                        selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);
                        String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                        String dataDirectoryPath = CommonUtils.getRORBibleStrongConcordanceFilesPath(fileUrl);
                        File dataDirectory = new File(dataDirectoryPath);
                        String[] filesPath = dataDirectory.list();

                        List<BookItem> concordanceArticles = new ArrayList<BookItem>();
                        if (filesPath != null){

                            // These names are not sorted, so they appear in the order File.list
                            // returns, which has no guaranteed order.
                            for (String path : filesPath){
                                String[] splitPath = path.split("[.]");
                                String fileName = splitPath[0];
                                BookItem bookItem1 = new BookItem(0,fileName);
                                concordanceArticles.add(bookItem1);
                            }
                        }
                        libraryAdapter.updateAdapter(concordanceArticles,false);

                        LibraryFragment.this.selectedItemName = "StrongConcordance";
                        txt_back_text.setText("Back");
                        txt_selected_library_item.setText(bookItem.getBookName());
                    }else if(bookItem.getItemKey().equalsIgnoreCase("MainBible") && (txt_back_text.getText().toString().equalsIgnoreCase(bibleText) || txt_back_text.getText().toString().equalsIgnoreCase(bibleTranslationsText) || txt_back_text.getText().toString().equalsIgnoreCase(bibleResourcesText))){
                        String selectedItemName = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
                        selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);

                        String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                        String filename_without_ext = CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                        homeActivity.showPaidBible(fileUrl, filename_without_ext, selectedBookEntity.ProductId, null, null, null, false);

                    } else {

                        // Remaining rows, which include the root menu, are handled by their
                        // display name.
                        handleItemClick(bookItem.getBookName(), view);
                    }
                }
            }
        });

        // The row menu acts only while a category list is showing; elsewhere the tap is ignored.
        libraryAdapter.setMenuListener(new LibraryAdapter.MenuListener() {
            @Override
            public void onMenuClick(View view, BookItem bookItem, int position) {

                if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText)||
                        txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText)||
                        txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleResourcesText)){
                    BookItem bookItem1;
                    if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText))
                        bookItem1 = new BookItem(otherBiblesList.get(position).getImagePath(), null, otherBiblesList.get(position).getBookName());
                    else if (txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText))
                        bookItem1 = new BookItem(bibleTranslationsList.get(position).getImagePath(), null, bibleTranslationsList.get(position).getBookName());
                    else  bookItem1 = new BookItem(bibleResourcesList.get(position).getImagePath(), null, bibleResourcesList.get(position).getBookName());

                    // The book's folder is found by its title, and its sub-menu list is read from
                    // that folder.
                    String fileUrl  = ReaderUtils.getBibleMainFolderPath(homeActivity, bookDBHelper, bookItem1.getBookName());

                    final ArrayList<BookItem> bookArrayList = ReaderUtils.getSubMenuList(homeActivity, fileUrl);
                    // An empty sub-menu for a PDF book opens the PDF viewer instead. An empty
                    // sub-menu for any other book type still shows an empty popup.
                    if (bookArrayList.isEmpty()) {
                        String selectedItemName = "Title = \"" + bookItem1.getBookName() + "\"";
                        BookEntity bookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);
                        if (bookEntity.vBookType.equalsIgnoreCase("PDF")){
                            homeActivity.showPdfFragment(bookEntity.PDFUrl,bookEntity.Title);
                            return;
                        }
                    }
                    // The popup receives the book title, which its row handler uses for every
                    // title lookup.
                    showPopup(view, new PopupLibraryAdapter(homeActivity, bookArrayList),bookItem1.getBookName());
                }
            }
        });

        return view;
    }

    /**
     * Returns the entity's ProductId exactly as stored.
     */
    private String getBibleProductId(BookEntity bookEntity){
       return  bookEntity.ProductId;
    }

    /**
     * The three category rows are always present. The free bible rows are added only when the free
     * bible is downloaded, so they always follow the categories.
     */
    private List<BookItem> getBooksList() {
        List<BookItem> booksList = new ArrayList<>();
        booksList.add(new BookItem(R.drawable.other_bible, "Bible Versions"));
        booksList.add(new BookItem(R.drawable.bible_resources, "Study Resources"));
        booksList.add(new BookItem(R.drawable.bible_translations, "Bible Translations"));

        if (CommonUtils.isFreeBibleDownloaded(homeActivity)) {
            booksList.add(new BookItem(R.drawable.bible_kjv, "King James Version"));
            booksList.add(new BookItem(R.drawable.personal_word, PERSONAL_WORD_FREE_BIBLE));
            booksList.add(new BookItem(R.drawable.take_tour, TAKE_A_TOUR));
        }

        return booksList;
    }

    /**
     * Dismisses the most recent popup if one has ever been shown; with no popup it does nothing.
     */
    public void closePopup() {

        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Handles root rows by exact display name; names with no matching case do nothing. The three
     * category cases share one pattern: without a stored email the user is sent to sign up,
     * otherwise books are read by ProductType and shown, or a no-books alert appears.
     */
    private void handleItemClick(String itemKey, View view) {

        switch (itemKey) {
            case "King James Version":
                homeActivity.showKingsJamesVersion(null, null, null, false);
                break;
            case "Study Resources":
                if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())){
                    //Email layout.
                    homeActivity.navigateToSignUpLayout();
                }else {

                    // Each resource becomes a row built from its photo URL and title. The header
                    // and back label then change so that later clicks and the back button know
                    // this category is showing.
                    List<BookEntity> resources = bookDBHelper.read(null, "ProductType = \"Resources\"", null, null);
                    if (resources != null && !resources.isEmpty()) {
                        bibleResourcesList.clear();
                        bibleResourcesList = new ArrayList<BookItem>();
                        for (BookEntity bookEntity : resources) {
                            bibleResourcesList.add(new BookItem(bookEntity.PhotoUrl, null, bookEntity.Title));
                        }
                        library_menu_layout.setVisibility(View.GONE);
                        library_menu_back_layout.setVisibility(View.VISIBLE);
                        txt_back_text.setText("Library");
                        txt_selected_library_item.setText("Resources");
                        libraryAdapter.updateAdapter(bibleResourcesList, false);
                    } else {
                        String message = homeActivity.getResources().getString(R.string.mes_no_books);
                        CommonUtils.showAlert(homeActivity, message, false);
                    }
                }
                break;
            case "Bible Translations":

                if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())){
                    //Email layout.
                    homeActivity.navigateToSignUpLayout();
                }else {

                    // Translations follow the same steps as resources, filtered by their own
                    // ProductType value.
                    List<BookEntity> translations = bookDBHelper.read(null, "ProductType = \"Translations\"", null, null);
                    if (translations != null && !translations.isEmpty()) {
                        bibleTranslationsList.clear();
                        bibleTranslationsList = new ArrayList<BookItem>();
                        for (BookEntity bookEntity : translations) {
                            bibleTranslationsList.add(new BookItem(bookEntity.PhotoUrl, null, bookEntity.Title));
                        }
                        library_menu_layout.setVisibility(View.GONE);
                        library_menu_back_layout.setVisibility(View.VISIBLE);
                        txt_back_text.setText("Library");
                        txt_selected_library_item.setText("Translations");
                        libraryAdapter.updateAdapter(bibleTranslationsList, false);
                    } else {
                        String message = homeActivity.getResources().getString(R.string.mes_no_books);
                        CommonUtils.showAlert(homeActivity, message, false);
                    }
                }
                break;
            case "Bible Versions":
                if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail())){
                    //Email layout.
                    homeActivity.navigateToSignUpLayout();
                }else {
                    List<BookEntity> otherBibles = bookDBHelper.read(null, "ProductType = \"Bible\"", null, null);
                    if (otherBibles != null && !otherBibles.isEmpty()) {

                        otherBiblesList.clear();
                        otherBiblesList = new ArrayList<BookItem>();
                        for (BookEntity bookEntity : otherBibles) {
                            // Books whose SKU equals rorb2, ignoring case, are left out of the
                            // versions list.
                            if (!bookEntity.ProductSKU.equalsIgnoreCase("rorb2")) {
                                otherBiblesList.add(new BookItem(bookEntity.PhotoUrl, null, bookEntity.Title));
                            }
                        }

                        // If the filter removes every book, the no-books alert is shown and the
                        // screen stays as it was.
                        if (otherBiblesList.isEmpty()) {
                            String message = homeActivity.getResources().getString(R.string.mes_no_books);
                            CommonUtils.showAlert(homeActivity, message, false);
                            return;
                        }
                        library_menu_layout.setVisibility(View.GONE);
                        library_menu_back_layout.setVisibility(View.VISIBLE);

                        txt_back_text.setText("Library");
                        txt_selected_library_item.setText("Bible");
                        // Only this category passes true to updateAdapter; the other two lists
                        // pass false.
                        libraryAdapter.updateAdapter(otherBiblesList, true);
                    } else {
                        String message = homeActivity.getResources().getString(R.string.mes_no_books);
                        CommonUtils.showAlert(homeActivity, message, false);
                    }
                }
                break;
            case PERSONAL_WORD_FREE_BIBLE: {
                // Both free bible cases do nothing unless the free bible is downloaded, matching
                // the condition under which their rows are added.
                if (!CommonUtils.isFreeBibleDownloaded(homeActivity))
                    return;

                String fullPath = CommonUtils.getRORFreeBibleDirPath(homeActivity);

                ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
                Bundle bundle = new Bundle();
                // The personal word page opens from the free bible folder with a fixed product id
                // string.
                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", "2");
                bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + CommonUtils.getRORBiblePersonalWordFilePath(fullPath));
                bundle.putString("BUNDLE_BOOK_TITLE", PERSONAL_WORD_FREE_BIBLE);
                chapterViewFragment.setArguments(bundle);

                homeActivity.showFragment(chapterViewFragment);

                break;
            }
            case TAKE_A_TOUR: {

                if (!CommonUtils.isFreeBibleDownloaded(homeActivity))
                    return;

                String fullPath = CommonUtils.getRORFreeBibleDirPath(homeActivity);
                // The tour images come from the first Legend entry in the free bible's sub-menu
                // that lists any images.
                ArrayList<BookItem> bookArrayList = ReaderUtils.getSubMenuList(homeActivity, fullPath);
                try {
                    for (BookItem bookItem1 : bookArrayList) {
                        if (bookItem1.getItemKey() != null && bookItem1.getItemKey().equalsIgnoreCase("Legend")) {
                            if (bookItem1.tourImages != null && bookItem1.tourImages.length > 0) {
                                String[] imageUrls = new String[bookItem1.tourImages.length];
                                for (int i = 0; i < bookItem1.tourImages.length; i++)
                                    imageUrls[i] = bookItem1.getBookPath() + "/images/tour_xxxhdpi/" + bookItem1.tourImages[i];

                                Intent intent = new Intent(homeActivity, TakeATourImageScreenActivity.class);
                                intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", imageUrls);
                                homeActivity.startActivity(intent);
                                // This break leaves the loop over sub-menu entries, so at most one
                                // tour activity starts.
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Builds a new popup on every call, stores it in popupWindow and anchors it below the tapped
     * view. Its row handler mirrors the main list's key branches, but takes the book title from
     * the title argument rather than from the header text.
     */
    public void showPopup(View anchorView, PopupLibraryAdapter adapter, String title) {
        View popupView = ((LayoutInflater) homeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_pop_up_layout, null);

        // Width comes from a dimension resource, and the height wraps the list.
        int width = getResources().getDimensionPixelSize(R.dimen.libraryPopupWidth);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        popupWindow = new PopupWindow(popupView, width, height);
        ListView popupListView = (ListView) popupView.findViewById(R.id.listview);
        popupListView.setAdapter(adapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BookItem bookItem = (BookItem) parent.getItemAtPosition(position);

                // A MainBible row, or any row while the back label names translations or
                // resources, opens the titled book as a paid bible.
                if (bookItem.getItemKey().equalsIgnoreCase("MainBible") || txt_back_text.getText().toString().equalsIgnoreCase(bibleTranslationsText) || txt_back_text.getText().toString().equalsIgnoreCase(bibleResourcesText)){
                    String selectedItemName = "Title = \"" + title + "\"";
                    selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);

                    String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                    String filename_without_ext = CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                    homeActivity.showPaidBible(fileUrl, filename_without_ext, selectedBookEntity.ProductId, null, null, null, false);
                } else if (bookItem.getItemKey() != null && (bookItem.getItemKey().equalsIgnoreCase("HebrewDictionary") || bookItem.getItemKey().equalsIgnoreCase("GreekDictionary"))){
                    String selectedItemName = "Title = \"" + title + "\"";
                    // As in the main list, the same title filter is read twice: once into the
                    // field and once for the bundle.
                    selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);

                    BookEntity bookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);
                    String fileUrl  = ReaderUtils.getBibleMainFolderPath(homeActivity,selectedBookEntity);

                    DictionaryReaderFragment dictionaryReaderFragment = new DictionaryReaderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity);
                    bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", fileUrl);
                    bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", bookItem.getItemKey());
                    bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", bookItem.getBookName());

                    dictionaryReaderFragment.setArguments(bundle);
                    homeActivity.showFragment(dictionaryReaderFragment);
                } else if (bookItem.getItemKey().equalsIgnoreCase("StrongConcordance")){

                    //Read selected item name
                    String selectedItemName = "Title = \"" + title + "\"";
                    // Choosing Strong's concordance in the popup replaces the main list with its
                    // sorted entries, just as the main list branch does, and then the popup
                    // closes.
                    selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);
                    String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

                    String dataDirectoryPath = CommonUtils.getRORBibleStrongConcordanceFilesPath(fileUrl);
                    File dataDirectory = new File(dataDirectoryPath);
                    String[] filesPath = dataDirectory.list();

                    List<BookItem> concordanceArticles = new ArrayList<BookItem>();
                    if (filesPath != null) {
                        ArrayList<String> filesPathAry = new ArrayList<>(Arrays.asList(filesPath));
                        Collections.sort(filesPathAry); // sorting names
                        for (String path : filesPathAry) {
                            String[] splitPath = path.split("[.]");
                            String fileName = splitPath[0];
                            BookItem bookItem1 = new BookItem(0, fileName);
                            concordanceArticles.add(bookItem1);
                        }
                    }
                    libraryAdapter.updateAdapter(concordanceArticles,false);
                    LibraryFragment.this.selectedItemName = "StrongConcordance";
                    txt_back_text.setText("Back");
                    txt_selected_library_item.setText(bookItem.getBookName());
                } else if (bookItem.getItemKey().equalsIgnoreCase("PersonalWord")) {

                    //Read selected item name
                    String selectedItemName = "Title = \"" + title + "\"";
                    selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);

                    String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                    File personalWordFile = new File(CommonUtils.getRORBiblePersonalWordFilePath(fileUrl));
                    // When the personal word file is missing, this return skips the dismissal at
                    // the end, so the popup stays open.
                    if (!personalWordFile.exists()) {
                        return;
                    }

                    ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", selectedBookEntity.ProductId);
                    bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + CommonUtils.getRORBiblePersonalWordFilePath(fileUrl));
                    bundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
                    chapterViewFragment.setArguments(bundle);
                    homeActivity.showFragment(chapterViewFragment);

                } else if ((bookItem.getItemKey().equalsIgnoreCase("Legend"))) {

                    if (bookItem.tourImages != null && bookItem.tourImages.length > 0) {
                        String[] imageUrls = new String[bookItem.tourImages.length];
                        for (int i = 0; i < bookItem.tourImages.length; i++)
                            imageUrls[i] = bookItem.getBookPath() + "/images/tour_xxxhdpi/" + bookItem.tourImages[i];

                        Intent intent = new Intent(homeActivity, TakeATourImageScreenActivity.class);
                        intent.putExtra("BUNDLE_TOUR_IMAGE_URLS", imageUrls);
                        homeActivity.startActivity(intent);
                    }
                } else if ((bookItem.getItemKey().equalsIgnoreCase("InspirationalArticles"))){

                    //Read selected item name
                    String selectedItemName = "Title = \"" + title + "\"";
                    // Choosing articles in the popup stores the entity and lists the articles in
                    // the main list, the same way the main list branch does.
                    selectedBookEntity = bookDBHelper.read(null, selectedItemName, null, null).get(0);

                    String fileUrl = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
                    File articlesDir = new File(CommonUtils.getRORBibleInspaArticlesPath(fileUrl));

                    List<BookItem> inspaArticlesList = new ArrayList<>();
                    if (articlesDir.isDirectory() && articlesDir.exists() && articlesDir.listFiles() != null && articlesDir.listFiles().length > 0){

                        String articlesJSONDataFilePath = CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(fileUrl);
                        File dataArticleFile = new File(articlesJSONDataFilePath);
                        if (dataArticleFile.exists()) {
                            try {
                                String text = CommonUtils.readFile(dataArticleFile);
                                JSONObject inspaArticlesJSON = new JSONObject(text);

                                JSONArray dataJsonNames = inspaArticlesJSON.names();
                                for (int i = 0; i < dataJsonNames.length(); i++) {
                                    JSONObject jsonObject = inspaArticlesJSON.getJSONObject(dataJsonNames.getString(i));

                                    String url = jsonObject.getString("readURL");
                                    String titleName = jsonObject.getString("title");
                                    inspaArticlesList.add(new BookItem(null,url,titleName));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    libraryAdapter.updateAdapter(inspaArticlesList,false);
                    txt_back_text.setText("Back");
                    LibraryFragment.this.selectedItemName = "InspirationalArticles";
                    txt_selected_library_item.setText(bookItem.getBookName());
                }
                // Every branch that does not return early closes the popup after acting.
                popupWindow.dismiss();
            }
        });

        // Setting a background drawable together with setOutsideTouchable lets a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        // Show the popup window below the anchor view
        popupWindow.showAsDropDown(anchorView);
    }
    /**
     * Only the back-button layout is handled; other ids, including the root view's, fall through
     * the switch.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.library_back_button_layout:

                // A back label that names a category restores that category's stored list, header
                // and layout.
                if(txt_back_text.getText().toString().equalsIgnoreCase(bibleText)){
                    library_menu_layout.setVisibility(View.GONE);
                    library_menu_back_layout.setVisibility(View.VISIBLE);

                    txt_back_text.setText("Library");
                    txt_selected_library_item.setText("Bible");
                    libraryAdapter.updateAdapter(otherBiblesList,true);
                }else if(txt_back_text.getText().toString().equalsIgnoreCase(bibleResourcesText)){
                    library_menu_layout.setVisibility(View.GONE);
                    library_menu_back_layout.setVisibility(View.VISIBLE);
                    txt_back_text.setText("Library");
                    txt_selected_library_item.setText("Resources");
                    libraryAdapter.updateAdapter(bibleResourcesList,false);
                }else if(txt_back_text.getText().toString().equalsIgnoreCase(bibleTranslationsText)){
                    library_menu_layout.setVisibility(View.GONE);
                    library_menu_back_layout.setVisibility(View.VISIBLE);
                    txt_back_text.setText("Library");
                    txt_selected_library_item.setText("Translations");
                    libraryAdapter.updateAdapter(bibleTranslationsList,false);
                }else {
                    // Otherwise the screen returns to the root. The sub-list mode and header are
                    // cleared, the menu layout and full library button show again, and the adapter
                    // gets the root rows built in onCreateView.
                    selectedItemName = "";
                    txt_selected_library_item.setText("");
                    imgbtn_open_full_library.setVisibility(View.VISIBLE);

                    library_menu_layout.setVisibility(View.VISIBLE);
                    library_menu_back_layout.setVisibility(View.GONE);
                    libraryAdapter.updateAdapter(bookItems,false);


                }
                break;
        }
    }
}
