/*
 * Looks up the title, tel and imgbtn views inside a row view and stores them in a
 * ContactAdapter.ViewHolder's fields, then sets them back to null in unbind. The constructor has
 * to run before unbind, and a second unbind throws because target is already null by then.
 */
package cn.pelmeto.longyi.v2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelmeto.longyi.R;

public class ContactAdapter$ViewHolder_ViewBinding<T extends ContactAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ContactAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class;
    // the quoted string only names the field in that error.
    target.Title = Utils.findRequiredViewAsType(source, R.id.title, "field 'Title'", TextView.class);
    target.Tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'Tel'", TextView.class);
    target.imgbtn = Utils.findRequiredViewAsType(source, R.id.imgbtn, "field 'imgbtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.Title = null;
    target.Tel = null;
    target.imgbtn = null;

    // Clearing target is what sends a repeated unbind into the exception above.
    this.target = null;
  }
}
