/*
 * Click handler that checks the title and author fields held by the closure. It alerts on
 * whichever is empty first. Otherwise it asks the fragment to create the sermon and then dismisses
 * the dialog.
 */
package com.quarovan.rorbibleipadadhoc

import android.view.View

import com.quarovan.rorbibleipadadhoc.util.CommonUtils

internal class PulpitFragmentShowCreateNoteDialogClosure1x2(private val listener: PulpitFragmentShowCreateNoteDialogClosure) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (listener.titleText.text.toString().isEmpty()) {
            CommonUtils.showAlert(listener.fragment.activity, "Enter Note Title", false)
        } else if (listener.authorText.text.toString().isEmpty()) {
            CommonUtils.showAlert(listener.fragment.activity, "Enter Author Name", false)
        } else {
            // create returns false when the title is already taken, after showing its own alert.
            val isCreated = listener.fragment.create(listener.titleText.text.toString(), listener.authorText.text.toString())
            if (isCreated) {
                listener.dialog.dismiss()
            } else {
                listener.dialog.dismiss()
            }
        }
    }
}
