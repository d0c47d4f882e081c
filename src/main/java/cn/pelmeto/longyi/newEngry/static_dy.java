/*
 * Empty support-library Fragment with no members of its own.
 */
package cn.pelmeto.longyi.newEngry;

import android.support.v4.app.Fragment;

public class static_dy extends Fragment {
}
