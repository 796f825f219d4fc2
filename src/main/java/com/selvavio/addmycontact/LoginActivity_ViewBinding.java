/*
 * Looks up LoginActivity's two spinners, Skype id field, login button and gender radio group in a
 * root view, stores them in the activity's fields and routes button clicks to login(); unbind()
 * clears those fields and the click listener and can run only once.
 */
package com.selvavio.addmycontact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds LoginActivity's views and the login click handler from the given root view.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.sp_age = Utils.findRequiredViewAsType(source, R.id.sp_age, "field 'sp_age'", Spinner.class);
    target.sp_country = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'sp_country'", Spinner.class);
    target.tv_skypeid = Utils.findRequiredViewAsType(source, R.id.tv_skypeid, "field 'tv_skypeid'", AutoCompleteTextView.class);
    // The button is fetched once as a plain View so the same instance can be cast into the field,
    // kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'login'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewLogin = view;
    // The debouncing listener drops a repeat click until the main thread runs again, so a double
    // tap calls login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.radioSex = Utils.findRequiredViewAsType(source, R.id.radioSex, "field 'radioSex'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sp_age = null;
    target.sp_country = null;
    target.tv_skypeid = null;
    target.btn_login = null;
    target.radioSex = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
