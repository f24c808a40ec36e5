/*
 * Dismisses the dialog whose button was clicked, with no other effect.
 */
package com.quarovan.rorbibleipadadhoc.note

import android.content.DialogInterface

object AddNoteActivityCreateClosure : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

}
