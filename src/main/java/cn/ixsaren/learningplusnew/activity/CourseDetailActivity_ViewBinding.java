/*
 * Wires the course detail screen's views into its activity fields and sends taps on five views to
 * the activity's single onClick. The constructor resolves every view by id from the given root and
 * fails immediately when one is missing or has the wrong type. The tappable views are also kept in
 * private fields so that unbind can detach their listeners. unbind nulls every field, removes the
 * listeners and drops the target, so it may run at most once; after it, the activity's view fields
 * are null.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Views that carry click listeners, kept so unbind can remove the listeners without looking the
   * views up again.
   */
  private View view_buy_now_btn_text;
  private View view_cancel_bm;
  private View view_signin;
  private View view_signin2;
  private View view_sign_up_tv;

  @UiThread
  public CourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_tpye1 = Utils.findRequiredViewAsType(source, R.id.toolbar_tpye1, "field 'toolbar_tpye1'", LinearLayout.class);
    // The status bar placeholder is found under the id named view, not under an id matching its
    // field name.
    target.ll_status_bar = Utils.findRequiredViewAsType(source, R.id.view, "field 'll_status_bar'", View.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.tv_user_name_id, "field 'userNameView'", TextView.class);
    target.rl_last_study_bg = Utils.findRequiredViewAsType(source, R.id.rl_last_study_bg, "field 'rl_last_study_bg'", ImageView.class);
    target.msg_bottom_layout = Utils.findRequiredViewAsType(source, R.id.msg_bottom_layout, "field 'msg_bottom_layout'", RelativeLayout.class);
    target.add_topic = Utils.findRequiredViewAsType(source, R.id.add_topic, "field 'add_topic'", ImageView.class);
    target.et_topic_reply = Utils.findRequiredViewAsType(source, R.id.et_topic_reply, "field 'et_topic_reply'", EmojiEditText.class);
    target.mback = Utils.findRequiredViewAsType(source, R.id.mback, "field 'mback'", LinearLayout.class);
    target.signin = Utils.findRequiredViewAsType(source, R.id.signin, "field 'signin'", TextView.class);
    target.signin2 = Utils.findRequiredViewAsType(source, R.id.signin2, "field 'signin2'", TextView.class);
    target.sign_up_tv = Utils.findRequiredViewAsType(source, R.id.sign_up_tv, "field 'sign_up_tv'", TextView.class);
    // cancel_bm is bound as a field here and also given a tap listener below; both lookups resolve
    // the same id, so they return the same view.
    target.cancel_bm = Utils.findRequiredViewAsType(source, R.id.cancel_bm, "field 'cancel_bm'", TextView.class);
    target.ctlayout = Utils.findRequiredViewAsType(source, R.id.ctlayout, "field 'ctlayout'", MyCollapsingToolbarLayout.class);
    target.buy_now_btn = Utils.findRequiredViewAsType(source, R.id.buy_now_btn, "field 'buy_now_btn'", RelativeLayout.class);
    target.canle_btn = Utils.findRequiredViewAsType(source, R.id.canle_btn, "field 'canle_btn'", LinearLayout.class);
    target.canle_btn2 = Utils.findRequiredViewAsType(source, R.id.canle_btn2, "field 'canle_btn2'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator1, "field 'magicIndicator'", MagicIndicator.class);
    // buy_now_btn_text has no field in this activity; it is looked up only to attach the tap
    // handler.
    view = Utils.findRequiredView(source, R.id.buy_now_btn_text, "method 'onClick'");
    view_buy_now_btn_text = view;
    // The debounced listener ignores a repeat tap that arrives before the first tap has been
    // handled on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five views share the activity's onClick, which must tell them apart by the view
        // passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bm, "method 'onClick'");
    view_cancel_bm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signin, "method 'onClick'");
    view_signin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signin2, "method 'onClick'");
    view_signin2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_tv, "method 'onClick'");
    view_sign_up_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_tv = null;
    target.bottom_layout = null;
    target.toolbar = null;
    target.toolbar_tpye1 = null;
    target.ll_status_bar = null;
    target.appbar = null;
    target.rightIcon = null;
    target.userNameView = null;
    target.rl_last_study_bg = null;
    target.msg_bottom_layout = null;
    target.add_topic = null;
    target.et_topic_reply = null;
    target.mback = null;
    target.signin = null;
    target.signin2 = null;
    target.sign_up_tv = null;
    target.cancel_bm = null;
    target.ctlayout = null;
    target.buy_now_btn = null;
    target.canle_btn = null;
    target.canle_btn2 = null;
    target.mViewPager = null;
    target.magicIndicator = null;

    // Each anonymous listener holds the activity through target, so removing the listeners stops
    // these views from referencing it.
    view_buy_now_btn_text.setOnClickListener(null);
    view_buy_now_btn_text = null;
    view_cancel_bm.setOnClickListener(null);
    view_cancel_bm = null;
    view_signin.setOnClickListener(null);
    view_signin = null;
    view_signin2.setOnClickListener(null);
    view_signin2 = null;
    view_sign_up_tv.setOnClickListener(null);
    view_sign_up_tv = null;

    // Cleared last, so the null check at the top treats the binding as released from now on.
    this.target = null;
  }
}
