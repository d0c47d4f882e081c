/*
 * Binds a service-list row to its holder. The constructor finds seven TextViews in the inflated
 * row and stores them in the holder's package-private fields. unbind clears those fields and drops
 * the holder, and it may run only once per binding.
 */
package cn.pelmeto.longyi.apps.electric32960.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelmeto.longyi.R;

public class Electric32960Adapter$ElectricViewHolder_ViewBinding<T extends Electric32960Adapter.ElectricViewHolder> implements Unbinder {
  protected T target;

  /**
   * ButterKnife.bind in the holder's constructor finds this class by the holder's class name.
   * findRequiredViewAsType throws if an id is missing from the row layout or is not a TextView, so
   * the row layout and these fields must change together.
   */
  public Electric32960Adapter$ElectricViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_GpsState = Utils.findRequiredViewAsType(source, R.id.tv_GpsState, "field 'tv_GpsState'", TextView.class);
    target.tv_SOC = Utils.findRequiredViewAsType(source, R.id.tv_SOC, "field 'tv_SOC'", TextView.class);
    target.tv_GpsDateTime = Utils.findRequiredViewAsType(source, R.id.tv_GpsDateTime, "field 'tv_GpsDateTime'", TextView.class);
    target.tv_TotalMileage = Utils.findRequiredViewAsType(source, R.id.tv_TotalMileage, "field 'tv_TotalMileage'", TextView.class);
    target.tv_Speed = Utils.findRequiredViewAsType(source, R.id.tv_Speed, "field 'tv_Speed'", TextView.class);
    target.tv_TotalVoltage = Utils.findRequiredViewAsType(source, R.id.tv_TotalVoltage, "field 'tv_TotalVoltage'", TextView.class);
    target.tv_TotalElectric = Utils.findRequiredViewAsType(source, R.id.tv_TotalElectric, "field 'tv_TotalElectric'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_GpsState = null;
    target.tv_SOC = null;
    target.tv_GpsDateTime = null;
    target.tv_TotalMileage = null;
    target.tv_Speed = null;
    target.tv_TotalVoltage = null;
    target.tv_TotalElectric = null;

    this.target = null;
  }
}
