/*
 * Gives typed access to the views of the activity_pos layout: a CoordinatorLayout root and
 * thirteen required buttons. inflate expands the layout and passes its root to bind. bind casts
 * the root, looks up each button in a fixed order, and throws on the first one absent. The private
 * constructor only receives a complete set, so every public field is non-null after construction.
 */
package com.dalvabex.queueprinter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvabex.queueprinter.R;

public final class ActivityPosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind takes the root itself rather than searching
   * for a child by ID.
   */
  @NonNull
  public final CoordinatorLayout activityPos;

  @NonNull
  public final Button btText;

  @NonNull
  public final Button btbarcode;

  @NonNull
  public final Button btpic;

  @NonNull
  public final Button checklink;

  @NonNull
  public final Button openDrawer;

  @NonNull
  public final Button printerStatusBtn;

  @NonNull
  public final Button qrcode;

  @NonNull
  public final Button querySerialNumberBtn;

  @NonNull
  public final Button setBleBtn;

  @NonNull
  public final Button setIpViaUdpBtn;

  @NonNull
  public final Button setNetBtn;

  @NonNull
  public final Button tableBtn;

  @NonNull
  public final Button wifiConfigBtn;

  /**
   * Arguments must stay in the same order as the fields and the call in bind. After the two layout
   * arguments all are Buttons, so swapping two would still compile but bind the wrong views.
   */
  private ActivityPosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityPos, @NonNull Button btText, @NonNull Button btbarcode,
      @NonNull Button btpic, @NonNull Button checklink, @NonNull Button openDrawer,
      @NonNull Button printerStatusBtn, @NonNull Button qrcode,
      @NonNull Button querySerialNumberBtn, @NonNull Button setBleBtn,
      @NonNull Button setIpViaUdpBtn, @NonNull Button setNetBtn, @NonNull Button tableBtn,
      @NonNull Button wifiConfigBtn) {
    this.rootView = rootView;
    this.activityPos = activityPos;
    this.btText = btText;
    this.btbarcode = btbarcode;
    this.btpic = btpic;
    this.checklink = checklink;
    this.openDrawer = openDrawer;
    this.printerStatusBtn = printerStatusBtn;
    this.qrcode = qrcode;
    this.querySerialNumberBtn = querySerialNumberBtn;
    this.setBleBtn = setBleBtn;
    this.setIpViaUdpBtn = setIpViaUdpBtn;
    this.setNetBtn = setNetBtn;
    this.tableBtn = tableBtn;
    this.wifiConfigBtn = wifiConfigBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout parameters. addView below does
    // any attaching, and bind gets the inflated root.
    View root = inflater.inflate(R.layout.activity_pos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException before any missing button is reported.
      CoordinatorLayout activityPos = (CoordinatorLayout) rootView;

      // id is updated before each search, so after a break it names the button that was absent.
      // With checklink missing, three lookups pass and the fourth breaks with id equal to
      // R.id.checklink.
      id = R.id.btText;
      Button btText = ViewBindings.findChildViewById(rootView, id);
      if (btText == null) {
        break missingId;
      }

      id = R.id.btbarcode;
      Button btbarcode = ViewBindings.findChildViewById(rootView, id);
      if (btbarcode == null) {
        break missingId;
      }

      id = R.id.btpic;
      Button btpic = ViewBindings.findChildViewById(rootView, id);
      if (btpic == null) {
        break missingId;
      }

      id = R.id.checklink;
      Button checklink = ViewBindings.findChildViewById(rootView, id);
      if (checklink == null) {
        break missingId;
      }

      id = R.id.openDrawer;
      Button openDrawer = ViewBindings.findChildViewById(rootView, id);
      if (openDrawer == null) {
        break missingId;
      }

      id = R.id.printerStatusBtn;
      Button printerStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (printerStatusBtn == null) {
        break missingId;
      }

      id = R.id.qrcode;
      Button qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.querySerialNumberBtn;
      Button querySerialNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (querySerialNumberBtn == null) {
        break missingId;
      }

      id = R.id.setBleBtn;
      Button setBleBtn = ViewBindings.findChildViewById(rootView, id);
      if (setBleBtn == null) {
        break missingId;
      }

      id = R.id.setIpViaUdpBtn;
      Button setIpViaUdpBtn = ViewBindings.findChildViewById(rootView, id);
      if (setIpViaUdpBtn == null) {
        break missingId;
      }

      id = R.id.setNetBtn;
      Button setNetBtn = ViewBindings.findChildViewById(rootView, id);
      if (setNetBtn == null) {
        break missingId;
      }

      id = R.id.tableBtn;
      Button tableBtn = ViewBindings.findChildViewById(rootView, id);
      if (tableBtn == null) {
        break missingId;
      }

      id = R.id.wifiConfigBtn;
      Button wifiConfigBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiConfigBtn == null) {
        break missingId;
      }

      // The root is cast again for rootView, giving the same reference as activityPos.
      return new ActivityPosBinding((CoordinatorLayout) rootView, activityPos, btText, btbarcode,
          btpic, checklink, openDrawer, printerStatusBtn, qrcode, querySerialNumberBtn, setBleBtn,
          setIpViaUdpBtn, setNetBtn, tableBtn, wifiConfigBtn);
    }
    // Reached only by a break. getResourceName turns the ID into a package:type/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
