/*
 * Lists study resources fetched from a web service and opens a tapped resource in a reader if it
 * is stored locally, or sends the user to a store detail screen if it is not. onViewCreated reads
 * the local "Resources" books, wires the adapter click callbacks and then calls
 * loadCategoryBibles, whose Retrofit callback replaces storeItems and pushes it into the adapter.
 * A resource tap goes to showProductDetails, which matches the product ID against the local books
 * and routes a match by title or SKU to a dictionary, Strong concordance or chapter fragment
 * through HomeActivity.showFragment. If there is no match, it starts the store activity, and
 * onActivityResult hands the returned sku to downloadBible. A book tap goes to showSelectedBook,
 * which shows an overlay with a cover image that the imageSelected click hides again.
 */
package com.quarovan.rorbibleipadadhoc.studycenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.quarovan.rorbibleipadadhoc.BaseFragment
import com.quarovan.rorbibleipadadhoc.ChapterViewFragment
import com.quarovan.rorbibleipadadhoc.DictionaryReaderFragment
import com.quarovan.rorbibleipadadhoc.HomeActivity
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.StoreProductDetailActivity
import com.quarovan.rorbibleipadadhoc.StrongConcordanceReaderFragment
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO
import com.quarovan.rorbibleipadadhoc.model.ConcordanceSettingsPOJO
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO
import com.quarovan.rorbibleipadadhoc.service.BiblesService
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog
import com.quarovan.rorbibleipadadhoc.util.ReaderUtils
import com.squareup.picasso.Picasso

import java.io.File

