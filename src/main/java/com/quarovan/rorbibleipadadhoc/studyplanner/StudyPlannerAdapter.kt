/*
 * Shows one row per category in categorySet, each row holding a horizontal strip of tappable
 * product tiles. Binding a row scans the whole productList and adds a tile for every product whose
 * subCategory equals that category, so the strip's order follows productList. Cover images come
 * from a local icon file, a remote URL or a bundled drawable, and taps go back through
 * onListItemClicked with the product's SKU.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog
import com.squareup.picasso.Picasso

import java.io.File

class StudyPlannerAdapter(var categorySet: Set<String>,
                          var productList: MutableList<StudyPlannersResponse>,
                          val onClickListener: onListItemClicked,
                          val context: Context?,
                          val myProgressDialog: MyProgressDialog) : RecyclerView.Adapter<StudyPlannerAdapter.ViewHolder>() {

    /**
     * Set in onCreateViewHolder, which RecyclerView runs before any bind, so onBindViewHolder can
     * read it.
     */
    lateinit var typefaceRalewayMedium: Typeface

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val categoryName: TextView = view.findViewById(R.id.categoryName)
        var horizontalScrollView: LinearLayout = view.findViewById(R.id.horizontalLinearLayout) as LinearLayout


    }

    /**
     * Receives the tapped product's SKU together with the full product.
     */
    interface onListItemClicked {
        fun onItemClicked(productSku: String, product: StudyPlannersResponse)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.show_all_planners, parent, false)

        typefaceRalewayMedium = Typeface.createFromAsset(parent.context!!.assets, "fonts/Raleway/Raleway-Medium_0.ttf")

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Row count is the number of categories, not products.
        return categorySet.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // elementAt walks the set in its iteration order, so which category a position shows
        // depends on that order.
        Log.d("subcategory", categorySet.elementAt(position))
        // Holders are recycled, so tiles from the category previously bound here are cleared
        // before new ones are added.
        holder.horizontalScrollView.removeAllViews()
        for (productPojoSelected in productList) {

            if (productPojoSelected.subCategory == categorySet.elementAt(position)) {

                holder.categoryName.text = productPojoSelected.subCategory

                val vp = LayoutInflater.from(context).inflate(R.layout.horizontal_slider_viewholder, null)

                val bookImage = vp.findViewById<View>(R.id.img_horizontal_grid_book_image) as ImageView

                val bookTitle = vp.findViewById<TextView>(R.id.bookTitle)

                bookTitle.typeface = typefaceRalewayMedium

                // An empty title leaves the text the layout was inflated with.
                if (productPojoSelected.title.isNotEmpty()) {
                    bookTitle.text = productPojoSelected.title
                }

                // Without a PDF URL the remote image is used, falling back to myshelf_offline when
                // the URL is empty or fails to load; with one, a local icon file derived from
                // pDFurl is preferred, then the remote image, then the drawable.
                if (TextUtils.isEmpty(productPojoSelected.pDFurl)) {
                    if (!TextUtils.isEmpty(productPojoSelected.imageurl)) {
                        Picasso.with(context)
                                .load(productPojoSelected.imageurl)
                                .error(R.drawable.myshelf_offline)
                                .into(bookImage)

                    } else {
                        Picasso.with(context)
                                .load(R.drawable.myshelf_offline)
                                .into(bookImage)
                    }
                } else {
                    val imagename = CommonUtils.getRORBibleLibraryIcon(context, productPojoSelected.pDFurl)

                    val file = File(imagename)
                    // The icon is shown from disk only when the path exists; otherwise the same
                    // imageurl-then-drawable fallback applies.
                    if (file.exists()) {
                        Picasso.with(context)
                                .load(file)
                                .into(bookImage)
                    } else if (!TextUtils.isEmpty(productPojoSelected.imageurl)) {
                        Picasso.with(context)
                                .load(productPojoSelected.imageurl)
                                .error(R.drawable.myshelf_offline)
                                .into(bookImage)

                    } else {
                        Picasso.with(context)
                                .load(R.drawable.myshelf_offline)
                                .into(bookImage)
                    }
                }

                vp.setOnClickListener {
                    onClickListener.onItemClicked(productPojoSelected.productSKU, productPojoSelected)
                }

                if (holder != null) {
                    holder.horizontalScrollView.addView(vp)
                }
            }

        }
    }

}
