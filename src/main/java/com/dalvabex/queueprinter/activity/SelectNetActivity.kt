/*
 * Shows an empty list at once, then fills it from a network search on a background thread. Each
 * answer is appended on the UI thread to both macs and the adapter, so a row's index always finds
 * its MAC.
 */
package com.dalvabex.queueprinter.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import net.posprinter.POSConnect
import kotlin.concurrent.thread

/** Searches the network for printers; a tap returns the printer's MAC under "MAC_ADDRESS". */
class SelectNetActivity : AppCompatActivity() {
    /**
     * Parallel to the adapter's rows: entry i is the MAC shown in row i; it is only changed on the
     * UI thread.
     */
    private val macs = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        val list = ListView(this)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, i, _ ->
            setResult(RESULT_OK, Intent().putExtra("MAC_ADDRESS", macs[i]))
            finish()
        }
        setContentView(list)
        thread {
            // runCatching swallows any failure of the search, such as a socket error, leaving the
            // list with whatever arrived before it.
            runCatching {
                POSConnect.searchNetDevice { mac, ip ->
                    runOnUiThread {
                        macs.add(mac)
                        adapter.add("$mac\n$ip")
                    }
                }
            }
        }
    }
}
