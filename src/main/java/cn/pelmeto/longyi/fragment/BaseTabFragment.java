package cn.pelmeto.longyi.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */

public class BaseTabFragment extends Fragment  {

}
