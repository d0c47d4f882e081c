/*
 * Connects Electric32960Activity's view fields and click handling to a given root view, and undoes
 * this in unbind. The constructor looks up each required id and casts it to the expected type. It
 * writes the activity's package-private fields. The date field, both time fields and btn_query
 * each get a listener that forwards to the activity's onClick, which switches on the view id. The
 * four clickable views are kept so unbind can detach their listeners. unbind clears every
 * reference and works once only.
 */
package cn.pelmeto.longyi.apps.electric32960;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.RefreshableListView;

public class Electric32960Activity_ViewBinding<T extends Electric32960Activity> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields keeps one clickable view so unbind can remove its listener.
   */
  private View view2131296986;

  private View view2131296979;

  private View view2131296994;

  private View view2131296386;

  public Electric32960Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butterknife throws if the id is missing or the view has the wrong type; the description
    // string names the field in that error.
    target.lv_view = Utils.findRequiredViewAsType(source, R.id.lv_view, "field 'lv_view'", RefreshableListView.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onClick'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    view2131296986 = view;
    // Butterknife's debouncing listener drops repeated clicks that arrive in quick succession
    // before passing the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_begintime, "field 'tv_begintime' and method 'onClick'");
    target.tv_begintime = Utils.castView(view, R.id.tv_begintime, "field 'tv_begintime'", TextView.class);
    view2131296979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_endtime, "field 'tv_endtime' and method 'onClick'");
    target.tv_endtime = Utils.castView(view, R.id.tv_endtime, "field 'tv_endtime'", TextView.class);
    view2131296994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_carno = Utils.findRequiredViewAsType(source, R.id.tv_carno, "field 'tv_carno'", TextView.class);
    target.loginprogressBar3 = Utils.findRequiredViewAsType(source, R.id.loginprogressBar3, "field 'loginprogressBar3'", ProgressBar.class);
    // btn_query only gets a click listener, since the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_query, "method 'onClick'");
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_view = null;
    target.tv_date = null;
    target.tv_begintime = null;
    target.tv_endtime = null;
    target.tv_carno = null;
    target.loginprogressBar3 = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listener classes.
    view2131296986.setOnClickListener(null);
    view2131296986 = null;
    view2131296979.setOnClickListener(null);
    view2131296979 = null;
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;

    this.target = null;
  }
}
