package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.BaseActivity;
import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.model.GetAudioBibleModel;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StudyPlannerBibleReader extends BaseActivity implements
        com.quarovan.rorbibleipadadhoc.NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public View searchOptionsLayout, searchViewLayout;
    public View search_popup_Layout;
    public boolean isSearchfromSplitView = false;
    boolean isHighquality = false;
    private HIstoryAdapter hIstoryAdapter;
    private TextView txt_searchingText, txt_searchCount, txt_searchBackText,
            txt_searchType, txt_searchTitle, txt_exactMatchSearch;
    private View searchOptionsSelectionLayout,
            predictiveSearchOptionsSelectionLayout;
    private RadioButton ch_oldTestament, ch_newTestament, ch_law, ch_prophet,
            ch_wisdom, ch_gospel, ch_epistles, ch_exactMatchSearch,
            ch_anyWordSearch;
    private EditText et_searchRequest;
    private WebView searchResultView;
    private String searchQuery = "";


    public void dismissSearchLayout() {
        search_popup_Layout.setVisibility(View.GONE);
        isSearchfromSplitView = false;
    }

    private void initSearchListeners() {
        findViewById(R.id.searchpopupLayout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Consumes clicks so they do not reach the views underneath
                    }
                });
        search_popup_Layout = findViewById(R.id.search_popup_Layout);
        final ListView listView = (ListView) findViewById(R.id.searchhistoryListView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                HistoryEntity historyEntity = (HistoryEntity) a.getItemAtPosition(position);
                findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
                presentSearch(historyEntity);
            }
        });

        findViewById(R.id.txt_searchOptions).setOnClickListener(v -> {
            CommonUtils.dismissSoftKeyBoard(StudyPlannerBibleReader.this, et_searchRequest);
            searchViewLayout.setVisibility(View.GONE);
            searchOptionsLayout.setVisibility(View.VISIBLE);
            txt_searchBackText.setText("Search");
            txt_searchTitle.setText("Search Option");
            predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
            searchOptionsSelectionLayout.setVisibility(View.VISIBLE);

            ch_anyWordSearch.setChecked(false);
            ch_exactMatchSearch.setChecked(false);

            String selectedSearchOption = UserPreferences.getInstance(StudyPlannerBibleReader.this)
                                                         .getSearchOption();
            if (selectedSearchOption.equalsIgnoreCase("Any Word Search")) {
                ch_anyWordSearch.setChecked(true);
            } else if (selectedSearchOption.equalsIgnoreCase("Exact Match Search")) {
                ch_exactMatchSearch.setChecked(true);
            }
        });

        findViewById(R.id.txt_search_result_view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listView.isShown()) {
                            v.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            findViewById(R.id.searchResultLayout).setVisibility(
                                    View.VISIBLE);
                            findViewById(R.id.txt_search_title).setVisibility(
                                    View.VISIBLE);
                            findViewById(R.id.txt_history).setVisibility(
                                    View.VISIBLE);

                        }
                    }
                });
        findViewById(R.id.txt_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.dismissSoftKeyBoard(StudyPlannerBibleReader.this, et_searchRequest);
                HistoryDBHelper def = new HistoryDBHelper(StudyPlannerBibleReader.this);

                List<HistoryEntity> historyEntityList = def.read(null, null, null, null);

                List<HistoryEntity> tempList = new ArrayList<>(historyEntityList);
                historyEntityList.clear();
                for (HistoryEntity entity : tempList) {
                    if (TextUtils.isEmpty(entity.SupportingLink) &&
                            !TextUtils.isEmpty(entity.iIsFromSearch) &&
                            entity.iIsFromSearch.equalsIgnoreCase("1")) {
                        historyEntityList.add(entity);
                    }
                }
                if (historyEntityList.isEmpty()) {
                    CommonUtils.showAlert(StudyPlannerBibleReader.this, "Search History Not Found!",
                                          false);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    hIstoryAdapter = new HIstoryAdapter(StudyPlannerBibleReader.this,
                                                        historyEntityList);
                    listView.setAdapter(hIstoryAdapter);
                    findViewById(R.id.searchResultLayout).setVisibility(View.GONE);
                    findViewById(R.id.txt_search_title).setVisibility(View.GONE);
                    findViewById(R.id.txt_history).setVisibility(View.GONE);
                    findViewById(R.id.txt_search_result_view).setVisibility(View.VISIBLE);
                }
            }
        });

        et_searchRequest = (EditText) findViewById(R.id.et_searchRequest);
        et_searchRequest.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            CommonUtils.dismissSoftKeyBoard(
                                    StudyPlannerBibleReader.this, v);
                            if (!et_searchRequest.getText().toString().trim()
                                                 .isEmpty()) {
                                txt_searchCount.setText("");
                                searchResultView.loadData("<html></html>",
                                                          "text/html", "UTF-8");
                                performSearch(et_searchRequest.getText()
                                                              .toString().trim(), false);

                                return true;
                            }
                        }
                        return false;
                    }
                });
        txt_searchingText = (TextView) findViewById(R.id.txt_searchingText);

        txt_searchCount = (TextView) findViewById(R.id.txt_searchCount);
        txt_exactMatchSearch = (TextView) findViewById(R.id.txt_exactMatchSearch);

        searchResultView = (WebView) findViewById(R.id.searchResultView);

        setWebViewSettings();

        searchOptionsLayout = findViewById(R.id.searchOptionsLayout);

        searchViewLayout = findViewById(R.id.searchViewLayout);

        txt_searchBackText = (TextView) findViewById(R.id.txt_searchBackText);

        txt_searchType = (TextView) findViewById(R.id.txt_searchType);
        txt_searchTitle = (TextView) findViewById(R.id.txt_searchTitle);
        searchOptionsSelectionLayout = findViewById(R.id.searchOptionsSelectionLayout);
        predictiveSearchOptionsSelectionLayout = findViewById(R.id.predictiveSearchOptionsSelectionLayout);

        ch_oldTestament = (RadioButton) findViewById(R.id.ch_oldTestament);
        ch_oldTestament.setOnCheckedChangeListener(this);

        ch_newTestament = (RadioButton) findViewById(R.id.ch_newTestament);
        ch_newTestament.setOnCheckedChangeListener(this);

        ch_law = (RadioButton) findViewById(R.id.ch_law);
        ch_law.setOnCheckedChangeListener(this);

        ch_prophet = (RadioButton) findViewById(R.id.ch_prophet);
        ch_prophet.setOnCheckedChangeListener(this);

        ch_wisdom = (RadioButton) findViewById(R.id.ch_wisdom);
        ch_wisdom.setOnCheckedChangeListener(this);

        ch_gospel = (RadioButton) findViewById(R.id.ch_gospel);
        ch_gospel.setOnCheckedChangeListener(this);

        ch_epistles = (RadioButton) findViewById(R.id.ch_epistles);
        ch_epistles.setOnCheckedChangeListener(this);

        ch_exactMatchSearch = (RadioButton) findViewById(R.id.ch_exactMatchSearch);
        ch_exactMatchSearch.setOnCheckedChangeListener(this);

        ch_anyWordSearch = (RadioButton) findViewById(R.id.ch_anyWordSearch);
        ch_anyWordSearch.setOnCheckedChangeListener(this);
    }

    private void setWebViewSettings() {
        CommonUtils.setWebSettings(searchResultView, this);
        searchResultView.setWebViewClient(myWebViewClient);
    }

    private void presentSearch(HistoryEntity historyEntity) {
        txt_searchCount.setText("");
        et_searchRequest.setText(historyEntity.HistoryTitle.split(" - ")[0]);
        et_searchRequest
                .setSelection(historyEntity.HistoryTitle.split(" - ")[0].length());
        searchResultView.loadData("<html></html>", "text/html", "UTF-8");
        if (historyEntity.HistoryTitle.split(" - ").length > 1) {
            if (historyEntity.HistoryTitle.split(" - ")[1].contains("Predictive Search: ")) {
                String section = historyEntity.HistoryTitle.split(" - ")[1]
                        .split(": ")[1];

                switch (section) {
                    case "Old Testament":
                        setSelection(R.id.ch_oldTestament, true);
                        break;
                    case "New Testament":
                        setSelection(R.id.ch_newTestament, true);
                        break;
                    case "Law":
                        setSelection(R.id.ch_law, true);
                        break;
                    case "Prophet":
                        setSelection(R.id.ch_prophet, true);
                        break;
                    case "Wisdom":
                        setSelection(R.id.ch_wisdom, true);
                        break;
                    case "Gospel":
                        setSelection(R.id.ch_gospel, true);
                        break;
                    case "Epistles":
                        setSelection(R.id.ch_epistles, true);
                        break;
                }

                txt_searchType.setText("Predictive Search Range : ");
                txt_exactMatchSearch.setText(section);
            } else {
                txt_searchType.setText("Active Search Range : ");
                txt_exactMatchSearch.setText(historyEntity.HistoryTitle
                        .split(" - ")[1]);
            }

            performSearch(historyEntity.HistoryTitle.split(" - ")[0], true);
        }
    }

    public static String getBookId(String verseID) {
        return verseID.substring(0, verseID.lastIndexOf(" "));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchResultView.stopLoading();
    }

    private void performSearch(String query, boolean isFromHistory) {
        searchQuery = query;
        if (txt_searchingText.getVisibility() == View.VISIBLE)
            return;

        searchResultView.setVisibility(View.GONE);
        txt_searchingText.setVisibility(View.VISIBLE);
        SearchTask task = new SearchTask(!isFromHistory);
        String searchOption = !txt_exactMatchSearch.getText().toString().equalsIgnoreCase("Any Word Search") ?
                "Exact Match Search" :
                "Any Word Search";
        task.executeOnExecutor(
                android.os.AsyncTask.THREAD_POOL_EXECUTOR,
                query, searchOption);
    }

    public void enableOrientation(boolean enable) {

        if (enable) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {

            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void startDownloadService(final BookEntity bookEntity) {

        PurchaseRestoreService purchaseService = CommonUtils.getRestAdapter().create(
                PurchaseRestoreService.class);
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkAlert(this,
                                           new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {
                                                   dialog.dismiss();
                                                   StudyPlannerBibleReader.this.finish();
                                               }
                                           });
        } else {
            purchaseService.getAudioBibleFiles(bookEntity.ProductSKU, new retrofit.Callback<List<GetAudioBibleModel>>() {
                @Override
                public void success(List<GetAudioBibleModel> model, Response response) {
                    if (model.get(0).getAudioURL() != null) {
                        final String hdAudio, sdAudio;
                        hdAudio = model.get(0).getAudioURL().split(",")[0];
                        sdAudio = model.get(0).getAudioURL().split(",")[1];
                        String s = hdAudio.substring(hdAudio.lastIndexOf("/") + 1);
                        s.substring(0, s.lastIndexOf("."));
                        CommonUtils.cancellableDownloadAlert(StudyPlannerBibleReader.this, "ROR Bible Reader",
                                                             "What audio quality would you prefer?",
                                                             "SD Format (<500MB)", "HD Format (>=1GB)", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isHighquality = false;
                                        downloadAudio(sdAudio, bookEntity);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isHighquality = true;
                                        downloadAudio(hdAudio, bookEntity);
                                    }
                                }, true);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    CommonUtils.showAlert(StudyPlannerBibleReader.this, "An error occurred while downloading file!", false);
                }
            });

        }
    }

}
