package com.quarovan.rorbibleipadadhoc.note;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.BaseExportActivity;
import com.quarovan.rorbibleipadadhoc.ExportData;
import com.quarovan.rorbibleipadadhoc.PDFExportActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.RTFExportActivity;
import com.quarovan.rorbibleipadadhoc.VerseData;
import com.quarovan.rorbibleipadadhoc.adapter.NotesRecycleAdapter;
import com.quarovan.rorbibleipadadhoc.adapter.NotesSettingsBaseAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.CategoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenu;
import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.parser.RORBibleParser;
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The notes screen: the list of notes beside the open note (title, category, scripture, text).
 * Started with "NoteID" it opens that note; with a scripture waiting in the preferences (a verse
 * selection, a dictionary entry) it first asks for the title and author of the new note.
 */
public class AddNoteActivity extends AppCompatActivity {

    public CategoryDBHelper categoryDBHelper;
    private NotesDBHelper notesDBHelper;
    private NotesRecycleAdapter notesAdapter;

    public NoteEntity noteEntity;
    public String bibleId = "";
    public String bibleName = "";
    public String biblePath = "";
    public String verseType = "0";
    public String bid, cid, id_2;
    public ArrayList<VerseData> multipleVerseList = new ArrayList<>();
    public ArrayList<ChapterData> multipleChapterList = new ArrayList<>();
    public StringBuilder verseBuilder = new StringBuilder();
    public ChapterData mychapterData;
    public KeyNumPOJO keyNumPOJO;
    public String scripture = "";
    public String FOTTER_LINK = "";
    public String FOTTER_BIBLE_NAME = "";
    public String FOTTER_CONTENT = "";

    private View noteLayout;
    private TextView txtNoteTitle, spinnerText, txtVerseContent, txtFooterContent;
    private EditText etNoteDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        notesDBHelper = new NotesDBHelper(this);
        categoryDBHelper = new CategoryDBHelper(this);
        bibleId = UserPreferences.getInstance(this).getNotesScriptureBibleId();

        noteLayout = findViewById(R.id.noteLayout);
        txtNoteTitle = (TextView) findViewById(R.id.txt_note_title);
        spinnerText = (TextView) findViewById(R.id.spinnerText);
        txtVerseContent = (TextView) findViewById(R.id.txt_verse_content);
        txtFooterContent = (TextView) findViewById(R.id.txt_footer_content);
        etNoteDescription = (EditText) findViewById(R.id.et_note_description);

