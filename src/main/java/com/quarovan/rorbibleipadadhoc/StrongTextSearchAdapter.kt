/*
 * Binds a list of StrongChapterData search results to RecyclerView rows that show the concordance
 * id, verse text, book name and chapter:verse location. The concordance id label appears only on
 * the first row carrying that id, so rows with the same id read as one group. Each bind picks a
 * lowercased search term from the row's id, from lostConcordanceId or from the previous row's id.
 * setHighLightedText then paints a background span over every match of that term in the verse
 * text. Taps on a row are forwarded to the onSearchItemInterface with the row's data.
 */
package com.quarovan.rorbibleipadadhoc

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.model.StrongChapterData

class StrongTextSearchAdapter(
    var strongConcordancePOJOList: MutableList<StrongChapterData>,
    val onSearchItemListener: onSearchItemInterface,
    val oldTestamentShortNames: Array<String>,
    val newTestamentShortNames: Array<String>,
    val oldTestamentFullNames: Array<String>,
    val newTestamentFullNames: Array<String>
) :RecyclerView.Adapter<StrongTextSearchAdapter.Viewholder>() {

    override fun getItemCount(): Int {
        return strongConcordancePOJOList.size
    }

    var chapterName:String?=null
    var headerName: String?=null
    val showingList: MutableList<String> = ArrayList()
    val showingConcordance: MutableSet<String> = LinkedHashSet()
    /**
     * When non-empty, this overrides the highlight term for every row whose id has no hyphen but
     * contains h or g; it starts empty and is not assigned within this adapter.
     */
    var  lostConcordanceId=""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StrongTextSearchAdapter.Viewholder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.strong_text_search_viewholder,parent,false)
        return StrongTextSearchAdapter.Viewholder(v)
    }

    override fun onBindViewHolder(viewholder: StrongTextSearchAdapter.Viewholder?, position: Int) {
        val grammarPOJO = strongConcordancePOJOList.get(position)

        Log.d("vvvYYVVPPP", grammarPOJO.concordanceId)
        Log.d("showsss22", showingConcordance.size.toString())
        // Shows the id label only at the earliest list position holding that id: for ids [H1, H1,
        // G2], positions 0 and 2 show it and position 1 hides it, with INVISIBLE keeping the
        // label's space so row layouts stay aligned.
        if (strongConcordancePOJOList.indexOfFirst { it.concordanceId == grammarPOJO.concordanceId } != position) {
            viewholder?.concordanceName?.visibility = View.INVISIBLE
            Log.d("showsss", "NOTTshowssss" + grammarPOJO?.concordanceId)
            for (i in showingConcordance) {
                Log.d("concordddd", "${i} -----")
            }
        } else {
            Log.d("showsss", "showssss" + grammarPOJO?.concordanceId)
            for (i in showingConcordance) {
                Log.d("concordddd", "${i} -----")
            }

            viewholder?.concordanceName?.text = grammarPOJO?.concordanceId
            viewholder?.concordanceName?.visibility = View.VISIBLE

            // Within this adapter the set is only read by the log loops; LinkedHashSet keeps the
            // ids in insertion order.
            showingConcordance.add(grammarPOJO.concordanceId)
        }
        viewholder?.verseShortText?.text = grammarPOJO?.verserData
        // For an id with a hyphen the term is the part before it, so "H1234-5" gives "h1234"; an
        // id with neither a hyphen nor h/g is used whole, in lower case.
        var highlightText = if (grammarPOJO.concordanceId.toLowerCase().contains("-")) {
            grammarPOJO.concordanceId.toLowerCase().substringBefore("-").trim()
        } else if (grammarPOJO.concordanceId.toLowerCase().contains("h") || grammarPOJO.concordanceId.toLowerCase().contains(
                "g"
            )
        ) {
            if (lostConcordanceId.length>0){
                Log.d("showsss224", lostConcordanceId + "--LLLL--- " + position)
            lostConcordanceId

            }else {
                // With no override, the term comes from the previous row's id, or from the row's
                // own id at position 0: a row G26 after H10 is highlighted with "h10", while after
                // a hyphenated id it keeps its own "g26".
                val temp =
                    if (position != 0) {
                        strongConcordancePOJOList.get(position - 1).concordanceId.toLowerCase()
                    } else if (position == 0) {
                        strongConcordancePOJOList.get(position).concordanceId.toLowerCase()
                    } else {
                        strongConcordancePOJOList.get(position + 1).concordanceId.toLowerCase()
                    }
                if (temp.contains("-")) {
                    grammarPOJO.concordanceId.toLowerCase().substringBefore("-").trim()
                } else {
                    val pos = if (position != 0) {
                        position - 1
                    } else if (position == 0) {
                        position
                    } else {
                        position + 1
                    }
                    Log.d(
                        "showsss2245",
                        strongConcordancePOJOList.get(pos).concordanceId.toLowerCase() + "--p"
                    )
                    strongConcordancePOJOList.get(pos).concordanceId.toLowerCase()
                }
            }
        } else {
            grammarPOJO.concordanceId.toLowerCase()
        }

        // The term is already lowercased here, which setHighLightedText relies on because it
        // matches against a lowercased copy of the text.
        setHighLightedText(viewholder!!.verseShortText, highlightText)
        viewholder?.verseChapter?.text = grammarPOJO?.bookname
        viewholder!!?.verseLocation?.text = grammarPOJO?.chapterName + ":" + grammarPOJO?.verseName

        // Each bind replaces the listener, so a recycled row reports its current item.
        viewholder?.itemView?.setOnClickListener {
            onSearchItemListener.onSearchItemClicked(grammarPOJO)
        }

    }



    /**
     * interface for handling click events of the search item view.
     */
    interface onSearchItemInterface {
        fun onSearchItemClicked(searchData: StrongChapterData)
        fun onBottomReachedListener()

    }
    /***
     * Handler for the view for a item.
     */
    class Viewholder(private val v: View):RecyclerView.ViewHolder(v) {
        var verseLocation: TextView = v.findViewById(R.id.verseLocation)
        var verseShortText: TextView = v.findViewById(R.id.verseShortText)
        val verseChapter: TextView = v.findViewById(R.id.verseChapter)
        val concordanceName: TextView = v.findViewById(R.id.concordanceName)
    }


    /****
     * highlight every occurrence of the searched text in the text view
     */
    fun setHighLightedText(tv: TextView, textToHighlight: String) {
        val tvt = tv.text.toString()
        // This first search only decides whether the loop runs; with no match the text view is
        // left untouched.
        var ofe = tvt.toLowerCase().indexOf(textToHighlight, 0)
        val wordToSpan: Spannable = SpannableString(tv.getText())
        var ofs = 0
        while (ofs < tvt.toLowerCase().length && ofe != -1) {
            ofe = tvt.toLowerCase().indexOf(textToHighlight, ofs)
            if (ofe == -1) break else { // set color here

                wordToSpan.setSpan(
                    BackgroundColorSpan(
                        ContextCompat.getColor(
                            tv.context, R.color.highlight_color
                        )
                    ), ofe, ofe + textToHighlight.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE)
            }
            // Resuming one past the match start also finds overlapping matches, e.g. "aa" in "aaa"
            // at 0 and then at 1.
            ofs = ofe + 1
        }
    }
}
