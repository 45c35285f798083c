/*
 * Sets up a receipt printer connection by port type, looks up a queue id over HTTP, and keeps
 * every setting on the screen in the shared preferences file "MySharedPref". onCreate loads the
 * saved values with retrieveData and then wires the listeners, so loading does not fire the save
 * handlers. After that, every edit, slider touch, switch click or port change calls
 * updateTagConfig, which writes the whole form back, and onResume reloads it. The queue search
 * first tries the USB or network connection, then asks the queue server for an id, and opens the
 * queue screen only when both the queue and printer flags are true.
 */
package com.dalvabex.queueprinter.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Switch
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.slider.Slider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvabex.queueprinter.App
import com.dalvabex.queueprinter.R
import com.dalvabex.queueprinter.databinding.ActivityFirstBinding
import com.dalvabex.queueprinter.utils.UIUtils
import com.dalvabex.queueprinter.widget.DlgUsbSelect
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.android.Android
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.http.ContentType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.posprinter.POSConnect
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    internal lateinit var bind: ActivityFirstBinding
    private lateinit var name: EditText
    private lateinit var secret: EditText
    private lateinit var header: EditText
    private lateinit var footer: EditText
    private lateinit var queueButtonName: EditText
    private lateinit var upsideDownSwitch: Switch
    private lateinit var rtlSwitch: Switch
    private lateinit var size: Slider
    private lateinit var headerSize: Slider
    private lateinit var footerSize: Slider
    /**
     * Nullable because retrieveData assigns it from SharedPreferences.getString, whose result type
     * is nullable.
     */
    private var ipaddress: String? = "192.168.1.10"
    /**
     * Holds the text of addressTv, which shows a USB device path for port 0 and a Bluetooth
     * address for port 2, so both are saved under the "usbaddress" key.
     */
    private var usbaddress: String? = ""

    // Selected port type: 0 USB, 1 network, 2 Bluetooth, 3 serial, 4 MAC
    private var pos = 0
    /**
     * Read by searchQueueAndConnectPrinter and saved by updateTagConfig; retrieveData sets it from
     * whether the current connection reports itself connected.
     */
    private var printerConnected = false
    /**
     * Set by searchQueueId from the id in the reply; retrieveData restores it from the saved
     * value.
     */
    private var queueConnected = false

    /**
     * Result of the Bluetooth picker opened from addressTv on port 2; the address arrives in the
     * "MAC" extra.
     */
    private val launcher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // With RESULT_OK, the picker is expected to return an intent; a null one would throw
            // here.
            val data = result.data!!
            val mac = data.getStringExtra("MAC")
            bind.addressTv.setText(mac)
            // Saved at once: onResume, which follows, restores the address label from the settings.
            updateTagConfig()
        }
    }

    /**
     * Result of the network search opened by searchIv, which is only visible on port 4; the chosen
     * address goes into addressEt.
     */
    private val netLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            bind.addressEt.setText(result.data!!.getStringExtra("MAC_ADDRESS"))
        }
    }

    /**
     * Attached to addressEt, the button name, the header and the footer, so each keystroke saves
     * the whole form.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // MainScope runs on the main dispatcher, so the save is posted and runs after this
            // callback returns, once the new text is in the field.
            MainScope().launch {
                updateTagConfig()
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * Saves on both touch start and touch end; a slider moved by code alone does not save, because
     * it never calls these.
     */
    private val onSliderTouchListener = object : Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) {
            MainScope().launch {
                updateTagConfig()
            }
        }

        override fun onStopTrackingTouch(slider: Slider) {
            MainScope().launch {
                updateTagConfig()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        bind = ActivityFirstBinding.inflate(layoutInflater)

        setContentView(bind.root)

        // Lists the serial port paths that POSConnect reports for the serial spinner; a selection
        // is checked when the connect button is pressed on port 3.
        val serialPortPath = POSConnect.getSerialPort()
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, serialPortPath
        )
        bind.serialPortNs.adapter = adapter

        // This observer is the only place that updates printerConnected from live connection
        // events; it is removed when this screen is destroyed.
        LiveEventBus.get<Boolean>(App.EVENT_CONNECT_STATUS).observe(this) {
            printerConnected = it
        }

        // These views must be assigned before retrieveData, which writes into them.
        name = findViewById(R.id.queueName)
        secret = findViewById(R.id.queueSecret)
        header = findViewById(R.id.tagConfigHeader)
        footer = findViewById(R.id.tagConfigFooter)
        size = findViewById(R.id.tagConfigSize)
        headerSize = findViewById(R.id.tagConfigHeaderSize)
        footerSize = findViewById(R.id.tagConfigFooterSize)
        queueButtonName = findViewById(R.id.queueButtonName)
        upsideDownSwitch = findViewById(R.id.upsideDownSwitch)
        rtlSwitch = findViewById(R.id.rtlSwitch)
        retrieveData()
        initListener()
        // Replaces whatever retrieveData put into addressTv with the first attached USB device, or
        // an empty string, before the USB connect attempt that follows.
        searchUsb()
        connectUSB()

        // Runs the USB or network connect and the queue lookup at start-up, using the port that
        // retrieveData restored.
        MainScope().launch {
            searchQueueAndConnectPrinter()
        }
    }

    private fun initListener() {
        bind.buttonConnect.setOnClickListener {
            // Uses the stored port index, not the spinner view, to pick the connection type; port
            // 3 needs both a serial path and a baud rate.
            when (pos) {
                0 -> connectUSB()
                1 -> connectNet()
                2 -> connectBt()
                3 -> if (bind.serialPortNs.selectedItem == null) {
                    UIUtils.toast(R.string.cannot_find_serial)
                } else {
                    val serialPortPath = bind.serialPortNs.selectedItem.toString()
                    val baudrate = bind.baudRateNs.selectedItem.toString()
                    connectSerial(serialPortPath, baudrate)
                }

                4 -> connectMAC()
            }
        }

        bind.buttonDisconnect.setOnClickListener {
            // Only closes the connection; printerConnected changes only when the connection status
            // event arrives.
            App.get().curConnect?.close()
        }
        bind.queueSearch.setOnClickListener {
            MainScope().launch {
                searchQueueAndConnectPrinter()
            }
        }
        bind.queueSearch.requestFocus()
        bind.tagConfigUpdate.setOnClickListener {
            MainScope().launch {
                updateTagConfig()
            }
        }

        // The IP is filled in before the watcher is attached, so this initial text does not
        // trigger a save.
        bind.addressEt.setText(ipaddress)

        bind.addressEt.addTextChangedListener(textWatcher)
        bind.queueButtonName.addTextChangedListener(textWatcher)
        bind.tagConfigHeader.addTextChangedListener(textWatcher)
        bind.tagConfigFooter.addTextChangedListener(textWatcher)
        bind.tagConfigFooterSize.addOnSliderTouchListener(onSliderTouchListener)
        bind.tagConfigHeaderSize.addOnSliderTouchListener(onSliderTouchListener)
        bind.tagConfigSize.addOnSliderTouchListener(onSliderTouchListener)
        bind.upsideDownSwitch.setOnClickListener {
            MainScope().launch {
                updateTagConfig()
            }
        }
        bind.rtlSwitch.setOnClickListener {
            MainScope().launch {
                updateTagConfig()
            }
        }
        // Only ports 0 and 2 show addressTv. USB lists the devices in a dialog that writes the
        // chosen path back, and Bluetooth launches the picker.
        bind.addressTv.setOnClickListener {
            when (pos) {
                0 -> {
                    val devices = POSConnect.getUsbDevices(this)
                    val dlg = DlgUsbSelect(this, devices) { device: String ->
                        bind.addressTv.text = device
                    }
                    dlg.show()
                }

                2 -> {
                    val intent = Intent(this, SelectBluetoothActivity::class.java)
                    launcher.launch(intent)
                }
            }
        }
        bind.searchIv.setOnClickListener {
            val intent = Intent(this, SelectNetActivity::class.java)
            this.netLauncher.launch(intent)
        }

        // When the user changes the port, updateTagConfig saves with the old views still in place.
        // The views are then switched: port 3 shows the serial and baud spinners, ports 1 and 4
        // show addressEt, ports 0 and 2 show addressTv, and only port 4 shows the search icon.
        bind.portSp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View?, position: Int,
                id: Long
            ) {
                pos = position
                updateTagConfig()
                bind.baudRateNs.visibility = if (position == 3) View.VISIBLE else View.GONE
                bind.serialPortNs.visibility =
                    if (position == 3) View.VISIBLE else View.GONE
                bind.addressEt.visibility = if (position == 1 || position == 4) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                bind.addressTv.visibility = if (position == 2 || position == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                bind.searchIv.visibility = if (position == 4) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Port 0 rescans USB, port 1 refills the saved IP, and port 4 empties the field
                // for a MAC address. Each setText fires the watcher and saves again, but once the
                // search icon shows, the empty text no longer overwrites ipaddress.
                when (position) {
                    0 -> searchUsb()
                    1 -> bind.addressEt.setText(
                        ipaddress
                    )

                    4 -> bind.addressEt.setText("")
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
    }

    private fun connectNet() {
        // Reads the field, not the edit text; updateTagConfig copies addressEt into it on every
        // edit through the text watcher while the network port is shown.
        val ipAddress = ipaddress
        // An empty IP only shows a toast; a null one is skipped without a message.
        if (ipAddress == "") {
            UIUtils.toast(R.string.none_ipaddress)
        } else if (ipAddress != null) {
            App.get().connectNet(ipAddress)
        }
    }

    private fun connectUSB() {
        // Uses the shown text, so an empty result from searchUsb leads to the "select USB" toast
        // instead of a connect call.
        val usb = bind.addressTv.text.toString()
        if (usb == "") {
            UIUtils.toast(R.string.usb_select)
        } else {
            App.get().connectUSB(usb)
        }
    }

    private fun connectMAC() {
        val macAddress = bind.addressEt.text.toString()
        if (macAddress == "") {
            UIUtils.toast(R.string.none_mac_address)
        } else {
            App.get().connectMAC(macAddress)
        }
    }

    private fun connectBt() {
        val btAddress = bind.addressTv.text.toString()
        if (btAddress == "") {
            UIUtils.toast(R.string.bt_select)
        } else {
            App.get().connectBt(btAddress)
        }
    }

    private fun connectSerial(serialPortPath: String, baudrate: String) {
        App.get().connectSerial(serialPortPath, baudrate)
    }

    /**
     * Always uses the first device in the list, and returns an empty string when none is attached.
     */
    private fun searchUsb(): String {
        val usbDevices = POSConnect.getUsbDevices(this)
        val devicePath = if (usbDevices.isNotEmpty()) usbDevices[0] else ""
        bind.addressTv.text = devicePath
        return devicePath
    }

    suspend fun searchQueueAndConnectPrinter() {
        // Only USB and network are reconnected here; other ports rely on a connection made from
        // the connect button.
        when (pos) {
            0 -> connectUSB()
            1 -> connectNet()
        }
        searchQueueId()

        // printerConnected is set only by the EVENT_CONNECT_STATUS observer or taken from the open
        // connection, so the queue screen opens only if both flags are already true once the
        // lookup returns.
        if (queueConnected && printerConnected) {
            val myIntent = Intent(this, QueueActivity::class.java)
            startActivity(myIntent)
        }
    }

    /**
     * Opens a new client for each lookup, and closes it after either outcome.
     */
    private suspend fun searchQueueId() {
        val httpClient = HttpClient(Android)
        // "queueServer" points the queue service at another scheme and host, such as a local one.
        val server = getSharedPreferences("MySharedPref", MODE_PRIVATE).getString("queueServer", "https://queue.example")
        try {
            // The name and secret are placed in the path as typed; for example, name "front" and
            // secret "abc" request server/simplequeue/queueId/front/abc.
            val response: String = httpClient.get("$server/simplequeue/queueId/${name.text}/${secret.text}") {
                accept(ContentType.Application.Json)
            }.body()

            val jsonResponse = JSONObject(response)
            // A reply without an "id" key throws here, so the catch marks the queue as not
            // connected.
            val id = jsonResponse.getString("id")

            val sharedPreferences =
                getSharedPreferences("MySharedPref", MODE_PRIVATE)
            val myEdit = sharedPreferences.edit()
            myEdit.putString("name", name.text.toString())
            myEdit.putString("secret", secret.text.toString())
            myEdit.putString("queue", id)
            // The name, secret and id are saved only after a reply has been parsed and has an id
            // key.
            myEdit.apply()
            // JSONObject.getString returns the text "null" for a JSON null id, which counts as not
            // connected, as does a request or reply that fails.
            queueConnected = id != "null"
        } catch (e: Exception) {
            queueConnected = false
            UIUtils.toast(e.message.toString())
        }
        httpClient.close()
        // On failure, a second toast follows the exception message from the catch block.
        if (!queueConnected) {
            UIUtils.toast(R.string.queue_con_failed)
        }
    }

    /**
     * Saves every field on each call, not just the one that changed, so callers need not know
     * which view was edited.
     */
    fun updateTagConfig() {
        // The address edit holds the network IP only while it shows without the MAC search icon;
        // onItemSelected saves before it switches them.
        if (bind.addressEt.visibility == View.VISIBLE && bind.searchIv.visibility != View.VISIBLE) {
            ipaddress = bind.addressEt.text.toString()
        }
        usbaddress = bind.addressTv.text.toString()
        val sharedPreferences =
            getSharedPreferences("MySharedPref", MODE_PRIVATE)
        val myEdit = sharedPreferences.edit()
        myEdit.putString(
            "header",
            header.text.toString().toByteArray().toString(Charsets.UTF_8)
        )
        myEdit.putString("footer", footer.text.toString())
        myEdit.putString("queueButtonName", queueButtonName.text.toString())
        myEdit.putBoolean("upsideDown", upsideDownSwitch.isChecked)
        myEdit.putBoolean("rtl", rtlSwitch.isChecked)
        myEdit.putString("ipaddress", ipaddress)
        myEdit.putString("usbaddress", usbaddress)
        myEdit.putFloat("footerSize", footerSize.value)
        myEdit.putFloat("headerSize", headerSize.value)
        myEdit.putFloat("size", size.value)
        // The port index is stored as a float, and retrieveData turns it back with toInt, so port
        // 3 is saved as 3.0 and read back as 3.
        myEdit.putFloat("pos", pos.toFloat())
        myEdit.putBoolean("queueConnected", queueConnected)
        myEdit.putBoolean("printerConnected", printerConnected)
        myEdit.apply()
    }

    override fun onResume() {
        super.onResume()
        retrieveData()
    }

    private fun retrieveData() {
        val sh = getSharedPreferences("MySharedPref", MODE_PRIVATE)
        name.setText(sh.getString("name", ""))
        secret.setText(sh.getString("secret", ""))
        header.setText(sh.getString("header", "")?.toByteArray()?.toString(Charsets.UTF_8))
        footer.setText(sh.getString("footer", ""))
        queueButtonName.setText(sh.getString("queueButtonName", ""))
        upsideDownSwitch.isChecked = sh.getBoolean("upsideDown", false)
        rtlSwitch.isChecked = sh.getBoolean("rtl", false)
        // With no saved value, the IP falls back to a default that differs from the field's
        // initial value.
        ipaddress = sh.getString("ipaddress", "192.168.1.0")
        usbaddress = sh.getString("usbaddress", "")
        // A MAC address typed or picked stays in the field.
        if (bind.searchIv.visibility != View.VISIBLE) bind.addressEt.setText(ipaddress)
        // Setting addressEt and the other watched fields here fires the text watcher on resume,
        // which then saves the form again.
        bind.addressTv.setText(usbaddress)
        // If any read in this block throws, the three sliders go back to 2 and the port to USB.
        // Flags that were not yet read keep their previous values.
        try {
            size.value = sh.getFloat("size", 2F)
            headerSize.value = sh.getFloat("headerSize", 2F)
            footerSize.value = sh.getFloat("footerSize", 2F)
            // With no saved port, the default of 2 selects Bluetooth.
            pos = sh.getFloat("pos", 2F).toInt()
            printerConnected = App.get().curConnect?.isConnected == true
            queueConnected = sh.getBoolean("queueConnected", false)

        } catch (e: Exception) {
            size.value = 2F
            headerSize.value = 2F
            footerSize.value = 2F
            pos = 0
        }
        // Moving the spinner here can run onItemSelected, which saves and reshapes the address
        // views for the restored port.
        bind.portSp.setSelection(pos)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The form is saved before the connection closes, so the stored printerConnected still
        // reflects the state before closing.
        updateTagConfig()
        App.get().curConnect?.close()
    }

    data class Response(val id: String)
}
