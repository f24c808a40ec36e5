/*
 * Save handler for the new-category dialog. An empty name, or one that the activity reports as
 * existing, raises an alert and leaves the dialog open. Otherwise the category is inserted with
 * the first name from UserPreferences, and the dialog is dismissed.
 */
package com.quarovan.rorbibleipadadhoc.note

import android.view.View

import com.quarovan.rorbibleipadadhoc.database.entities.Category
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

class CategoryDialogSaveListener(val owner: AddNoteActivityShowCategoryDialogClosure) : View.OnClickListener {
    override fun onClick(view: View) {
        if (owner.edittext.text.toString().isNotEmpty()) {

            // This check runs before the insert, so a name that isCategoryExists reports is not
            // inserted again.
            if (owner.activity.isCategoryExists(owner.edittext.text.toString())) {
                CommonUtils.showAlert(owner.activity, "Category Already exist", false)
                return
            }
            owner.activity.categoryDBHelper.insert(Category(owner.edittext.text.toString(), UserPreferences
            .getInstance(owner.activity).firstName))

            owner.dialog.dismiss()

        } else {
            CommonUtils.showAlert(owner.activity, "Enter Category Name", false)
        }
    }
}
