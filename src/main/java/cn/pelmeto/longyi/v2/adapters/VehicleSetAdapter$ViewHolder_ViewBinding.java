/*
 * Finds the ten views of a VehicleSetAdapter.ViewHolder in a row by id, stores them in its fields
 * and nulls them in unbind. Text and image fields are checked against their class. lay_realtime
 * and lay_edit are taken as plain Views, so any view type with those ids satisfies them. A missing
 * id throws in the constructor, and a repeated unbind throws because target was already cleared.
 */
package cn.pelmeto.longyi.v2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelmeto.longyi.R;

public class VehicleSetAdapter$ViewHolder_ViewBinding<T extends VehicleSetAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public VehicleSetAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_CarNo = Utils.findRequiredViewAsType(source, R.id.tv_CarNo, "field 'tv_CarNo'", TextView.class);
    target.tv_SOC = Utils.findRequiredViewAsType(source, R.id.tv_SOC, "field 'tv_SOC'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_online = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tv_online'", TextView.class);
    target.tv_VIN = Utils.findRequiredViewAsType(source, R.id.tv_VIN, "field 'tv_VIN'", TextView.class);
    target.tv_Manufacture = Utils.findRequiredViewAsType(source, R.id.tv_Manufacture, "field 'tv_Manufacture'", TextView.class);
    target.tv_DeviceNo = Utils.findRequiredViewAsType(source, R.id.tv_DeviceNo, "field 'tv_DeviceNo'", TextView.class);
    target.iv_online = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'iv_online'", ImageView.class);
    // findRequiredView does no type check, which matches the holder's View-typed field.
    target.lay_realtime = Utils.findRequiredView(source, R.id.lay_realtime, "field 'lay_realtime'");
    target.lay_edit = Utils.findRequiredView(source, R.id.lay_edit, "field 'lay_edit'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_CarNo = null;
    target.tv_SOC = null;
    target.tv_time = null;
    target.tv_online = null;
    target.tv_VIN = null;
    target.tv_Manufacture = null;
    target.tv_DeviceNo = null;
    target.iv_online = null;
    target.lay_realtime = null;
    target.lay_edit = null;

    // Clearing target makes a second unbind reach the exception above and releases this binding's
    // hold on the holder.
    this.target = null;
  }
}
