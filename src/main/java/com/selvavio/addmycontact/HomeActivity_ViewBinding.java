/*
 * Fills HomeActivity's view fields with the views whose ids match and connects the load-more
 * button to setTv_loadmore; unbind undoes both.
 */
package com.selvavio.addmycontact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View viewLoadmore;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.rv_skypedata = Utils.findRequiredViewAsType(source, R.id.rv_skypedata, "field 'rv_skypedata'", RecyclerView.class);
    target.tv_numberofuser = Utils.findRequiredViewAsType(source, R.id.tv_numberofuser, "field 'tv_numberofuser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_loadmore, "field 'tv_loadmore' and method 'setTv_loadmore'");
    target.tv_loadmore = Utils.castView(view, R.id.tv_loadmore, "field 'tv_loadmore'", Button.class);
    // Kept so that unbind can remove the click listener later.
    viewLoadmore = view;
    // The debouncing listener ignores clicks that follow too closely on one another, so a rapid
    // double tap makes a single setTv_loadmore call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTv_loadmore();
      }
    });
    target.sp_country = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'sp_country'", Spinner.class);
    target.sp_genger = Utils.findRequiredViewAsType(source, R.id.sp_genger, "field 'sp_genger'", Spinner.class);
    target.ll_loadmore = Utils.findRequiredViewAsType(source, R.id.ll_loadmore, "field 'll_loadmore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_skypedata = null;
    target.tv_numberofuser = null;
    target.tv_loadmore = null;
    target.sp_country = null;
    target.sp_genger = null;
    target.ll_loadmore = null;

    viewLoadmore.setOnClickListener(null);
    viewLoadmore = null;
  }
}
