package com.quarovan.rorbibleipadadhoc

import android.view.View

import com.quarovan.rorbibleipadadhoc.util.CommonUtils

// "Create Sermon" of the create-sermon dialog: both fields are needed; the dialog closes once the sermon is made.
internal class PulpitActivityShowCreateNoteDialogClosure1x2(private val listener: PulpitActivityShowCreateNoteDialogClosure) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (listener.titleText.text.toString().isEmpty()) {
            CommonUtils.showAlert(listener.activity, "Enter Note Title", false)
        } else if (listener.authorText.text.toString().isEmpty()) {
            CommonUtils.showAlert(listener.activity, "Enter Author Name", false)
        } else if (listener.activity.create(listener.titleText.text.toString(), listener.authorText.text.toString())) {
            listener.dialog.dismiss()
        }
    }
}
