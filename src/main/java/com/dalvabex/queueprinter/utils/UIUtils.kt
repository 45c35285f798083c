/*
 * Shows short toasts through the application context from App.get, so callers need no Activity,
 * but App.onCreate must already have run.
 */
package com.dalvabex.queueprinter.utils

import android.widget.Toast
import androidx.annotation.StringRes
import com.dalvabex.queueprinter.App

object UIUtils {
    fun toast(@StringRes resId: Int) = Toast.makeText(App.get(), resId, Toast.LENGTH_SHORT).show()

    fun toast(text: String) = Toast.makeText(App.get(), text, Toast.LENGTH_SHORT).show()
}
