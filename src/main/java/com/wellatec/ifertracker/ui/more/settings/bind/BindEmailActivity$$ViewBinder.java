/*
 * ButterKnife binder for BindEmailActivity. bind looks up each required view by id in the source
 * and casts it into the matching package-visible field, and unbind nulls those fields so the
 * activity no longer holds its views.
 */
package com.wellatec.ifertracker.ui.more.settings.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.wellatec.ifertracker.R;

public class BindEmailActivity$$ViewBinder<T extends BindEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the layout.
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
