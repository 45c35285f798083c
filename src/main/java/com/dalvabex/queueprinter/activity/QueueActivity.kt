package com.dalvabex.queueprinter.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.dalvabex.queueprinter.App
import com.dalvabex.queueprinter.databinding.ActivityQueueBinding
import com.dalvabex.queueprinter.utils.UIUtils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.android.Android
import io.ktor.client.request.post
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.posprinter.POSPrinter

class QueueActivity: AppCompatActivity() {

    lateinit var bind: ActivityQueueBinding

    private val printer = POSPrinter(App.get().curConnect)

    // Cancelled when the screen is destroyed, with any request still pending.
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityQueueBinding.inflate(layoutInflater)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(bind.root)
        bind.queueTakenText.visibility = View.GONE
        initListener()
    }

    private fun initListener() {
        val sh = getSharedPreferences("MySharedPref", MODE_PRIVATE)

        bind.btnIncrement.text = sh.getString("queueButtonName", "")


        bind.btnIncrement.setOnClickListener {
            scope.launch {
                // The button stays hidden until the delayed reset, so one tap takes only one
                // number; a failed request or reply prints nothing and brings it back at once.
                bind.btnIncrement.visibility = View.GONE
                bind.queueTakenText.visibility = View.VISIBLE
                try {
                    incrementAndPrintQueue()
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    UIUtils.toast(e.message.toString())
                    bind.queueTakenText.visibility = View.GONE
                    bind.btnIncrement.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }


    private suspend fun incrementAndPrintQueue(){
        val sh = getSharedPreferences("MySharedPref", MODE_PRIVATE)

        // settings saved by the main screen
        val secret = sh.getString("secret", "")
        val queue = sh.getString("queue", "")
        val header = sh.getString("header", "")
        val footer = sh.getString("footer", "")
        // Sizes are stored as floats and cut to whole multipliers, so 2.7 prints as 2.
        val size = sh.getFloat("size", 2f).toInt()
        val headerSize = sh.getFloat("headerSize", 2f).toInt()
        val footerSize = sh.getFloat("footerSize", 2f).toInt()
        val upsideDown = sh.getBoolean("upsideDown", false)
        val rtl = sh.getBoolean("rtl", false)

        val server = sh.getString("queueServer", "https://queue.service.example")
        // An error status throws, as a failed request does.
        val client = HttpClient(Android) { expectSuccess = true }

        val responseMsg: String = client.use {
            it.post("$server/simplequeue/incrementTakenNumber/$queue/$secret/").body()
        }


        // The reply is parsed by position: the second comma-separated field, after its colon, up
        // to "}". For example, {"a":1,"n":42} gives "42". A reply without a comma or colon, or
        // whose value there is not a whole number, throws.
        val secondSplit = responseMsg.split(",")[1].split(":")
        var counter = secondSplit[1].split("}")[0].trim().toInt().toString()

        counter += '\n'

        printer.setTurnUpsideDownMode(upsideDown)

        // Upside-down mode rotates the slip, so the first printed text ends up at the bottom. The
        // footer is printed first so the header still reads on top.
        var sHeader = if (upsideDown) footer else header
        var sFooter = if (upsideDown) header else footer
        val (sHeaderSize, sFooterSize) = if (upsideDown) footerSize to headerSize else headerSize to footerSize
        if (rtl){
            printer.selectCodePage(8)
            printer.setCharSet("UTF-8")


            sHeader = sHeader.convertHebrew()
            sFooter = sFooter.convertHebrew()
        }

        // text size: height multiplier in the high nibble, width multiplier in the low nibble
        printer.printText(sHeader + System.lineSeparator(), 1, 0, sHeaderSize * 16 or sHeaderSize).feedLine()
        printer.feedLine(2)
        // The multiplication happens before the infix or, so a size of 2 gives 2*16 or 2 = 34
        // (0x22).
        printer.printText(counter, 1, 8, size * 16 or size).feedLine()
        printer.feedLine(2)
        printer.printText(sFooter + System.lineSeparator(), 1, 0, sFooterSize * 16 or sFooterSize).feedLine()
        printer.feedLine(2)
        printer.cutHalfAndFeed(1)

        bind.queueTakenText.text = counter

        Handler(Looper.getMainLooper()).postDelayed({
            bind.queueTakenText.text = ""
            bind.queueTakenText.visibility = View.GONE
            bind.btnIncrement.visibility = View.VISIBLE
        }, 3000)
    }

    // Reverses the text for right-to-left printing and shifts Hebrew letters down to single-byte printer codes
    private fun String?.convertHebrew(): String? {
        // Letters above U+05CF shift down by 1360, so U+05D0 (1488) becomes 128. Lower characters
        // are kept as they are.
        return this?.reversed()?.map { if (it <= '\u05cf') it else it - 1360}?.joinToString("")
    }
}