import org.json.JSONObject

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class StudyResourcesFragment : BaseFragment() {
    /**
     * Created in loadCategoryBibles, and the isInitialized check there dismisses any earlier
     * dialog before a new one replaces it.
     */
    lateinit var myProgressDialog: MyProgressDialog
    /**
     * Local rows whose ProductType is "Resources", read once in onViewCreated; showProductDetails
     * treats a product as owned only if its ID appears here.
     */
    private var books = mutableListOf<BookEntity>()
    lateinit var bookDBHelper: BookDBHelper
    /**
     * Replaced by a new list on each service response rather than edited in place, so the adapter
     * only sees new data through updateAdapter.
     */
    private var storeItems = ArrayList<StudyResourceResponse>()
    private lateinit var libraryStoreAdapter: StudyResourcesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_study_resources, container, false)

    }
    private var mScaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Cumulative zoom of the overlay image, kept between 0.1 and 10 by ScaleListener.
     */
    private var mScaleFactor = 1f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        super.onViewCreated(view, savedInstanceState)
        // The Raleway font from assets applies only to the empty-list message.
        val font = Typeface.createFromAsset(activity?.assets, "fonts/Raleway/Raleway-Regular_0.ttf")
        view.findViewById<TextView>(R.id.txt_empty).typeface = font
        // Tapping imageSelected hides the bookSelectedView overlay that showSelectedBook makes
        // visible.
        view.findViewById<RelativeLayout>(R.id.imageSelected).setOnClickListener(object: View.OnClickListener{
            override fun onClick(clickedView: View?){
                 var selectedbookbttnLayout = view.findViewById<RelativeLayout>(R.id.bookSelectedView)
                selectedbookbttnLayout.visibility = View.GONE
            }

        })
        mScaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
        bookDBHelper = BookDBHelper(context)
        // The where clause selects rows whose ProductType equals "Resources"; the result replaces
        // books.
        books = bookDBHelper.read(null, "ProductType=\"Resources\"", null, null)
        // Only the two study-resource callbacks act; book and product clicks are ignored here.
        libraryStoreAdapter = StudyResourcesAdapter(context, storeItems, object : CommonUtils.ProductClickListener {
            override fun onBookClicked(productPOJO: ProductPOJO) {
            }

            override fun onProductClicked(productPOJO: ProductPOJO) {
            }

            override fun onStudyResourceClicked(plannersResponse: StudyResourceResponse?) {
                this@StudyResourcesFragment.showProductDetails(plannersResponse)
            }

            override fun onResourceBookClicked(plannersResponse: StudyResourceResponse?) {
               this@StudyResourcesFragment.showSelectedBook(plannersResponse)
            }
        })
        val gridView = view.findViewById<ListView>(R.id.listView)
        gridView.adapter = libraryStoreAdapter

        // Runs after libraryStoreAdapter is assigned, because both Retrofit callbacks call
        // updateAdapter on this lateinit field.
        loadCategoryBibles()
    }
    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // Each gesture multiplies the running factor: 1.0 with a gesture factor of 1.5 gives
            // 1.5, and repeated growth past 10.0 is clamped to 10.0.
            mScaleFactor *= scaleGestureDetector.scaleFactor

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f))

            view?.findViewById<ImageView>(R.id.selectedbookImageView)?.scaleX = mScaleFactor
            view?.findViewById<ImageView>(R.id.selectedbookImageView)?.scaleY = mScaleFactor
            return true
        }
    }
    /**
     * Picks the cover source in order. With no PDF URL it uses the image URL, else the offline
     * placeholder. With a PDF URL it uses the local icon file derived from it if that file exists,
     * then the image URL, then the placeholder. Remote loads fall back to the placeholder on
     * error.
     */
    private fun showSelectedBook(productPOJO: StudyResourceResponse?) {
        Log.i("Book display", "we want to display book")
        var selectedbookbttnLayout = view?.findViewById<RelativeLayout>(R.id.bookSelectedView)
        selectedbookbttnLayout?.visibility = View.VISIBLE
        if (TextUtils.isEmpty(productPOJO?.getPDFurl())) {
            if (TextUtils.isEmpty(productPOJO?.getImageurl())) {
                Picasso.with(context).load(R.drawable.myshelf_offline).into(view?.findViewById<ImageView>(
                    R.id.selectedbookImageView))
            } else {
                Picasso.with(context).load(productPOJO?.getImageurl()).error(R.drawable.myshelf_offline).into(
                    view?.findViewById<ImageView>(R.id.selectedbookImageView))
            }
        } else {
            // This branch needs a non-empty PDF URL, and TextUtils.isEmpty returns true for null,
            // so productPOJO cannot be null here.
            val ResourcePath = CommonUtils.getRORBibleStoreDetailIcon(context, productPOJO!!.getPDFurl())
            val file = File(ResourcePath)

            if (file.exists()) {
                Picasso.with(context).load(file).into(view?.findViewById<ImageView>(R.id.selectedbookImageView))
            } else if (TextUtils.isEmpty(productPOJO.getImageurl())) {
                view?.findViewById<ImageView>(R.id.selectedbookImageView)
                    ?.setImageResource(R.drawable.myshelf_offline)
            } else {
                Picasso.with(context).load(productPOJO.getImageurl()).error(R.drawable.myshelf_offline).into(view?.findViewById<ImageView>(
                    R.id.selectedbookImageView))
            }
        }
    }

    private fun showProductDetails(productPOJO: StudyResourceResponse?) {
        // When books is empty the empty list itself is used, which leads to the store branch;
        // otherwise the filter compares ProductId with the clicked product's ID.
        val bookList = if (books.isNotEmpty()) {
            books
                .filter { it.ProductId == productPOJO!!.getProductID() }
        } else {
            books
        }
        if (bookList.isNotEmpty()) {
            // Only the first matching local row is used; any duplicates with the same ProductId
            // are ignored.
            val selectedBookEntity = bookList[0]
            val stimpyBookName = selectedBookEntity.ProductId
            val where = "ProductId = \"$stimpyBookName\""
            // The same ProductId query runs twice, so selectedBook and bookEntity are separate
            // first-row objects from two reads.
            val rows = bookDBHelper.read(null, where, null, null)
            val selectedBook = rows[0]
            val bookEntity = bookDBHelper.read(null, where, null, null)[0]
            val detailFilePath = ReaderUtils.getBibleMainFolderPath(homeActivity, selectedBook)
            val dictionaryReaderFragment = DictionaryReaderFragment()
            val bundle = Bundle()
            bundle.putSerializable("BUNDLE_BOOK_ENTITY", bookEntity)
            bundle.putString("BUNDLE_SELECTED_DICTIONARY_FILE_PATH", detailFilePath)
            bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", selectedBookEntity.Title)
            // Title checks run in this order, so a title containing both "Greek" and "Hebrew"
            // takes the Greek path. Greek passes the full title as the dictionary type, while
            // Hebrew passes the fixed "HebrewDictionary".
            if (selectedBookEntity.Title.contains("Greek")) {
                bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE", selectedBookEntity.Title)
                dictionaryReaderFragment.arguments = bundle
                (homeActivity as HomeActivity).mNavigationDrawerFragment.closeDrawer()
                (homeActivity as HomeActivity).showFragment(dictionaryReaderFragment)
            } else if (selectedBookEntity.Title.contains("Hebrew")) {
                bundle.putString("BUNDLE_SELECTED_DICTIONARY_TYPE","HebrewDictionary")
                dictionaryReaderFragment.arguments = bundle
                (homeActivity as HomeActivity).mNavigationDrawerFragment.closeDrawer()
                (homeActivity as HomeActivity).showFragment(dictionaryReaderFragment)
            } else if (selectedBookEntity.Title.contains("Strong Concordance")) {
                Log.e("stromggg","here111")
                // The Strong concordance reader opens at A.xml inside the book's Strong
                // concordance folder.
                val selectedBookFilePath = (CommonUtils.getRORBibleStrongConcordanceFilesPath(
                    ReaderUtils.getBibleMainFolderPath(
                        homeActivity as Context,
                        selectedBook
                    )
                )
                        + "/A.xml")
                val bibleProductID = selectedBookEntity.ProductId

                // Settings come from the book's layout JSON, parsed with JSONObject and then
                // mapped by Gson. Any exception, such as a missing file or bad JSON, falls back to
                // a default ConcordanceSettingsPOJO.
                var concordanceSettings: ConcordanceSettingsPOJO = try {
                    var biblePath =
                        ReaderUtils.getBibleMainFolderPath(
                            homeActivity as Context,
                            selectedBook
                        )
                    var jsonObj = CommonUtils.readFile(File(CommonUtils.getRORBibleLayout(biblePath)))
                    val jo = JSONObject(jsonObj)
                    val jsonOutput = jo.toString()
                    val gson = Gson()
                    var bibleLayout: BibleLayoutPOJO = gson.fromJson(jsonOutput, BibleLayoutPOJO::class.java)

                    bibleLayout.ConcordanceSettings
                } catch (ex: Exception) {
                    ConcordanceSettingsPOJO()
                }

                val chapterViewFragment = StrongConcordanceReaderFragment()
                // This new bundle shadows the outer one, so the dictionary keys set above are not
                // passed to the concordance reader.
                val bundle = Bundle()
                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductID)
                bundle.putString("BUNDLE_SELECTED_CONCORDANCE_PATH", selectedBookFilePath)
                bundle.putString("BUNDLE_BOOK_TITLE", selectedBookEntity.Title)
                bundle.putSerializable("BUNDLE_BOOK_ENTITY", selectedBook)
                bundle.putSerializable("BUNDLE_CONCORDANCE_SETTINGS", concordanceSettings)

                chapterViewFragment.arguments = bundle
                (homeActivity as HomeActivity).mNavigationDrawerFragment.closeDrawer()
                (homeActivity as HomeActivity).showFragment(chapterViewFragment)
            } else if (bookEntity.ProductSKU.equals("rorr12", ignoreCase = true)) {
                loadLoveWordConcordances(bookEntity)
                Log.e("stromggg","here999")
            } else if (bookEntity.ProductSKU.equals("rorr11", ignoreCase = true)) {
                loadStrongConcordances(bookEntity)
                Log.e("stromggg","here777")
            }
        } else {
            // The product is not stored locally, so the store detail screen opens with its SKU
            // under request code 11.
            val args = Bundle()
            args.putString(StoreProductDetailActivity.KEY_PRODUCT_SKU, productPOJO?.getProductSKU())
            val intent = Intent(activity, StoreProductDetailActivity::class.java)
            intent.putExtras(args)
            startActivityForResult(intent, 11)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, not the request code. Any OK result carrying a "sku" extra
        // starts downloadBible, and a null data intent throws inside the try and is only printed.
        if (resultCode == Activity.RESULT_OK) {
            try {
                val sku = data!!.getStringExtra("sku")
                downloadBible(sku)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun loadCategoryBibles() {
        if (CommonUtils.isNetworkAvailable(context)) {
            // Dismisses a dialog left from an earlier call before a new one replaces the
            // reference.
            if (this::myProgressDialog.isInitialized) {
                if (myProgressDialog.isShowing)
                    myProgressDialog.dismiss()
            }
            myProgressDialog = MyProgressDialog.show(homeActivity as HomeActivity?, "", "", false, false, null)

            myProgressDialog.show()

            val biblesService = restAdapter.create(BiblesService::class.java)
            biblesService.getStudyResources(object : Callback<MutableList<StudyResourceResponse>> {
                override fun success(productPOJOs: MutableList<StudyResourceResponse>?, response: Response?) {
                myProgressDialog.dismiss()
                // A null response list becomes empty; the copy into a new ArrayList detaches
                // storeItems from the service's list.
                storeItems = ArrayList(productPOJOs ?: ArrayList())
                libraryStoreAdapter.updateAdapter(storeItems)
                view?.findViewById<TextView>(R.id.txt_empty)?.visibility = View.GONE
            }

                // Every RetrofitError shows the no-internet alert, clears the list and shows the
                // empty message; a failing alert or dismiss is printed and does not stop the
                // clearing.
                override fun failure(error: RetrofitError?) {
                try {
                    myProgressDialog.dismiss()
                    CommonUtils.showAlert(
                        activity,
                        getString(R.string.no_internet_connection),
                        false
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                storeItems = ArrayList()
                libraryStoreAdapter.updateAdapter(storeItems)
                view?.findViewById<TextView>(R.id.txt_empty)?.visibility = View.VISIBLE
            }


            })
        } else {
            // Offline, no request is made; the empty message is shown and the adapter keeps
            // whatever it held before.
            view?.findViewById<TextView>(R.id.txt_empty)?.visibility = View.VISIBLE
        }

    }

    /**
     * Opens a word concordance in ChapterViewFragment. The folder to list comes from the files
     * directory plus the file name of the book's PDF URL, and only the first entry returned by
     * File.list is used, whose order is not specified. If the folder is missing or empty, nothing
     * opens.
     */
    private fun loadLoveWordConcordances(selectedBookEntity: BookEntity) {
        // The host context must be a HomeActivity. The cast is outside the try block, so a failed
        // cast is not caught here.
        val activity = context as HomeActivity
        try {
            val booksFolder = CommonUtils.getRORBibleFilesDir(activity)
            val concordanceFilesPath = CommonUtils.getRORBibleConcordanceFilesPath(
                booksFolder!!.absolutePath
                    + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl)
            )
            val concordanceFolder = File(concordanceFilesPath)
            val children = concordanceFolder.list()
            if (children != null && children.isNotEmpty()) {
                var concordanceFileName = children[0]
                if (concordanceFileName.endsWith("htm") ||
                    concordanceFileName.endsWith("html")
                ) {
                    if (!concordanceFileName.endsWith("inspirationIndex.htm") && !concordanceFileName.endsWith(
                            "concordanceIndex.htm"
                        )
                    ) {
                        // Drops everything from the first dot onward for htm/html names, except
                        // the two index files, which keep their full name. For example, "John.htm"
                        // becomes "John", and "a.b.html" becomes "a".
                        concordanceFileName = concordanceFileName.split(Regex("[.]"))
                            .toTypedArray()[0]
                    }
                }

                // The final path is built from the book's main folder via ReaderUtils, not from
                // the files-directory path used for listing.
                val selectedBookFilePath = CommonUtils.getRORBibleConcordanceFilesPath(
                    ReaderUtils.getBibleMainFolderPath(activity, selectedBookEntity)
                ) + "/" + concordanceFileName
                val bibleProductID = selectedBookEntity.ProductId
                val chapterViewFragment = ChapterViewFragment()
                val bundle = Bundle()
                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductID)
                bundle.putString("BUNDLE_ASSET_FILE_PATH", "file://$selectedBookFilePath")
                bundle.putString("BUNDLE_BOOK_TITLE", selectedBookEntity.Title)
                bundle.putBoolean("IS_RESOURCE", selectedBookEntity.isResource)
                bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", selectedBookEntity.vShortTitle)

                chapterViewFragment.arguments = bundle
                activity.mNavigationDrawerFragment.closeDrawer()
                activity.showFragment(chapterViewFragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Works like loadLoveWordConcordances but uses the Strong concordance folder and keeps the
     * first entry's name unchanged. It also loads concordance settings the same way
     * showProductDetails does, with the same fallback to defaults.
     */
    private fun loadStrongConcordances(selectedBookEntity: BookEntity) {
        val activity = context as HomeActivity
        try {
            val booksFolder = CommonUtils.getRORBibleFilesDir(activity)
            val concordanceFilesPath = CommonUtils.getRORBibleStrongConcordanceFilesPath(
                booksFolder!!.absolutePath
                    + "/" + CommonUtils.getFilenameFromURL(selectedBookEntity.PDFUrl)
            )
            val concordanceFolder = File(concordanceFilesPath)
            val children = concordanceFolder.list()
            if (children != null && children.isNotEmpty()) {
                val concordanceFileName = children[0]
                val selectedBookFilePath = CommonUtils.getRORBibleStrongConcordanceFilesPath(
                    ReaderUtils.getBibleMainFolderPath(activity, selectedBookEntity)
                ) + "/" + concordanceFileName
                val bibleProductID = selectedBookEntity.ProductId

                val concordanceSettings: ConcordanceSettingsPOJO = try {
                    var biblePath =
                        ReaderUtils.getBibleMainFolderPath(activity, selectedBookEntity)
                    var jsonObj = CommonUtils.readFile(File(CommonUtils.getRORBibleLayout(biblePath)))
                    val jo = JSONObject(jsonObj)
                    val jsonOutput = jo.toString()
                    val gson = Gson()
                    var bibleLayout: BibleLayoutPOJO = gson.fromJson(jsonOutput, BibleLayoutPOJO::class.java)

                    bibleLayout.ConcordanceSettings
                } catch (ex: Exception) {
                    ConcordanceSettingsPOJO()
                }

                val chapterViewFragment = StrongConcordanceReaderFragment()
                val bundle = Bundle()
                bundle.putString("BUNDLE_BIBLE_PRODUCT_ID", bibleProductID)
                bundle.putString(
                    "BUNDLE_SELECTED_CONCORDANCE_PATH",
                    selectedBookFilePath
                )
                bundle.putString("BUNDLE_BOOK_TITLE", selectedBookEntity.Title)
                // Passes the entity given by the caller, not a row read again from the database.
                bundle.putSerializable("BUNDLE_BOOK_ENTITY", selectedBookEntity)
                bundle.putSerializable(
                    "BUNDLE_CONCORDANCE_SETTINGS",
                    concordanceSettings
                )
                bundle.putString("BUNDLE_SELECTED_DICTIONARY_BOOK_NAME", selectedBookEntity.vShortTitle)
                chapterViewFragment.arguments = bundle
                activity.mNavigationDrawerFragment.closeDrawer()
                activity.showFragment(chapterViewFragment)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
