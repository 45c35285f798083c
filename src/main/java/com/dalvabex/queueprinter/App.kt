/*
 * Holds the one printer connection the whole app shares and opens it by port type. Each connect
 * method passes a POSConnect type and an address to connect. LiveEventBus then carries the new
 * state under EVENT_CONNECT_STATUS. onCreate must run before anything else, since it stores the
 * instance that get returns and initialises POSConnect.
 */
package com.dalvabex.queueprinter

import android.app.Application
import com.jeremyliao.liveeventbus.LiveEventBus
import net.posprinter.POSConnect
import net.posprinter.PrinterConnection

class App : Application() {
    /** The printer connection that the queue screen prints through. */
    var curConnect: PrinterConnection? = null

    override fun onCreate() {
        super.onCreate()
        app = this
        POSConnect.init(this)
    }

    fun connectUSB(path: String) = connect(POSConnect.DEVICE_TYPE_USB, path)

    fun connectNet(ip: String) = connect(POSConnect.DEVICE_TYPE_ETHERNET, ip)

    fun connectBt(mac: String) = connect(POSConnect.DEVICE_TYPE_BLUETOOTH, mac)

    fun connectMAC(mac: String) = connect(POSConnect.DEVICE_TYPE_MAC, mac)

    /**
     * The serial address joins path and baud rate with a comma, e.g. "/dev/ttyS1,9600".
     */
    fun connectSerial(path: String, baudrate: String) = connect(POSConnect.DEVICE_TYPE_SERIAL, "$path,$baudrate")

    // Closes the connection held, then connects anew; MainActivity learns the outcome, and a
    // later close, only through EVENT_CONNECT_STATUS.
    private fun connect(type: Int, address: String) {
        curConnect?.close()
        curConnect = POSConnect.createDevice(type).also {
            it.connect(address) { connected ->
                LiveEventBus.get<Boolean>(EVENT_CONNECT_STATUS).post(connected)
            }
        }
    }

    companion object {
        const val EVENT_CONNECT_STATUS = "EVENT_CONNECT_STATUS"
        private lateinit var app: App

        /**
         * Throws if called before onCreate has set app, because app is lateinit.
         */
        fun get(): App = app
    }
}
