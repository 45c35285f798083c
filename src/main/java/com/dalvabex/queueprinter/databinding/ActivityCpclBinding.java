/*
 * Gives typed access to the views of the activity_cpcl layout. inflate expands the layout and
 * passes its root to bind, which looks up four required buttons by ID and throws if any is absent.
 * The root and the buttons are then held in final fields, and the root is reached through getRoot.
 */
package com.dalvabex.queueprinter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvabex.queueprinter.R;

public final class ActivityCpclBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button barcodeBtn;

  @NonNull
  public final Button printerStatusBtn;

  @NonNull
  public final Button qrcodeBtn;

  @NonNull
  public final Button textBtn;

  /**
   * Private, so instances come only from bind, after every button lookup has returned non-null.
   */
  private ActivityCpclBinding(@NonNull LinearLayout rootView, @NonNull Button barcodeBtn,
      @NonNull Button printerStatusBtn, @NonNull Button qrcodeBtn, @NonNull Button textBtn) {
    this.rootView = rootView;
    this.barcodeBtn = barcodeBtn;
    this.printerStatusBtn = printerStatusBtn;
    this.qrcodeBtn = qrcodeBtn;
    this.textBtn = textBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCpclBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCpclBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters. Attaching
    // happens through addView below, and bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_cpcl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCpclBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first ID not found. With
    // qrcodeBtn absent, two lookups pass and the message names something of the form
    // package:id/qrcodeBtn.
    missingId: {
      id = R.id.barcodeBtn;
      Button barcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (barcodeBtn == null) {
        break missingId;
      }

      id = R.id.printerStatusBtn;
      Button printerStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (printerStatusBtn == null) {
        break missingId;
      }

      id = R.id.qrcodeBtn;
      Button qrcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeBtn == null) {
        break missingId;
      }

      id = R.id.textBtn;
      Button textBtn = ViewBindings.findChildViewById(rootView, id);
      if (textBtn == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCpclBinding((LinearLayout) rootView, barcodeBtn, printerStatusBtn,
          qrcodeBtn, textBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
