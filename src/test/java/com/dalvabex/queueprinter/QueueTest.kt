package com.dalvabex.queueprinter

import com.dalvabex.queueprinter.activity.QueueActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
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

}
