/*
 * Shows a list of study planners fetched from a remote service, and sends a tapped planner either
 * to a local reader or to a store detail screen. onViewCreated gives the recycler view a layout
 * manager and calls getAllPlanners. getAllPlanners requests the list, publishes it to the
 * activity-scoped StudyCenterViewModel, collects the subcategories and attaches a
 * StudyPlannerAdapter. On a tap, the SKU is looked up in the local planner table: a planner whose
 * PDF is on disk opens StudyPlanActivity2, and any other opens StoreProductDetailActivity for a
 * result. A RESULT_OK reply with DOWNLOAD_THIS_PLAN starts DownloadService and switches the drawer
 * to downloads, while loadOtherProducts fills a horizontal strip with tiles for the other products
 * in the index.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.quarovan.rorbibleipadadhoc.BaseFragment
import com.quarovan.rorbibleipadadhoc.DownloadService
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.StoreProductDetailActivity
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO
import com.quarovan.rorbibleipadadhoc.service.BiblesService
import com.quarovan.rorbibleipadadhoc.service.ProductSkuService
import com.quarovan.rorbibleipadadhoc.studycenter.StudyCenterViewModel
import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.db.AppDatabase
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog
import com.squareup.picasso.Picasso

import java.io.File

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class AllStudyPlanners : BaseFragment() {

    /**
     * Request code used with startActivityForResult for the store screen; onActivityResult ignores
     * replies carrying any other code.
     */
    val DOWNLOAD_THIS_PLAN: Int = 201
    /**
     * Set to true by a tap on an other-product tile, and nothing here sets it back to false;
     * loadOtherProducts opens a new progress dialog only while it is true.
     */
    private var showProgress: Boolean = false
    /**
     * Because this is a set, each subCategory is stored once even when several planners share it.
     * It is never cleared, so values from earlier fetches stay.
     */
    var categories = mutableSetOf<String>()
    /**
     * Assigned only in the success callback of getAllPlanners, so reading it before the first
     * successful fetch throws UninitializedPropertyAccessException.
     */
    lateinit var myStudyPlannerAdapter: StudyPlannerAdapter
    /**
     * Created in getAllPlanners only when a network is available, and read with !! elsewhere, so
     * getProductDetails and loadOtherProducts depend on getAllPlanners having created it first.
     */
    lateinit var myProgressDialog: MyProgressDialog
    private val hasProduct = true
    /**
     * Obtained from the hosting activity's ViewModelProviders, so other fragments of that activity
     * see the same instance and the planner list set into it.
     */
    lateinit var studyCenterViewModel: StudyCenterViewModel
    lateinit var bookDBHelper: BookDBHelper
    lateinit var db: AppDatabase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        bookDBHelper = BookDBHelper(context)
        val typeRegular = Typeface.createFromAsset(context!!.assets, "fonts/Raleway/Raleway-SemiBold_0.ttf")
        CommonUtils.changeStatusBarColor(activity as Activity)
        db = AppDatabase.getInstance(context)
        // Only the layout is inflated here. Recycler setup and the fetch wait for onViewCreated,
        // when the view exists.
        return inflater.inflate(R.layout.fragment_all_study_planners, container, false)

    }

    private fun getAllPlanners() {

        // With no network, no request is sent and the empty-state text is shown instead.
        if (CommonUtils.isNetworkAvailable(context)) {
            myProgressDialog = MyProgressDialog.show(context, "", "", false, false, null)
            myProgressDialog!!.show()
            plannerService.getStudyPlanners(object : Callback<ArrayList<StudyPlannersResponse>> {
                override fun success(productList: ArrayList<StudyPlannersResponse>, response: Response?) {
                    myProgressDialog.dismiss()
                    // Publishes the whole response to the activity-scoped view model before the
                    // adapter is built.
                    studyCenterViewModel.setResponse(productList)
                    Log.e("VVVv", productList.toString())

                    for (plannerResponse in productList) {
                        categories.add(plannerResponse.subCategory)
                    }

                    myStudyPlannerAdapter = StudyPlannerAdapter(categories, productList, object : StudyPlannerAdapter.onListItemClicked {

                        override fun onItemClicked(productSku: String, productSelected:StudyPlannersResponse) {


                            // This tap uses progressDialog, not myProgressDialog; every branch
                            // below dismisses it right after starting the next activity.
                            progressDialog.show()

                            // Reads locally saved planner rows whose ProductSKU column equals the
                            // tapped SKU; only the first row is used.
                            val list = PlannerEntityHelper(context).read(null, "ProductSKU = ?", arrayOf(productSku), null)

                            if (list != null && !list.isEmpty()) {
                                // A saved row alone is not enough. The PDF named by its pdfUrl
                                // must also be on disk, or the user is sent to the store screen.
                                if (CommonUtils.isPlannerDownloaded(context, list[0].pdfUrl)) {
                                    val intent = Intent(context, StudyPlanActivity2::class.java)
                                    intent.putExtra("productData", list[0])
                                    startActivity(intent)
                                    progressDialog.dismiss()
                                    Log.e("111Downnnnn", "avaoil")
                                } else {
                                    Log.e("111Downnnnn", "NONavaoil")
                                    val intent = Intent(context, StoreProductDetailActivity::class.java)
                                    intent.putExtra("book_type", "study_planner")
                                    intent.putExtra("category",productSelected.category)
                                    intent.putExtra("subCategory",productSelected.subCategory)
                                    intent.putExtra("planDuration",productSelected.planDuration)
                                    intent.putExtra(StoreProductDetailActivity.KEY_PRODUCT_SKU, productSku)

                                    // The reply to this request is expected to carry sku and
                                    // pdfUrl extras, which onActivityResult passes to
                                    // downloadBook.
                                    startActivityForResult(intent, DOWNLOAD_THIS_PLAN)
                                    progressDialog.dismiss()
                                }

                            } else {
                                // No saved row for this SKU, so the same store intent is built as
                                // in the not-yet-downloaded case.
                                val intent = Intent(context, StoreProductDetailActivity::class.java)
                                intent.putExtra("book_type", "study_planner")
                                intent.putExtra("category",productSelected.category)
                                intent.putExtra("subCategory",productSelected.subCategory)
                                intent.putExtra("planDuration",productSelected.planDuration)
                                intent.putExtra(StoreProductDetailActivity.KEY_PRODUCT_SKU, productSku)

                                startActivityForResult(intent, DOWNLOAD_THIS_PLAN)
                                progressDialog.dismiss()
                            }
                        }
                    }, context, myProgressDialog)

                    myStudyPlannerAdapter!!.notifyDataSetChanged()

                    // If the fragment's view is gone when the response arrives, the callback stops
                    // here and the adapter is never attached.
                    val recyclerView = view?.findViewById<RecyclerView>(R.id.allPlannersRecyclerView) ?: return
                    recyclerView.adapter = myStudyPlannerAdapter
                }

                override fun failure(retrofitError: RetrofitError?) {
                    // requireView throws IllegalStateException once the view is destroyed, so that
                    // case is caught and only printed.
                    try {
                        myProgressDialog.dismiss()
                        val txtEmpty = requireView().findViewById<TextView>(R.id.txt_empty)
                        txtEmpty.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })

        } else {
            val txtEmpty = requireView().findViewById<TextView>(R.id.txt_empty)
            txtEmpty.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DOWNLOAD_THIS_PLAN) {
                if (data != null) {
                    try {
                        // getStringExtra returns null for a missing key. Passing that null to
                        // downloadBook's non-null String parameters throws, and the catch below
                        // prints it.
                        val sku = data.getStringExtra("sku")
                        val pdfUrl = data.getStringExtra("pdfUrl")
                        downloadBook(sku, pdfUrl)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Hands the PDF URL and SKU to DownloadService, then immediately switches the navigation
     * drawer to the downloads screen without waiting for the download.
     */
    fun downloadBook(sku: String, pdfUrl: String) {
        val intent = Intent(homeActivity, DownloadService::class.java)
        intent.putExtra("BUNDLE_PDF_URL", pdfUrl)
        intent.putExtra("BUNDLE_PRODUCT_SKU", sku)
        homeActivity.startService(intent)
        homeActivity.mNavigationDrawerFragment.navigateToStoreDownloadsFragment(3)
    }

    /**
     * Fetches details for a single SKU through ProductSkuService and shows a short toast only when
     * the first returned item exists.
     */
    private fun getProductDetails(product_sku: String) {
        myProgressDialog!!.show()

        restAdapter.create(ProductSkuService::class.java).getProductDetails((product_sku), object : Callback<List<ProductPOJO>> {
            override fun success(purchaseCapturePOJOs: List<ProductPOJO>?, response: Response) {
                try {
                    // Checking isShowing avoids a second dismiss, and any exception from
                    // dismissing after the window is gone is caught.
                    if (myProgressDialog!!.isShowing) {
                        myProgressDialog!!.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Acts only when the list is non-null and non-empty and its first element is
                // non-null.
                if (purchaseCapturePOJOs != null && !purchaseCapturePOJOs.isEmpty() && purchaseCapturePOJOs[0] != null) {
                    Toast.makeText(context, "works", Toast.LENGTH_SHORT).show()
                }
            }

            override fun failure(retrofitError: RetrofitError) {
                try {
                    myProgressDialog!!.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.allPlannersRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full layout pass.
        requireView().findViewById<RecyclerView>(R.id.allPlannersRecyclerView).setHasFixedSize(true)
        // The Retrofit callback runs later on the main thread, so studyCenterViewModel is already
        // assigned on the next line before success calls setResponse.
        getAllPlanners()
        studyCenterViewModel = ViewModelProviders.of(activity as FragmentActivity).get(StudyCenterViewModel::class.java) as StudyCenterViewModel
    }

    /**
     * Adds one tile to the horizontal layout for each product whose SKU differs, ignoring case,
     * from the given product's SKU. A null list adds nothing.
     */
    private fun addOtherProdcuts(productPOJOs: List<ProductPOJO>?, productPOJO: ProductPOJO) {

        if (productPOJOs == null) {
            return
        }
        for (productPojoSelected in productPOJOs) {
            if (!productPOJO.productSKU.equals(productPojoSelected.productSKU, ignoreCase = true)) {

                val newView = LayoutInflater.from(context).inflate(R.layout.include_product_detail_horizontal_grid_item, null)
                val productImage = newView.findViewById<ImageView>(R.id.img_horizontal_grid_book_image)

                // Products without a PDF URL use the remote imageurl, or the offline placeholder
                // when imageurl is empty. Products with one prefer a local icon file derived from
                // that URL, then imageurl, then the placeholder. error() also falls back to the
                // placeholder when a remote load fails.
                if (TextUtils.isEmpty(productPojoSelected.getPDFurl())) {

                    if (!TextUtils.isEmpty(productPojoSelected.imageurl)) {
                        Picasso.with(context).load(productPojoSelected.imageurl).error(R.drawable.myshelf_offline).into(productImage)
                    } else {
                        Picasso.with(context).load(R.drawable.myshelf_offline).into(productImage)
                    }
                } else {
                    val rorBibleLibraryIcon = CommonUtils.getRORBibleLibraryIcon(context, productPojoSelected.getPDFurl())
                    val file = File(rorBibleLibraryIcon)
                    if (file.exists()) {
                        Picasso.with(context).load(file).into(productImage)
                    } else if (!TextUtils.isEmpty(productPojoSelected.imageurl)) {
                        Picasso.with(context).load(productPojoSelected.imageurl).error(R.drawable.myshelf_offline).into(productImage)
                    } else {
                        Picasso.with(context).load(R.drawable.myshelf_offline).into(productImage)
                    }
                }

                // Each tile keeps its own product's SKU, so a tap fetches details for that
                // product.
                newView.setOnClickListener {
                    showProgress = true
                    getProductDetails(productPojoSelected.ProductSKU)
                }

                // Looked up again for every tile; requireView throws if the view has been
                // destroyed meanwhile.
                val horizontalLinearLayout = requireView().findViewById<LinearLayout>(R.id.horizontalLinearLayout)
                horizontalLinearLayout.addView(newView)
            }
        }
    }

    private fun loadOtherProducts(productPOJO: ProductPOJO) {
        // throws if the planner adapter has not been set yet
        myStudyPlannerAdapter
        // Without a network nothing is requested and no tiles are added.
        if (CommonUtils.isNetworkAvailable(context)) {
            // Any dialog still showing is dismissed first. A new one is created only when
            // showProgress is true; otherwise the callbacks dismiss the old instance again.
            if (myProgressDialog!!.isShowing) {
                myProgressDialog!!.dismiss()
            }
            if (showProgress) {
                myProgressDialog = MyProgressDialog.show(context, "", "", false, false, null, false)
            }

            // Fetches the full product index. Success hands it, with the current product, to
            // addOtherProdcuts, and failure only dismisses the dialog.
            restAdapter.create(BiblesService::class.java).index(object : Callback<List<ProductPOJO>> {
                override fun success(productPOJOs: List<ProductPOJO>, response: Response) {
                    try {
                        myProgressDialog!!.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    addOtherProdcuts(productPOJOs, productPOJO)
                }

                override fun failure(retrofitError: RetrofitError) {
                    try {
                        myProgressDialog!!.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
        }
    }

}
