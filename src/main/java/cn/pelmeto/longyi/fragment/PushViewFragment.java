/*
 * Shows one TextView holding the longyi_manager string, built in code without inflating a layout.
 */
package cn.pelmeto.longyi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

public class PushViewFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new view is made on every onCreateView call; nothing is cached.
		TextView nameTextView = new TextView(getActivity());
        nameTextView.setText(getResources().getString(R.string.longyi_manager));
        return nameTextView;
	}


}
