package com.quarovan.rorbibleipadadhoc;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.adapter.HIstoryAdapter;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.model.GetAudioBibleModel;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.PurchaseRestoreService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	public NavigationDrawerFragment mNavigationDrawerFragment;
	public String pdfBookPath,pdfBookTitle;
	public ImageView img_home_drawer;
	public TextView txt_chapter_verse,txtBack;
	public View img_bookmark,topBar,chapter_popup_Layout,history_popup_Layout,search_popup_Layout,searchOptionsLayout,searchViewLayout;
	public String lastLoadedFragment;
	private GridLayout oldTestamentLayout,newTestamentLayout,chaptersgrid,versesgrid;
	private View booksgridLayout,chaptersgridLayout,versesgridLayout;
	private TextView txt_chapter_header,txt_verse_header,txt_searchingText,txt_searchCount,txt_exactMatchSearch,txt_searchType,txt_searchTitle,txt_searchBackText;
	private ImageView chapter_top_arrow;
	private View popupBackLayout,searchOptionsSelectionLayout,predictiveSearchOptionsSelectionLayout;
	private WebView searchResultView;
	private RadioButton ch_oldTestament,ch_newTestament,ch_law,ch_prophet,ch_wisdom,ch_gospel,ch_epistles,ch_exactMatchSearch,ch_anyWordSearch;
	private ListView historyListView;
	private String chapterName,searchQuery="";
	private EditText et_searchRequest;
	private HIstoryAdapter hIstoryAdapter;
	public boolean isSearchfromSplitView=false;

	public void showPdfFragment(final String assetFilePath, String bookTitle) {
		lastLoadedFragment = PDFViewFragment.class.getSimpleName();
		pdfBookPath = assetFilePath;
		pdfBookTitle = bookTitle;
		mNavigationDrawerFragment.closeDrawer();
		if(getCurrentFragment()!=null&&getCurrentFragment().isSameFragment(PDFViewFragment.class)){
			((PDFViewFragment) getCurrentFragment()).updatePage(assetFilePath, bookTitle);
		}else{
			PDFViewFragment pdfViewFragment = new PDFViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_ASSET_FILE_PATH", assetFilePath);
			bundle.putString("BUNDLE_BOOK_TITLE", bookTitle);
			pdfViewFragment.setArguments(bundle);
			showFragment(pdfViewFragment);

		}
	}

	public void initListeners() {
		historyListView = (ListView) findViewById(R.id.historyListView);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideGrid();
				HistoryEntity historyEntity = (HistoryEntity)parent.getItemAtPosition(position);
				final String[] data=historyEntity.SupportingLink.split("#");
				if(historyEntity.vXmlBookName.equalsIgnoreCase(getSelectedBibleName())){
					showChapter(data[0],data[1],data[2],false);
				}
					else{
					String selection="ProductId = \""+historyEntity.iBookId+"\"";
					List<BookEntity> infoList = new BookDBHelper(HomeActivity.this).read(null,selection, null, null);
					if(!infoList.isEmpty()){
						final BookEntity bookEntity = infoList.get(0);
						final String filePath = CommonUtils.getRORBibleFilesDir(HomeActivity.this).getAbsolutePath()+"/"+CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
						String bookName = CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
						showPaidBible(filePath, bookName, bookEntity.ProductId,data[0],data[1],data[2],false);
					}else{
						CommonUtils.showAlert(HomeActivity.this, "Book not found. Please download it again", false);
					}
				}
			}
		});
		setUtilityViews();
		findViewById(R.id.img_search).setOnClickListener(this);
		findViewById(R.id.img_history).setOnClickListener(this);
		findViewById(R.id.txt_chapter_verse).setOnClickListener(this);
		findViewById(R.id.chapterpopupLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swallow taps so they don't fall through the popup
			}
		});
		txt_chapter_verse = (TextView) findViewById(R.id.txt_chapter_verse);
		topBar = findViewById(R.id.topBar);
		topBar.setBackgroundColor(getResources().getColor(R.color.chapter_background));
		topBar.setOnClickListener(this);
		txtBack = (TextView) findViewById(R.id.txt_back);
		txtBack.setOnClickListener(this);
		img_home_drawer = (ImageView) findViewById(R.id.img_home_drawer);
		img_home_drawer.setOnClickListener(this);
		((ImageView)findViewById(R.id.img_browse)).setOnClickListener(this);
		img_bookmark = findViewById(R.id.img_bookmark);
		img_bookmark.setOnClickListener(this);
		findViewById(R.id.img_notetaken).setOnClickListener(this);
		chapter_popup_Layout = findViewById(R.id.chapter_popup_Layout);
		history_popup_Layout = findViewById(R.id.history_popup_Layout);
		initSearchListeners();
		oldTestamentLayout = (GridLayout) findViewById(R.id.oldtestamentgrid);
		newTestamentLayout = (GridLayout) findViewById(R.id.newtestamentgrid);
		booksgridLayout = findViewById(R.id.booksgridLayout);
		txt_chapter_header = (TextView) findViewById(R.id.txt_chapter_header);
		chapter_top_arrow = (ImageView) findViewById(R.id.chapter_top_arrow);
		popupBackLayout = findViewById(R.id.popupBackLayout);
		popupBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(versesgridLayout.getVisibility()==View.VISIBLE){
					versesgrid.removeAllViews();
					versesgridLayout.setVisibility(View.GONE);
					chaptersgridLayout.setVisibility(View.VISIBLE);
					txt_verse_header.setText(chapterName);
					txt_chapter_header.setText("Bible Books");
				}else{
					chaptersgridLayout.setVisibility(View.GONE);
					chaptersgrid.removeAllViews();
					booksgridLayout.setVisibility(View.VISIBLE);
					txt_verse_header.setText("Bible Books");
					txt_chapter_header.setVisibility(View.GONE);
					chapter_top_arrow.setVisibility(View.GONE);
				}
			}
		});
		txt_verse_header = (TextView) findViewById(R.id.txt_verse_header);
		chaptersgridLayout = findViewById(R.id.chaptersgridLayout);
		versesgridLayout = findViewById(R.id.versesgridLayout);
		chaptersgrid = (GridLayout) findViewById(R.id.chaptersgrid);
		versesgrid = (GridLayout) findViewById(R.id.versesgrid);
	}

	public void dismissSearchLayout(){
		search_popup_Layout.setVisibility(View.GONE);
		isSearchfromSplitView=false;
	}

	private void initSearchListeners() {
		findViewById(R.id.searchpopupLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swallow taps so they don't fall through the popup
			}
		});

		search_popup_Layout = findViewById(R.id.search_popup_Layout);
		final ListView historyListView = (ListView) findViewById(R.id.searchhistoryListView);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryEntity entity= (HistoryEntity) parent.getItemAtPosition(position);
				findViewById(R.id.txt_search_result_view).setVisibility(View.GONE);
				historyListView.setVisibility(View.GONE);
				findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
				presentSearch(entity);
			}
		});
		findViewById(R.id.clearSearch).setOnClickListener(v -> {
			et_searchRequest.setText("");
			txt_searchCount.setText("");
			searchResultView.loadData("<html></html>", "text/html", "UTF-8");
			findViewById(R.id.clearSearch).setVisibility(View.INVISIBLE);

		});
		findViewById(R.id.txt_searchOptions).setOnClickListener(v -> {
			CommonUtils.dismissSoftKeyBoard(this, et_searchRequest);

			searchViewLayout.setVisibility(View.GONE);
			searchOptionsLayout.setVisibility(View.VISIBLE);
			txt_searchBackText.setText("Search");
			txt_searchTitle.setText("Search Option");
			predictiveSearchOptionsSelectionLayout.setVisibility(View.GONE);
			searchOptionsSelectionLayout.setVisibility(View.VISIBLE);
			ch_anyWordSearch.setChecked(false);
			ch_exactMatchSearch.setChecked(false);
			String searchOption=UserPreferences.getInstance(this).getSearchOption();

			if (searchOption.equalsIgnoreCase("Any Word Search")) {
				ch_anyWordSearch.setChecked(true);
			} else if (searchOption.equalsIgnoreCase("Exact Match Search")) {
				ch_exactMatchSearch.setChecked(true);
			}
		});
		findViewById(R.id.txt_search_result_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(historyListView.isShown()){
					view.setVisibility(View.GONE);
					historyListView.setVisibility(View.GONE);
					findViewById(R.id.searchResultLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_search_title).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_history).setVisibility(View.VISIBLE);
				}
			}
		});
		findViewById(R.id.txt_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtils.dismissSoftKeyBoard(HomeActivity.this, et_searchRequest);
				List<HistoryEntity> historyEntityList= new HistoryDBHelper(HomeActivity.this).read(null, null,null, null);
				List<HistoryEntity> newHistoryList= new ArrayList<>(historyEntityList);
				historyEntityList.clear();
				for (HistoryEntity entity:newHistoryList) {
					if(TextUtils.isEmpty(entity.SupportingLink) && !TextUtils.isEmpty(entity.iIsFromSearch) && entity.iIsFromSearch.equalsIgnoreCase("1")){
						historyEntityList.add(entity);
					}
				}
				if(historyEntityList.isEmpty()){
					CommonUtils.showAlert(HomeActivity.this, "Search History Not Found!", false);
				}else{
					historyListView.setVisibility(View.VISIBLE);
					hIstoryAdapter=new HIstoryAdapter(HomeActivity.this,historyEntityList);
					historyListView.setAdapter(hIstoryAdapter);
					findViewById(R.id.searchResultLayout).setVisibility(View.GONE);
					findViewById(R.id.txt_search_title).setVisibility(View.GONE);
					findViewById(R.id.txt_history).setVisibility(View.GONE);
					findViewById(R.id.txt_search_result_view).setVisibility(View.VISIBLE);
				}
			}
		});

		et_searchRequest=(EditText)findViewById(R.id.et_searchRequest);
		et_searchRequest.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().isEmpty()) {
					findViewById(R.id.clearSearch).setVisibility(View.INVISIBLE);
				}else{
					if(findViewById(R.id.clearSearch).getVisibility()==View.INVISIBLE) {
						findViewById(R.id.clearSearch).setVisibility(View.VISIBLE);
					}
				}
			}
		});
		et_searchRequest.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonUtils.dismissSoftKeyBoard(HomeActivity.this, v);
					if (!et_searchRequest.getText().toString().trim().isEmpty()) {
						txt_searchCount.setText("");
						searchResultView.loadData("<html></html>", "text/html", "UTF-8");
						performSearch(et_searchRequest.getText().toString().trim(), false);
						return true;
					}
				}
				return false;
			}
		});
		txt_searchingText=(TextView)findViewById(R.id.txt_searchingText);
		txt_searchCount=(TextView)findViewById(R.id.txt_searchCount);
		txt_exactMatchSearch=(TextView)findViewById(R.id.txt_exactMatchSearch);
		searchResultView = (WebView) findViewById(R.id.searchResultView);

		setWebViewSettings();
		searchOptionsLayout=findViewById(R.id.searchOptionsLayout);
		searchViewLayout=findViewById(R.id.searchViewLayout);
		txt_searchBackText=(TextView)findViewById(R.id.txt_searchBackText);
		txt_searchType=(TextView)findViewById(R.id.txt_searchType);
		txt_searchTitle=(TextView)findViewById(R.id.txt_searchTitle);
		searchOptionsSelectionLayout=findViewById(R.id.searchOptionsSelectionLayout);
		predictiveSearchOptionsSelectionLayout=findViewById(R.id.predictiveSearchOptionsSelectionLayout);
		ch_oldTestament=(RadioButton)findViewById(R.id.ch_oldTestament);
		ch_oldTestament.setOnCheckedChangeListener(this);
		ch_newTestament=(RadioButton)findViewById(R.id.ch_newTestament);
		ch_newTestament.setOnCheckedChangeListener(this);
		ch_law=(RadioButton)findViewById(R.id.ch_law);
		ch_law.setOnCheckedChangeListener(this);
		ch_prophet=(RadioButton)findViewById(R.id.ch_prophet);
		ch_prophet.setOnCheckedChangeListener(this);
		ch_wisdom=(RadioButton)findViewById(R.id.ch_wisdom);
		ch_wisdom.setOnCheckedChangeListener(this);
		ch_gospel=(RadioButton)findViewById(R.id.ch_gospel);
		ch_gospel.setOnCheckedChangeListener(this);
		ch_epistles=(RadioButton)findViewById(R.id.ch_epistles);
		ch_epistles.setOnCheckedChangeListener(this);
		ch_exactMatchSearch=(RadioButton)findViewById(R.id.ch_exactMatchSearch);
		ch_exactMatchSearch.setOnCheckedChangeListener(this);
		ch_anyWordSearch=(RadioButton)findViewById(R.id.ch_anyWordSearch);
		ch_anyWordSearch.setOnCheckedChangeListener(this);
	}

	private void setWebViewSettings() {
		CommonUtils.setWebSettings(searchResultView, this);
		searchResultView.setWebViewClient(myWebViewClient);
	}

	private void presentSearch(HistoryEntity entity){
		txt_searchCount.setText("");
		et_searchRequest.setText(entity.HistoryTitle.split(" - ")[0]);
		et_searchRequest.setSelection(entity.HistoryTitle.split(" - ")[0].length());
		searchResultView.loadData("<html></html>", "text/html", "UTF-8");
		if(entity.HistoryTitle.split(" - ").length>1){
			if(entity.HistoryTitle.split(" - ")[1].contains("Predictive Search: ")) {
				String predictiveOption=entity.HistoryTitle.split(" - ")[1].split(": ")[1];
				switch (predictiveOption) {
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
				txt_exactMatchSearch.setText(predictiveOption);
			}else{
				txt_searchType.setText("Active Search Range : ");
				txt_exactMatchSearch.setText(entity.HistoryTitle.split(" - ")[1]);
			}
			performSearch(entity.HistoryTitle.split(" - ")[0],true);
		}
	}

	public static String getBookId(String bookId){
		return bookId.substring(0,bookId.lastIndexOf(" "));
	}

	@Override
	public  void onDestroy(){
		super.onDestroy();
		searchResultView.stopLoading();
	}

	private void performSearch(String searchRequest, boolean isFromHistory) {
		searchQuery=searchRequest;
		if (txt_searchingText.getVisibility() != View.VISIBLE) {
			searchResultView.setVisibility(View.GONE);
			txt_searchingText.setVisibility(View.VISIBLE);
			SearchTask searchTask= new SearchTask(isFromHistory?false:true);
			String searchMethod = !txt_exactMatchSearch.getText().toString().equalsIgnoreCase("Any Word Search") ? "Exact Match Search" : "Any Word Search";
			searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchRequest, searchMethod);
		}
	}

	public void enableOrientation(boolean on) {
		if (on) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		}
	}

	boolean isHighquality=false;
	public void startDownloadService(BookEntity book) {
		final BookEntity entity=book;
		PurchaseRestoreService purchaseRestoreService = CommonUtils.getRestAdapter().create(PurchaseRestoreService.class);
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkAlert(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
		}else{
			purchaseRestoreService.getAudioBibleFiles(entity.ProductSKU, new retrofit.Callback<List<GetAudioBibleModel>>() {
				@Override
				public void success(List<GetAudioBibleModel> removedModelList, Response response) {
					if(removedModelList.get(0).getAudioURL()!=null) {
						// Audio URL holds "high,low" quality links separated by a comma
						String highQualityUrl=removedModelList.get(0).getAudioURL().split(",")[0];
						String lowQualityUrl=removedModelList.get(0).getAudioURL().split(",")[1];
						String fileName=highQualityUrl.substring(highQualityUrl.lastIndexOf("/") + 1);
						fileName.substring(0, fileName.lastIndexOf("."));
						CommonUtils.cancellableDownloadAlert(HomeActivity.this, "ROR Bible Reader",
								"What audio quality would you prefer?", "SD Format (<500MB)", "HD Format (>=1GB)",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										isHighquality=false;
										downloadAudio(lowQualityUrl,entity);
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										isHighquality=true;
										downloadAudio(highQualityUrl,entity);
									}
								}, true);

					}
				}

				@Override
				public void failure(RetrofitError error) {
					CommonUtils.showAlert(HomeActivity.this, "An error occurred while downloading file!", false);
				}
			});
		}
	}
}
