/*
 * Confirm handler for the edit-title dialog. A non-empty entry is passed to updateNoteTitle and
 * the dialog closes, while an empty one raises an alert and keeps it open. Whitespace-only text
 * counts as non-empty.
 */
package com.quarovan.rorbibleipadadhoc.note

import android.view.View

import com.quarovan.rorbibleipadadhoc.util.CommonUtils

class EditTitleConfirmListener(val owner: AddNoteActivityShowEditTitleDialogClosure) : View.OnClickListener {
    override fun onClick(view: View) {
        if (owner.edittext.text.toString().isNotEmpty()) {
            owner.activity.updateNoteTitle(owner.edittext.text.toString())
            owner.dialog.dismiss()
        } else {
            CommonUtils.showAlert(owner.activity, "Enter New Title Name", false)
        }
    }
}
