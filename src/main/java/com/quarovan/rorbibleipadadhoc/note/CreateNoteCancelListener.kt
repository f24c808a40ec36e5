/*
 * Cancelling the create-note dialog finishes the entire activity, not just the dialog.
 */
package com.quarovan.rorbibleipadadhoc.note

import android.view.View

class CreateNoteCancelListener(val owner: AddNoteActivityShowCreateNoteDialogClosure) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.activity.finish()
    }
}
