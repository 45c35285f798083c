/*
 * Sets the ticket texts, sizes and switches on the main screen, connects and finds the queue, then
 * taps the big button on the queue screen. It reads what the TestPrinter received up to the cut
 * command. The expected bytes are spelled command by command with bytes and line, so any change in
 * the order or values of the commands fails these tests.
 */
package com.dalvabex.queueprinter

import android.os.Looper
import android.view.View
import com.dalvabex.queueprinter.activity.QueueActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A tap on the queue screen takes the next number from the queue service and prints the ticket. */
class TicketTest : AppTest() {
    @Test
    fun ticketHoldsHeaderNumberAndFooterEachAtItsSize() {
        val (queue, ticket) = takeNumber("Welcome", upsideDown = false, rtl = false)
        // ESC '{' 0 turns upside-down printing off. The number gets print mode 8, bit 3 of ESC
        // '!', which ESC/POS uses for emphasis. Each size s from the fields appears as s * 0x11 in
        // GS '!', so 5 gives 0x55, the same scale for width and height.
        val expected = bytes(ESC, '{', 0) + line("Welcome\n", 0, 0x11) + line("1\n", 8, 0x55) +
            line("Bye\n", 0, 0x33) + CUT
        assertArrayEquals(expected, ticket)
        assertEquals("1\n", queue.bind.queueTakenText.text.toString())
        // After 3 s of looper time the taken number is hidden and the button is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, queue.bind.btnIncrement.visibility)
        assertEquals(View.GONE, queue.bind.queueTakenText.visibility)

        // A refused take prints nothing and brings the button back.
        prefs().edit().putString("secret", "wrong").commit()
        queue.bind.btnIncrement.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil { queue.bind.btnIncrement.visibility == View.VISIBLE }
        assertEquals(View.GONE, queue.bind.queueTakenText.visibility)
    }

    @Test
    fun upsideDownRightToLeftTicketPrintsFooterFirstInHebrewCodes() {
        val (_, ticket) = takeNumber("\u05e9\u05dc\u05d5\u05dd", upsideDown = true, rtl = true)
        // the footer first, reversed; the header reversed, its letters shifted down by 1360
        val expected = bytes(ESC, '{', 1, ESC, 't', 8) + line("eyB\n", 0, 0x33) + line("1\n", 8, 0x55) +
            line("\u008d\u0085\u008c\u0099\n", 0, 0x11) + CUT
        assertArrayEquals(expected, ticket)
    }

    /** Saves the ticket through the main screen's fields, finds the queue, and taps the big button. */
    private fun takeNumber(header: String, upsideDown: Boolean, rtl: Boolean): Pair<QueueActivity, ByteArray> {
        val main = startMain()
        main.bind.tagConfigHeader.setText(header)
        main.bind.tagConfigFooter.setText("Bye")
        main.bind.tagConfigHeaderSize.value = 1f
        main.bind.tagConfigFooterSize.value = 3f
        main.bind.tagConfigSize.value = 5f
        main.bind.upsideDownSwitch.isChecked = upsideDown
        main.bind.rtlSwitch.isChecked = rtl
        main.bind.tagConfigUpdate.performClick()
        search(main, "main", "s3cret")
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val queue = Robolectric.buildActivity(QueueActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        queue.bind.btnIncrement.performClick()
        waitUntil { queue.bind.queueTakenText.text.isNotEmpty() }
        // Only the first CUT is read, so this returns the bytes of a single ticket.
        return queue to printer.readUntil(CUT)
    }

    /**
     * A Char becomes its code and an Int is cut to its low byte; any other type throws
     * ClassCastException.
     */
    private fun bytes(vararg b: Any) = ByteArray(b.size) { (b[it] as? Char)?.code?.toByte() ?: (b[it] as Int).toByte() }

    /** Alignment centre, print mode, size, the text, a line feed, then two more lines. */
    private fun line(text: String, attribute: Int, size: Int) =
        bytes(ESC, 'a', 1, ESC, '!', attribute, GS, '!', size) + text.toByteArray() + bytes(0x0A, ESC, 'd', 2)

    private companion object {
        const val ESC = 0x1B
        const val GS = 0x1D
        // In ESC/POS, GS 'V' with 66 feeds paper to the cutting position plus the given amount,
        // here 1, and then cuts.
        val CUT = byteArrayOf(GS.toByte(), 'V'.code.toByte(), 66, 1)
    }
}
