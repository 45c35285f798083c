/*
 * Starts the main screen the way the launcher does, taking the activity class from the manifest's
 * launch intent. It checks the spinners the screen fills: five port types, one entry per serial
 * port that POSConnect lists, and 9600 as the default baud rate. A second test only inflates the
 * POS and CPCL layouts through their view bindings and reads one button label from each.
 */
package com.dalvabex.queueprinter

import android.app.Activity
import com.dalvabex.queueprinter.activity.MainActivity
import com.dalvabex.queueprinter.databinding.ActivityCpclBinding
import com.dalvabex.queueprinter.databinding.ActivityPosBinding
import net.posprinter.POSConnect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The start: the launcher intent of the manifest opens the main screen under App. */
class StartTest : AppTest() {
    @Test
    fun launcherOpensTheMainScreenWithItsSpinnersFilled() {
        save()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<out Activity>
        val main = Robolectric.buildActivity(screen, launch).setup().get() as MainActivity

        // Robolectric creates the Application class named in the manifest, so this confirms App is
        // declared there.
        assertTrue(app is App)
        assertEquals(5, main.bind.portSp.count)
        assertEquals(POSConnect.getSerialPort().size, main.bind.serialPortNs.count)
        assertEquals("9600", main.bind.baudRateNs.selectedItem)
        println("Started ${screen.simpleName} under ${app.javaClass.simpleName}: port types " +
            (0 until main.bind.portSp.count).map { main.bind.portSp.getItemAtPosition(it) } +
            ", serial ports " + POSConnect.getSerialPort())
    }

    @Test
    fun posAndCpclBindingsInflateTheirLayouts() {
        // The activity is only built, not created, since only its layoutInflater is used.
        val inflater = Robolectric.buildActivity(MainActivity::class.java).get().layoutInflater
        assertEquals("WiFi", ActivityPosBinding.inflate(inflater).wifiConfigBtn.text)
        assertEquals("Status", ActivityCpclBinding.inflate(inflater).printerStatusBtn.text)
    }
}
