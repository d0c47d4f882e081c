/*
 * Fills the eight view fields of a VehicleChargeMonitorAdapter.ViewHolder from a row view by id
 * and sets them back to null in unbind. Each lookup checks the view's class as well as its id. A
 * layout that drops one of these ids, or swaps a TextView for another type, therefore fails as
 * soon as the holder is built and not later on first use.
 */
package cn.pelmeto.longyi.v2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelmeto.longyi.R;

public class VehicleChargeMonitorAdapter$ViewHolder_ViewBinding<T extends VehicleChargeMonitorAdapter.ViewHolder> implements Unbinder {
  /**
   * Null after unbind; unbind uses this to refuse a second call.
   */
  protected T target;

  public VehicleChargeMonitorAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.iv_state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'iv_state'", ImageView.class);
    target.tv_soc = Utils.findRequiredViewAsType(source, R.id.tv_soc, "field 'tv_soc'", TextView.class);
    target.tv_voltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tv_voltage'", TextView.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_subtitle = null;
    target.tv_state = null;
    target.iv_state = null;
    target.tv_soc = null;
    target.tv_voltage = null;
    target.tv_current = null;
    target.tv_time = null;

    // Also drops this binding's reference to the holder.
    this.target = null;
  }
}
