/*
 * Runs a library screen as a list that drills down through levels: top-level entries, category
 * lists of owned books read from BookDBHelper by ProductType, per-book popup submenus, and the
 * file lists inside a book's folder. The level being shown is not kept in one field. It is
 * inferred from the texts of the header TextViews txt_selected_library_item and txt_back_text, and
 * from the field selectedItemName. Each click handler compares those values to pick a branch, so
 * any code that changes a level must set all three consistently. Leaf items open readers, the PDF
 * viewer or the tour activity through homeActivity, which comes from the base fragment.
 */
package com.quarovan.rorbibleipadadhoc.notifications;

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
 * The click listeners and the back button share the list adapter, the three category lists and
 * selectedBookEntity. A list swapped in by one handler is read by position in the next click.
 */
public class LibraryFragment extends BaseNotificationFragment
{
	/**
	 * Holds only the most recent popup, because each showPopup call replaces it. closePopup and
	 * the popup's own row click dismiss this reference.
	 */
	private PopupWindow popupWindow;
	private View imgbtn_open_full_library, imgbtn_open_inapp_store;
	private ListView listView;
	private LibraryAdapter libraryAdapter;
	private LinearLayout library_menu_layout,library_menu_back_layout,library_back_button_layout;
	private TextView txt_selected_library_item,txt_back_text;
	/**
	 * Top-level entries built once per view creation, and restored when the back button returns to
	 * the root.
	 */
	private List<BookItem> bookItems = new ArrayList<BookItem>();
	/**
	 * The last book row looked up by Title. The sub-list branches (articles, concordances,
	 * planner) read it, so it must be the book whose sub-list was opened by the previous click.
	 */
	private BookEntity selectedBookEntity;
	/**
	 * These three texts are compared with the header TextViews to detect a category level. They
	 * are also used as ProductType values in the database queries in handleItemClick.
	 */
	private final String bibleText = "Bible";
	private final String bibleResourcesText = "Resources";
	private final String bibleTranslationsText = "Translations";
	private BookDBHelper bookDBHelper;
	/**
	 * Each category list is rebuilt from the database every time its category opens. Its order
	 * matches the adapter rows, so row positions in both listeners index straight into it.
	 */
	private List<BookItem> otherBiblesList = new ArrayList<>();
	private List<BookItem> bibleResourcesList = new ArrayList<>();
	private List<BookItem> bibleTranslationsList = new ArrayList<>();
	/**
	 * Item key of the sub-list now shown, or "" at the root. Set when a sub-list opens, and read
	 * on the next row click to choose how to open the chosen file.
	 */
	private String selectedItemName = "";

	/**
	 * Used as the chapter view title when the personal-word page of the free Bible is opened in
	 * handleItemClick.
	 */
	private final String PERSONAL_WORD_FREE_BIBLE = "Personal Word From Pastor Daniel";
	private final String TAKE_A_TOUR = "Take a Tour";

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Android calls onAttach before onCreateView, so the helper exists before any listener
		// below can query it.
		bookDBHelper = new BookDBHelper(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_library, container, false);
		
		//intialization
		rootView.setOnClickListener(this);
		// Whether the free-Bible entries appear is decided once here. A download finishing later
		// does not add them until the view is created again.
		bookItems = getBooksList();

		imgbtn_open_full_library = rootView.findViewById(R.id.imgbtn_open_full_library);
		imgbtn_open_full_library.setOnClickListener(this);

		imgbtn_open_inapp_store = rootView.findViewById(R.id.txt_store);
		imgbtn_open_inapp_store.setOnClickListener(this);

		rootView.findViewById(R.id.txt_store).setOnClickListener(this);
		library_menu_back_layout = (LinearLayout) rootView.findViewById(R.id.library_menu_back_layout);
		library_menu_layout = (LinearLayout) rootView.findViewById(R.id.library_menu_layout);
		library_back_button_layout = (LinearLayout) rootView.findViewById(R.id.library_back_button_layout);
		library_back_button_layout.setOnClickListener(this);
		txt_selected_library_item = (TextView)rootView.findViewById(R.id.txt_selected_library_item);
		txt_back_text = (TextView)rootView.findViewById(R.id.txt_back_text);

		listView = (ListView) rootView.findViewById(R.id.listview);
	    // The adapter starts with the top-level list. Later levels replace its contents through
	    // updateAdapter, and true is passed as the second argument only for the Bible versions
	    // list.
	    libraryAdapter = new LibraryAdapter(rootView.getContext(), bookItems);
		listView.setAdapter(libraryAdapter);

		// Branch order matters. First the header text is checked (category level), then
		// selectedItemName (inside a file sub-list), then the row's item key (submenu entries),
		// and finally the top-level names via handleItemClick.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				BookItem bookItem = (BookItem) parent.getItemAtPosition(position);

