/*
 * Connects LibraryActivity's view fields to the views found under a given root view, and clears
 * them again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * throws, naming the field, when a view is missing or has the wrong type. unbind nulls the same
 * eleven fields and then drops the stored target, so the instance can be unbound only once.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.view.IndexViewPager;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

/**
 * Holds one activity, from construction until unbind.
 */
public class LibraryActivity_ViewBinding<T extends LibraryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LibraryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every field marked @BindView in LibraryActivity is filled here, so a field added there needs
    // a matching line here and in unbind.
    target.type1_toolbar = Utils.findRequiredViewAsType(source, R.id.type1_toolbar, "field 'type1_toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", IndexViewPager.class);
    target.title_rg = Utils.findRequiredViewAsType(source, R.id.title_rg, "field 'title_rg'", RadioGroup.class);
    target.title_rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'title_rb1'", RadioButton.class);
    target.title_rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'title_rb2'", RadioButton.class);
    target.right_icon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'right_icon'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.reset_btn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'reset_btn'", Button.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.screenRecycler = Utils.findRequiredViewAsType(source, R.id.screen_recycler, "field 'screenRecycler'", NestedRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.type1_toolbar = null;
    target.mViewPager = null;
    target.title_rg = null;
    target.title_rb1 = null;
    target.title_rb2 = null;
    target.right_icon = null;
    target.back = null;
    target.reset_btn = null;
    target.confirm_btn = null;
    target.drawerLayout = null;
    target.screenRecycler = null;

    // Clearing target last makes this instance unusable for any further unbind.
    this.target = null;
  }
}
