/*
 * Each test opens the main screen and picks a port type by spinner position. It sets the address
 * the way that port takes it, clicks Connect, then waits for the screen's printerConnected flag.
 * The network test uses the TestPrinter socket, while the Bluetooth and USB tests rely on
 * Robolectric's adapter and UsbManager.
 */
package com.dalvabex.queueprinter

import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * Connect and Disconnect on the main screen; the state comes back through EVENT_CONNECT_STATUS.
 * (Connecting by MAC runs in AppTest.search.)
 */
class ConnectionTest : AppTest() {
    @Test
    fun networkConnectAndDisconnect() {
        val main = startMain()
        choosePort(main, 1, printer.address)
        main.bind.buttonConnect.performClick()
        waitUntil { connected(main) }
        main.bind.buttonDisconnect.performClick()
        waitUntil { !connected(main) }
    }

    @Test
    fun bluetoothConnect() {
        val main = startMain()
        choosePort(main, 2)
        // The Bluetooth port shows its address in the label rather than the typed field, so the
        // test writes the label directly.
        main.bind.addressTv.text = "00:11:22:AA:BB:CC"
        main.bind.buttonConnect.performClick()
        waitUntil { connected(main) }
    }

    @Test
    fun usbConnectFindsTheBulkOutEndpoint() {
        val out = UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)
        val usbInterface = UsbInterface(0, 0, "printer", 7, 1, 2).apply { setEndpoints(arrayOf(out)) }
        // One configuration with one interface holding a single bulk endpoint at address 0x01; bit
        // 7 clear marks it as an OUT endpoint under the USB standard.
        addUsbDevice("/dev/bus/usb/001/002", UsbConfiguration(1, "config", 0, 0).apply { setInterfaces(arrayOf(usbInterface)) })
        val main = startMain()
        choosePort(main, 0)
        main.bind.buttonConnect.performClick()
        waitUntil { connected(main) }
    }

    @Test
    fun emptyIpShowsToastAndConnectsNothing() {
        val main = startMain()
        choosePort(main, 1, "")
        main.bind.buttonConnect.performClick()
        assertEquals(app.getString(R.string.none_ipaddress), ShadowToast.getTextOfLatestToast())
        // The assertion requires that an empty address stops the click before any App connect
        // method runs.
        assertNull(App.get().curConnect)
    }
}