				// At a category level the adapter holds exactly the matching category list, so
				// position selects the same book from that list.
				if(txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText) ||
						txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText) ||
						txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleResourcesText))
				{

					String title;
					if(txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText))
					{
							// A temporary BookItem is built only to read back the name. For
							// example, position 2 under Translations yields
							// bibleTranslationsList.get(2).getBookName().
							title = new BookItem(otherBiblesList.get(position).getImagePath(), null, otherBiblesList.get(position).getBookName()).getBookName();
					}
					else if(txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText))
					{
							title = new BookItem(bibleTranslationsList.get(position).getImagePath(), null, bibleTranslationsList.get(position).getBookName()).getBookName();
					}
					else
					{
							title = new BookItem(bibleResourcesList.get(position).getImagePath(), null, bibleResourcesList.get(position).getBookName()).getBookName();
					}

					// Assumes at least one row has this Title; only the first row returned is
					// used.
					String selection = "Title = \"" + title + "\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);

					// The book's folder path is the app's Bible files directory, plus "/", plus
					// the file name taken from PDFUrl. The same file name is passed separately as
					// the database file name.
					String bibleRORFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
							+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

					String bibleRORDbFileName = CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

					homeActivity.showPaidBible(bibleRORFilePath, bibleRORDbFileName, selectedBookEntity.ProductId, null, null, null, false);
				}
				else if(selectedItemName.equalsIgnoreCase("InspirationalArticles"))
				{
					// Inside the articles sub-list each row's book path holds the readURL read
					// from the articles JSON, so it is appended to the articles folder of the book
					// stored in selectedBookEntity.
					String fileName = bookItem.getBookPath();
					String pdfFilePath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);
					String filePath = CommonUtils.getRORBibleInspaArticlesPath(pdfFilePath) + "/" + fileName;
					String productID = getBibleProductId(selectedBookEntity);

					ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
					Bundle mBundle = new Bundle();
					mBundle.putString("BUNDLE_BIBLE_PRODUCT_ID", productID);
					mBundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + filePath);
					mBundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
					chapterViewFragment.setArguments(mBundle);

					homeActivity.showFragment(chapterViewFragment);
				}
				else if(selectedItemName.equalsIgnoreCase("LoveworldConcordance"))
				{
					// Rows in this sub-list were named by stripping the extension from the
					// folder's files, so ".htm" is appended again to reach the file.
					String fileName = bookItem.getBookName()+".htm";
					String pdfFilePath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);
					String filePath = CommonUtils.getRORBibleConcordanceFilesPath(pdfFilePath)+"/"+fileName;
					String productID = getBibleProductId(selectedBookEntity);

					ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
					Bundle mBundle = new Bundle();
					mBundle.putString("BUNDLE_BIBLE_PRODUCT_ID", productID);
					mBundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + filePath);
					mBundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
					mBundle.putBoolean("IS_RESOURCE", selectedBookEntity.isResource());
					chapterViewFragment.setArguments(mBundle);
					homeActivity.showFragment(chapterViewFragment);
				}
				else if(selectedItemName.equalsIgnoreCase("StrongConcordance"))
				{
					// The same name-plus-extension rule applies here with ".xml", inside the
					// Strong's concordance folder of the stored book.
					String fileName = bookItem.getBookName()+".xml";
					String bibleFolderPath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);
					String javascriptPath = CommonUtils.getRORBibleStrongConcordanceFilesPath(bibleFolderPath)+"/"+fileName;
					String productId = getBibleProductId(selectedBookEntity);
					ConcordanceSettingsPOJO concordanceSettingsPOJO = new ConcordanceSettingsPOJO();
					// Concordance settings come from the book's layout JSON. Any exception, such
					// as a missing file, invalid JSON or a null parsed object, falls back to a
					// default ConcordanceSettingsPOJO.
					try
					{
						bibleFolderPath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);
						String bibleLayoutFilePath = CommonUtils.getRORBibleLayout(bibleFolderPath);
						String strJson = CommonUtils.readFile(new File(bibleLayoutFilePath));
						JSONObject jsonObject = new JSONObject(strJson);


						// Parsing with org.json first makes invalid text throw JSONException
						// before Gson maps the same content onto BibleLayoutPOJO.
						String strMyJson = jsonObject.toString();

						Gson gson = new Gson();
						BibleLayoutPOJO m = gson.fromJson(strMyJson, BibleLayoutPOJO.class);
						concordanceSettingsPOJO = m.ConcordanceSettings;

					}
					catch (Exception e)
					{
						concordanceSettingsPOJO = new ConcordanceSettingsPOJO();
					}

					StrongConcordanceReaderFragment mStrongConcordanceReaderFragment = new StrongConcordanceReaderFragment ();
					Bundle mBundle = new Bundle();
					mBundle.putString("BUNDLE_BIBLE_PRODUCT_ID", productId);
					mBundle.putString("BUNDLE_SELECTED_CONCORDANCE_PATH", javascriptPath);
					mBundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
					mBundle.putSerializable("BUNDLE_BOOK_ENTITY",selectedBookEntity);
					mBundle.putSerializable("BUNDLE_CONCORDANCE_SETTINGS", concordanceSettingsPOJO);
					mStrongConcordanceReaderFragment.setArguments(mBundle);
					homeActivity.showFragment(mStrongConcordanceReaderFragment);
				}
				else if(selectedItemName.equalsIgnoreCase("BiblePlanner"))
				{
					// For example, the row "One-Year Study Plan" opens "One-Year Study Plan.htm"
					// from the book's other-files folder.
					String fileName = bookItem.getBookName()+".htm";
					String pdfFilePath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);
					String filePath = CommonUtils.getRORBibleOtherFilesPath(pdfFilePath)+"/"+fileName;
					String productID = getBibleProductId(selectedBookEntity);

					ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
					Bundle mBundle = new Bundle();
					mBundle.putString("BUNDLE_BIBLE_PRODUCT_ID", productID);
					mBundle.putString("BUNDLE_ASSET_FILE_PATH", "file://"+filePath);
					mBundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
					chapterViewFragment.setArguments(mBundle);
					homeActivity.showFragment(chapterViewFragment);
				}
				else if(bookItem.getItemKey()!=null && (bookItem.getItemKey().equalsIgnoreCase("HebrewDictionary") || bookItem.getItemKey().equalsIgnoreCase("GreekDictionary")))
				{
					String dictionaryType = bookItem.getItemKey();
					String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);

					String selectedDictionaryFilePath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);
					String dictionaryFileName = bookItem.getBookName();

					selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
					BookEntity dictionaryBookEntity = bookDBHelper.read(null, selection, null, null).get(0);

					DictionaryReaderFragment dictionaryReaderFragment = new DictionaryReaderFragment();
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("BUNDLE_BOOK_ENTITY", dictionaryBookEntity);

					mBundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", selectedDictionaryFilePath);
					mBundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", dictionaryType);
					mBundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", dictionaryFileName);
					dictionaryReaderFragment.setArguments(mBundle);
					homeActivity.showFragment(dictionaryReaderFragment);
				}
				else if(bookItem.getItemKey().equalsIgnoreCase("PersonalWord"))
				{
					// The personal-word page opens only if its file exists under the book's
					// folder; otherwise the click does nothing.
					String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);

					String bibleRORFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
							+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
					File file = new File(CommonUtils.getRORBiblePersonalWordFilePath(bibleRORFilePath));
					if(file.exists())
					{
						ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
						Bundle mBundle = new Bundle();
						mBundle.putString("BUNDLE_BIBLE_PRODUCT_ID", selectedBookEntity.ProductId);
						mBundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + CommonUtils.getRORBiblePersonalWordFilePath(bibleRORFilePath));
						mBundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
						chapterViewFragment.setArguments(mBundle);

						homeActivity.showFragment(chapterViewFragment);
					}
					else
						return;
				}
				else if(bookItem.getItemKey().equalsIgnoreCase("Legend"))
				{
					// Each image URL is the book path plus "/images/tour_xxxhdpi/" plus the image
					// name. For example, path "/b" and image "1.png" give
					// "/b/images/tour_xxxhdpi/1.png". With no images nothing starts.
					if(bookItem.tourImages!=null && bookItem.tourImages.length>0)
					{
						String[] tourImageUrls = new String[bookItem.tourImages.length];
						for(int i=0; i<bookItem.tourImages.length; i++)
						{
							tourImageUrls[i] = bookItem.getBookPath() + "/images/tour_xxxhdpi/" + bookItem.tourImages[i];
						}

						Intent takeATour = new Intent(homeActivity, TakeATourImageScreenActivity.class);
						takeATour.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImageUrls);
						homeActivity.startActivity(takeATour);
					}
				}
				else if(bookItem.getItemKey().equalsIgnoreCase("InspirationalArticles"))
				{
					// The book must be looked up from the header text before the header is
					// overwritten at the end of this branch, because the header still holds the
					// book title at this point.
					String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
					String pdfFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
								+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
					String inspArticlesPath = CommonUtils.getRORBibleInspaArticlesPath(pdfFilePath);
					File dir = new File(inspArticlesPath);

					List<BookItem> temp = new ArrayList<>();
					// The JSON is read only when the articles folder has at least one entry;
					// otherwise the sub-list shows empty. Each top-level key maps to an object
					// that needs "readURL" and "title", and a JSONException stops the loop but
					// keeps the rows already added.
					if(dir.isDirectory() && dir.exists()&&dir.listFiles()!=null && dir.list().length>0)
					{

						try
						{
							File inspArticlesDataFile = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(pdfFilePath));
							if(inspArticlesDataFile.exists())
							{
								String str = CommonUtils.readFile(inspArticlesDataFile);
								JSONObject jsonObject = new JSONObject(str);
								JSONArray jsonArray = jsonObject.names();
								for(int i=0; i<jsonArray.length(); i++)
								{
									String name = jsonArray.getString(i);
									JSONObject item = jsonObject.getJSONObject(name);
									String filePath = item.getString("readURL");
									String title = item.getString("title");
									temp.add(new BookItem(null, filePath, title));
								}
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					// After the swap, selectedItemName is set so the next row click reaches the
					// article-opening branch above.
					libraryAdapter.updateAdapter(temp, false);

					txt_back_text.setText("Back");
					selectedItemName = "InspirationalArticles"; // this item is this itemkey "InspirationalArticles"
					txt_selected_library_item.setText(bookItem.getBookName());
				}
				else if(bookItem.getItemKey().equalsIgnoreCase("LoveworldConcordance"))
				{
					String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
					String pdfFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
							+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
					String concordanceFilePath = CommonUtils.getRORBibleConcordanceFilesPath(pdfFilePath);
					File dir = new File(concordanceFilePath);

					String[] filesInConcordanceFolder =  dir.list();
					ArrayList<BookItem> temp = new ArrayList<>();
					if(filesInConcordanceFolder!=null)
					{
						// Files are sorted by name and cut at the first dot, so "Abraham.htm"
						// becomes the row "Abraham".
						ArrayList<String> myStringArray = new ArrayList<String>(Arrays.asList(filesInConcordanceFolder));
						Collections.sort(myStringArray);
						for(String filepath : myStringArray)
						{
							String fileNameWithoutExtension = filepath.split("[.]")[0];
							BookItem bookItem1 = new BookItem(0, fileNameWithoutExtension);
							temp.add(bookItem1);
						}
					}

					libraryAdapter.updateAdapter(temp, false);

					selectedItemName = "LoveworldConcordance"; // this is the itemKey
					txt_back_text.setText("Back");
					txt_selected_library_item.setText(bookItem.getBookName());
				}
				else if(bookItem.getItemKey().equalsIgnoreCase("BiblePlanner"))
				{
					String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
					String pdfFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
							+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
					String otherFiles = CommonUtils.getRORBibleOtherFilesPath(pdfFilePath);
					File dir = new File(otherFiles);

					String[] filesInOtherFilesFolder =  dir.list();
					ArrayList<BookItem> temp = new ArrayList<>();
					// The folder's files are only a presence check. If it has any, the break after
					// the first pass adds the two fixed plan rows exactly once.
					if(filesInOtherFilesFolder!=null && filesInOtherFilesFolder.length>0)
					{
						for(String filepath : filesInOtherFilesFolder)
						{
							BookItem bookItem1 = new BookItem(0, "One-Year Study Plan");
							temp.add(bookItem1);

							BookItem bookItem2 = new BookItem(0, "Two-Year Study Plan");
							temp.add(bookItem2);

							break;
						}
					}

					txt_back_text.setText("Back");
					selectedItemName = "BiblePlanner";
					txt_selected_library_item.setText(bookItem.getBookName());
					libraryAdapter.updateAdapter(temp, false);
				}
				else if(bookItem.getItemKey().equalsIgnoreCase("StrongConcordance"))
				{
					String selection = "Title = \"" + txt_selected_library_item.getText().toString() + "\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
					String pdfFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
							+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
					String concordanceFilePath = CommonUtils.getRORBibleStrongConcordanceFilesPath(pdfFilePath);
					File dir = new File(concordanceFilePath);

					String[] filesInConcordanceFolder =  dir.list();
					ArrayList<BookItem> temp = new ArrayList<>();
					if(filesInConcordanceFolder!=null)
					{
						// Rows follow the order returned by File.list, which is unspecified; the
						// popup path sorts the same folder before listing it.
						for(String filepath : filesInConcordanceFolder)
						{
							String fileNameWithoutExtension = filepath.split("[.]")[0];
							BookItem bookItem2 = new BookItem(0, fileNameWithoutExtension);
							temp.add(bookItem2);
						}
					}

					libraryAdapter.updateAdapter(temp, false);

					selectedItemName = "StrongConcordance";
					txt_back_text.setText("Back");
					txt_selected_library_item.setText(bookItem.getBookName());
				}
				else if (bookItem.getItemKey().equalsIgnoreCase("MainBible") &&
						(txt_back_text.getText().toString().equalsIgnoreCase(bibleText) ||
							txt_back_text.getText().toString().equalsIgnoreCase(bibleTranslationsText) ||
							txt_back_text.getText().toString().equalsIgnoreCase(bibleResourcesText)))
				{
					String selection = "Title = \""+ txt_selected_library_item.getText().toString()+"\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
					String bibleRORFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
							+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

					String bibleRORDbFileName = CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

					homeActivity.showPaidBible(bibleRORFilePath, bibleRORDbFileName, selectedBookEntity.ProductId, null, null, null, false);
				}
				else
				{
					// Top-level rows end here. A name that matches no case in handleItemClick does
					// nothing.
					handleItemClick(bookItem.getBookName(), view);
				}
			}
		});

		// The row menu acts only at a category level, where position indexes the matching category
		// list.
		libraryAdapter.setMenuListener(new LibraryAdapter.MenuListener()
		{
			@Override
			public void onMenuClick(View view, BookItem bookItem, int position)
			{
				if(txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText) ||
						txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText) ||
						txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleResourcesText))
				{

					BookItem bookItem1;
					if(txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleText))
					{
						bookItem1 = new BookItem(otherBiblesList.get(position).getImagePath(), null, otherBiblesList.get(position).getBookName());
					}
					else if(txt_selected_library_item.getText().toString().equalsIgnoreCase(bibleTranslationsText))
					{
						bookItem1 = new BookItem(bibleTranslationsList.get(position).getImagePath(), null, bibleTranslationsList.get(position).getBookName());
					}
					else
					{
						bookItem1 = new BookItem(bibleResourcesList.get(position).getImagePath(), null, bibleResourcesList.get(position).getBookName());
					}
					// Submenu entries come from the book's main folder, looked up by its title.
					ArrayList<BookItem> temp = ReaderUtils.getSubMenuList(homeActivity, ReaderUtils.getBibleMainFolderPath(homeActivity, bookDBHelper, bookItem1.getBookName()));
					// A book with no submenu entries whose vBookType is "PDF" opens straight in
					// the PDF viewer instead of showing a popup. Any other empty case still shows
					// an empty popup.
					if (temp.isEmpty())
					{
						// This local name hides the field of the same name, so the field is left
						// unchanged here.
						String selectedItemName = bookItem1.getBookName();
						String selection = "Title = \""+selectedItemName+"\"";
			 			BookEntity bookEntity = bookDBHelper.read(null, selection, null, null).get(0);

			 			if(bookEntity.vBookType.equalsIgnoreCase("PDF"))
			 			{
			 				homeActivity.showPdfFragment(bookEntity.PDFUrl, bookEntity.Title);
			 				return;
			 			}
					}
					showPopup(view, new PopupLibraryAdapter(homeActivity, temp), bookItem1.getBookName());
				}
			}
		});


		return rootView;
	}

	private String getBibleProductId(BookEntity selectedBookEntity)
	{
		return selectedBookEntity.ProductId;
	}

	/**
	 * Three category entries are always present, and three more are added when the free Bible is
	 * downloaded. The titles must match the cases in handleItemClick exactly, or clicks on them do
	 * nothing.
	 */
	private List<BookItem> getBooksList()
	{

		List<BookItem> bookItems = new ArrayList<BookItem>();

		bookItems.add(new BookItem(R.drawable.other_bible, "Bible Versions"));
		bookItems.add(new BookItem(R.drawable.bible_resources, "Study Resources"));
		bookItems.add(new BookItem(R.drawable.bible_translations, "Bible Translations"));
		if(CommonUtils.isFreeBibleDownloaded(homeActivity))
		{
			bookItems.add(new BookItem(R.drawable.bible_kjv, "King James Version"));
			bookItems.add(new BookItem(R.drawable.personal_word, "Personal Word From Pastor Daniel"));
			bookItems.add(new BookItem(R.drawable.take_tour, "Take a Tour"));
		}

		return bookItems;
	}

	/**
	 * Does nothing if no popup has been created yet.
	 */
	public void closePopup()
	{
		if(popupWindow!=null)
			popupWindow.dismiss();
	}

	/**
	 * Maps a title to an index, then the index to an action. An unknown title keeps -1 and reaches
	 * the empty default. For example, "Study Resources" becomes 4, which opens the resources
	 * category.
	 */
	private void handleItemClick(String bookName, View view)
	{
		int which = -1; // Default value
		switch (bookName) {
			case "King James Version":
				which = 0;
				break;
			case "Personal Word From Pastor Daniel":
				which = 1;
				break;
			case "Take a Tour":
				which = 2;
				break;
			case "Bible Versions":
				which = 3;
				break;
			case "Study Resources":
				which = 4;
				break;
			case "Bible Translations":
				which = 5;
				break;
		}

		switch(which)
		{
			case 0:
				homeActivity.showKingsJamesVersion(null, null, null, false);
				break;
			// The personal-word page of the free Bible always uses product id "2", and opens only
			// while the free Bible is downloaded.
			case 1:
				if(CommonUtils.isFreeBibleDownloaded(homeActivity))
				{
					String freeBibleDirPath = CommonUtils.getRORFreeBibleDirPath(homeActivity);

					ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
					Bundle mBundle = new Bundle();
					mBundle.putString("BUNDLE_BIBLE_PRODUCT_ID", "2");
					mBundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + CommonUtils.getRORBiblePersonalWordFilePath(freeBibleDirPath));
					mBundle.putString("BUNDLE_BOOK_TITLE", PERSONAL_WORD_FREE_BIBLE);
					chapterViewFragment.setArguments(mBundle);

					homeActivity.showFragment(chapterViewFragment);
				}
				break;
			case 2:
				if(CommonUtils.isFreeBibleDownloaded(homeActivity))
				{
					String freeBibleDirPath = CommonUtils.getRORFreeBibleDirPath(homeActivity);
					// The tour runs from the first "Legend" submenu item that has images; the
					// break stops the search once the activity starts. Exceptions are only
					// printed.
					ArrayList<BookItem> tempList = ReaderUtils.getSubMenuList(homeActivity, freeBibleDirPath);
					try
					{
						for (BookItem item : tempList)
						{
							if (item.getItemKey() != null && item.getItemKey().equalsIgnoreCase("Legend"))
							{
								if (item.tourImages != null && item.tourImages.length > 0)
								{
									String[] tourImageUrls = new String[item.tourImages.length];
									for (int i = 0; i < item.tourImages.length; i++)
									{
										tourImageUrls[i] = item.getBookPath() + "/images/tour_xxxhdpi/" + item.tourImages[i];
									}

									Intent takeATour = new Intent(homeActivity, TakeATourImageScreenActivity.class);
									takeATour.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImageUrls);
									homeActivity.startActivity(takeATour);
									break;
								}
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
			case 3:
				// Categories need a stored email. Without one the user is sent to sign up instead.
				if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail()))
				{
					homeActivity.navigateToSignUpLayout();
				}
				else
				{
					String selection = "ProductType = \""+bibleText+"\"";

					List<BookEntity> tempList = bookDBHelper.read(null, selection, null, null);
					if(tempList!=null && !tempList.isEmpty())
					{
						otherBiblesList.clear();
						otherBiblesList = new ArrayList<>();
						for (BookEntity bookEntity : tempList)
						{
							//don't add rorb2
							if(!bookEntity.ProductSKU.equalsIgnoreCase("rorb2"))
							{
								BookItem item = new BookItem(bookEntity.PhotoUrl, null, bookEntity.Title);
								otherBiblesList.add(item);
							}
						}

						if(otherBiblesList.isEmpty())
						{
							CommonUtils.showAlert(homeActivity, homeActivity.getResources().getString(R.string.mes_no_books), false);
							return;
						}

						// Sets the header to "Bible", the value that the row click and menu
						// listeners test to treat rows as category entries.
						library_menu_layout.setVisibility(View.GONE);
						library_menu_back_layout.setVisibility(View.VISIBLE);
						txt_back_text.setText("Library");
						txt_selected_library_item.setText("Bible");
						libraryAdapter.updateAdapter(otherBiblesList, true);
					}
					else
					{
						CommonUtils.showAlert(homeActivity, homeActivity.getResources().getString(R.string.mes_no_books), false);
					}
				}
				break;
			case 4:
				if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail()))
				{
					homeActivity.navigateToSignUpLayout();
				}
				else
				{
					// Unlike the Bible category, no SKU is filtered out here. Every "Resources"
					// row becomes an entry.
					String selection = "ProductType = \"" + bibleResourcesText+"\"";
					List<BookEntity> tempList = bookDBHelper.read(null, selection, null, null);
					if(tempList!=null && !tempList.isEmpty())
					{
						bibleResourcesList.clear();
						bibleResourcesList = new ArrayList<>();
						for (BookEntity bookEntity : tempList)
						{
							BookItem item = new BookItem(bookEntity.PhotoUrl, null, bookEntity.Title);
							bibleResourcesList.add(item);
						}

						library_menu_layout.setVisibility(View.GONE);
						library_menu_back_layout.setVisibility(View.VISIBLE);
						txt_back_text.setText("Library");
						txt_selected_library_item.setText("Resources");
						libraryAdapter.updateAdapter(bibleResourcesList,false);
					}
					else
					{
						CommonUtils.showAlert(homeActivity, homeActivity.getResources().getString(R.string.mes_no_books), false);
					}
				}
				break;
			case 5:

				if (TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getEmail()))
				{
					homeActivity.navigateToSignUpLayout();
				}
				else
				{
					// The header is set to "Translations" so both listeners read positions from
					// bibleTranslationsList.
					String selection = "ProductType = \""+bibleTranslationsText+"\"";
					List<BookEntity> tempList = bookDBHelper.read(null, selection, null, null);
					if(tempList!=null && !tempList.isEmpty())
					{
						bibleTranslationsList.clear();
						bibleTranslationsList = new ArrayList<>();
						for (BookEntity bookEntity : tempList)
						{
							BookItem item = new BookItem(bookEntity.PhotoUrl, null, bookEntity.Title);
							bibleTranslationsList.add(item);
						}

						library_menu_layout.setVisibility(View.GONE);
						library_menu_back_layout.setVisibility(View.VISIBLE);
						txt_back_text.setText("Library");
						txt_selected_library_item.setText(bibleTranslationsText);
						libraryAdapter.updateAdapter(bibleTranslationsList,false);
					}
					else
					{
						CommonUtils.showAlert(homeActivity, homeActivity.getResources().getString(R.string.mes_no_books), false);
					}
				}

				break;
			default:
					break;
		}
	}

	/**
	 * Builds a new popup on each call, using the width from libraryPopupWidth and a wrap-content
	 * height. The parameter is the book title and hides the field of the same name, so the inner
	 * code writes the field through LibraryFragment.this.
	 */
	public void showPopup(final View view, PopupLibraryAdapter popupAdapter, String selectedItemName)
	{
		LayoutInflater layoutInflater = (LayoutInflater) homeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = layoutInflater.inflate(R.layout.menu_pop_up_layout, null);

		int width = getResources().getDimensionPixelSize(R.dimen.libraryPopupWidth);

		popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView listView = (ListView) popupView.findViewById(R.id.listview);

		listView.setAdapter(popupAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				BookItem bookItem = (BookItem) parent.getItemAtPosition(position);
				// A main-Bible entry opens the paid Bible. The same happens for any entry while
				// the back text equals Translations or Resources.
				if(bookItem.getItemKey().equalsIgnoreCase("MainBible") ||
						txt_back_text.getText().toString().equalsIgnoreCase(bibleTranslationsText) ||
							txt_back_text.getText().toString().equalsIgnoreCase(bibleResourcesText))
				{
					String selection = "Title = \""+ selectedItemName+"\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
					String pdfFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
							+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

					String bibleRORDbFileName = CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

					homeActivity.showPaidBible(pdfFilePath, bibleRORDbFileName, selectedBookEntity.ProductId, null, null, null, false);
				}
				else if(bookItem.getItemKey()!=null && (bookItem.getItemKey().equalsIgnoreCase("HebrewDictionary") || bookItem.getItemKey().equalsIgnoreCase("GreekDictionary")))
				{
					String dictionaryType = bookItem.getItemKey();
					// The dictionary lookup mirrors the list branch, but uses the popup's book
					// title instead of the header text.
					String selection = "Title = \"" + selectedItemName + "\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
					selection = "Title = \"" + selectedItemName + "\"";
					BookEntity dictionaryBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
					String filepath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBookEntity);
					String dictionaryFileName = bookItem.getBookName();

					DictionaryReaderFragment dictionaryReaderFragment = new DictionaryReaderFragment();
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("BUNDLE_BOOK_ENTITY", dictionaryBookEntity);
					mBundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", filepath);
					mBundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", dictionaryType);
					mBundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", dictionaryFileName);
					dictionaryReaderFragment.setArguments(mBundle);
					homeActivity.showFragment(dictionaryReaderFragment);
				}

				else if(bookItem.getItemKey().equalsIgnoreCase("StrongConcordance"))
				{
					String selection = "Title = \"" + selectedItemName + "\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
					String pdfFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
							+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
					String concordanceFilePath = CommonUtils.getRORBibleStrongConcordanceFilesPath(pdfFilePath);
					File dir = new File(concordanceFilePath);

					String[] filesInConcordanceFolder =  dir.list();
					ArrayList<BookItem> temp = new ArrayList<>();
					if(filesInConcordanceFolder!=null)
					{
						// Here the Strong's files are sorted before the extension is cut, so rows
						// appear in name order.
						ArrayList<String> myStringArray = new ArrayList<String>(Arrays.asList(filesInConcordanceFolder));
						Collections.sort(myStringArray);
						for(String filepath : myStringArray)
						{
							String fileNameWithoutExtension = filepath.split("[.]")[0];
							BookItem bookItem2 = new BookItem(0, fileNameWithoutExtension);
							temp.add(bookItem2);
						}
					}

					libraryAdapter.updateAdapter(temp, false);

					// Sets the field, not the parameter, so the next list click opens a Strong's
					// concordance file.
					LibraryFragment.this.selectedItemName = "StrongConcordance"; // this is the itemKey
					txt_back_text.setText("Back");
					txt_selected_library_item.setText(bookItem.getBookName());
				}
				else if(bookItem.getItemKey().equalsIgnoreCase("PersonalWord"))
				{
					String selection = "Title = \"" + selectedItemName + "\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);

					String bibleRORFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
										+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);

					File file =  new File(CommonUtils.getRORBiblePersonalWordFilePath(bibleRORFilePath));
					// The return when the file is missing skips the dismiss at the end, so the
					// popup stays shown in that case.
					if(file.exists())
					{
						ChapterViewFragment chapterViewFragment = new ChapterViewFragment();
						Bundle mBundle = new Bundle();
						mBundle.putString("BUNDLE_BIBLE_PRODUCT_ID", selectedBookEntity.ProductId);
						mBundle.putString("BUNDLE_ASSET_FILE_PATH", "file://" + CommonUtils.getRORBiblePersonalWordFilePath(bibleRORFilePath));
						mBundle.putString("BUNDLE_BOOK_TITLE", bookItem.getBookName());
						chapterViewFragment.setArguments(mBundle);

						homeActivity.showFragment(chapterViewFragment);
					}
					else
						return;
				}

				else if(bookItem.getItemKey().equalsIgnoreCase("Legend"))
				{
					if(bookItem.tourImages!=null && bookItem.tourImages.length>0)
					{
						String[] tourImageUrls = new String[bookItem.tourImages.length];
						for(int i=0; i<bookItem.tourImages.length; i++)
						{
							tourImageUrls[i] = bookItem.getBookPath() + "/images/tour_xxxhdpi/" + bookItem.tourImages[i];
						}

						Intent takeATour = new Intent(homeActivity, TakeATourImageScreenActivity.class);
						takeATour.putExtra("BUNDLE_TOUR_IMAGE_URLS", tourImageUrls);
						homeActivity.startActivity(takeATour);
					}
				}
				else if(bookItem.getItemKey().equalsIgnoreCase("InspirationalArticles"))
				{
					//inspirational articles
					String selection = "Title = \""+ selectedItemName+"\"";
					selectedBookEntity = bookDBHelper.read(null, selection, null, null).get(0);
					String pdfFilePath = CommonUtils.getRORBibleFilesDir(homeActivity).getAbsolutePath()
							+ "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl);
					String inspaArticlesPath = CommonUtils.getRORBibleInspaArticlesPath(pdfFilePath);

					File dir = new File(inspaArticlesPath);

					List<BookItem> temp = new ArrayList<>();
					if(dir.isDirectory() && dir.exists()&&dir.listFiles()!=null && dir.list().length>0)
					{

						try
						{
							File inspArticlesDataFile = new File(CommonUtils.getRORBibleInspaArticlesDataJSONFilePath(pdfFilePath));
							if(inspArticlesDataFile.exists())
							{
								String str = CommonUtils.readFile(inspArticlesDataFile);
								JSONObject jsonObject = new JSONObject(str);
								JSONArray jsonArray = jsonObject.names();
								for(int i=0; i<jsonArray.length(); i++)
								{
									String name = jsonArray.getString(i);
									JSONObject item = jsonObject.getJSONObject(name);
									String filePath = item.getString("readURL");
									String title = item.getString("title");
									temp.add(new BookItem(null, filePath, title));
								}
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					libraryAdapter.updateAdapter(temp, false);

					txt_back_text.setText("Back");
					LibraryFragment.this.selectedItemName = "InspirationalArticles"; // this item is this itemkey "InspirationalArticles"
					txt_selected_library_item.setText(bookItem.getBookName());
				}
				// Every branch except that early return closes the popup once its action is done.
				popupWindow.dismiss();
			}
		});

		// A background together with outside-touchable lets a touch outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		// The popup is anchored below the row's menu view that was tapped.
		popupWindow.showAsDropDown(view);
	}

	/**
	 * The store buttons open the stores fragment with tab 0 or 2. The back button chooses a level
	 * from the back text.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.imgbtn_open_full_library:
				homeActivity.showStoresFragment(2);
				break;

			case R.id.txt_store:
				homeActivity.showStoresFragment(0);
				break;
			case R.id.library_back_button_layout:
				if(txt_back_text.getText().toString().equalsIgnoreCase(bibleText))
				{
					library_menu_layout.setVisibility(View.GONE);
					library_menu_back_layout.setVisibility(View.VISIBLE);
					txt_back_text.setText("Library");
					txt_selected_library_item.setText("Bible");
					libraryAdapter.updateAdapter(otherBiblesList,true);
				}
				else if(txt_back_text.getText().toString().equalsIgnoreCase(bibleResourcesText))
				{
					library_menu_layout.setVisibility(View.GONE);
					library_menu_back_layout.setVisibility(View.VISIBLE);
					txt_back_text.setText("Library");
					txt_selected_library_item.setText("Resources");
					libraryAdapter.updateAdapter(bibleResourcesList,false);
				}
				else if(txt_back_text.getText().toString().equalsIgnoreCase(bibleTranslationsText))
				{
					library_menu_layout.setVisibility(View.GONE);
					library_menu_back_layout.setVisibility(View.VISIBLE);
					txt_back_text.setText("Library");
					txt_selected_library_item.setText("Translations");
					libraryAdapter.updateAdapter(bibleTranslationsList, false);
				}
				else
				{
					// Any other back text, including "Library" and "Back", resets to the root: it
					// clears selectedItemName and the title, shows the menu layout and restores
					// the top-level entries.
					selectedItemName = "";
					txt_selected_library_item.setText("");
					imgbtn_open_full_library.setVisibility(View.VISIBLE);
					library_menu_layout.setVisibility(View.VISIBLE);
					library_menu_back_layout.setVisibility(View.GONE);
					libraryAdapter.updateAdapter(bookItems, false);
				}
				break;
		
			default:
				break;
		}
		
	}

	

}
