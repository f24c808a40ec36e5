package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DeletedDataEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.tables.BookmarkTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks: the list of all bookmarks (a tap opens the verse in the reader, "Edit" shows the delete
 * buttons) and a book / chapter / verse picker of the open bible to add one. The caller fills the
 * static fields with the books, chapter counts and verse counts ("Book chapter" -> count) of that bible.
 */
public class BookmarkPopupActivity extends BasePopupActivity {

    public static String[] OLD_TESTAMENTS_BOOKS_FULLNAME = new String[0];
    public static String[] NEW_TESTAMENTS_BOOKS_FULLNAME = new String[0];
    public static int[] OLD_TESTAMENTS_CHAPTER = new int[0];
    public static int[] NEW_TESTAMENTS_CHAPTER = new int[0];
    public static String BIBLE_VERSES_JSON_DATA = "{}";
    public static String SELECTED_BIBLE_BOOK_ID = "";
    public static String SELECTED_BIBLE_BOOK_NAME = "";

    private BookmarkDBHelper bookmarkDBHelper;
    private List<BookmarkEntity> bookmarks = new ArrayList<>();
    private boolean showDeleteButton = false;
    private BaseAdapter bookmarkAdapter;
    private Spinner spBook, spChapter, spVerse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_popup);
        bookmarkDBHelper = new BookmarkDBHelper(this);
        ((TextView) findViewById(R.id.txt_title)).setText("Bookmarks - " + SELECTED_BIBLE_BOOK_NAME);

        final List<String> books = new ArrayList<>();
        final List<Integer> chapters = new ArrayList<>();
        for (int i = 0; OLD_TESTAMENTS_BOOKS_FULLNAME != null && i < OLD_TESTAMENTS_BOOKS_FULLNAME.length; i++) {
            books.add(OLD_TESTAMENTS_BOOKS_FULLNAME[i]);
            chapters.add(OLD_TESTAMENTS_CHAPTER[i]);
        }
        for (int i = 0; NEW_TESTAMENTS_BOOKS_FULLNAME != null && i < NEW_TESTAMENTS_BOOKS_FULLNAME.length; i++) {
            books.add(NEW_TESTAMENTS_BOOKS_FULLNAME[i]);
            chapters.add(NEW_TESTAMENTS_CHAPTER[i]);
        }
        spBook = (Spinner) findViewById(R.id.sp_book);
        spChapter = (Spinner) findViewById(R.id.sp_chapter);
        spVerse = (Spinner) findViewById(R.id.sp_verse);
        spBook.setAdapter(getAdapter(books));
        spBook.setOnItemSelectedListener(new SpinnerListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spChapter.setAdapter(getAdapter(getNumbers(chapters.get(position))));
            }
        });
        spChapter.setOnItemSelectedListener(new SpinnerListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int verseCount = 0;
                try {
                    verseCount = new JSONObject(BIBLE_VERSES_JSON_DATA).getInt(spBook.getSelectedItem() + " " + spChapter.getSelectedItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                spVerse.setAdapter(getAdapter(getNumbers(verseCount)));
            }
        });
        findViewById(R.id.txt_add_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spVerse.getSelectedItem() != null) {
                    addBookmark(spBook.getSelectedItem().toString(), spChapter.getSelectedItem().toString(), spVerse.getSelectedItem().toString());
                }
            }
        });

        bookmarkAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return bookmarks.size();
            }

            @Override
            public BookmarkEntity getItem(int position) {
                return bookmarks.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.layout_bookmark_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.txt_bookmark_title)).setText(Html.fromHtml(
                        CommonUtils.getShortTitle(BookmarkPopupActivity.this, getItem(position).iBookId, getItem(position).BookMarkTitle, true)));
                ((TextView) convertView.findViewById(R.id.txt_bookmark_date)).setText(CommonUtils.parseDate(getItem(position).BookMarkDate));
                View btnDelete = convertView.findViewById(R.id.btn_delete);
                btnDelete.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteBookmark(getItem(position));
                    }
                });
                return convertView;
            }
        };
        ListView bookmarkListView = (ListView) findViewById(R.id.bookmarkListView);
        bookmarkListView.setAdapter(bookmarkAdapter);
        bookmarkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openBookmark(bookmarks.get(position));
            }
        });
        final TextView txtEdit = (TextView) findViewById(R.id.txt_edit);
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteButton = !showDeleteButton;
                txtEdit.setText(showDeleteButton ? "Done" : "Edit");
                bookmarkAdapter.notifyDataSetChanged();
            }
        });
        showBookmarks();
    }

    private abstract static class SpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private ArrayAdapter<Object> getAdapter(List<?> items) {
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, new ArrayList<Object>(items));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private List<Integer> getNumbers(int count) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            numbers.add(i);
        }
        return numbers;
    }

    private void showBookmarks() {
        bookmarks = bookmarkDBHelper.read();
        bookmarkAdapter.notifyDataSetChanged();
    }

    private void addBookmark(String book, String chapter, String verse) {
        String title = book + " " + chapter + ":" + verse;
        String where = "BookMarkTitle=" + DatabaseUtils.sqlEscapeString(title) + " AND iBookId = " + DatabaseUtils.sqlEscapeString(SELECTED_BIBLE_BOOK_ID);
        if (!bookmarkDBHelper.read(null, where, null, null).isEmpty()) {
            CommonUtils.showAlert(this, title + " is previously bookmarked!", false);
            return;
        }
        BookmarkEntity bookmarkEntity = new BookmarkEntity();
        bookmarkEntity.BookMarkTitle = title;
        bookmarkEntity.BookMarkDate = CommonUtils.getCurrentGMTDateinIOSFormat();
        bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + book + "#" + chapter + "#" + verse;
        bookmarkEntity.iBookId = SELECTED_BIBLE_BOOK_ID;
        bookmarkEntity.vXmlBookName = SELECTED_BIBLE_BOOK_NAME;
        bookmarkDBHelper.insert(bookmarkEntity);
        showBookmarks();
    }

    private void deleteBookmark(BookmarkEntity bookmarkEntity) {
        // Record the deletion so it can be synced, then remove locally
        DeletedDataEntity deletedDataEntity = new DeletedDataEntity();
        deletedDataEntity.userId = UserPreferences.getInstance(this).getUserId();
        deletedDataEntity.vTablename = BookmarkTable.TABLENAME;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserID", deletedDataEntity.userId);
            jsonObject.put("BookMarkID", bookmarkEntity.BookMarkID);
            jsonObject.put("BookMarkTitle", bookmarkEntity.BookMarkTitle);
            jsonObject.put("BookMarkDate", bookmarkEntity.BookMarkDate);
            jsonObject.put("SupportingLink", "");
            jsonObject.put("iBookId", bookmarkEntity.iBookId);
            jsonObject.put("vXmlBookName", bookmarkEntity.vXmlBookName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deletedDataEntity.vRecordDetails = jsonObject.toString();
        new DeletedDataDBHelper(this).insert(deletedDataEntity);
        bookmarkDBHelper.delete(bookmarkEntity);
        showBookmarks();
    }

    /** Opens the bookmarked verse through the reader's share link (HomeActivity.handleDeepLink). */
    private void openBookmark(BookmarkEntity bookmarkEntity) {
        String[] link = bookmarkEntity.SupportingLink.split("#");
        if (link.length == 4 && link[0].equals(BibleReaderFragment.class.getSimpleName())) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setData(Uri.parse(CommonUtils.getDeepLinkUrl(link[1], link[2], link[3], CommonUtils.getProductSKU(this, bookmarkEntity.iBookId))));
            startActivity(intent);
            finish();
        }
    }
}
