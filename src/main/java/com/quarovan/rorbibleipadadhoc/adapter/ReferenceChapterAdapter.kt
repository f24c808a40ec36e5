/*
 * Shows a chapter's verses as a RecyclerView list. Each row has a chapter:verse label followed by
 * groups of clickable scripture references, and one extra final row uses a separate end-of-list
 * layout. Fonts, colours and sizes are loaded once when the adapter is built and reused by every
 * row. Tapping a reference passes its text to listener. When chapterVerse matches a row's label
 * and currentRef names one of its groups, the row adds up laid-out heights after layout and
 * reports the total once through renderListener.
 */
package com.quarovan.rorbibleipadadhoc.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.model.jsonrefmodel.ChaptersItem
import com.quarovan.rorbibleipadadhoc.model.jsonrefmodel.RefItem
import com.quarovan.rorbibleipadadhoc.model.jsonrefmodel.VersesItem
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

class ReferenceChapterAdapter(
    private val context: Context,
    private val chaptersItem: ChaptersItem,
    private val listener: (String) -> Unit,
    internal val renderListener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Colours and pixel sizes are read from resources once here and shared by every row's
     * dynamically created views.
     */
    val ref_scripture_color: Int = ContextCompat.getColor(context, R.color.ref_scripture_color)
    val ref_letter_color: Int = ContextCompat.getColor(context, R.color.ref_letter_color)
    val textSize: Int = context.resources.getDimensionPixelOffset(R.dimen.size7sp)
    val pad: Int = context.resources.getDimensionPixelOffset(R.dimen.activity_vertical_margin)
    val typefacePopup: Typeface
    val typefaceGothamRoundedMedium: Typeface?
    val typefaceRalewayMedium: Typeface?
    val typefaceRalewayLight: Typeface?
    var currentRef: String = ""
    /**
     * Compared with a row's label text, so it must use the same chapter:verse form, e.g. 3:16.
     */
    var chapterVerse: String = ""

    /**
     * Every branch builds the same path, so the font comes from assets/fonts using the stored
     * preference name exactly as it is.
     */
    private fun gettypefacePopup(): Typeface {
        return if (UserPreferences.getInstance(context).popupSettingsFont.contains("Futura")) {
            Typeface.createFromAsset(context.assets, "fonts/" + UserPreferences.getInstance(context).popupSettingsFont)
        } else if (UserPreferences.getInstance(context).popupSettingsFont.contains("Raleway")) {
            Typeface.createFromAsset(context.assets, "fonts/" + UserPreferences.getInstance(context).popupSettingsFont)
        } else {
            Typeface.createFromAsset(context.assets, "fonts/" + UserPreferences.getInstance(context).popupSettingsFont)
        }
    }

    /**
     * Runs after the property initialisers above, so context is set; the typefaces loaded here are
     * reused by every bind rather than read per row.
     */
    init {
        typefacePopup = gettypefacePopup()
        typefaceGothamRoundedMedium = Typeface.createFromAsset(context.assets, "fonts/GothamRoundedMedium.ttf")
        typefaceRalewayMedium = Typeface.createFromAsset(context.assets, "fonts/Raleway/Raleway-SemiBold_0.ttf")
        typefaceRalewayLight = Typeface.createFromAsset(context.assets, "fonts/Raleway/Raleway-Medium_0.ttf")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 is a verse row; any other value, which is 2 from getItemViewType, gets the
        // end-of-list layout.
        return if (viewType == 1) {
            ReferenceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.reference_chapter_item,
                parent, false))
        } else {
            ReferenceViewHolderEOF(LayoutInflater.from(parent.context).inflate(R.layout.reference_eof,
                parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only verse rows are bound; the end-of-list row has nothing to fill.
        if (holder is ReferenceViewHolder) {
            val chapter = getChapter(position)
            holder.bind(chapter)
        }
    }

    // One extra row for the end-of-list item
    override fun getItemCount(): Int = (chaptersItem?.verses?.size ?: -1) + 1

    override fun getItemViewType(position: Int): Int {
        // The position equal to the verse count is the extra last row, e.g. with 5 verses position
        // 5 gets type 2.
        return when (position == (chaptersItem?.verses?.size ?: -256)) {
            true -> 2
            else -> 1
        }
    }

    /**
     * Called only for positions below the verse count, since the last position is the end-of-list
     * row.
     */
    private fun getChapter(position: Int): VersesItem? = chaptersItem.verses?.get(position)

    inner class ReferenceViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        var verse: TextView = view.findViewById(R.id.verse)
        private var layout: LinearLayout = view.findViewById(R.id.layout)
        // Pixel height collected for the measurement; restarted at each bind.
        var offset: Int = 0

        internal fun bind(versesItem: VersesItem?) {
            versesItem?.let {
                offset = 0
                // One-shot listener: adds the label's height once it is laid out, then removes
                // itself so rebinding does not stack listeners.
                verse.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        verse.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        offset += verse.height
                    }
                })
                verse.text = "${chaptersItem.chapter}:${versesItem.verse}"
                verse.typeface = typefacePopup
                CommonUtils.setFontSizeForJsonBible(verse, UserPreferences.getInstance(context).getPopupSettingsFontSize(
                    context
                ))
                //Remove all views
                layout.removeAllViews()
                // Counters shared by all groups of this row; totalItems ends up as the index of
                // currentRef among its map's keys.
                var itemsReady = 0
                var totalItems = 0
                for (refItem: RefItem in it.ref) {
                    val setRefItem: Set<String>? = refItem.ref?.keys
                    var referenceNum = 0
                    // Each key of a reference map becomes one row: a label, then a wrapping flex
                    // container of that key's references.
                    if (setRefItem != null) for (value in setRefItem) {
                        val linearLayout = LinearLayout(view.context)
                        layout.addView(linearLayout)
                        linearLayout.addView(getReferenceText(view.context, value))
                        linearLayout.setPadding(pad, 0, 0, 4)

                        val arrayListRef: List<String>? = refItem.ref?.getValue(value)
                        val layout2 = getReferenceContainers(view.context)
                        linearLayout.addView(layout2)
                        layout2.setPadding(0, 8, 0, 0)

                        if (arrayListRef != null) {
                            // Every reference except the last gets a trailing comma, so ["Gen
                            // 1:1", "Joh 1:1"] shows as "Gen 1:1," and "Joh 1:1".
                            for (withIndexed: IndexedValue<String> in arrayListRef.withIndex()) {
                                var referencePrint = withIndexed.value
                                if (arrayListRef.lastIndex != withIndexed.index) {
                                    referencePrint += ","
                                }
                                val textView = getScriptureReferenceText(view.context, referencePrint, listener)
                                // The preference colour and font replace the defaults set in
                                // getScriptureReferenceText.
                                textView.setTextColor(UserPreferences.getInstance(view.context).popupSettingsColor)
                                textView.typeface = typefacePopup
                                CommonUtils.setFontSizeForJsonBible(textView, UserPreferences.getInstance(context).getPopupSettingsFontSize(
                                    context
                                ))
                                layout2.addView(textView)
                            }
                        }

                        if (chapterVerse == verse.text.toString()) {
                            // When the target is the first group nothing comes before it, so
                            // currentRef is cleared and no listener will report.
                            if (value == currentRef && referenceNum == 0) {
                                currentRef = ""
                            }

                            // indexOf returns -1 when currentRef is not a key, so totalItems is
                            // not set from this map. Example: keys a, b, c with currentRef c give
                            // keyOfRef 2, so totalItems becomes 2 at the third key.
                            val keyOfRef = (refItem.ref?.keys?.indexOf(currentRef)) ?: 0
                            if (referenceNum == keyOfRef) {
                                totalItems = referenceNum
                            }

                            if (value != currentRef) {
                                // Layout callbacks fire after this loop has finished, so
                                // totalItems is already final when they count. With the example
                                // keys, a and b register; after both report, offset holds the
                                // label height plus their two heights and is passed to
                                // renderListener.
                                layout2.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        layout2.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        // Once a report has been sent or the target was cleared,
                                        // later callbacks add nothing.
                                        if (currentRef == "") {
                                            return
                                        }
                                        offset += layout2.height
                                        itemsReady++
                                        if (itemsReady == totalItems) {
                                            // Counters and currentRef are reset before invoking,
                                            // so each request is reported only once.
                                            itemsReady = 0
                                            currentRef = ""
                                            renderListener.invoke(offset)
                                            offset = 0
                                        }
                                    }
                                })
                            }
                        }
                        referenceNum++
                    }
                }
            }
        }

        // Group label drawn in the letter colour at the shared text size.
        private fun getReferenceText(context: Context, text: String?): TextView {
            return TextView(context).also {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                it.setText(text)
                it.setTextColor(ref_letter_color)
                it.typeface = typefaceRalewayMedium
            }
        }

        private fun getScriptureReferenceText(
            context: Context,
            text: String,
            listener: (String) -> Unit
        ): TextView {
            return TextView(context).also {
                it.text = text
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                it.setPadding(10, 4, 20, 10)
                it.setTextColor(ref_scripture_color)
                it.typeface = typefaceRalewayLight
                // A click hands the reference text, including any trailing comma, to the adapter's
                // listener.
                it.setOnClickListener {
                    listener.invoke(text)
                }
            }
        }

        private fun getReferenceContainers(context: Context): FlexboxLayout {
            return FlexboxLayout(context).also {
                // Wrapping lets a long reference list flow onto more lines instead of overflowing
                // one line.
                it.setFlexWrap(FlexWrap.WRAP)
            }
        }
    }

    /**
     * Holds the end-of-list layout only; onBindViewHolder never binds it.
     */
    inner class ReferenceViewHolderEOF(private val view: View) : RecyclerView.ViewHolder(view) {

    }
}
