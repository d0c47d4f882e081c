/*
 * Base support Fragment that caches the context, database helpers and Resources on attach, reads
 * its arguments on create, and inflates its root view only once. onCreateView inflates
 * getLayoutId, calls onBindViewBefore, binds ButterKnife, calls onRestartInstance when there is
 * saved state, then calls initWidget and initData. When the view is requested again, the cached
 * root is reused and none of those hooks rerun. Views stay bound until onDestroy rather than
 * onDestroyView, which matches the cached root. isActive is true from onAttach until onDetach.
 */
package cn.pelmeto.longyi.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.db.DBUtility;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected Bundle mBundle;
    protected View mRoot;
    protected LayoutInflater mInflater;
    public MyDialog dialog;
    public DBManager db;
    public Resources res;
    public DBUtility dbUtility;
    public Boolean isActive = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        db = DBManager.Instance(mContext);
        res = mContext.getResources();
        dbUtility = new DBUtility(mContext);
        isActive = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        isActive = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without arguments, so initBundle
        // may receive null.
        mBundle = getArguments();
        initBundle(mBundle);
        // 初始化Dialog
        dialog = new MyDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRoot == null) {
            // Inflated with attachToRoot false, because the fragment manager adds the returned
            // view to container itself.
            mRoot = inflater.inflate(getLayoutId(), container, false);
            mInflater = inflater;
            onBindViewBefore(mRoot);
            unbinder = ButterKnife.bind(this, mRoot);
            // 恢复保存的状态
            if (savedInstanceState != null)
                onRestartInstance(savedInstanceState);
            initWidget(mRoot);
            initData();
        } else {
            // 复用已有的根视图，先从原父布局中移除
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
        }
        return mRoot;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if onCreateView never ran.
        if (unbinder != null)
            unbinder.unbind();
        mBundle = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /// 获取布局文件id
    protected abstract int getLayoutId();

    /// 恢复保存的状态
    protected void onRestartInstance(Bundle savedInstanceState) {

    }

    /// 绑定视图之前调用
    protected void onBindViewBefore(View root) {

    }

    /// 初始化参数
    protected void initBundle(Bundle bundle) {

    }

    protected void initWidget(View root) {

    }

    protected void initData() {

    }

    protected <T extends View> T findView(int id)
    {
       // Unchecked cast: the caller's target type decides T, so a wrong type fails at the caller's
       // assignment. mRoot is null before onCreateView.
       return  (T)mRoot.findViewById(id);
    }



    private Unbinder unbinder;

    /**
     * 获取Serializable类型的变量
     */
    protected <T extends Serializable> T getBundleSerializable(String key){
        // Returns null both when the fragment had no arguments and when the key is absent.
        if(mBundle==null) {
            return null;
        }
        return (T)mBundle.getSerializable(key);
    }

    /**
     * 处理返回键，默认不拦截
     */
    public boolean onBackPressed() {
        return false;
    }
}
