/*
 * Click listener that asks the user, through a single-choice dialog offering "Main Window" or
 * "Split Window", how to leave the reference pop-up, then ends the activity with RESULT_OK.
 * Picking an item dismisses the dialog and builds a result Intent from the activity's current
 * reference, book, chapter, verse and path fields. For "Main Window" the "sel" query parameter of
 * activity.uriString decides the result. A "dBib:" selection sends back only the on-screen title
 * and a main-window flag. Any other selection sends back the book, chapter and verse in a Bundle.
 * The other choice puts the title path, book file name, reference URI and product ID straight onto
 * the Intent.
 */
package com.quarovan.rorbibleipadadhoc.ktx.jsonrefrencepopup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.views.RalewayTextView

class JsonReferencePopUpActivitySwitchViewListenerClosure(private val activity: JsonReferencePopUpActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Created only inside the first branch and captured by the item callback below.
        var bundle: Bundle? = null
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Switch to Another Display Mode ? ")
        val options = arrayOf("Main Window", "Split Window")

        // Passing -1 preselects nothing, so the callback runs only on an actual tap; which is the
        // index into options.
        builder.setSingleChoiceItems(options, -1) { dialog, which ->
            dialog.dismiss()
            if (which == 0) {
                val resultantIntent = Intent()
                if (bundle == null) {
                    bundle = Bundle()
                }
                var sel: String? = null
                // The URI is parsed so the "sel" query parameter can be read, and it is compared
                // ignoring case. For example, "sel=dbib:" matches "dBib:".
                val refUri = Uri.parse(activity.uriString)
                sel = refUri.getQueryParameter("sel")
                if (sel != null && sel.equals("dBib:", ignoreCase = true) && options[which].equals(
                        "Main Window",
                        ignoreCase = true
                    )) {
                    // In the dBib: case the visible title text, not activity.ref, is returned as
                    // the reference ID.
                    val title = activity.findViewById<RalewayTextView>(R.id.txt_title).text.toString()
                    bundle?.putString("POPUP_REF_ID", title)
                    bundle?.putBoolean("SHOW_POPUP_MAINWINDOW", true)
                    resultantIntent.putExtras(bundle!!)
                    Log.d("selected", "" + 1)
                    Log.d("selected", "dBib:")
                    activity.setResult(Activity.RESULT_OK, resultantIntent)
                    activity.finish()
                } else {
                    bundle?.remove("BUNDLE_BOOK_ID")
                    bundle?.remove("BUNDLE_REF_ID")

                    // The view type is always options[0], "Main Window", and the book comes from
                    // loadedBookName rather than bookName.
                    bundle?.putString("POPUP_REF_ID", activity.ref)
                    bundle?.putBoolean("START_POPUP_ACTIVITY", true)
                    bundle?.putString("SHOW_POPUP_MAINWINDOW", "SHOW_POPUP_MAINWINDOW")
                    bundle?.putString("BUNDLE_VIEW_TYPE", options[0])
                    bundle?.putString("BUNDLE_BOOK_ID", activity.loadedBookName)
                    bundle?.putString("BUNDLE_CHAPTER_ID", activity.chapterName)
                    bundle?.putString("BUNDLE_VERSE_ID", activity.verseName)
                    bundle?.putBoolean("BUNDLE_IS_STUDENT_BIBLE", false)
                    bundle?.putString("fromPopUpView", "yes")

                    resultantIntent.putExtras(bundle!!)
                    activity.setResult(Activity.RESULT_OK, resultantIntent)
                    activity.finish()
                }
            } else {
                Log.d("selected", "" + 0 + "---|" + activity.uriString)
                val resultantIntent = Intent()

                bundle?.putString("POPUP_REF_ID", activity.fullBibleVerse)
                bundle?.putBoolean("START_POPUP_ACTIVITY", true)
                bundle?.putString("SHOW_POPUP_MAINWINDOW", "SHOW_POPUP_MAINWINDOW")
                bundle?.putString("BUNDLE_VIEW_TYPE", options[0])
                bundle?.putString("BUNDLE_BOOK_ID", activity.bookName)
                bundle?.putString("BUNDLE_CHAPTER_ID", activity.chapterName)
                bundle?.putString("BUNDLE_VERSE_ID", activity.verseName)
                bundle?.putBoolean("BUNDLE_IS_STUDENT_BIBLE", false)
                // These extras are set directly on the Intent rather than through a Bundle. The
                // Intent's BUNDLE_BOOK_ID uses activity.bookName.
                resultantIntent.putExtra("POPUP_TITLE_WITH_REFERENCE", activity.selectedBiblePath)
                resultantIntent.putExtra("BUNDLE_REF_ID", activity.bookFileName)
                resultantIntent.putExtra("BUNDLE_BOOK_ID", activity.bookName)
                resultantIntent.putExtra("BUNDLE_CHAPTER_ID", activity.chapterName)
                resultantIntent.putExtra("BUNDLE_VERSE_ID", activity.verseName)
                resultantIntent.putExtra("BUNDLE_REFERENCE_URI", activity.pathToLoad)
                resultantIntent.putExtra("BUNDLE_BIBLE_PRODUCT_ID", activity.selectedBibleID)
                resultantIntent.putExtra("fromPopUpView", "yes")

                activity.setResult(Activity.RESULT_OK, resultantIntent)
                activity.finish()

            }
        }

        builder.setNegativeButton("Cancel", null)
        val alert = builder.create()
        // Back presses and outside touches won't close the dialog; only Cancel or choosing an item
        // does.
        alert.setCancelable(false)
        alert.show()
    }
}
