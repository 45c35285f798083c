/*
 * Builds a bare list screen from the bonded devices, one row per device showing name above
 * address, and ends itself with RESULT_OK on the first tap.
 */
package com.dalvabex.queueprinter.activity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

/** Lists the paired Bluetooth devices; a tap returns the device's address under "MAC". */
class SelectBluetoothActivity : AppCompatActivity() {
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no Bluetooth adapter the null-safe call gives an empty list, so the screen shows no
        // rows instead of failing.
        val devices = BluetoothAdapter.getDefaultAdapter()?.bondedDevices.orEmpty().toList()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            devices.map { "${it.name}\n${it.address}" })
        // The row index i addresses devices directly because the adapter's rows were mapped from
        // that same list in the same order.
        list.setOnItemClickListener { _, _, i, _ ->
            setResult(RESULT_OK, Intent().putExtra("MAC", devices[i].address))
            finish()
        }
        setContentView(list)
    }
}
