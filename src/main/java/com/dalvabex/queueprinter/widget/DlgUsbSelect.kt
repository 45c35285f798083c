/*
 * Builds a titled dialog whose only content is a list of the given names. onSelect runs before
 * dismiss, with the name at the tapped index. An empty devices list gives a dialog with just the
 * title.
 */
package com.dalvabex.queueprinter.widget

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatDialog
import com.dalvabex.queueprinter.R

/** Lists the USB device names it is given; a tap hands the name to [onSelect] and closes. */
class DlgUsbSelect(context: Context, devices: List<String>, onSelect: (String) -> Unit) :
    AppCompatDialog(context) {
    init {
        setTitle(R.string.usb_select)
        val list = ListView(context)
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, devices)
        list.setOnItemClickListener { _, _, i, _ ->
            onSelect(devices[i])
            dismiss()
        }
        setContentView(list)
    }
}
