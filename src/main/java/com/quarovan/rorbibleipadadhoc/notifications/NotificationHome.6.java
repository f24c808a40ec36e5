package com.quarovan.rorbibleipadadhoc.notifications;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.AudioZipDownloadService;
import com.quarovan.rorbibleipadadhoc.FileUtils;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ChangedAudioPathEntityDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.model.bible.BibleBundle;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.ktx.JsonReferenceOpeningService;
import com.quarovan.rorbibleipadadhoc.service.ktx.ReferenceOpeningManager;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.DialogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHome extends FragmentActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, NotificationCallbacks {

    private String searchQuery = "";
    private boolean updateSettings = true;
    private int count = 0;
    public String theLastSavedAudioBible = "";
    public BookEntity audioBookLoaded;
    public String selectedBiblePath;

    public ImageView img_home_drawer;
    public TextView txtBack;

    private TextView txt_searchType, txt_exactMatchSearch;


    private RadioButton ch_oldTestament, ch_newTestament, ch_law, ch_prophet, ch_wisdom, ch_gospel, ch_epistles;

    private String[] oldTestamentArray, newTestamentArray,
            theLawArray, theProphetArray, wisdomArray, gospelArray, epistlesArray, booksOfTheBibleArray;


    private void downloadAudio(String url, final BookEntity audioBookLoaded) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait while your downloads are prepared for offline playback...");

        final DialogUtils dialog = new DialogUtils(this, R.style.CustomDialog, R.layout.layout_download_progress);
        dialog.setCancelable(false);
        dialog.setIcon(R.drawable.dialogue_ice);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.downloading_percentage_complete, 0) + "% completed!");
        dialog.show();

        String filePath = FileUtils.getDataDir(this).getAbsolutePath();
        String saveFileDirPath = new File(filePath, "sample_download").getAbsolutePath();
        final String folderName = CommonUtils.getFilenameFromURL(url);
        final String unzipPath = FileUtils.getDataDir(this, CommonUtils.getFilenameFromURL(url)).getAbsolutePath();
        AudioZipDownloadService.DownloadRequest request = new AudioZipDownloadService.DownloadRequest(url, saveFileDirPath);
        request.setRequiresUnzip(true);
        request.setDeleteZipAfterExtract(true);
        request.setUnzipAtFilePath(unzipPath);


        final AudioZipDownloadService.OnDownloadStatusListener statusListener = new AudioZipDownloadService.OnDownloadStatusListener() {

            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadProgress(int i) {
                dialog.setDownloadProgress(i);
                dialog.setMessage(getString(R.string.downloading_percentage_complete, i) + "% completed!");

                if (i == 100) {
                    pd.show();
                    dialog.dismiss();
                }
            }

            @Override
            public void onZipExtractedComplete() {
                AudioBibleDBHelper audioDBHelper = new AudioBibleDBHelper(NotificationHome.this);
                try {

                    CommonUtils.getRORBibleAudioBibleDataJSONFilePath(unzipPath + "/" + folderName);
                    theLastSavedAudioBible = selectedBiblePath;

                    String file = CommonUtils.getFilenameFromURL(url);
                    String audioJsonFilePath = unzipPath + "/" + folderName;
                    File audioFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(audioJsonFilePath));

                    if (audioFile.exists()) {


                        String replaceStr = CommonUtils.readFile(audioFile);


                        JSONObject jobj = new JSONObject(replaceStr);
                        JSONObject jo = jobj.getJSONObject("audioBible");
                        JSONArray ja = jo.names();

                        List<AudioBibleEntity> audioBibleArray = new ArrayList<>();

                        for (int i = 0; i < ja.length(); i++) {
                            AudioBibleEntity audioBibleEntity = new AudioBibleEntity();
                            audioBibleEntity.audiobibleId = ja.getString(i);
                            audioBibleEntity.bookName = selectedBiblePath;
                            audioBibleEntity.audio_id = String.valueOf(i);
                            audioBibleEntity.audiobibleurl = CommonUtils.getRORBibleFilesDir(NotificationHome.this) + "/" + CommonUtils.getFilenameFromURL(url) + jo.getString(ja.getString(i));
                            audioBibleArray.add(audioBibleEntity);
                        }

                        audioDBHelper.delete("bookName = \"" + selectedBiblePath + "\"");
                        audioDBHelper.bulkInsert(audioBibleArray);


                        //save to new changed table
                        final ChangedAudioPathEntityDBHelper changedAudioPathEntityDBHelper = new ChangedAudioPathEntityDBHelper(NotificationHome.this);
                        String where = "bookName = \"" + selectedBiblePath + "\"";

                        ChangedAudioPathEntity changedAudioPathEntity = new ChangedAudioPathEntity();
                        changedAudioPathEntity.id = CommonUtils.getCurrentGMTDateinIOSFormat();
                        changedAudioPathEntity.bibleFileLocation = getSelectedBibleFilePath();
                        changedAudioPathEntity.newJsonFilePath = CommonUtils.getRORBibleFilesDir(NotificationHome.this) + "/" + CommonUtils.getFilenameFromURL(url) + "/" + CommonUtils.getFilenameFromURL(url);
                        changedAudioPathEntityDBHelper.insert(changedAudioPathEntity);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pd.hide();
                    UserPreferences.getInstance(NotificationHome.this).setIsAudioBibleDownloaded(audioBookLoaded.ProductSKU);
                    String where = "bookName = \"" + selectedBiblePath + "\"";
                    List<AudioBibleEntity> entities = audioDBHelper.read(null, where, null, null);
                    final AudioBibleEntity entity = entities.get(0);

                    CommonUtils.showAlert(NotificationHome.this, "Audio Bible download completed!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BibleReaderFragment bible = (BibleReaderFragment) getCurrentFragment();
                            bible.toggleSlideMenuInitForAudioBible();
                            bible.theAudioPlayerView.setVisibility(View.VISIBLE);
                            bible.playAudioFromlibrary(audioBookLoaded);
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onDownloadCompleted() {
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
                CommonUtils.showAlert(NotificationHome.this, "Download was cancelled!", false);
            }

            @Override
            public void onDownloadFailed() {
                CommonUtils.showAlert(NotificationHome.this, "An error occurred while downloading file!", false);
            }
        };

        dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                statusListener.onCancelClick();
            }
        });
        AudioZipDownloadService.FileDownloader downloader = AudioZipDownloadService.FileDownloader.getInstance(request, statusListener);
        downloader.download(NotificationHome.this);
    }


    public void loadBibleWithAudio(final BookEntity entity, boolean isTap) {
        this.audioBookLoaded = entity;
        updateSettings = false;
        if(getCurrentFragment()!=null && getCurrentFragment().isSameFragment(BibleReaderFragment.class)){
            if (UserPreferences.getInstance(NotificationHome.this).isAudioBibleDownloaded(entity.ProductSKU)) {
                final BibleReaderFragment bible = (BibleReaderFragment) getCurrentFragment();
                this.audioBookLoaded = entity;
                bible.toggleSlideMenuInitForAudioBible();
                bible.theAudioPlayerView.setVisibility(View.VISIBLE);
                bible.playAudioFromlibrary(entity);
            } else {
                CommonUtils.showMutiButtonAlert(NotificationHome.this,
                        "ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?", "Download", "Stream", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startDownloadService(entity);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                audioBookLoaded = entity;
                                final BibleReaderFragment bible = (BibleReaderFragment) getCurrentFragment();
                                bible.toggleSlideMenuInitForAudioBible();
                                bible.theAudioPlayerView.setVisibility(View.VISIBLE);
                                bible.playAudioForAudioBible(entity);
                            }
                        });
            }
        }
    }

    public void loadAudioBibleOnLaunch(final BookEntity entity, boolean isTap) {
        this.audioBookLoaded = entity;
        updateSettings = false;
        if (UserPreferences.getInstance(NotificationHome.this).isAudioBibleDownloaded(entity.ProductSKU)) {
            final BibleReaderFragment bible = (BibleReaderFragment) getCurrentFragment();
            this.audioBookLoaded = entity;
            bible.toggleSlideMenuInitForAudioBible();
            bible.theAudioPlayerView.setVisibility(View.VISIBLE);
            bible.playAudioFromlibrary(entity);
        } else {
            CommonUtils.showMutiButtonAlert(NotificationHome.this,
                    "ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?", "Download", "Stream", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startDownloadService(entity);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            audioBookLoaded = entity;
                            final BibleReaderFragment bible = (BibleReaderFragment) getCurrentFragment();
                            bible.toggleSlideMenuInitForAudioBible();
                            bible.theAudioPlayerView.setVisibility(View.VISIBLE);
                            bible.playAudioForAudioBible(entity);
                        }
                    });
        }

    }


    private String searchText(String searchString, String searchType, boolean saveHistory) {

        count = 0;
        StringBuilder builder = new StringBuilder();
        String header = "<html> <head> <style type=\"text/css\">" +
                " " +
                " .sw{font-family:\"Trebuchet MS\"; font-size:15px; font-weight:normal; background-color:#EECE8B;}" +
                " .verses{font-family:\"Trebuchet MS\"; font-size:15px; color:#000000;}" +
                " .tl{font-family:\"Trebuchet MS\"; font-size:15px; text-decoration:none;font-weight:bold; color:#FF0000;}" +
                "</style> </head>" + " <body>";


        StringBuffer matchString = new StringBuffer();
        try {
            ArrayList<String> chapterContents = new ArrayList<>();

            boolean searchAll = txt_searchType.getText().toString().equalsIgnoreCase("Active Search Range : ");
            if (searchAll) {
                chapterContents = new ArrayList<>(Arrays.asList(booksOfTheBibleArray == null ? new String[0] : booksOfTheBibleArray));
            } else {
                if (ch_oldTestament.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(oldTestamentArray == null ? new String[0] : oldTestamentArray));
                } else if (ch_newTestament.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(newTestamentArray == null ? new String[0] : newTestamentArray));
                } else if (ch_law.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(theLawArray == null ? new String[0] : theLawArray));
                } else if (ch_prophet.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(theProphetArray == null ? new String[0] : theProphetArray));
                } else if (ch_wisdom.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(wisdomArray == null ? new String[0] : wisdomArray));
                } else if (ch_gospel.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(gospelArray == null ? new String[0] : gospelArray));
                } else if (ch_epistles.isChecked()) {
                    chapterContents = new ArrayList<>(Arrays.asList(epistlesArray == null ? new String[0] : epistlesArray));
                }
            }
            for (String fileName : chapterContents) {

                if (!fileName.endsWith(".htm")) {
                    fileName = fileName + ".htm";
                }

                BibleBundle bibleFile = new BibleBundle(CommonUtils.getBibleBookFilePath(NotificationHome.this, getSelectedBibleID()));

                String fileDirPath;
                if (ReferenceOpeningManager.INSTANCE.openWith(bibleFile) instanceof JsonReferenceOpeningService) {
                    fileDirPath = CommonUtils.getRORBibleJSONFilesPath(selectedBiblePath) + "/" + fileName;
                } else {
                    fileDirPath = CommonUtils.getRORBibleHTMLFilesPath(selectedBiblePath) + "/" + fileName;
                }
                String html = CommonUtils.convertStreamToString(new FileInputStream(new File(fileDirPath)));

                String[] contents = html.split("</div>");

                for (String content : contents) {

                    String regx = "\\W" + searchString + "\\W";

                    StringBuffer buffer = new StringBuffer();
                    boolean isTrue = false;
                    if (searchType.equalsIgnoreCase("Any Word Search")) {
                        String[] tempArray = searchString.split(" ");
                        if (tempArray.length < 2) {
                            builder = builder.append("<html> <head> <style type=\"text/css\">"
                                    + " .verses{font-weight:bold; font-family:\""
                                    + "Trebuchet MS"
                                    + "\"; font-size:16px; color:#FF0000;}</style> </head> <body></br>"
                                    + "<div class=\"verses\" >Sorry, You must have at least two(2)<br/>search words to use the 'Any Word'<br/>search option.</div>");
                            return builder.toString();
                        } else {
                            boolean matchFound = false;
                            // one lookahead per word, so a verse matches only if it holds every word
                            StringBuffer wordExpBuffer = new StringBuffer();
                            wordExpBuffer.append("^");
                            for (String tempString : tempArray) {
                                wordExpBuffer.append("(?=.*\\b");
                                wordExpBuffer.append(tempString);
                                wordExpBuffer.append("\\b)");
                            }
                            wordExpBuffer.append(".+");


                            Pattern anyWordPattern = Pattern.compile(wordExpBuffer.toString(),
                                    Pattern.CASE_INSENSITIVE);
                            Matcher anyWordMatcher = anyWordPattern.matcher(content);

                            while (anyWordMatcher.find()) {
                                buffer.append(changeColor(anyWordMatcher.toMatchResult().group(), tempArray));
                                count++;
                                matchFound = true;
                            }
                            isTrue = matchFound;
                        }
                    } else {
                        Pattern regex_pattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
                        Matcher regex_matcher = regex_pattern.matcher(content);

                        while (regex_matcher.find()) {
                            String replacementString = "<b class=\"sw\">" +
                                    (regex_matcher.toMatchResult().group()) + "</b>";
                            regex_matcher.appendReplacement(buffer, replacementString);
                            count++;
                            isTrue = true;
                        }
                        regex_matcher.appendTail(buffer);
                    }

                    if (isTrue) {
                        matchString.append(addQueryString(buffer.toString()));
                    }

                }
            }

            if (TextUtils.isEmpty(matchString)) {
                builder.append("<html> <head> <style type=\"text/css\">"
                        + " .verses{font-weight:bold; font-family:\""
                        + "Trebuchet MS"
                        + "\"; font-size:16px; color:#FF0000;}</style> </head> <body></br>"
                        + "<div class=\"verses\" >Sorry, no result matches your search. Ensure you enter the words correctly and try again.</div>");
            } else {
                builder.append(header);
                builder.append(matchString);
                builder.append("</body></html>");


                if (saveHistory) {
                    HistoryDBHelper historyDBHelper = new HistoryDBHelper(NotificationHome.this);
                    HistoryEntity historyEntity = new HistoryEntity();
                    historyEntity.iIsFromSearch = "1";
                    String searchType1;
                    if (txt_searchType.getText().toString().equalsIgnoreCase("Active Search Range : ")) {
                        searchType1 = searchType;
                    } else {
                        searchType1 = "Predictive Search: " + txt_exactMatchSearch.getText().toString();
                    }
                    historyEntity.HistoryTitle = searchQuery + " - " + searchType1;
                    historyEntity.HistoryDate = CommonUtils.getCurrentDate();
                    historyEntity.iBookId = getSelectedBibleID();
                    historyEntity.vXmlBookName = getSelectedBibleName();

                    historyDBHelper.insert(historyEntity);


                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public void hideBackIcon(boolean isHide) {
        if (isHide) {
            img_home_drawer.setVisibility(View.VISIBLE);
            txtBack.setVisibility(View.GONE);
        } else {
            img_home_drawer.setVisibility(View.GONE);
            txtBack.setVisibility(View.VISIBLE);
        }
    }

    private String getHighlightText(String searchString) {
        return "<b class=\"sw\">" + searchString + "</b>";
    }

    private String changeColor(String s, String[] txtToMatchWord) {
        ArrayList<String> origWords = new ArrayList<>(Arrays.asList(s.split(" ")));
        for (int i = 0; i < origWords.size(); i++) {
            for (String str : txtToMatchWord) {
                String word = origWords.get(i);
                if (word.equalsIgnoreCase(str)) {
                    origWords.set(i, "<b class=\"sw\">" + word + "</b>");
                }
            }
        }
        return TextUtils.join(" ", origWords.toArray()).trim();
    }

    private String addQueryString(String fileContent) {
        String strId = fileContent.split("id=\"")[1].split("\"")[0];
        String str = "<a href=\"mp://app_action?sel=oTS:&vD="
                + strId + "\" class=\"tl\">"
                + strId + "</a>"
                + fileContent
                + "</div></br></br>";
        return str;
    }
}
