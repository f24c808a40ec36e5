/*
 * Shows the details of the study plan held in the activity-scoped StudyPlanViewModel and lets the
 * user rate it, start it or open other plans. onViewCreated builds the dialog, database helper and
 * REST service, then observes currentProduct. Each emission fills the text views, keeps the entity
 * in productData for the rating listener, and calls loadOtherProducts. That method fetches every
 * plan and passes the list to addOtherProdcuts, which builds a row of thumbnails for the plans
 * whose SKU differs from the shown one. Both start buttons send the user to one of two screens,
 * chosen by the plan's duration.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.animation.ObjectAnimator
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.AppCompatRatingBar
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.StoreProductDetailActivity
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.service.BiblesService
import com.quarovan.rorbibleipadadhoc.studyplanner.base.StudyPlannerBaseFragment
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog
import com.squareup.picasso.Picasso

import java.io.File

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class StudyPlanInfoFragment : StudyPlannerBaseFragment() {

    /**
     * Replaced by a new dialog each time loadOtherProducts runs with a network, and the old one is
     * dismissed first if it is still showing.
     */
    lateinit var myProgressDialog: MyProgressDialog

    lateinit var helper: PlannerEntityHelper

    lateinit var plannerService: BiblesService

    lateinit var fragmentToViewPagerCommunicator: FragmentToViewPagerCommunicator

    lateinit var studyPlanViewModel: StudyPlanViewModel

    /**
     * Overwritten with the SKU of each product the observer receives.
     */
    lateinit var productSku: String

    /**
     * Request code passed to startActivityForResult when a thumbnail in the other-plans row is
     * tapped.
     */
    val DOWNLOAD_THIS_PLAN = 201

    /**
     * Assigned only inside the currentProduct observer, so the rating listener depends on at least
     * one emission having arrived first.
     */
    lateinit var productData: PlannerEntity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_study_plan_info,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        myProgressDialog = MyProgressDialog(context)

        helper = PlannerEntityHelper(context)

        plannerService = CommonUtils.getRestAdapter().create(BiblesService::class.java)

        // Scoped to the activity rather than the fragment, so fragments in the same activity share
        // currentProduct and the day-of-year value.
        studyPlanViewModel = ViewModelProviders.of(requireActivity()).get(StudyPlanViewModel::class.java)

        var typeRegular = Typeface.createFromAsset(requireContext().assets, "fonts/Raleway/Raleway-Regular_0.ttf")
        var typeThin = Typeface.createFromAsset(requireContext().assets, "fonts/Raleway/Raleway-Thin_0.ttf")
        var robotoDark = Typeface.createFromAsset(requireContext().assets, "fonts/Futura/Futura-Std-Medium_19058.ttf")
        var robotoLight = Typeface.createFromAsset(requireContext().assets, "fonts/Futura/FuturaT_Bold.ttf")


        // Instantiating all TextView controls
        var planTitle = requireView().findViewById<TextView>(R.id.planTitle)
        planTitle.typeface = robotoDark
        var aboutAuthor = requireView().findViewById<TextView>(R.id.aboutAuthor)
        aboutAuthor.typeface = typeRegular
        var authorHeader = requireView().findViewById<TextView>(R.id.authorHeader)
        authorHeader.typeface = robotoLight

        // Clearing this fragment's observers before observing keeps a recreated view from stacking
        // a second observer that would fill the views twice.
        studyPlanViewModel.currentProduct.removeObservers(this)
        studyPlanViewModel.currentProduct.observe(this, Observer {

            // A null emission throws here.
            this.productData = it!!

            var planTitle = requireView().findViewById<TextView>(R.id.planTitle)
            planTitle.setText(it.Title)

            var planDes = requireView().findViewById<TextView>(R.id.planDescription)
            planDes.setText(it.Description)

            var plDur = requireView().findViewById<TextView>(R.id.planDuration)
            plDur.setText(requireContext().resources.getString(R.string.number_of_days, it.planDuration))

            var plAuth = requireView().findViewById<TextView>(R.id.aboutAuthor)
            plAuth.setText(it.aboutAuthor)

            var appretext = ("We would like to thank " + it.publisher.capitalizeWords() +
                    " for providing  " + it.title + " (version " + it.version + ")." + "\n " + it.copyright).replace("&copy;", "©")
            var plAppriciation = requireView().findViewById<TextView>(R.id.appreciation)
            plAppriciation.text = appretext

            this.productSku = it.ProductSKU.toString()
            // Copies the entity into the network response type so addOtherProdcuts can compare it
            // by SKU with the fetched list. The last field is left as an empty string.
            var productPojo =  StudyPlannersResponse(it.getCategory(),
                it.getSubCategory(),
                it.description,
                it.PhotoUrl,
                it.PDFUrl,
                it.price,
                it.ProductId,
                it.ProductSKU,
                it.title,
                it.appleID,
                it.getvBookType(),
                it.copyright,
                it.publisher,
                it.getvShortTitle(),
                it.getvBookVersion(),
                it.getPlanDuration(),
                "")
            Log.e("respoo",productPojo.toString())
            loadOtherProducts(productPojo)

            // The bar is set only for a non-null, non-empty stored rating. Otherwise it keeps
            // whatever value it showed before, and a non-numeric string would make toFloat throw.
            if (it.userRating != null) {
                if (it.userRating.isNotEmpty()) {
                    var plRati = requireView().findViewById<AppCompatRatingBar>(R.id.planRating)
                    plRati.rating = it.userRating.toFloat()
                }
            }

        })

        //startPlan
        var startPlan = requireView().findViewById(R.id.startPlan) as TextView
        startPlan.setOnClickListener(View.OnClickListener {

            // Plans of 356 days or more go to the calendar tracker. For example, a 365-day plan
            // opens the calendar, while a 30-day plan first stores 10000 as the day of year and
            // then opens the first start page.
            if(studyPlanViewModel.currentProduct.value!!.planDuration.toInt() >= 356){
                var progress = StudyPlanCalendarTrackProgressFragment()
                startFragment(R.id.container,progress,true)
            }
            else{
                studyPlanViewModel.setDayOftheYear(10000)
                var pageOne = StartStudyPlanPage1()
                startFragment(R.id.container,pageOne,true)
            }
        })

        var beginPlan = requireView().findViewById(R.id.beginPlan) as TextView
        beginPlan.setOnClickListener(View.OnClickListener {

            // Delegates to the startPlan listener, so both buttons always share the same
            // duration-based routing.
            var startPlan = requireView().findViewById<TextView>(R.id.startPlan)
            startPlan.performClick()

        })



        //planRating
        var planRating = requireView().findViewById(R.id.planRating) as AppCompatRatingBar

        // Setting the rating in code, as the observer does, also fires this listener, so the
        // fromUser check keeps that value from being written back to the database.
        planRating.setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->



            if(fromUser) {
                productData.setUserRating(rating.toString())
                helper.update(productData)
            }
        })


        //Showing the author more info and less info
        var showAuthorInfo = requireView().findViewById(R.id.showAuthorInfo) as TextView
        showAuthorInfo.setOnClickListener(View.OnClickListener {

            cycleTextViewExpansion(requireView().findViewById<TextView>(R.id.aboutAuthor))
            var showInfo = requireView().findViewById<TextView>(R.id.showAuthorInfo)
            // The label is toggled by comparing its literal text, so it only stays in step with
            // the animation if the layout starts with "Show More".
            if(showInfo.text.toString().equals("Show More"))
                showInfo.setText("Show Less")
            else
                showInfo.setText("Show More")

        })



    }

    /**
     * Clears the row first so that repeated emissions don't add duplicate thumbnails. Without a
     * network nothing is fetched, no dialog appears and the row stays empty.
     */
    private fun loadOtherProducts(productPOJO: StudyPlannersResponse) {

        var hg = requireView().findViewById(R.id.horizontalLinearLayout) as LinearLayout
        hg.removeAllViews()

        if (CommonUtils.isNetworkAvailable(context)) {
            if (myProgressDialog.isShowing) {
                myProgressDialog.dismiss()
            }
            myProgressDialog = MyProgressDialog.show(context, "", "", false, false, null,false)
            plannerService.getStudyPlanners(object : Callback<ArrayList<StudyPlannersResponse>> {
                override fun success(productList: ArrayList<StudyPlannersResponse>, response: Response?) {
                    try {
                        myProgressDialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The callback can arrive after the fragment's view is destroyed. In that case
                    // view is null and the method returns without touching the layout.
                    var horizontalLinearLayout = (view ?: return).findViewById(R.id.horizontalLinearLayout) as LinearLayout
                    addOtherProdcuts(productList,productPOJO,horizontalLinearLayout)

                }

                // On failure only the dialog is closed, and the row stays empty.
                override fun failure(error: RetrofitError?) {
                    try {
                        myProgressDialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
        }
    }

    /**
     * Adds one tappable thumbnail for each fetched plan except the current one, matching SKUs
     * without regard to case. A plan with no PDF url shows its remote image, or the offline
     * placeholder if there is none. A plan with a PDF url first tries the local icon file derived
     * from that url and uses the same fallback if the file doesn't exist.
     */
    private fun addOtherProdcuts(productPOJOs: List<StudyPlannersResponse>, productPOJO: StudyPlannersResponse, horizontalLinearLayout: LinearLayout) {

        // Reused across iterations and overwritten only for plans that have a PDF url.
        var imageDir: String = ""
        for (productPojoSelected in productPOJOs) {

            if (!productPOJO.getProductSKU().equals(productPojoSelected.getProductSKU(), ignoreCase = true)) {

                // Inflated without a parent, so the layout params of the item's root are not
                // applied until addView attaches it to the row.
                val view = LayoutInflater.from(context).inflate(R.layout.include_product_detail_horizontal_grid_item, null)

                val img_horizontal_grid_book_image = view.findViewById(R.id.img_horizontal_grid_book_image) as ImageView


                if (TextUtils.isEmpty(productPojoSelected.getPDFurl())) {
                    if (!TextUtils.isEmpty(productPojoSelected.getImageurl())) {
                        // If the remote image fails to load, Picasso shows the offline placeholder
                        // instead.
                        Picasso.with(context).load(productPojoSelected.getImageurl()).error(R.drawable.myshelf_offline).into(img_horizontal_grid_book_image)
                    } else {
                        Picasso.with(context).load(R.drawable.myshelf_offline).into(img_horizontal_grid_book_image)
                    }

                } else {
                    imageDir = CommonUtils.getRORBibleLibraryIcon(context, productPojoSelected.getPDFurl())
                    val file = File(imageDir)

                    if (file.exists()) {

                        Picasso.with(context).load(file).into(img_horizontal_grid_book_image)
                    } else {
                        if (!TextUtils.isEmpty(productPojoSelected.getImageurl())) {
                            Picasso.with(context).load(productPojoSelected.getImageurl()).error(R.drawable.myshelf_offline).into(img_horizontal_grid_book_image)
                        } else {
                            Picasso.with(context).load(R.drawable.myshelf_offline).into(img_horizontal_grid_book_image)
                        }

                    }
                }


                // Opens the store detail screen for the tapped plan, passing its category,
                // subcategory, duration and SKU and marking the book type as a study planner.
                view.setOnClickListener {

                    val intent = Intent(context, StoreProductDetailActivity::class.java)
                    intent.putExtra("book_type","study_planner")
                    intent.putExtra("category",productPojoSelected.getCategory())
                    intent.putExtra("subCategory",productPojoSelected.getSubCategory())
                    intent.putExtra("planDuration",productPojoSelected.getPlanDuration())
                    intent.putExtra(StoreProductDetailActivity.KEY_PRODUCT_SKU, productPojoSelected.getProductSKU())
                    startActivityForResult(intent,DOWNLOAD_THIS_PLAN)

                    // Closes the dialog in case it is still showing from a fetch that has not
                    // finished.
                    myProgressDialog.dismiss()
                }

                horizontalLinearLayout.addView(view)
            }

        }
    }

    // Toggles the text between five lines and its full length
    fun cycleTextViewExpansion(tv: TextView) {
        // ObjectAnimator drives setMaxLines by its property name over 200 ms. For example, a
        // 12-line text showing 5 lines animates to 12, and any maxLines other than 5 animates back
        // to 5.
        ObjectAnimator.ofInt(tv, "maxLines", if(tv.maxLines == 5) tv.lineCount else 5).setDuration(200).start()
    }


}
