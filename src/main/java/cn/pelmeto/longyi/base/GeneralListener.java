/*
 * ActionBar tab listener bound to one framework Fragment. Selecting the tab swaps that fragment
 * into the activity's whole content area, unselecting the tab removes it, and reselecting it does
 * nothing.
 */
package cn.pelmeto.longyi.base;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Activity中宿主载入TabViewFragment时，所使用的TabListener
 */

public class GeneralListener implements ActionBar.TabListener{
	
	private Fragment fragment;

	public GeneralListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// replace drops whatever fragment currently fills android.R.id.content, so only one tab's
		// fragment is shown at a time.
		ft.replace(android.R.id.content, fragment, null);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		 ft.remove(fragment); 
	}

}
