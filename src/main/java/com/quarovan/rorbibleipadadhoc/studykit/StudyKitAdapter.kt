/*
 * Shows each PlannerEntity as a card with its cover, title, progress bar and day counts, and
 * passes taps back through onPlannerInterface. Progress comes from the comma-separated daysRead
 * string compared with planDuration. The restart, share and finished controls appear only when the
 * number of days read equals the plan length. Any changes to the list come from the owner through
 * the callbacks.
 */
package com.quarovan.rorbibleipadadhoc.studykit

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.squareup.picasso.Picasso

import java.io.File

import kotlin.math.roundToInt

class StudyKitAdapter(
    val bookList: List<PlannerEntity>,
    val onClickInterface: onPlannerInterface,
) : RecyclerView.Adapter<StudyKitAdapter.Viewholder>() {

    /**
     * Holds the views looked up once from study_kit_view_holder so that binding can reuse them.
     */
    class Viewholder(view: View) : RecyclerView.ViewHolder(view) {

        val bookName: TextView = view.findViewById(R.id.bookTitle)
        val percentageRead: ProgressBar = view.findViewById(R.id.bookProgress)
        val plannerStatus: TextView = view.findViewById(R.id.plannerStatus)
        val sharePlanner: TextView = view.findViewById(R.id.sharePlanner)
        val restartPlanner: TextView = view.findViewById(R.id.restartPlanner)

        val bookCover: ImageView = view.findViewById(R.id.img_bible_cover)
        val bookPercentageRead: TextView = view.findViewById(R.id.bookPercentageRead)

        val actualDaysProgress: TextView = view.findViewById(R.id.actualDaysProgress)

        val bookFinished: ImageView = view.findViewById(R.id.bookFinished)

    }

    /**
     * Callbacks for the three taps. Taps on the cover and on restart pass the product SKU, and a
     * share tap passes the whole entity.
     */
    interface onPlannerInterface {
        fun plannerClicked(sku: String)
        fun shareClicked(planner: PlannerEntity)
        fun restartClicked(sku: String)
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        val book = bookList[position]

        Log.e("VVVVDDE", "$book")


        var daysReadList: List<String> = emptyList()
        var percentage = 0.0
        var daysRead = 0

        // Each comma-separated entry counts as one day. For example, "1,2,3" with planDuration
        // "10" gives 3 days and 30.0%. If either string is empty, the percentage stays 0.
        if (book.daysRead.isNotEmpty()) {
            daysReadList = book.daysRead.split(",")
            daysRead = daysReadList.size
            if (book.planDuration.isNotEmpty())
                percentage = (daysReadList.size.toDouble() / book.planDuration.toDouble()).times(100)
        }


        Log.e("pcccc", book.toString())
        // An empty duration becomes 0, so the label reads "daysRead of 0".
        val days = book.planDuration?.ifEmpty { 0.toString() }?.toInt()
        holder.bookName.text = book.Title

        var imageFile = File("")

        // Products with a remote cover URL use the splash image from their downloaded planner files
        imageFile = if (book.photoUrl.contains("http"))
            CommonUtils.getRORPlannerFilesImagesDir(holder.itemView.context, book.PDFUrl, "splash.png")
        else
            File(book.photoUrl)


        Log.e("pcccc", imageFile.toString())
        Log.e("pcccc", imageFile.absolutePath)

        // If the image can't be loaded, the open_book drawable is shown.
        Picasso.with(holder.itemView.context)
            .load(imageFile)
            .error(R.drawable.open_book)
            .into(holder.bookCover)

        // The label rounds and the bar truncates. For example, 66.67% shows "67" on the label but
        // fills the bar to 66.
        holder.bookPercentageRead.text =
            holder.itemView.context.getString(R.string.percentage, percentage.roundToInt())
        holder.actualDaysProgress.text =
            holder.itemView.context.getString(R.string.study_plan_progress,
                daysRead,
                days)
        holder.percentageRead.progress = percentage.toInt()

        // The status appears only above 99%, so a value just under 100, such as 99.5, still shows
        // it.
        if (percentage > 99)
            holder.plannerStatus.visibility = View.VISIBLE
        else
            holder.plannerStatus.visibility = View.GONE

        holder.sharePlanner.setOnClickListener {
            onClickInterface.shareClicked(book)
        }
        // Both buttons are hidden at once. The owner's reload then rebinds the row.
        holder.restartPlanner.setOnClickListener {
            onClickInterface.restartClicked(book.ProductSKU)
            holder.restartPlanner.visibility = View.GONE
            holder.sharePlanner.visibility = View.GONE
        }

        holder.bookCover.setOnClickListener {
            onClickInterface.plannerClicked(book.ProductSKU)
        }


        // All three controls are reset on every bind because holders are recycled. Otherwise a
        // card could keep another row's controls.
        holder.restartPlanner.visibility = View.GONE
        holder.sharePlanner.visibility = View.GONE
        holder.bookFinished.visibility = View.GONE
        // Controls appear only when the counts match exactly. For example, 30 days read of 30
        // shows them. With both counts at 0, they also appear.
        days?.let {
            if (daysRead == it) {
                holder.restartPlanner.visibility = View.VISIBLE
                holder.sharePlanner.visibility = View.VISIBLE
                holder.bookFinished.visibility = View.VISIBLE
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        return Viewholder(LayoutInflater.from(parent.context)
            .inflate(R.layout.study_kit_view_holder, parent, false))
    }

    override fun getItemCount(): Int = bookList.size
}
