/*
 * Base FragmentActivity that opens DBManager and caches Resources in onCreate, then calls the
 * initView hook. No content view is set here, so initView runs without a layout unless the
 * subclass set one earlier.
 */
package cn.pelmeto.longyi.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.pelmeto.longyi.db.DBManager;

/**
 * 自定义FragmentActivity父类
 */
public class BaseFragmentActivity extends FragmentActivity {

    public DBManager db;
    public Resources res;

    /**
     * 初始化Activity对象数据库对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DBManager.Instance(this);
        res = this.getResources();
        initView();

    }

    protected void initView(){

    }

}
