/*
 * Gives typed access to the views of the activity_first layout, whose root is a CoordinatorLayout
 * holding text fields, labels, spinners, buttons, switches, sliders and an image. inflate expands
 * the layout and hands its root to bind. bind looks up twenty-nine required children one by one in
 * a fixed order, stops at the first that is absent, and throws with that ID's resource name. Only
 * a complete set reaches the private constructor, so every public field is non-null and stays
 * fixed for the object's life.
 */
package com.dalvabex.queueprinter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.dalvabex.queueprinter.R;

public final class ActivityFirstBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText addressEt;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final AppCompatSpinner baudRateNs;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final Button buttonDisconnect;

  /**
   * Not found by ID like the other fields: bind takes the root view itself, so this field and
   * getRoot return one object.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final AppCompatSpinner portSp;

  @NonNull
  public final Button queue;

  @NonNull
  public final EditText queueButtonName;

  @NonNull
  public final TextView queueButtonNameLabel;

  @NonNull
  public final EditText queueName;

  @NonNull
  public final Button queueSearch;

  @NonNull
  public final TextView queueSearchLabel;

  @NonNull
  public final EditText queueSecret;

  @NonNull
  public final TextView queueSecretLabel;

  @NonNull
  public final Switch rtlSwitch;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final AppCompatSpinner serialPortNs;

  @NonNull
  public final EditText tagConfigFooter;

  @NonNull
  public final TextView tagConfigFooterLabel;

  @NonNull
  public final Slider tagConfigFooterSize;

  @NonNull
  public final TextView tagConfigFooterSizeLabel;

  @NonNull
  public final EditText tagConfigHeader;

  @NonNull
  public final TextView tagConfigHeaderLabel;

  @NonNull
  public final Slider tagConfigHeaderSize;

  @NonNull
  public final TextView tagConfigHeaderSizeLabel;

  @NonNull
  public final Slider tagConfigSize;

  @NonNull
  public final TextView tagConfigSizeLabel;

  @NonNull
  public final Button tagConfigUpdate;

  @NonNull
  public final Switch upsideDownSwitch;

  /**
   * Private, and bind is the only caller. It passes arguments in the exact order of the fields
   * above, so adding a view means updating the field list, this signature, the assignments and the
   * call in bind together.
   */
  private ActivityFirstBinding(@NonNull CoordinatorLayout rootView, @NonNull EditText addressEt,
      @NonNull TextView addressTv, @NonNull AppCompatSpinner baudRateNs,
      @NonNull Button buttonConnect, @NonNull Button buttonDisconnect,
      @NonNull CoordinatorLayout container, @NonNull AppCompatSpinner portSp, @NonNull Button queue,
      @NonNull EditText queueButtonName, @NonNull TextView queueButtonNameLabel,
      @NonNull EditText queueName, @NonNull Button queueSearch, @NonNull TextView queueSearchLabel,
      @NonNull EditText queueSecret, @NonNull TextView queueSecretLabel, @NonNull Switch rtlSwitch,
      @NonNull ImageView searchIv, @NonNull AppCompatSpinner serialPortNs,
      @NonNull EditText tagConfigFooter, @NonNull TextView tagConfigFooterLabel,
      @NonNull Slider tagConfigFooterSize, @NonNull TextView tagConfigFooterSizeLabel,
      @NonNull EditText tagConfigHeader, @NonNull TextView tagConfigHeaderLabel,
      @NonNull Slider tagConfigHeaderSize, @NonNull TextView tagConfigHeaderSizeLabel,
      @NonNull Slider tagConfigSize, @NonNull TextView tagConfigSizeLabel,
      @NonNull Button tagConfigUpdate, @NonNull Switch upsideDownSwitch) {
    this.rootView = rootView;
    this.addressEt = addressEt;
    this.addressTv = addressTv;
    this.baudRateNs = baudRateNs;
    this.buttonConnect = buttonConnect;
    this.buttonDisconnect = buttonDisconnect;
    this.container = container;
    this.portSp = portSp;
    this.queue = queue;
    this.queueButtonName = queueButtonName;
    this.queueButtonNameLabel = queueButtonNameLabel;
    this.queueName = queueName;
    this.queueSearch = queueSearch;
    this.queueSearchLabel = queueSearchLabel;
    this.queueSecret = queueSecret;
    this.queueSecretLabel = queueSecretLabel;
    this.rtlSwitch = rtlSwitch;
    this.searchIv = searchIv;
    this.serialPortNs = serialPortNs;
    this.tagConfigFooter = tagConfigFooter;
    this.tagConfigFooterLabel = tagConfigFooterLabel;
    this.tagConfigFooterSize = tagConfigFooterSize;
    this.tagConfigFooterSizeLabel = tagConfigFooterSizeLabel;
    this.tagConfigHeader = tagConfigHeader;
    this.tagConfigHeaderLabel = tagConfigHeaderLabel;
    this.tagConfigHeaderSize = tagConfigHeaderSize;
    this.tagConfigHeaderSizeLabel = tagConfigHeaderSizeLabel;
    this.tagConfigSize = tagConfigSize;
    this.tagConfigSizeLabel = tagConfigSizeLabel;
    this.tagConfigUpdate = tagConfigUpdate;
    this.upsideDownSwitch = upsideDownSwitch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only provides layout parameters. addView below
    // performs any attaching, and bind always gets the inflated root rather than parent.
    View root = inflater.inflate(R.layout.activity_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block is used instead of early returns: any failed lookup breaks out to the shared
    // throw after the block. Because id is declared outside and assigned before every break,
    // Java's definite-assignment rule allows reading it there.
    missingId: {
      // Assigning id before searching keeps it pointing at the view being checked. If addressEt
      // exists but addressTv does not, the break happens with id equal to R.id.addressTv, and that
      // name appears in the message.
      id = R.id.addressEt;
      EditText addressEt = ViewBindings.findChildViewById(rootView, id);
      if (addressEt == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.baudRateNs;
      // findChildViewById is generic, so the result is cast to AppCompatSpinner at this
      // assignment. A view with this ID but another class throws ClassCastException instead of the
      // missing-view error.
      AppCompatSpinner baudRateNs = ViewBindings.findChildViewById(rootView, id);
      if (baudRateNs == null) {
        break missingId;
      }

      id = R.id.buttonConnect;
      Button buttonConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.buttonDisconnect;
      Button buttonDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisconnect == null) {
        break missingId;
      }

      // The root itself, not a child lookup. The cast throws ClassCastException for a root that is
      // not a CoordinatorLayout, but only after the five lookups above succeed, so a missing
      // earlier view is reported first.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.portSp;
      AppCompatSpinner portSp = ViewBindings.findChildViewById(rootView, id);
      if (portSp == null) {
        break missingId;
      }

      id = R.id.queue;
      Button queue = ViewBindings.findChildViewById(rootView, id);
      if (queue == null) {
        break missingId;
      }

      id = R.id.queueButtonName;
      EditText queueButtonName = ViewBindings.findChildViewById(rootView, id);
      if (queueButtonName == null) {
        break missingId;
      }

      id = R.id.queueButtonNameLabel;
      TextView queueButtonNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (queueButtonNameLabel == null) {
        break missingId;
      }

      id = R.id.queueName;
      EditText queueName = ViewBindings.findChildViewById(rootView, id);
      if (queueName == null) {
        break missingId;
      }

      id = R.id.queueSearch;
      Button queueSearch = ViewBindings.findChildViewById(rootView, id);
      if (queueSearch == null) {
        break missingId;
      }

      id = R.id.queueSearchLabel;
      TextView queueSearchLabel = ViewBindings.findChildViewById(rootView, id);
      if (queueSearchLabel == null) {
        break missingId;
      }

      id = R.id.queueSecret;
      EditText queueSecret = ViewBindings.findChildViewById(rootView, id);
      if (queueSecret == null) {
        break missingId;
      }

      id = R.id.queueSecretLabel;
      TextView queueSecretLabel = ViewBindings.findChildViewById(rootView, id);
      if (queueSecretLabel == null) {
        break missingId;
      }

      id = R.id.rtlSwitch;
      Switch rtlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rtlSwitch == null) {
        break missingId;
      }

      id = R.id.searchIv;
      ImageView searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.serialPortNs;
      AppCompatSpinner serialPortNs = ViewBindings.findChildViewById(rootView, id);
      if (serialPortNs == null) {
        break missingId;
      }

      id = R.id.tagConfigFooter;
      EditText tagConfigFooter = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigFooter == null) {
        break missingId;
      }

      id = R.id.tagConfigFooterLabel;
      TextView tagConfigFooterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigFooterLabel == null) {
        break missingId;
      }

      id = R.id.tagConfigFooterSize;
      // The Material sliders follow the same pattern: a missing one breaks out with its own ID,
      // and the lookups after it never run.
      Slider tagConfigFooterSize = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigFooterSize == null) {
        break missingId;
      }

      id = R.id.tagConfigFooterSizeLabel;
      TextView tagConfigFooterSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigFooterSizeLabel == null) {
        break missingId;
      }

      id = R.id.tagConfigHeader;
      EditText tagConfigHeader = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigHeader == null) {
        break missingId;
      }

      id = R.id.tagConfigHeaderLabel;
      TextView tagConfigHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigHeaderLabel == null) {
        break missingId;
      }

      id = R.id.tagConfigHeaderSize;
      Slider tagConfigHeaderSize = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigHeaderSize == null) {
        break missingId;
      }

      id = R.id.tagConfigHeaderSizeLabel;
      TextView tagConfigHeaderSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigHeaderSizeLabel == null) {
        break missingId;
      }

      id = R.id.tagConfigSize;
      Slider tagConfigSize = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigSize == null) {
        break missingId;
      }

      id = R.id.tagConfigSizeLabel;
      TextView tagConfigSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigSizeLabel == null) {
        break missingId;
      }

      id = R.id.tagConfigUpdate;
      Button tagConfigUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tagConfigUpdate == null) {
        break missingId;
      }

      // Last lookup. Since lookups stop at the first failure, only one missing ID is reported per
      // call, even when several views are absent.
      id = R.id.upsideDownSwitch;
      Switch upsideDownSwitch = ViewBindings.findChildViewById(rootView, id);
      if (upsideDownSwitch == null) {
        break missingId;
      }

      // The root is cast again for rootView, and both casts give the same reference as container.
      // This constructor call is the only way bind returns normally.
      return new ActivityFirstBinding((CoordinatorLayout) rootView, addressEt, addressTv,
          baudRateNs, buttonConnect, buttonDisconnect, container, portSp, queue, queueButtonName,
          queueButtonNameLabel, queueName, queueSearch, queueSearchLabel, queueSecret,
          queueSecretLabel, rtlSwitch, searchIv, serialPortNs, tagConfigFooter,
          tagConfigFooterLabel, tagConfigFooterSize, tagConfigFooterSizeLabel, tagConfigHeader,
          tagConfigHeaderLabel, tagConfigHeaderSize, tagConfigHeaderSizeLabel, tagConfigSize,
          tagConfigSizeLabel, tagConfigUpdate, upsideDownSwitch);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a package:type/entry
    // name, for example one ending in id/queueSecret when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that want to handle an incomplete layout must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
