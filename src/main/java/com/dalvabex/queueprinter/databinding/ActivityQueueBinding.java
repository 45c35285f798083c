/*
 * Gives typed access to the activity_queue layout. inflate expands the layout and feeds its root
 * to bind. bind takes the CoordinatorLayout root, then looks up a button, a text view and a view
 * named scrollView2, throwing on the first one absent.
 */
package com.dalvabex.queueprinter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvabex.queueprinter.R;

public final class ActivityQueueBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout activityQueue;

  @NonNull
  public final Button btnIncrement;

  @NonNull
  public final TextView queueTakenText;

  /**
   * Typed only as View, so a view of any class with this ID passes; callers needing a more
   * specific type must cast it themselves.
   */
  @NonNull
  public final View scrollView2;

  private ActivityQueueBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityQueue, @NonNull Button btnIncrement,
      @NonNull TextView queueTakenText, @NonNull View scrollView2) {
    this.rootView = rootView;
    this.activityQueue = activityQueue;
    this.btnIncrement = btnIncrement;
    this.queueTakenText = queueTakenText;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only gives layout parameters, and addView below does
    // any attaching.
    View root = inflater.inflate(R.layout.activity_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQueueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself, cast before any lookup. A root that is not a CoordinatorLayout throws
      // ClassCastException before any missing view is reported.
      CoordinatorLayout activityQueue = (CoordinatorLayout) rootView;

      // id is set before each search, so a break leaves it at the absent view. With queueTakenText
      // missing, the first lookup passes and the message names queueTakenText's ID.
      id = R.id.btnIncrement;
      Button btnIncrement = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrement == null) {
        break missingId;
      }

      id = R.id.queueTakenText;
      TextView queueTakenText = ViewBindings.findChildViewById(rootView, id);
      if (queueTakenText == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      View scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      return new ActivityQueueBinding((CoordinatorLayout) rootView, activityQueue, btnIncrement,
          queueTakenText, scrollView2);
    }
    // Reached only by a break; the resource name of id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
