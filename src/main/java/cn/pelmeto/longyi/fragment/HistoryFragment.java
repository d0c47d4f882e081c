/*
 * Abstract base requiring subclasses to implement InitInfo by int ID and changeView with two
 * strings.
 */
package cn.pelmeto.longyi.fragment;

import cn.pelmeto.longyi.base.BaseFragment;

public abstract class HistoryFragment extends BaseFragment {
	public abstract void InitInfo(int id);

	public abstract void changeView(String name, String vin);
    
}
