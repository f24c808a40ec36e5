package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import com.quarovan.rorbibleipadadhoc.AudioZipDownloadService;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.FileUtils;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.ChangedAudioPathEntityDBHelper;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyPlannerBibleReader extends BaseActivity
        implements com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener
{
    public com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment mNavigationDrawerFragment;
    private boolean updateSettings = true;
    public String selectedBiblePath;
    public BookEntity audioBookLoaded;
    public String theLastSavedAudioBible ="";

////START For Downloading Audio/////////

    private void downloadAudio(String url, final BookEntity actualBookEntity){
        final ProgressDialog progressDialog = new ProgressDialog(StudyPlannerBibleReader.this);

        progressDialog.setMessage("Please wait while your downloads are prepared for offline playback...");
        final DialogUtils progress = new DialogUtils(StudyPlannerBibleReader.this,R.style.CustomDialog,R.layout.layout_download_progress);

        progress.setCancelable(false);
        progress.setIcon(R.drawable.dialogue_ice);
        progress.setTitle(getString(R.string.app_name));
        progress.setMessage(getString(R.string.downloading_percentage_complete, 0)+"% completed!");

        progress.show();

        String downloadDir = FileUtils.getDataDir(this).getAbsolutePath();
        String downloadAtFilePath = new File(downloadDir, "sample_download").getAbsolutePath();
        final String finalFolderPath = CommonUtils.getFilenameFromURL(url);
        final String unzipPath = FileUtils.getDataDir(StudyPlannerBibleReader.this, CommonUtils.getFilenameFromURL(url)).getAbsolutePath();

        AudioZipDownloadService.DownloadRequest downloadRequest = new AudioZipDownloadService.DownloadRequest(url, downloadAtFilePath);
        downloadRequest.setRequiresUnzip(true);
        downloadRequest.setDeleteZipAfterExtract(true);
        downloadRequest.setUnzipAtFilePath(unzipPath);

        final AudioZipDownloadService.OnDownloadStatusListener listener = new AudioZipDownloadService.OnDownloadStatusListener() {
            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadCompleted() {
            }

            @Override
            public void onDownloadFailed() {
                CommonUtils.showAlert(StudyPlannerBibleReader.this, "An error occurred while downloading file!", false);
            }

            @Override
            public void onDownloadProgress(int percentage) {
                progress.setDownloadProgress(percentage);
                progress.setMessage(getString(R.string.downloading_percentage_complete, percentage)+"% completed!");

                if (percentage == 100){
                    progressDialog.show();
                    progress.dismiss();
                }
            }

            @Override
            public void onZipExtractedComplete() {
                AudioBibleDBHelper audioBibleDBHelper = new AudioBibleDBHelper(StudyPlannerBibleReader.this);

                try {
                    File jsonFile =  new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(unzipPath + "/" + finalFolderPath));
                    theLastSavedAudioBible = selectedBiblePath;
                    String jsonFileName =CommonUtils.getFilenameFromURL(url);


                    jsonFile = new File(CommonUtils.getRORBibleAudioBibleDataJSONFilePath(unzipPath + "/" + finalFolderPath));
                    if(jsonFile.exists()) {
                        String jsonText = CommonUtils.readFile(jsonFile);
                        JSONObject jsonObject = new JSONObject(jsonText);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("audioBible");
                        JSONArray array = jsonObject1.names();

                        List<AudioBibleEntity> audioBibleEntityList = new ArrayList<AudioBibleEntity>();

                        for(int i =0;i<array.length();i++){
                            AudioBibleEntity dbAudioBible = new AudioBibleEntity();
                            dbAudioBible.audiobibleId = array.getString(i);
                            dbAudioBible.bookName = selectedBiblePath;
                            dbAudioBible.audio_id = String.valueOf(i);
                            dbAudioBible.audiobibleurl = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleReader.this) + "/" + CommonUtils.getFilenameFromURL(url) + jsonObject1.getString(array.getString(i));

                            audioBibleEntityList.add(dbAudioBible);
                        }


                        audioBibleDBHelper.delete("bookName = \"" + selectedBiblePath+ "\"");
                        audioBibleDBHelper.bulkInsert(audioBibleEntityList);

                        ChangedAudioPathEntityDBHelper changedAudioPathEntityDBHelper = new ChangedAudioPathEntityDBHelper(StudyPlannerBibleReader.this);
                        String whereClause = "bookName = \"" + selectedBiblePath+ "\"";
                        ChangedAudioPathEntity changedAudioPathEntity = new ChangedAudioPathEntity();
                        changedAudioPathEntity.id  = CommonUtils.getCurrentGMTDateinIOSFormat();
                        changedAudioPathEntity.bibleFileLocation = StudyPlannerBibleReader.this.getSelectedBibleFilePath();
                        changedAudioPathEntity.newJsonFilePath = CommonUtils.getRORBibleFilesDir(StudyPlannerBibleReader.this)+ "/" + CommonUtils.getFilenameFromURL(url) +"/"+ CommonUtils.getFilenameFromURL(url);

                        changedAudioPathEntityDBHelper.insert(changedAudioPathEntity);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog.hide();
                    UserPreferences.getInstance(StudyPlannerBibleReader.this).setIsAudioBibleDownloaded(actualBookEntity.ProductSKU);
                    final AudioBibleEntity entity = (AudioBibleEntity) audioBibleDBHelper.read(null, "bookName = \"" + selectedBiblePath+ "\"", null, null).get(0);

                    CommonUtils.showAlert(StudyPlannerBibleReader.this, "Audio Bible download completed!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            com.quarovan.rorbibleipadadhoc.BibleReaderFragment bibleReaderFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
                            bibleReaderFragment.toggleSlideMenuInitForAudioBible();
                            bibleReaderFragment.theAudioPlayerView.setVisibility(View.VISIBLE);
                            bibleReaderFragment.playAudioFromlibrary(actualBookEntity);

                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onCancelClick() {
                progress.dismiss();
                CommonUtils.showAlert(StudyPlannerBibleReader.this, "Download was cancelled!", false);

            }
        };
        progress.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelClick();
            }
        });

        AudioZipDownloadService.FileDownloader downloader = AudioZipDownloadService.FileDownloader.getInstance(downloadRequest, listener);
        downloader.download(StudyPlannerBibleReader.this);


    }



