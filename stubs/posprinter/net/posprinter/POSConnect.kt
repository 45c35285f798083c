/*
 * Stand-in for the printer maker's net.posprinter library, which no registry serves. Written from
 * this app's calls only: lists serial and USB ports, searches the network for printers, and opens
 * a connection to a receipt printer over USB, network (TCP 9100), Bluetooth (RFCOMM), serial port
 * or MAC address (found by the search, then TCP).
 */
package net.posprinter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.Executors

object POSConnect {
    const val DEVICE_TYPE_USB = 0
    const val DEVICE_TYPE_ETHERNET = 1
    const val DEVICE_TYPE_BLUETOOTH = 2
    const val DEVICE_TYPE_SERIAL = 3
    const val DEVICE_TYPE_MAC = 4

    /** Port of the printers' raw TCP socket and of the search's datagrams. */
    const val PORT = 9100
    private const val SEARCH_REQUEST = "PRINTER?"
    private const val SEARCH_REPLY = "PRINTER"
    private val SERIAL_NAME = Regex("tty(S|USB|ACM|AMA|HS|MT)\\d+")
    private val SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    internal lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getSerialPort(): List<String> =
        File("/dev").listFiles { f -> SERIAL_NAME.matches(f.name) }?.map { it.path }?.sorted().orEmpty()

    fun getUsbDevices(context: Context): List<String> =
        context.getSystemService(UsbManager::class.java)?.deviceList?.keys?.sorted().orEmpty()

    fun createDevice(type: Int): PrinterConnection = when (type) {
        DEVICE_TYPE_USB -> PrinterConnection(::openUsb)
        DEVICE_TYPE_ETHERNET -> PrinterConnection(::openNet)
        DEVICE_TYPE_BLUETOOTH -> PrinterConnection(::openBluetooth)
        DEVICE_TYPE_SERIAL -> PrinterConnection(::openSerial)
        DEVICE_TYPE_MAC -> PrinterConnection(::openMac)
        else -> throw IllegalArgumentException("port type $type")
    }

    /**
     * Asks the printers on the network for their MAC and address and calls [onFound] for each answer
     * until [timeoutMs] passes without one. The question goes to the system property
     * posprinter.search (host or host:port); on a phone that is the broadcast address.
     */
    fun searchNetDevice(timeoutMs: Int = 1500, onFound: (mac: String, ip: String) -> Unit) {
        val (host, port) = hostPort(System.getProperty("posprinter.search", "255.255.255.255"))
        DatagramSocket().use { socket ->
            socket.broadcast = true
            socket.soTimeout = timeoutMs
            val request = SEARCH_REQUEST.toByteArray()
            socket.send(DatagramPacket(request, request.size, InetAddress.getByName(host), port))
            val buffer = ByteArray(512)
            while (true) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(packet)
                } catch (e: SocketTimeoutException) {
                    return
                }
                val reply = String(packet.data, 0, packet.length).split(' ')
                if (reply.size == 3 && reply[0] == SEARCH_REPLY) onFound(reply[1], reply[2])
            }
        }
    }

    private fun hostPort(address: String) =
        address.substringBefore(':') to address.substringAfter(':', "$PORT").toInt()

    private fun openNet(address: String): OutputStream {
        val (host, port) = hostPort(address)
        val socket = Socket()
        socket.connect(InetSocketAddress(host, port), 5000)
        return socket.getOutputStream()
    }

    private fun openMac(mac: String): OutputStream {
        var ip: String? = null
        searchNetDevice { found, at -> if (found.equals(mac, ignoreCase = true)) ip = at }
        return openNet(ip ?: throw IOException("no printer answers with MAC $mac"))
    }

    @SuppressLint("MissingPermission")
    private fun openBluetooth(mac: String): OutputStream {
        val socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            .createRfcommSocketToServiceRecord(SPP)
        socket.connect()
        return socket.outputStream
    }

    /** [name] is the device's name in UsbManager's list; bytes go out by bulk transfer. */
    private fun openUsb(name: String): OutputStream {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val device = manager.deviceList[name] ?: throw IOException("no USB device $name")
        val (usbInterface, endpoint) = (0 until device.interfaceCount).map { device.getInterface(it) }
            .flatMap { i -> (0 until i.endpointCount).map { i to i.getEndpoint(it) } }
            .first { (_, e) -> e.type == UsbConstants.USB_ENDPOINT_XFER_BULK && e.direction == UsbConstants.USB_DIR_OUT }
        val connection = manager.openDevice(device) ?: throw IOException("cannot open $name")
        connection.claimInterface(usbInterface, true)
        return object : OutputStream() {
            override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

            override fun write(b: ByteArray, off: Int, len: Int) {
                if (connection.bulkTransfer(endpoint, b.copyOfRange(off, off + len), len, 5000) < 0) {
                    throw IOException("USB transfer failed")
                }
            }

            override fun close() {
                connection.releaseInterface(usbInterface)
                connection.close()
            }
        }
    }

    /** [address] is "device file,baud rate"; the rate is set with stty where the system has it. */
    private fun openSerial(address: String): OutputStream {
        val path = address.substringBefore(',')
        val baudrate = address.substringAfter(',', "")
        if (baudrate.isNotEmpty()) {
            runCatching { ProcessBuilder("stty", "-F", path, baudrate).start().waitFor() }
        }
        return FileOutputStream(path)
    }
}

/**
 * A connection to one printer. Connecting, writing and closing run in order on one background
 * thread that all connections share, so a closed connection's news comes before the next one's.
 */
class PrinterConnection internal constructor(private val open: (String) -> OutputStream) {
    @Volatile private var out: OutputStream? = null
    private var listener: ((Boolean) -> Unit)? = null

    /** True from a successful connect until the close. */
    val isConnected get() = out != null

    /** Opens the port at [address]; [listener] hears true once connected, false on failure or close. */
    fun connect(address: String, listener: (Boolean) -> Unit) {
        this.listener = listener
        io.execute {
            out = runCatching { open(address) }.getOrNull()
            listener(out != null)
        }
    }

    fun sendData(data: ByteArray) {
        io.execute {
            try {
                out?.apply { write(data); flush() }
            } catch (e: IOException) {
                close()
            }
        }
    }

    fun close() {
        io.execute {
            val o = out ?: return@execute
            out = null
            runCatching { o.close() }
            listener?.invoke(false)
        }
    }

    private companion object {
        val io = Executors.newSingleThreadExecutor()
    }
}
