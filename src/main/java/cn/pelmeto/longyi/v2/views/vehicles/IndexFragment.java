/*
 * Builds the vehicle-service menu from the user's role tree. For each permitted child of
 * "longyi_guard", it adds an Activity instance to fragmentList and a label to the label list in
 * the same order, so a row's position indexes both lists. The adapter shows only the labels. A
 * click on a lay_content view reads the row position from its tag and starts the Activity class at
 * that position. newInstance stores two string arguments, which onCreate reads back.
 */
package cn.pelmeto.longyi.v2.views.vehicles;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.ui.OnlineParkActivity;
import cn.pelmeto.longyi.v2.adapters.VehicleServiceIndexAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IndexFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IndexFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    RecyclerView recycler_grid;
    VehicleServiceIndexAdapter adapter;
    Resources res;
    /**
     * Despite the name, this holds Activity instances. They are used here only for getClass() when
     * building an Intent.
     */
    private List<Activity> fragmentList;

    public IndexFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IndexFragment.
     */
    public static IndexFragment newInstance(String param1, String param2) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // initGridView runs from onCreateView, after onCreate, so res is already set when the
        // labels are looked up.
        res=getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        recycler_grid = (RecyclerView) view.findViewById(R.id.recycler_grid);
        initGridView();
        return view;
    }

    private void initGridView() {
        fragmentList = new ArrayList<>();
        recycler_grid.setLayoutManager(new LinearLayoutManager(getContext()));
        List<String> list = new ArrayList<>();
        // The root role comes from the Application object cast to AppContext.
        MenuRole roles = ((AppContext) getActivity().getApplication()).getRootRole();
        // With no root role, or one without "longyi_guard", both lists stay empty and the menu has
        // no entries.
        if (roles != null && roles.getChildren().containsKey("longyi_guard")) {


            // The order of these checks fixes the menu order. For example, with only monitor and
            // recharge permitted, position 0 starts VehicleMonitorActivity and position 1 starts
            // ChargeMonitorActivity.
            MenuRole parent = roles.getChildren().get("longyi_guard");
            if (parent.getChildren().containsKey("longyi_guard_monitor")) {
                fragmentList.add(new VehicleMonitorActivity());
                list.add(res.getString(R.string.tab_newengry_monitor));
            }
            if (parent.getChildren().containsKey("longyi_newEngry")) {
                fragmentList.add(new NewEngryMonitorActivity());
                list.add(res.getString(R.string.longyi_newEngry));
            }
            if (parent.getChildren().containsKey("longyi_manager")) {
                fragmentList.add(new LongyiManagerActivity());
                list.add(res.getString(R.string.longyi_manager));
            }
            if (parent.getChildren().containsKey("longyi_guard_failure")) {
                fragmentList.add(new VehicleFailureQueryActivity());
                list.add(res.getString(R.string.tab_newengry_failure));
            }
            // The last three entries use fixed label text instead of string resources.
            if (parent.getChildren().containsKey("longyi_online_park")) {
                fragmentList.add(new OnlineParkActivity());
                list.add("网上车场");
            }
            if (parent.getChildren().containsKey("longyi_recharge_monitor")) {
                fragmentList.add(new ChargeMonitorActivity());
                list.add("电量监控");
            }
            if (parent.getChildren().containsKey("longyi_vehicle_set")) {
                fragmentList.add(new VehicleListActivity());
                list.add("车辆设置");
            }
        }

        // The adapter receives only the labels, so click handling depends on fragmentList staying
        // in step with the label list.
        adapter = new VehicleServiceIndexAdapter(list);
        // The listener is assigned to a field rather than passed to the constructor. The fragment
        // then receives every click the adapter forwards.
        adapter.onClickListener = this;
        recycler_grid.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_content) {
            System.out.println("菜单点击");
            // The tag's text is parsed as the row position, so a tag of "1" selects
            // fragmentList.get(1).
            int index = Integer.valueOf(v.getTag().toString());
            // The Intent uses only the instance's class, so the stored instance is never shown
            // itself.
            Intent intent = new Intent(getActivity(), fragmentList.get(index).getClass());
            startActivity(intent);
        }
    }

}