///////// END FOR Downloading Audio ///////////
    public void loadBibleWithAudio(final BookEntity entity, boolean closeDrawer) {
        audioBookLoaded = entity;
        updateSettings = false;
        if(!closeDrawer) {
            try {
                mNavigationDrawerFragment.closeDrawer();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        if(getCurrentFragment() != null && getCurrentFragment().isSameFragment(com.quarovan.rorbibleipadadhoc.BibleReaderFragment.class)) {

            if( UserPreferences.getInstance(this).isAudioBibleDownloaded(entity.ProductSKU)){
                com.quarovan.rorbibleipadadhoc.BibleReaderFragment bibleReaderFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();

                this.audioBookLoaded = entity;
                bibleReaderFragment.toggleSlideMenuInitForAudioBible();
                bibleReaderFragment.theAudioPlayerView.setVisibility(View.VISIBLE);
                bibleReaderFragment.playAudioFromlibrary(entity);
            }

            else {


                CommonUtils.showMutiButtonAlert(StudyPlannerBibleReader.this, "ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?", "Download", "Stream", new DialogInterface.OnClickListener() {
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
                                com.quarovan.rorbibleipadadhoc.BibleReaderFragment bibleReaderFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
                                bibleReaderFragment.toggleSlideMenuInitForAudioBible();
                                bibleReaderFragment.theAudioPlayerView.setVisibility(View.VISIBLE);
                                bibleReaderFragment.playAudioForAudioBible(entity);



                            }
                        }
                );
            }
        }}


    public void loadAudioBibleOnLaunch(final BookEntity entity, boolean closeDrawer) {
        audioBookLoaded = entity;
        updateSettings = false;
        if(!closeDrawer) {
            try {
                mNavigationDrawerFragment.closeDrawer();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        if( UserPreferences.getInstance(this).isAudioBibleDownloaded(entity.ProductSKU)){
            com.quarovan.rorbibleipadadhoc.BibleReaderFragment  bibleReaderFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();

            this.audioBookLoaded = entity;
            bibleReaderFragment.toggleSlideMenuInitForAudioBible();
            bibleReaderFragment.theAudioPlayerView.setVisibility(View.VISIBLE);
            bibleReaderFragment.playAudioFromlibrary(entity);
        }

        else {
            CommonUtils.showMutiButtonAlert(StudyPlannerBibleReader.this, "ROR Bible Reader", "Would you like to Stream or Download this Audio Bible?", "Download", "Stream", new DialogInterface.OnClickListener() {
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
                            com.quarovan.rorbibleipadadhoc.BibleReaderFragment bibleReaderFragment = (com.quarovan.rorbibleipadadhoc.BibleReaderFragment) getCurrentFragment();
                            bibleReaderFragment.toggleSlideMenuInitForAudioBible();
                            bibleReaderFragment.theAudioPlayerView.setVisibility(View.VISIBLE);
                            bibleReaderFragment.playAudioForAudioBible(entity);



                        }
                    }
            );
        }


    }

}
