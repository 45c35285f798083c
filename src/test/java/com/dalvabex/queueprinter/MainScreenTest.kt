/*
 * Checks that the main screen's layout follows the port type, and that its settings survive in the
 * MySharedPref preferences. Those settings are the spinner position, network address, ticket
 * texts, switches and sizes. Each check changes a view and lets the looper run. It then reads the
 * preferences or a freshly built MainActivity, which restores from the same file.
 */
package com.dalvabex.queueprinter

import android.view.View
import com.dalvabex.queueprinter.activity.MainActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The main screen's port fields, and the ticket settings saved and restored. */
class MainScreenTest : AppTest() {
    @Test
    fun eachPortTypeShowsItsFieldsAndIsSaved() {
        val main = startMain()
        // visible: address field, address label, serial spinners, search icon
        val shown = listOf("-L--", "F---", "-L--", "--S-", "F--I")
        for ((pos, fields) in shown.withIndex()) {
            choosePort(main, pos)
            val b = main.bind
            val seen = listOf(b.addressEt to 'F', b.addressTv to 'L', b.serialPortNs to 'S', b.searchIv to 'I')
                .joinToString("") { (v, c) -> if (v.visibility == View.VISIBLE) "$c" else "-" }
            assertEquals("port $pos", fields, seen)
            // The baud rate spinner must be visible exactly when the serial port spinner is.
            assertEquals(View.VISIBLE == b.serialPortNs.visibility, View.VISIBLE == b.baudRateNs.visibility)
            // The position is stored as a float under "pos"; choosing position 3 stores 3f.
            assertEquals(pos.toFloat(), prefs().getFloat("pos", -1f))
        }
        // The MAC port shares the address field; the network address stays.
        choosePort(main, 1, "10.0.0.7")
        choosePort(main, 4, "66:55:44:33:22:11")
        choosePort(main, 1)
        assertEquals("10.0.0.7", main.bind.addressEt.text.toString())
        assertEquals("10.0.0.7", prefs().getString("ipaddress", ""))
    }

    @Test
    fun settingsSavedByTypingSwitchAndUpdateComeBackOnStart() {
        val main = startMain()
        main.bind.tagConfigHeader.setText("Welcome")
        main.bind.queueButtonName.setText("Take a number")
        main.bind.upsideDownSwitch.performClick()
        // The wait allows for saving that completes after the click returns; both keys must hold
        // before the test goes on.
        waitUntil { prefs().getBoolean("upsideDown", false) && prefs().getString("queueButtonName", "") == "Take a number" }
        main.bind.rtlSwitch.performClick()
        waitUntil { prefs().getBoolean("rtl", false) }
        main.bind.tagConfigSize.value = 6f
        main.bind.tagConfigUpdate.performClick()
        waitUntil { prefs().getFloat("size", 0f) == 6f }

        // A second activity built over the same preferences must show every saved value.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get().bind
        assertEquals("Welcome", again.tagConfigHeader.text.toString())
        assertEquals("Take a number", again.queueButtonName.text.toString())
        assertEquals(true, again.upsideDownSwitch.isChecked)
        assertEquals(true, again.rtlSwitch.isChecked)
        assertEquals(6f, again.tagConfigSize.value)
    }

    @Test
    fun destroyingTheScreenSavesSettingsAndClosesTheConnection() {
        save()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        choosePort(main, 1, printer.address)
        main.bind.buttonConnect.performClick()
        waitUntil { connected(main) }
        main.bind.tagConfigFooterSize.value = 4f
        var closed = false
        // observeForever needs no lifecycle owner, so the flag can still flip after the activity
        // is destroyed; a false status marks the close.
        LiveEventBus.get<Boolean>(App.EVENT_CONNECT_STATUS).observeForever { closed = !it }
        controller.pause().stop().destroy()
        // The footer size was changed without pressing update, so only the destroy path can have
        // stored it.
        assertEquals(4f, prefs().getFloat("footerSize", 0f))
        waitUntil { closed }
    }
}
