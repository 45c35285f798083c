/*
 * Drives each address picker from the main screen: the USB dialog shown in place, and the
 * Bluetooth and network pickers started for a result. For the started pickers, pickFirst checks
 * which activity was requested and builds it from that intent. It then taps the first row and
 * feeds the result back to MainActivity.
 */
package com.dalvabex.queueprinter

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.ViewGroup
import android.widget.ListView
import com.dalvabex.queueprinter.activity.MainActivity
import com.dalvabex.queueprinter.activity.SelectBluetoothActivity
import com.dalvabex.queueprinter.activity.SelectNetActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Each picker's choice lands in the main screen's address label or field. */
class PickersTest : AppTest() {
    @Test
    fun usbDialog() {
        addUsbDevice("/dev/bus/usb/001/002")
        addUsbDevice("/dev/bus/usb/001/003")
        val main = startMain()
        choosePort(main, 0)
        // Choosing the USB port fills the label with the first listed device before any tap.
        assertEquals("/dev/bus/usb/001/002", main.bind.addressTv.text.toString())
        main.bind.addressTv.performClick()
        // Row 1 is the second device; the dialog's list is the first child of its content view.
        shadowOf(listIn(ShadowDialog.getLatestDialog().findViewById(android.R.id.content))).performItemClick(1)
        assertEquals("/dev/bus/usb/001/003", main.bind.addressTv.text.toString())
    }

    @Test
    fun bluetoothPicker() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Making this the only bonded device gives the Bluetooth picker exactly one row.
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:AA:BB:CC")))
        save()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        choosePort(main, 2)
        main.bind.addressTv.performClick()
        // As on a phone: the screen stops under the picker, and its onResume follows the result.
        screen.pause().stop()
        pickFirst(main, SelectBluetoothActivity::class.java)
        screen.restart().resume()
        assertEquals("00:11:22:AA:BB:CC", main.bind.addressTv.text.toString())
    }

    @Test
    fun networkSearch() {
        searchAnswers("66:55:44:33:22:11")
        val main = startMain()
        choosePort(main, 4)
        main.bind.searchIv.performClick()
        pickFirst(main, SelectNetActivity::class.java)
        assertEquals("66:55:44:33:22:11", main.bind.addressEt.text.toString())
    }

    private fun listIn(content: ViewGroup) = content.getChildAt(0) as ListView

    /** Runs the picker that MainActivity started, taps its first entry and hands its result back. */
    private fun <T : Activity> pickFirst(main: MainActivity, picker: Class<T>) {
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(picker.name, started.intent.component!!.className)
        val activity = Robolectric.buildActivity(picker, started.intent).setup().get()
        val list = listIn(activity.findViewById(android.R.id.content))
        // The network picker fills its list from a background thread, so the tap waits for the
        // first row; the Bluetooth list is complete at once.
        waitUntil { list.count > 0 }
        shadowOf(list).performItemClick(0)
        // Passes back whatever result code and intent the picker set on the tap.
        shadowOf(main).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }
}
