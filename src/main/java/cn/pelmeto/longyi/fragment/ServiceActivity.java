/*
 * Hosts a two-tab FragmentTabHost for the after-sales screen; the tabs run
 * Fragment_ContactAftersale and Fragment_NaviServiceStation as child fragments. mFragmentArray,
 * mImageArray and mTextArray are parallel arrays indexed by tab position. The tab count comes from
 * mFragmentArray, so the other two must be at least as long.
 */
package cn.pelmeto.longyi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.apps.servicecentre.Fragment_ContactAftersale;

/**
 * 售后主页 - 随叫随到、附近维修点
 *
 */
public class ServiceActivity extends Fragment {
	private LayoutInflater mLayoutInflater;
	private FragmentTabHost mTabHost;
	private Class<?> mFragmentArray[] = { Fragment_ContactAftersale.class, Fragment_NaviServiceStation.class };
	private int mImageArray[] = { R.drawable.tab_home_btn,R.drawable.tab_message_btn};
	private String mTextArray[];


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_lyservice, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// Resources are only available once the fragment is attached
		mTextArray = new String[] { getResources().getString(R.string.text_contactservice), getResources().getString(R.string.text_aroundss) };
		mLayoutInflater = LayoutInflater.from(getActivity());
		// setup must run before addTab. It binds tab content to R.id.realtabcontent and uses the
		// child fragment manager, so the tab fragments belong to this fragment.
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		// 对 FragmentTabHost 进行 setup 操作
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

		int count = mFragmentArray.length;
		for (int i = 0; i < count; i++) {
			// The label text also serves as the tab's tag.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);
			mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.selector_tab_background);
		}
	}

	/**
	 * Relies on initView having already set mLayoutInflater and mTextArray.
	 */
	private View getTabItemView(int i) {
		View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageArray[i]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextArray[i]);

		return view;
	}
}
