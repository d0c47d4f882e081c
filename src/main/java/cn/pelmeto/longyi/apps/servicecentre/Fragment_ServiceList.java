/*
 * A service menu fragment. It wires five clickable rows and, based on the user's menu role, hides
 * the entries that role does not grant. Four rows open other screens by intent. The fifth asks for
 * confirmation through the inherited dialog, then clears the database session and app state, opens
 * LoginActivity and finishes the host activity. dialog, res, db, mContext and mActivity are
 * inherited from BaseFragment.
 */
package cn.pelmeto.longyi.apps.servicecentre;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.BaseFragment;
import cn.pelmeto.longyi.base.DialogConfirmCallBack;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.ui.ChangePsw;
import cn.pelmeto.longyi.ui.LoginActivity;
import cn.pelmeto.longyi.ui.NavaSSActivity;
import cn.pelmeto.longyi.ui.dialog.SetMapActivity;

public class Fragment_ServiceList extends BaseFragment implements View.OnClickListener {

    RelativeLayout layout1;
    RelativeLayout layout2;
    RelativeLayout layout3;
    RelativeLayout layout4;
    RelativeLayout layout5;
    TextView txt_RemindCount;
    DBUtility dbUtility;

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        // Each of these ids must exist in fragment_servicelist. If one is missing, findViewById
        // returns null and the setOnClickListener call below throws.
        layout1 = (RelativeLayout) rootView.findViewById(R.id.layout1);
        layout2 = (RelativeLayout) rootView.findViewById(R.id.layout2);
        layout3 = (RelativeLayout) rootView.findViewById(R.id.layout3);
        layout4 = (RelativeLayout) rootView.findViewById(R.id.layout4);
        layout5 = (RelativeLayout) rootView.findViewById(R.id.layout5);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        dbUtility = new DBUtility(getActivity());
        AppContext app = (AppContext) getActivity().getApplication();
        // With no root role, every entry stays visible.
        MenuRole rootRole = app.getRootRole();
        // hide the entries the user's menu role does not grant
        if (rootRole != null) {
            // When a root role exists it must contain longyi_service. Map.get returns null for a
            // missing key, and the containsKey checks below would then throw.
            MenuRole service = rootRole.getChildren().get("longyi_service");
            if (!service.getChildren().containsKey("longyi_service_contactsale")) {
                // Visibility is set on these section ids, which are separate from the clickable
                // layout1 to layout5 ids.
                rootView.findViewById(R.id.layout_contactsale).setVisibility(View.GONE);
            }
            if (!service.getChildren().containsKey("longyi_service_station")) {
                rootView.findViewById(R.id.layout_station).setVisibility(View.GONE);
            }
            if (!service.getChildren().containsKey("longyi_service_set")) {
                rootView.findViewById(R.id.layout_set).setVisibility(View.GONE);
            }
            if (!service.getChildren().containsKey("longyi_service_setting")) {
                rootView.findViewById(R.id.layout_setting).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout1:
                // Fragment_ContactAftersale is an activity, so it is started by intent rather than
                // added as a fragment.
                startActivity(new Intent(mContext, Fragment_ContactAftersale.class));
                break;
            case R.id.layout2:
                startActivity(new Intent(mContext, NavaSSActivity.class));
                break;
            case R.id.layout3:
                startActivity(new Intent(mContext, ChangePsw.class));
                break;
            case R.id.layout4:
                // Logging out only starts the confirmation dialog; the actual sign-out happens in
                // its callback.
                loginOut();
                break;
            case R.id.layout5:
                startActivity(new Intent(mContext, SetMapActivity.class));
                break;
            default:
                break;
        }
    }

    private void loginOut() {
        dialog.confirm(
                res.getString(R.string.loginout_loginout),
                res.getString(R.string.loginout_tips), mContext, new DialogConfirmCallBack() {
                    @Override
                    public void callBack(Object obj) {
                        // Boolean.valueOf is true only for the string "true", ignoring case, so
                        // any other result cancels the logout.
                        if (!Boolean.valueOf(obj.toString()))
                            return;
                        // The session is cleared before LoginActivity starts. Finishing the host
                        // activity afterwards keeps Back on the login screen from returning to it.
                        db.safeexit();
                        AppContext.clear();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        mActivity.finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_servicelist;
    }

}
