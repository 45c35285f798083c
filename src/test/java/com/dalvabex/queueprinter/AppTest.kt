/*
 * Base for the Robolectric tests. Each instance starts a queue HTTP server on a free port and a
 * TestPrinter socket, and stopServers closes both after each test. The helpers drive MainActivity
 * as a user would. Tests call save or startMain first, so the main screen reads both addresses
 * from its preferences. They then use choosePort and search, and waitUntil idles the main looper
 * while background threads answer. TestPrinter.readUntil reads back the bytes the app sent.
 */
package com.dalvabex.queueprinter

import PrinterStandIn
import QueueService
import android.content.Context
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import com.dalvabex.queueprinter.activity.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket

/**
 * Each test gets its own queue service (the stand-in in stubs/, queue "main" with secret "s3cret")
 * and a printer socket that it reads, both on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, which save reads back through queues.address.
     */
    private val queues: HttpServer = QueueService.start(0, "main:s3cret")
    protected val printer = TestPrinter()
    /**
     * Set only by searchAnswers, so it stays null in tests that search for nothing; hence the safe
     * call in stopServers.
     */
    private var search: DatagramSocket? = null

    @After
    fun stopServers() {
        queues.stop(0)
        printer.close()
        search?.close()
    }

    /** The printer stand-in answers the search on 127.0.0.1 (posprinter.search in the pom). */
    protected fun searchAnswers(mac: String) {
        // The answer pairs the MAC with the test printer's address, so a connection by MAC reaches
        // the same socket that readUntil reads.
        search = PrinterStandIn.answerSearch(mac, printer.address, 19100)
    }

    /** Before the main screen starts: the queue service and the printer on 127.0.0.1. */
    protected fun save() {
        // commit writes synchronously, so both values are stored before the main screen is built.
        prefs().edit().putString("queueServer", "http://127.0.0.1:${queues.address.port}")
            .putString("ipaddress", printer.address).commit()
    }

    protected fun startMain(): MainActivity {
        save()
        // setup runs create, start, postCreate, resume and visible, so the screen is fully shown
        // when it is returned.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** A USB device that UsbManager lists, with [configs]. */
    protected fun addUsbDevice(name: String, vararg configs: UsbConfiguration) {
        // UsbDevice has no public constructor, so Robolectric makes the instance and its private
        // fields are set by reflection.
        val device = Shadow.newInstanceOf(UsbDevice::class.java)
        ReflectionHelpers.setField(device, "mName", name)
        ReflectionHelpers.setField(device, "mConfigurations", configs)
        shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
    }

    protected fun prefs() = app.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)

    /**
     * Reads the private field by reflection, so renaming printerConnected in MainActivity breaks
     * every test that waits on it.
     */
    protected fun connected(main: MainActivity) = ReflectionHelpers.getField<Boolean>(main, "printerConnected")

    /** Runs the main looper until [done] holds, for 10 s at most. */
    protected fun waitUntil(done: () -> Boolean) {
        // Idling lets results that background threads posted, such as the connect event, reach the
        // main thread; the sleep gives those threads time to run. After 10 000 ms the check throws
        // "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Choose a port type, then write [address] into the address field as a user types it. */
    protected fun choosePort(main: MainActivity, pos: Int, address: String? = null) {
        // Each idle lets the spinner's selection listener, and then the text change, take effect
        // before the next step.
        main.bind.portSp.setSelection(pos)
        shadowOf(Looper.getMainLooper()).idle()
        if (address != null) main.bind.addressEt.setText(address)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Connects the printer at the test's socket by its MAC, then Search with the queue's name and
     * secret. (Search connects a network printer anew while it looks the queue up, and the queue
     * screen opens only if the printer's event came first: on 127.0.0.1 that is a race.)
     */
    protected fun search(main: MainActivity, name: String, secret: String) {
        // The answer must be ready before Connect is clicked, because connecting by MAC searches
        // the network first. Position 4 is the port whose address field takes the MAC.
        searchAnswers("66:55:44:33:22:11")
        choosePort(main, 4, "66:55:44:33:22:11")
        main.bind.buttonConnect.performClick()
        // Waiting here means Search starts with the printer already connected.
        waitUntil { connected(main) }
        main.bind.queueName.setText(name)
        main.bind.queueSecret.setText(secret)
        main.bind.queueSearch.performClick()
    }

    /** A printer on 127.0.0.1: what the app's connections send, one after another. */
    class TestPrinter : AutoCloseable {
        /**
         * Bound to loopback with a backlog of 5. accept and each read give up after 10 s with
         * SocketTimeoutException rather than hanging the test.
         */
        private val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress()).apply { soTimeout = 10_000 }
        val address = "127.0.0.1:${server.localPort}"
        /**
         * The stream of the connection being read; null before the first accept and after each
         * closed connection.
         */
        private var input: InputStream? = null

        /** Reads until what arrived ends with [end]; -1 from a closed connection moves to the next. */
        fun readUntil(end: ByteArray): ByteArray {
            val got = ByteArrayOutputStream()
            // The loop ends when the last end.size bytes received equal end. With end = CUT (4
            // bytes), a ticket stops right after GS 'V' 66 1. An empty end returns at once with
            // nothing read.
            while (!got.toByteArray().let { it.size >= end.size && it.copyOfRange(it.size - end.size, it.size).contentEquals(end) }) {
                val stream = input ?: server.accept().apply { soTimeout = 10_000 }.getInputStream().also { input = it }
                val b = stream.read()
                // On -1 the stream is dropped, so the next pass accepts the app's next connection
                // and keeps appending to the same result, as after Search connects anew.
                if (b == -1) input = null else got.write(b)
            }
            return got.toByteArray()
        }

        override fun close() = server.close()
    }
}
