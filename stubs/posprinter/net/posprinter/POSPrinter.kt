/*
 * Stand-in for the printer maker's net.posprinter library (see POSConnect.kt): the ESC/POS commands
 * that this app sends, written through a PrinterConnection.
 */
package net.posprinter

import java.nio.charset.Charset

class POSPrinter(private val connection: PrinterConnection?) {
    private var charset: Charset = Charsets.UTF_8

    /** ESC { n: turns the print upside down (180 degrees). */
    fun setTurnUpsideDownMode(on: Boolean) = command(ESC, '{'.code, if (on) 1 else 0)

    /** ESC t n: selects the printer's character code table. */
    fun selectCodePage(page: Int) = command(ESC, 't'.code, page)

    /** The charset that text is encoded in from now on. */
    fun setCharSet(name: String): POSPrinter {
        charset = Charset.forName(name)
        return this
    }

    /**
     * ESC a [alignment] (0 left, 1 centre, 2 right), ESC ! [attribute] (print mode bits: 8 bold,
     * 16 double height, 32 double width, 128 underline), GS ! [size] (character height in the high
     * nibble, width in the low one), then the text in the current charset.
     */
    fun printText(text: String, alignment: Int, attribute: Int, size: Int): POSPrinter {
        command(ESC, 'a'.code, alignment)
        command(ESC, '!'.code, attribute)
        command(GS, '!'.code, size)
        connection?.sendData(text.toByteArray(charset))
        return this
    }

    /** LF: prints the buffer and feeds one line. */
    fun feedLine() = command(LF)

    /** ESC d n: prints the buffer and feeds n lines. */
    fun feedLine(lines: Int) = command(ESC, 'd'.code, lines)

    /** GS V 66 n: feeds n dots past the cutter, then cuts partially. */
    fun cutHalfAndFeed(dots: Int) = command(GS, 'V'.code, 66, dots)

    private fun command(vararg bytes: Int): POSPrinter {
        connection?.sendData(ByteArray(bytes.size) { bytes[it].toByte() })
        return this
    }

    private companion object {
        const val LF = 0x0A
        const val ESC = 0x1B
        const val GS = 0x1D
    }
}
