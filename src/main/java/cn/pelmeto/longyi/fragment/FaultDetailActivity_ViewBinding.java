/*
 * Binds the widgets of a fault-detail layout to fields on a FaultDetailActivity and later releases
 * them. The constructor looks up each view by id under the given root view, casts it to the
 * field's widget type and assigns it straight onto the target's fields. unbind() nulls those same
 * fields and then drops the target. The fields are assigned from this class, so they must stay
 * visible to this package. A second unbind() call fails fast.
 */
package cn.pelmeto.longyi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelmeto.longyi.R;

public class FaultDetailActivity_ViewBinding<T extends FaultDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind(); a null value here means the bindings are already
   * gone.
   */
  protected T target;

  /**
   * source is the root view to search. findRequiredViewAsType throws if an id is missing under
   * source or its view is not the stated class. The quoted field name is only used in that error
   * message.
   */
  public FaultDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_ManufactureID = Utils.findRequiredViewAsType(source, R.id.tv_ManufactureID, "field 'tv_ManufactureID'", TextView.class);
    target.tv_CarNo = Utils.findRequiredViewAsType(source, R.id.tv_CarNo, "field 'tv_CarNo'", TextView.class);
    target.tv_Company = Utils.findRequiredViewAsType(source, R.id.tv_Company, "field 'tv_Company'", TextView.class);
    target.tv_Happen_time = Utils.findRequiredViewAsType(source, R.id.tv_Happen_time, "field 'tv_Happen_time'", TextView.class);
    target.tv_deal = Utils.findRequiredViewAsType(source, R.id.tv_deal, "field 'tv_deal'", TextView.class);
    target.tv_Fault_suggest = Utils.findRequiredViewAsType(source, R.id.tv_Fault_suggest, "field 'tv_Fault_suggest'", TextView.class);
    target.tv_Fault_Reason = Utils.findRequiredViewAsType(source, R.id.tv_Fault_Reason, "field 'tv_Fault_Reason'", TextView.class);
    target.tv_DeviceNo = Utils.findRequiredViewAsType(source, R.id.tv_DeviceNo, "field 'tv_DeviceNo'", TextView.class);
    target.tv_Fault_name = Utils.findRequiredViewAsType(source, R.id.tv_Fault_name, "field 'tv_Fault_name'", TextView.class);
    target.tv_CurPosition = Utils.findRequiredViewAsType(source, R.id.tv_CurPosition, "field 'tv_CurPosition'", TextView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.tv_Fault_level = Utils.findRequiredViewAsType(source, R.id.tv_Fault_level, "field 'tv_Fault_level'", TextView.class);
    target.tv_Roundspeed = Utils.findRequiredViewAsType(source, R.id.tv_Roundspeed, "field 'tv_Roundspeed'", TextView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    // et_Remarks is the one EditText in the set, so it is the only bound view here that takes
    // typed input.
    target.et_Remarks = Utils.findRequiredViewAsType(source, R.id.et_Remarks, "field 'et_Remarks'", EditText.class);
    target.tv_ComLinkName = Utils.findRequiredViewAsType(source, R.id.tv_ComLinkName, "field 'tv_ComLinkName'", TextView.class);
    target.tv_COmPhone = Utils.findRequiredViewAsType(source, R.id.tv_COmPhone, "field 'tv_COmPhone'", TextView.class);
    target.tv_dealtip = Utils.findRequiredViewAsType(source, R.id.tv_dealtip, "field 'tv_dealtip'", TextView.class);
    // The radio group and its two buttons are bound as three separate fields, each found directly
    // under source.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.has_deal1 = Utils.findRequiredViewAsType(source, R.id.has_deal1, "field 'has_deal1'", RadioButton.class);
    target.hasnot_deal1 = Utils.findRequiredViewAsType(source, R.id.hasnot_deal1, "field 'hasnot_deal1'", RadioButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.signet1 = Utils.findRequiredViewAsType(source, R.id.signet1, "field 'signet1'", ImageView.class);
    target.btn_dealhistory = Utils.findRequiredViewAsType(source, R.id.btn_dealhistory, "field 'btn_dealhistory'", Button.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.level_image = Utils.findRequiredViewAsType(source, R.id.level_image, "field 'level_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local first so the null check below and the clearing use the same
    // reference.
    T target = this.target;
    // this.target is nulled at the end of unbind(), so a repeated call lands here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every widget field releases the activity's hold on these views once the bindings are
    // cleared.
    target.tv_ManufactureID = null;
    target.tv_CarNo = null;
    target.tv_Company = null;
    target.tv_Happen_time = null;
    target.tv_deal = null;
    target.tv_Fault_suggest = null;
    target.tv_Fault_Reason = null;
    target.tv_DeviceNo = null;
    target.tv_Fault_name = null;
    target.tv_CurPosition = null;
    target.tv_position = null;
    target.tv_Fault_level = null;
    target.tv_Roundspeed = null;
    target.tv_speed = null;
    target.et_Remarks = null;
    target.tv_ComLinkName = null;
    target.tv_COmPhone = null;
    target.tv_dealtip = null;
    target.radioGroup = null;
    target.has_deal1 = null;
    target.hasnot_deal1 = null;
    target.recyclerView = null;
    target.signet1 = null;
    target.btn_dealhistory = null;
    target.btn_save = null;
    target.level_image = null;

    // Marks this binder as spent, which makes the check above throw on any later call.
    this.target = null;
  }
}
