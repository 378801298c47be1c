/*
 * Dialog button listener that only dismisses the dialog it is attached to.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity

import android.content.DialogInterface

internal object ProjectManagerActivityQuitClosure2 : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
