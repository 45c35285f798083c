package com.dalvabex.queueprinter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Connect and Disconnect on the main screen; the state comes back through EVENT_CONNECT_STATUS. */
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
    fun macConnectFindsThePrinterBySearch() {
        searchAnswers("66:55:44:33:22:11")
        val main = startMain()
        choosePort(main, 4, "66:55:44:33:22:11")
        main.bind.buttonConnect.performClick()
        waitUntil { connected(main) }
    }

    @Test
    fun emptyIpShowsToastAndConnectsNothing() {
        val main = startMain()
        choosePort(main, 1, "")
        main.bind.buttonConnect.performClick()
        assertEquals(app.getString(R.string.none_ipaddress), ShadowToast.getTextOfLatestToast())
        assertNull(App.get().curConnect)
    }
}
