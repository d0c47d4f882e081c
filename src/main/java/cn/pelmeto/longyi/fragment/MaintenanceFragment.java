/*
 * Shows maintenance reminders: four counters at the top and one row per car with four due dates.
 * onResume and a pull-to-refresh both call dbUtility.getMaintenanceData with the vid, CarNo and
 * CompanyID arguments, passing this fragment as the listener. onSuccess then rebuilds the screen
 * through getMaintenanceData, which reads db.GetMaintenance with the current search text. Typing
 * or cancelling in the search bar calls that same method directly, without a fetch. When a vid is
 * supplied, the search bar and both counter panels are hidden and only the list remains.
 */
package cn.pelmeto.longyi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.OilListAdapter;
import cn.pelmeto.longyi.base.BaseFragment;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.SearchBarView;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.MaintenanceInfo;
import cn.pelmeto.longyi.ui.MaintenHistoryActivity;
import cn.pelmeto.longyi.ui.RemindListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use the {@link MaintenanceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MaintenanceFragment extends BaseFragment implements View.OnClickListener,OnLoadSuccessListener<MaintenanceInfo> {


    RefreshableListView listView1;
    List<Map<String, Object>> data;
    OilListAdapter adapter;
    SearchBarView searchbar;
    Button btn_search;
    EditText txt_carno;
    DBUtility dbUtility;
    ProgressBar progressBar;
    /**
     * Current filter text; onSuccess reuses it, so a refresh keeps what the user typed.
     */
    String search_CarNO = "";
    /**
     * Raw counter string taken from the first returned row; getMaintenanceData parses it into the
     * four counters.
     */
    String RemindCounts = "";

    TextView txt_RD1Count;
    TextView txt_RD2Count;
    TextView txt_RD3Count;
    TextView txt_RD4Count;

    Context mContext;


    private static final String ARG_PARAM1 = "vid";
    private static final String ARG_PARAM2 = "CarNo";
    private static final String ARG_PARAM3 = "CompanyID";
    String vid = "";
    String CarNo = "";
    String CompanyID = "";

    public MaintenanceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment MaintenanceFragment.
     */
    public static MaintenanceFragment newInstance(String vid,String CarNo,String CompanyID) {
        MaintenanceFragment fragment = new MaintenanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, vid);
        args.putString(ARG_PARAM2, CarNo);
        args.putString(ARG_PARAM3, CompanyID);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vid = getArguments().getString(ARG_PARAM1);
            CarNo = getArguments().getString(ARG_PARAM2);
            CompanyID = getArguments().getString(ARG_PARAM3);
        }
    }


    @Override
    protected void initWidget(View rootView) {
        mContext = getActivity();
        searchbar = (SearchBarView)rootView.findViewById(R.id.searchbar);
        searchbar.setOnSearchBarStateChnagedListener(new SearchBarView.OnSearchBarStateChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-filters the data through db.GetMaintenance; no fetch is
                // started.
                search_CarNO = s.toString();
                getMaintenanceData(search_CarNO);
            }

            @Override
            public boolean onSearchEvent(EditText editText) {
                search_CarNO = editText.getText().toString();
                getMaintenanceData(search_CarNO);
                return false;
            }

            @Override
            public void onPrepareSearch(EditText mSearchEditText) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onCancel(EditText editText) {
                // Cancelling clears the stored filter so later refreshes also show every car.
                search_CarNO = "";
                getMaintenanceData(search_CarNO);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        txt_RD1Count = (TextView)rootView.findViewById(R.id.txt_RD1Count);
        txt_RD2Count = (TextView)rootView.findViewById(R.id.txt_RD2Count);
        txt_RD3Count = (TextView)rootView.findViewById(R.id.txt_RD3Count);
        txt_RD4Count = (TextView)rootView.findViewById(R.id.txt_RD4Count);
        TextView btnHistory = (TextView)rootView.findViewById(R.id.btn_history_mainten);
        // Each counter opens RemindListActivity for its own reminder type; see onClick.
        txt_RD1Count.setOnClickListener(this);
        txt_RD2Count.setOnClickListener(this);
        txt_RD3Count.setOnClickListener(this);
        txt_RD4Count.setOnClickListener(this);
        btnHistory.setOnClickListener(this);

        dbUtility = new DBUtility(getActivity());
        listView1 = (RefreshableListView) rootView.findViewById(R.id.listView1);
        progressBar=(ProgressBar) rootView.findViewById(R.id.loginprogressBar1);
        data = new ArrayList<>();


        // Keys and view ids pair up by position, so "date3" fills R.id.txt_date3.
        adapter = new OilListAdapter(getActivity(),  data,//数据源
                R.layout.maintenance_item_view,//ListItem的XML实现
                new String[] {"carno","date1","date2","date3","date4"},
                new int[] {R.id.txt_carno,R.id.txt_date1,R.id.txt_date2,R.id.txt_date3,R.id.txt_date4}
        );
        listView1.setAdapter(adapter);

        listView1.setonRefreshListener(new RefreshableListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull only starts the fetch; the list and header are updated later in onSuccess
                // or onError.
                loadData(1);
            }
        });

        // Draws whatever db.GetMaintenance returns right away, before the fetch started in
        // onResume completes.
        getMaintenanceData("");

        // A non-empty vid means a single-vehicle view, so the search bar, both counter layouts and
        // the load-more footer are hidden.
        if(!vid.isEmpty()){
            searchbar.setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_count1).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_count2).setVisibility(View.GONE);
            listView1.setMoreViewVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume; the reply arrives through onSuccess or onError on this
        // fragment.
        dbUtility.getMaintenanceData(this,vid, CarNo,CompanyID);
    }


    private void loadData(int page) {
            dbUtility.getMaintenanceData(this, vid, CarNo, CompanyID);
    }
    /**
     * Rebuilds both the counters and the list from db.GetMaintenance(keyword, ""). With an empty
     * result the counters keep their previous text and the list is emptied.
     */
    private void getMaintenanceData(String keyword){
        data.clear();
        List<MaintenanceInfo> list = db.GetMaintenance(keyword,"");
        if(list.size() > 0) {
            // Counters come from the first row only. The string must have at least four
            // comma-separated parts, one per counter.
            RemindCounts = list.get(0).getRemindCounts();
            if(!RemindCounts.isEmpty()){
                String[] elements = RemindCounts.split(",");
                int RD1Length = elements[0].split("_").length;
                String RD1 = elements[0].split("_")[0];
                int RD2Length = elements[1].split("_").length;
                String RD2 = elements[1].split("_")[0];
                int RD3Length = elements[2].split("_").length;
                String RD3 = elements[2].split("_")[0];
                int RD4Length = elements[3].split("_").length;
                String RD4 = elements[3].split("_")[0];
                // A part containing "_" shows only the text before the first underscore; otherwise
                // the whole part is shown. For example, "3_a,0,5_b,2" displays 3, 0, 5 and 2, each
                // followed by the unit_car string.
                if(RD1Length != 1){
                    txt_RD1Count.setText(RD1 +" "+ res.getString(R.string.unit_car));
                }else{
                    txt_RD1Count.setText(elements[0] +" "+ res.getString(R.string.unit_car));
                }

                if(RD2Length != 1){
                     txt_RD2Count.setText(RD2 +" "+res.getString(R.string.unit_car));
                }else{
                    txt_RD2Count.setText(elements[1] +" "+ res.getString(R.string.unit_car));
                }

                if(RD3Length != 1){
                    txt_RD3Count.setText(RD3 +" "+ res.getString(R.string.unit_car));
                }else{
                    txt_RD3Count.setText(elements[2] +" "+ res.getString(R.string.unit_car));
                }

                if(RD4Length != 1){
                    txt_RD4Count.setText(RD4 +" "+ res.getString(R.string.unit_car));
                }else{
                    txt_RD4Count.setText(elements[3] +" "+res.getString(R.string.unit_car));
                }
            }
        }
        // Every returned row is added as it comes; any keyword filtering is left to
        // db.GetMaintenance.
        for(MaintenanceInfo info:list){
            Map<String, Object> map = new HashMap<>();
            map.put("carno", info.getCarNo());
            map.put("date1", info.getQualificationSpan());
            map.put("date2",info.getNextCheckTime());
            map.put("date3", info.getNextBYTime());
            map.put("date4", info.getNextInsureTime());
            data.add(map);
        }
        // Notifying after the refill redraws the list once; onRefreshComplete closes the pull
        // header if one is open.
        adapter.notifyDataSetChanged();
        listView1.onRefreshComplete();
    }




    @Override
    public void onClick(View v) {
        // One intent serves every branch; only a matching view id gives it a target class and
        // starts it.
        Intent intent = new Intent();
        int id = v.getId();
        if(id == R.id.txt_RD1Count){
            // StrType "1" to "4" follows the order of the four counter views.
            intent.putExtra("StrType","1");
            intent.setClass(getActivity(), RemindListActivity.class);
            startActivity(intent);
        }else if(id == R.id.txt_RD2Count){
            intent.putExtra("StrType","2");
            intent.setClass(getActivity(), RemindListActivity.class);
            startActivity(intent);
        }else if(id == R.id.txt_RD3Count){
            intent.putExtra("StrType","3");
            intent.setClass(getActivity(), RemindListActivity.class);
            startActivity(intent);
        }else if(id == R.id.txt_RD4Count){
            intent.putExtra("StrType","4");
            intent.setClass(getActivity(),RemindListActivity.class);
            startActivity(intent);
        }else if(id == R.id.btn_history_mainten){

            // The history screen receives the company and car arguments this fragment was created
            // with.
            intent.setClass(getActivity(),MaintenHistoryActivity.class);
            intent.putExtra("CompanyID",CompanyID);
            intent.putExtra("CarNo",CarNo);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(List<MaintenanceInfo> result) {
        // Redraws through getMaintenanceData using the current search text rather than an empty
        // filter.
        getMaintenanceData(search_CarNO);
    }

    @Override
    public void onError() {
        // On error only the refresh header closes; the counters and rows keep their earlier
        // values.
        listView1.onRefreshComplete();
    }

    @Override
    protected int getLayoutId() {
        // Layout that BaseFragment inflates for this fragment.
        return R.layout.maintenance_fragment;
    }
}
