/*
 * Wraps the report_issue_activity layout, whose root is a RelativeLayout. inflate builds the tree
 * and bind verifies five child views by id, throwing with the missing view's resource name if one
 * is absent. Only the root and the action-bar toolbar are kept for callers; the two form fields,
 * the email title and the progress frame are checked but not stored.
 */
package com.telmezo.android.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.telmezo.android.R;
import com.telmezo.android.radio.form.EditText;

public final class ReportIssueActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar reportIssueActionbar;

  private ReportIssueActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar reportIssueActionbar, @NonNull EditText reportIssueDescriptionField,
      @NonNull EditText reportIssueEmailField, @NonNull TextView reportIssueEmailTitle,
      @NonNull FrameLayout reportIssueProgress) {
    this.rootView = rootView;
    this.reportIssueActionbar = reportIssueActionbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportIssueActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportIssueActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated root itself, which bind needs;
    // the parent, if given, only provides layout params until addView below.
    View root = inflater.inflate(R.layout.report_issue_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportIssueActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.report_issue_actionbar;
      Toolbar reportIssueActionbar = rootView.findViewById(id);
      if (reportIssueActionbar == null) {
        break missingId;
      }

      id = R.id.report_issue_description_field;
      // EditText here is the app's own form class, not the platform widget, so the view under this
      // id must be of that type or the assignment cast throws ClassCastException.
      EditText reportIssueDescriptionField = rootView.findViewById(id);
      if (reportIssueDescriptionField == null) {
        break missingId;
      }

      id = R.id.report_issue_email_field;
      EditText reportIssueEmailField = rootView.findViewById(id);
      if (reportIssueEmailField == null) {
        break missingId;
      }

      id = R.id.report_issue_email_title;
      TextView reportIssueEmailTitle = rootView.findViewById(id);
      if (reportIssueEmailTitle == null) {
        break missingId;
      }

      id = R.id.report_issue_progress;
      FrameLayout reportIssueProgress = rootView.findViewById(id);
      if (reportIssueProgress == null) {
        break missingId;
      }

      return new ReportIssueActivityBinding((RelativeLayout) rootView, reportIssueActionbar,
          reportIssueDescriptionField, reportIssueEmailField, reportIssueEmailTitle,
          reportIssueProgress);
    }
    // Reached only through a break. getResourceName turns the last tried id into its full resource
    // name, e.g. the name of report_issue_email_title if that lookup failed, and the failure
    // surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
