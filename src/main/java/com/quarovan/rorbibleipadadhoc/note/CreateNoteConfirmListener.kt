/*
 * Save handler for the create-note dialog. It requires a non-empty title and then a non-empty
 * author, alerts on the first one missing and keeps the dialog open until both are given.
 */
package com.quarovan.rorbibleipadadhoc.note

import android.view.View

import com.quarovan.rorbibleipadadhoc.util.CommonUtils

class CreateNoteConfirmListener(val owner: AddNoteActivityShowCreateNoteDialogClosure) : View.OnClickListener {
    override fun onClick(view: View) {

        val titlelength = owner.titleText.text.toString().length
        val authorlength = owner.authorText.text.toString().length

        if (titlelength == 0) {
            CommonUtils.showAlert(owner.activity, "Enter Note Title", false)
            return
        }

        if (authorlength == 0) {
            CommonUtils.showAlert(owner.activity, "Enter Author Name", false)
            return
        }

        // The dialog closes only when create returns true, so after a failed create the entered
        // values stay in place.
        if (owner.activity.create(owner.titleText.text.toString(), owner.authorText.text.toString())) {
            owner.dialog.dismiss()
        }

    }
}
