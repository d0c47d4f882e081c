/*
 * Hosts four chart fragments in a FragmentTabHost, one tab per chart. mFragmentArray and
 * mTextArray are parallel arrays: index i pairs a tab label with the fragment class created for
 * that tab.
 */
package cn.pelmeto.longyi.newEngry;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost;

import cn.pelmeto.longyi.R;

public class StatisticsFragment extends FragmentActivity {
	
	private FragmentTabHost mTabHost;
	/**
	 * The order here must match the label order in mTextArray, because both arrays are read by the
	 * same index.
	 */
	private Class<?> mFragmentArray[] = {
			static_dydlduibi.class,
			static_dy.class,
			static_dl.class,
			static_soc.class};
	// Resources are only available once the activity has a context
	private String mTextArray[];
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextArray = new String[] {
                getResources().getString(R.string.comparison_chart),
                getResources().getString(R.string.voltage_variation_chart),
                getResources().getString(R.string.current_changes1),
                getResources().getString(R.string.soc_changes_chart),
        };
        setContentView(R.layout.activity_newenergy);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        // setup must run before addTab, and realtabcontent is the container where the selected
        // tab's fragment is placed.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        this.getActionBar().hide();
        // The loop is bounded by the fragment array's length, so a shorter label array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mFragmentArray.length; i++) {
            mTabHost.addTab(mTabHost.newTabSpec(mTextArray[i]).setIndicator(mTextArray[i]),
                    mFragmentArray[i], null);
        }
    }
}
