/*
 * Each test connects the TestPrinter by MAC through AppTest.search and then looks a queue up on
 * the local queue server. The three outcomes checked are that the queue screen opens, that a toast
 * reports failure, or that nothing opens. The preference "queue" is the visible trace of a lookup:
 * the tests wait on it and read the text "null" as a failed one.
 */
package com.dalvabex.queueprinter

import com.dalvabex.queueprinter.activity.MainActivity
import com.dalvabex.queueprinter.activity.QueueActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Search finds the queue on the queue service stand-in and, with the printer connected, opens the queue screen. */
class QueueTest : AppTest() {
    @Test
    fun knownQueueOpensTheQueueScreen() {
        val main = startMain()
        search(main, "main", "s3cret")
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(QueueActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // A found queue is stored as something other than the text "null".
        assertNotEquals("null", prefs().getString("queue", "null"))
    }

    @Test
    fun wrongSecretShowsToastAndOpensNothing() {
        val main = startMain()
        search(main, "main", "wrong")
        waitUntil { prefs().getString("queue", "") == "null" }
        assertEquals(app.getString(R.string.queue_con_failed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun flagsSavedByTheLastSessionOpenNothing() {
        // The printer was connected last time; now the queue is found at start, but no printer.
        prefs().edit().putBoolean("printerConnected", true).putFloat("pos", 4f)
            .putString("name", "main").putString("secret", "s3cret").commit()
        val main = startMain()
        waitUntil { prefs().getString("queue", "") != "" }
        // A printerConnected flag saved last time must not open the queue screen by itself.
        assertNull(shadowOf(main).nextStartedActivity)

        // The queue was found last time; now the printer is connected, but the service can't be reached.
        prefs().edit().putBoolean("queueConnected", true).putString("queueServer", "http://127.0.0.1:1").commit()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val failed = app.getString(R.string.queue_con_failed)
        waitUntil { ShadowToast.getTextOfLatestToast() == failed }
        // Clearing the toast record makes the next wait see only the toast raised by the Search
        // below, not the one from the start.
        ShadowToast.reset()
        search(again, "main", "s3cret")
        waitUntil { ShadowToast.getTextOfLatestToast() == failed }
        assertNull(shadowOf(again).nextStartedActivity)
    }
}
