/*
 * Fragment inside JsonReferencePopUpActivity that reads "<bid>Ref.json" from the selected Bible's
 * jsonBible folder and parses it with Gson into a ReferenceItem. It lists the verses of the
 * chapter that holds the activity's current chapter:verse. getScrollingPosition turns that
 * chapter:verse text into "chapterIndex:verseIndex", which picks the chapter to show and the row
 * to scroll to after the first layout. onViewCreated hides the activity's utility bar, and tapping
 * a reference calls showBible and shows the bar again. onCreate must set activity before
 * onViewCreated and onResume use it.
 */
package com.quarovan.rorbibleipadadhoc.ktx.jsonrefrencepopup

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.google.gson.Gson
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.adapter.ReferenceChapterAdapter
import com.quarovan.rorbibleipadadhoc.model.jsonrefmodel.ReferenceItem
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class JsonReferencePopUpFragment : Fragment() {
    /**
     * Set by a cast in onCreate, so attaching this fragment to any other activity throws.
     */
    lateinit var activity: JsonReferencePopUpActivity
    /**
     * Copied into activity.titleText on every resume, as an empty string when null.
     */
    var currentRef: String? = null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_json_reference_pop_up, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = (getActivity() as JsonReferencePopUpActivity)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.showOrHideUtilityBar(false)
        // listFiles gives null when the folder is missing or unreadable, and the fragment then
        // leaves its layout unfilled.
        val fl = File(activity.selectedBiblePath + "/jsonBible").listFiles() ?: return
        var file: File? = null
        for (i in fl) {
            // The match is exact and case-sensitive; bid "12" needs a file named "12Ref.json".
            if (i.name == "${activity.bid}Ref.json") {
                file = i
                break
            }
        }
        var json: String? = null
        try {
            val `is` = FileInputStream(file ?: return)
            // available() is taken as the whole file size, and one read fills the buffer.
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        val referenceItem = Gson().fromJson(json, ReferenceItem::class.java)
        // An empty string means no chapter and verse matched, so nothing is bound.
        val position = getScrollingPosition(referenceItem).takeIf { it.isNotEmpty() } ?: return
        // For example, "2:4" selects the third entry of chapters and scrolls to row 4.
        val section = position.split(":")[0].toInt()
        val verse = position.split(":")[1].toInt()
        val layoutManager = LinearLayoutManager(activity)
        val item = referenceItem.chapters[section]

        view!!.findViewById<TextView>(R.id.chapter).text = referenceItem.book + " " + item.chapter
        // The second callback gets a pixel distance from the adapter and places the target verse
        // that many pixels above the list's top edge.
        val adapter = ReferenceChapterAdapter(activity, item, { ref ->
            activity.showBible(ref)
            Log.d("refere", ref)
            activity.showOrHideUtilityBar(true)
        }, { distance ->
            layoutManager.scrollToPositionWithOffset(verse, -distance)
        })
        adapter.currentRef = activity.refLetter ?: ""

        // For example, "John 3:16." becomes "John 3:16", and the last space-separated token "3:16"
        // goes to the adapter.
        adapter.chapterVerse = activity.chapterVerse.replace(",", "").replace(".", "").split(" ").last()

        view.findViewById<RecyclerView>(R.id.verses).adapter = adapter
        view.findViewById<RecyclerView>(R.id.verses).layoutManager = layoutManager
        // The scroll waits for the first global layout so the RecyclerView has a size to position
        // against. The listener removes itself so it runs once.
        view.findViewById<RecyclerView>(R.id.verses).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.findViewById<RecyclerView>(R.id.verses).viewTreeObserver.removeOnGlobalLayoutListener(this)
                layoutManager.scrollToPositionWithOffset(verse, 0)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        activity.titleText = currentRef ?: ""
    }

    private fun getScrollingPosition(result: ReferenceItem): String {
        // chapterVerse must contain a colon. For example, "John 3:16," gives chapter "3" from the
        // last token and verse "16".
        val chapterVerse = activity.chapterVerse.replace(",", "").replace(".", "")
        val chapter = chapterVerse.split(" ").last().split(":")[0]
        val verse = chapterVerse.split(":")[1]
        // i and j are incremented before the comparison, so i-1 and j-1 are zero-based indexes of
        // the first match. Matching uses plain string equality, so "03" does not match "3".
        var i = 0
        for (item in result.chapters) {
            val ch = item.chapter
            i++
            if (ch == chapter) {
                val verses = item.verses
                if (verses != null) {
                    var j = 0
                    for (v in verses) {
                        j++
                        if (v.verse == verse) {
                            return "${i - 1}:${j - 1}"
                        }
                    }
                }
            }
        }
        return ""
    }


}
