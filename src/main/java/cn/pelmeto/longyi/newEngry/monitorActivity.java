/*
 * Hosts four tabs in a FragmentTabHost, one each for the summary, vehicle, extremum and
 * current/voltage info fragments. Each tab's title comes from string resources read when the view
 * is created.
 */
package cn.pelmeto.longyi.newEngry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import cn.pelmeto.longyi.R;

public class monitorActivity extends Fragment implements View.OnClickListener {
	private FragmentTabHost mTabHost;
	private ImageView topButton;

	//定义Fragment数组（页面）
	private Class mFragmentArray[] = {
			sum_infoFragment.class,
			vehicle_infoFragment.class,
			extremum_infoFragment.class,
			current_voltage_infoFragment.class
	};
	//字符串数组（Tab标题），资源只能在Fragment依附后读取
	private String mTextArray[];
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTextArray = new String[] {
				getResources().getString(R.string.sum_info),
				getResources().getString(R.string.vehicle_info),
				getResources().getString(R.string.extremum_info),
				getResources().getString(R.string.current_voltage_info)
		};
		View view = inflater.inflate(R.layout.activity_manager, null);
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		// Using the child fragment manager nests the tab fragments inside this fragment, and their
		// views go into the realtabcontent container.
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		int count = mFragmentArray.length;
		// Titles and fragment classes are paired by index, so both arrays must keep the same
		// length and order; each title also serves as its tab's tag.
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i]).setIndicator(mTextArray[i]);
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
	}
}
