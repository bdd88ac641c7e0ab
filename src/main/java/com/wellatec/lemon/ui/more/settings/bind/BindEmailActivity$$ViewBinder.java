/*
 * Wires the three views of the email-binding screen into the activity's fields and clears them
 * again. bind looks up each view by id in source, failing if one is missing, and casts it to the
 * field's type. unbind nulls the same fields so the activity no longer holds those views.
 */
package com.wellatec.lemon.ui.more.settings.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;

public class BindEmailActivity$$ViewBinder<T extends BindEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_back_iv, "field 'back'");
    target.back = finder.castView(view, R.id.bind_back_iv, "field 'back'");
    view = finder.findRequiredView(source, R.id.bind_email_et, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.bind_email_et, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.bind_email_confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.bind_email_confirm, "field 'confirm'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.mEmail = null;
    target.confirm = null;
  }
}
