/*
 * Base Activity that fixes the setup order in onCreate. It opens DBManager and a MyDialog, sets
 * the layout from getContentView, then calls the initBundle and initWindow hooks. After that it
 * binds ButterKnife views, caches Resources, hides the action bar, and finally calls initWidget
 * and initData. isActive records whether the activity is between onResume and onPause, and the
 * showDialog helpers pass it to MyDialog.Alert.
 */
package cn.pelmeto.longyi.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import cn.pelmeto.longyi.db.DBManager;

/**
 * 自定义Activity父类
 */
public abstract class BaseActivity extends Activity {

    public DBManager db;
    public Context mContext;
    public MyDialog dialog;
    public Resources res;
	public Boolean isActive = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        db = DBManager.Instance(this);
        dialog = new MyDialog();
        // The layout must be set before ButterKnife.bind so that the bound views exist.
        setContentView(getContentView());
        initBundle(savedInstanceState);
        initWindow();
        ButterKnife.bind(this);
        // res is assigned after initBundle and initWindow, so those two hooks still see it as
        // null. initWidget and initData can use it.
        res = this.getResources();
        hideActionBar();
        initWidget();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
		isActive =true;
    }

    @Override
    public void onPause() {
        super.onPause();
		isActive = false;
    }

    /// <summary>
    /// 初始化参数
    /// </summary>
    /// <param name="bundle"></param>
    protected boolean initBundle(Bundle bundle) {
        return true;
    }

    protected abstract int getContentView();

    protected void initWindow() {

    }

    protected void initWidget() {

    }

    protected void initData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home/up button closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onAttach(Activity activity) {

    }

	protected void showDialog(String title, String msg)
	{
		MyDialog dialog = new MyDialog();
		dialog.Alert(title, msg, mContext,isActive);
	}

	/**
	 * Takes string resource ids and resolves them through res, so this works only after onCreate
	 * has assigned res.
	 */
	protected void showDialog(int title, int msg)
	{
		MyDialog dialog = new MyDialog();
		dialog.Alert(res.getString(title),res.getString(msg) , mContext,isActive);
	}

    protected void hideActionBar() {
        if (getActionBar() != null)
            getActionBar().hide();
    }
}