        spinnerText.setOnClickListener(new AddNoteActivityOnCreateClosure2(this));
        txtNoteTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTitleDialog();
            }
        });
        findViewById(R.id.img_add_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryDialog();
            }
        });
        findViewById(R.id.btn_save_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });
        findViewById(R.id.txt_share_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noteEntity != null) {
                    showShareOptions();
                }
            }
        });
        findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView notesRecyclerView = (RecyclerView) findViewById(R.id.notesRecyclerView);
        notesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notesAdapter = new NotesRecycleAdapter(this, notesDBHelper.read(), false, null);
        notesAdapter.setListener(new NotesRecycleAdapter.Listener() {
            @Override
            public void onItemClick(NoteEntity note) {
                showNote(note);
            }
        });
        notesRecyclerView.setAdapter(notesAdapter);

        String noteId = getIntent().getStringExtra("NoteID");
        if (!TextUtils.isEmpty(noteId)) {
            List<NoteEntity> notes = notesDBHelper.read(null, "NoteID = " + DatabaseUtils.sqlEscapeString(noteId), null, null);
            if (!notes.isEmpty()) {
                showNote(notes.get(0));
            }
        } else if (!TextUtils.isEmpty(UserPreferences.getInstance(this).getNotesScriptureFotterContent())) {
            showCreateNoteDialog();
        }
    }

    private void showNote(NoteEntity note) {
        noteEntity = note;
        noteLayout.setVisibility(View.VISIBLE);
        txtNoteTitle.setText(note.Text);
        spinnerText.setText(TextUtils.isEmpty(note.category) ? "Uncategorized" : note.category);
        txtVerseContent.setText(note.VerseContent);
        txtFooterContent.setText(note.footerContent);
        etNoteDescription.setText(note.Description);
    }

    private EditText getDialogEditText(String hint) {
        EditText editText = new EditText(this);
        editText.getBackground().mutate().setColorFilter(ContextCompat.getColor(this, R.color.menu_level_1), PorterDuff.Mode.SRC_ATOP);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setHint(hint);
        return editText;
    }

    private AlertDialog getDialog(String title, View view, String positiveLabel) {
        return new AlertDialog.Builder(this).setTitle(title).setView(view)
                .setPositiveButton(positiveLabel, null).setNegativeButton("Cancel", null).create();
    }

    public void showCreateNoteDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 0, 16, 0);
        EditText titleText = getDialogEditText("Type Note Title");
        EditText authorText = getDialogEditText("Type Author Name");
        titleText.setText(UserPreferences.getInstance(this).getNotesScriptureFotterContent().split("-")[0]);
        layout.addView(titleText);
        layout.addView(authorText);

        AlertDialog dialog = getDialog("Create Note", layout, "Create Note");
        dialog.setCancelable(false);
        dialog.setOnShowListener(new AddNoteActivityShowCreateNoteDialogClosure(this, dialog, titleText, authorText));
        dialog.show();
    }

    /** Makes a note of the scripture waiting in the preferences; false (and an alert) when the title is taken. */
    public boolean create(String title, String author) {
        if (!notesDBHelper.read(null, "Text = " + DatabaseUtils.sqlEscapeString(title), null, null).isEmpty()) {
            CommonUtils.showAlert(this, "A Note with this title already exists. Kindly provide new Note Title.", AddNoteActivityCreateClosure.INSTANCE);
            return false;
        }
        UserPreferences preferences = UserPreferences.getInstance(this);
        NoteEntity note = new NoteEntity();
        note.Text = title;
        note.Description = "Author: " + author + "\n";
        note.bookID = bibleId;
        note.VerseContent = preferences.getNotesScriptureVerseContent();
        note.footerContent = preferences.getNotesScriptureFotterContent();
        note.isMutipleVerse = preferences.isNotesScriptureMutliVerse() ? "1" : "0";
        note.verseType = preferences.getNotesScriptureVerseType();
        note.category = "Uncategorized";
        note.DateCreated = CommonUtils.getCurrentGMTDateinIOSFormat();
        note.DateUpdated = note.DateCreated;
        long noteId = notesDBHelper.insert(note);
        if (noteId < 0) {
            return false;
        }
        note.NoteID = String.valueOf(noteId);
        preferences.saveNotesScriptureFotterContent("");
        notesAdapter.updateAdapter(notesDBHelper.read());
        showNote(note);
        // the reader reloads its chapter to mark the verses of the new note
        setResult(100);
        return true;
    }

    public void showEditTitleDialog() {
        EditText editText = getDialogEditText("Type New Title");
        editText.setText(noteEntity.Text);
        AlertDialog dialog = getDialog("Edit Title", editText, "Save");
        dialog.setOnShowListener(new AddNoteActivityShowEditTitleDialogClosure(this, dialog, editText));
        dialog.show();
    }

    public void updateNoteTitle(String title) {
        noteEntity.Text = title;
        noteEntity.DateUpdated = CommonUtils.getCurrentGMTDateinIOSFormat();
        notesDBHelper.update(noteEntity);
        txtNoteTitle.setText(title);
        notesAdapter.updateAdapter(notesDBHelper.read());
    }

    public void showCategoryDialog() {
        EditText editText = getDialogEditText("Type Category Name");
        AlertDialog dialog = getDialog("New Category", editText, "Save");
        dialog.setOnShowListener(new AddNoteActivityShowCategoryDialogClosure(this, dialog, editText));
        dialog.show();
    }

    public boolean isCategoryExists(String category) {
        return !categoryDBHelper.read(null, "name = " + DatabaseUtils.sqlEscapeString(category), null, null).isEmpty();
    }

    private void saveNote() {
        noteEntity.Description = etNoteDescription.getText().toString();
        noteEntity.category = spinnerText.getText().toString();
        noteEntity.DateUpdated = CommonUtils.getCurrentGMTDateinIOSFormat();
        notesDBHelper.update(noteEntity);
        notesAdapter.updateAdapter(notesDBHelper.read());
        CommonUtils.showAlert(this, "Note saved.", false);
    }

    private void showOptions(String title, final List<DisplaySettingsMenu> items, final AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(this);
        listView.setAdapter(new NotesSettingsBaseAdapter(this, items, null));
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setView(listView).setNegativeButton("Cancel", null).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        dialog.show();
    }

    /** Where the note goes: "Share" sends it as text, the others get a PDF or RTF file of it. */
    private void showShareOptions() {
        final List<DisplaySettingsMenu> destinations = new ArrayList<>();
        for (String destination : new String[]{"Email", "DropBox", "Google Drive", "LoveWorld Clouds", "Share"}) {
            destinations.add(new DisplaySettingsMenu(destination, 0, true));
        }
        showOptions("Share Note", destinations, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String destination = destinations.get(position).menuTitle;
                if (destination.equals("Share")) {
                    new ParserTask(AddNoteActivity.this).execute("Plain Text", destination);
                    return;
                }
                final List<DisplaySettingsMenu> formats = new ArrayList<>();
                formats.add(new DisplaySettingsMenu("PDF", "Portable Document Format", 0, false, false, false, false));
                formats.add(new DisplaySettingsMenu("RTF", "Rich Text Format", 0, false, false, false, false));
                showOptions("Export As", formats, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        new ParserTask(AddNoteActivity.this).execute(formats.get(position).menuTitle, destination);
                    }
                });
            }
        });
    }

    /** The verse text cut at its reference marks, as the export activities print it (a one-character piece is a mark). */
    private ArrayList<String> getReferenceParts(ChapterData chapterData) {
        ArrayList<String> parts = new ArrayList<>();
        ArrayList<Integer> marks = new ArrayList<>();
        if (chapterData.refItemHashMap != null) {
            marks.addAll(chapterData.refItemHashMap.keySet());
        }
        Collections.sort(marks);
        int start = 0;
        for (int mark : marks) {
            if (mark < start || mark >= chapterData.data.length()) {
                continue;
            }
            parts.add(chapterData.data.substring(start, mark));
            parts.add(chapterData.data.substring(mark, mark + 1));
            start = mark + 1;
        }
        parts.add(chapterData.data.substring(start));
        return parts;
    }

    private String getScriptureType() {
        String footer = noteEntity.footerContent;
        if (footer.endsWith("(The Hebrew Dictionary)")) {
            return "TYPE_HEBREW";
        } else if (footer.endsWith("(The Greek Dictionary)")) {
            return "TYPE_GREEK";
        } else if (footer.endsWith("Concordance)")) {
            return "TYPE_CONCORDANCE";
        }
        return "TYPE_BIBLE";
    }

    private void export(String format, String destination) {
        if (format.equals("Plain Text")) {
            CommonUtils.defaultAppShare(this, noteEntity.Text,
                    noteEntity.Text + "\n\n" + scripture + "\n" + FOTTER_CONTENT + "\n\n" + noteEntity.Description);
            return;
        }
        Intent intent = new Intent(this, format.equals("PDF") ? PDFExportActivity.class : RTFExportActivity.class);
        intent.putExtra(BaseExportActivity.EXPORT_TYPE, destination);
        intent.putExtra(BaseExportActivity.BUNDLE_SCRIPTURE_TYPE, getScriptureType());
        intent.putExtra(BaseExportActivity.BUNDLE_NOTE_TITLE, noteEntity.Text);
        intent.putExtra(BaseExportActivity.BUNDLE_NOTE_VERSE_TEXT, noteEntity.VerseContent);
        intent.putExtra(BaseExportActivity.BUNDLE_NOTE_DESCRIPTION, noteEntity.Description);
        intent.putExtra(BaseExportActivity.BUNDLE_NOTE_BIBLE_NAME, bibleName);
        intent.putExtra(BaseExportActivity.BUNDLE_NOTE_BIBLE_SELECTEDBIBLE_PATH, biblePath);
        intent.putExtra(BaseExportActivity.BUNDLE_FOTTER_BIBLE_NAME, FOTTER_BIBLE_NAME);
        intent.putExtra(BaseExportActivity.BUNDLE_FOTTER_LINK, FOTTER_LINK);
        if (keyNumPOJO != null) {
            intent.putExtra(BaseExportActivity.BUNDLE_KEYNUM_POJO, keyNumPOJO);
        }
        try {
            BibleLayoutPOJO bibleLayoutPOJO = new Gson().fromJson(CommonUtils.readFile(new File(CommonUtils.getRORBibleLayout(biblePath))), BibleLayoutPOJO.class);
            intent.putExtra(BaseExportActivity.BUNDLE_BIBLE_LAYOUT, bibleLayoutPOJO);
            intent.putExtra(BaseExportActivity.BUNDLE_NOTE_VERSE_FONT, bibleLayoutPOJO.getVerseFontName());
            intent.putExtra(BaseExportActivity.BUNDLE_NOTE_VERSE_TEXT_COLOR, bibleLayoutPOJO.getVerseTextColor());
            intent.putExtra(BaseExportActivity.BUNDLE_NOTE_VERSE_NUMBER_COLOR, bibleLayoutPOJO.getVerseNumberColor());
            intent.putExtra(BaseExportActivity.BUNDLE_NOTE_STRONG_NUMBER_FONT, bibleLayoutPOJO.getSuperScriptFontName());
            intent.putExtra(BaseExportActivity.BUNDLE_NOTE_STRONG_NUMBER_TEXT_COLOR, bibleLayoutPOJO.getSuperScriptFontColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!multipleChapterList.isEmpty()) {
            ArrayList<ExportData> scriptures = new ArrayList<>();
            for (ChapterData chapterData : multipleChapterList) {
                ExportData exportData = new ExportData();
                exportData.chapterData = chapterData.data;
                exportData.refList = getReferenceParts(chapterData);
                exportData.stList = chapterData.stList;
                scriptures.add(exportData);
            }
            intent.putExtra(BaseExportActivity.BUNDLE_NOTE_SCRIPTURES, scriptures);
        } else if (mychapterData != null) {
            intent.putStringArrayListExtra(BaseExportActivity.BUNDLE_NOTE_REFERENCES, getReferenceParts(mychapterData));
            intent.putStringArrayListExtra(BaseExportActivity.BUNDLE_NOTE_STRONGNUMBERS, mychapterData.stList);
        }
        startActivity(intent);
    }

    /**
     * Reads the scripture of the open note again from its bible (the verses with their references and
     * Strong's numbers, or the dictionary entry), for the share text and the export files.
     * Params: format ("Plain Text", "PDF", "RTF") and destination.
     */
    public static class ParserTask extends AsyncTask<String, Void, String[]> {

        public AddNoteActivity activity;

        public ParserTask(AddNoteActivity activity) {
            this.activity = activity;
        }

        @Override
        protected String[] doInBackground(String... params) {
            try {
                parse(activity.noteEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return params;
        }

        private void parse(NoteEntity note) {
            String footer = note.footerContent;
            activity.FOTTER_LINK = "";
            activity.FOTTER_BIBLE_NAME = "";
            activity.FOTTER_CONTENT = "";
            activity.multipleChapterList.clear();
            activity.mychapterData = null;
            activity.keyNumPOJO = null;
            activity.bibleName = footer.substring(footer.lastIndexOf("(") + 1, footer.lastIndexOf(")"));
            activity.biblePath = CommonUtils.getBibleBookFilePathFromSKU(activity, note.bookID);
            activity.scripture = note.VerseContent + "\n\n" + activity.bibleName;
            String scriptureType = activity.getScriptureType();
            if (scriptureType.equals("TYPE_HEBREW") || scriptureType.equals("TYPE_GREEK")) {
                String strongNumber = footer.split(" ")[0];
                String dictionaryPath = scriptureType.equals("TYPE_HEBREW")
                        ? CommonUtils.getRORBibleHebrewDictionaryXMLPath(activity.biblePath, false)
                        : CommonUtils.getRORBibleGreekDictionaryXMLPath(activity.biblePath, false);
                new StrongTextParser().loadStrongText(new File(dictionaryPath), strongNumber,
                        new AddNoteActivityParserTaskDoInBackgroundClosure3(this, strongNumber), CommonUtils.MAX_VERSE_COUNT);
            } else if (scriptureType.equals("TYPE_BIBLE")) {
                // footer: "<book> <chapter>:<verses> - (<bible>)", verses "16", "16-18" or "16,18"
                String reference = footer.substring(0, footer.lastIndexOf("(") - 2).trim();
                activity.bid = reference.substring(0, reference.lastIndexOf(" "));
                String[] chapterAndVerses = reference.substring(reference.lastIndexOf(" ") + 1).split(":");
                activity.cid = chapterAndVerses[0];
                String verses = chapterAndVerses[1];
                RORBibleParser parser = new RORBibleParser(activity);
                if (note.isMutlipleVerse().equals("1")) {
                    activity.verseType = note.getVerseType();
                    activity.multipleVerseList = new ArrayList<>();
                    ArrayList<String> verseIds = new ArrayList<>();
                    if (verses.contains("-")) {
                        for (int i = Integer.parseInt(verses.split("-")[0].trim()); i <= Integer.parseInt(verses.split("-")[1].trim()); i++) {
                            verseIds.add(String.valueOf(i));
                        }
                    } else {
                        for (String verseId : verses.split(",")) {
                            verseIds.add(verseId.trim());
                        }
                    }
                    for (String verseId : verseIds) {
                        VerseData verseData = new VerseData();
                        verseData.bid = activity.bid;
                        verseData.cid = activity.cid;
                        verseData.verseId = verseId;
                        activity.multipleVerseList.add(verseData);
                    }
                    parser.loadVerses(activity.bid, activity.cid, verseIds.get(0), CommonUtils.MAX_VERSE_COUNT,
                            new AddNoteActivityParserTaskDoInBackgroundClosure(this), false, false, activity.biblePath);
                } else {
                    activity.id_2 = verses.trim();
                    parser.loadVerses(activity.bid, activity.cid, activity.id_2, CommonUtils.MAX_VERSE_COUNT,
                            new AddNoteActivityParserTaskDoInBackgroundClosure2(this), false, false, activity.biblePath);
                }
            }
        }

        @Override
        protected void onPostExecute(String[] params) {
            activity.export(params[0], params[1]);
        }
    }
}
