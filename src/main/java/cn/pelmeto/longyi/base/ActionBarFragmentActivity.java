/*
 * Base FragmentActivity that adds a right-side sliding menu listing vehicles read from DBManager,
 * narrowed by a search box. initSlidingMenu builds the menu and fills the list. Pressing Enter in
 * the search box rebuilds the list through showVehicleList. Tapping a row closes the menu and
 * hands that row's vehicle id and plate to the subclass through onVehicleItemSelected. menu stays
 * null until initSlidingMenu runs, and titleBar stays null until setActionBarTitle runs, so the
 * toggle and visibility methods depend on those calls coming first.
 */
package cn.pelmeto.longyi.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.VehicleListAdapter;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.VehicleInfo;
import cn.pelmeto.longyi.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ActionBarFragmentActivity extends FragmentActivity implements View.OnKeyListener,
        AdapterView.OnItemClickListener {
    SlidingMenu menu;
    ListView list_vehicles = null;
    EditText txt_vehicle = null;
    VehicleListAdapter adapter;
    TitleBar titleBar;

    /**
     * Row maps shared with the adapter, which holds this same list instance, so the list is
     * refilled in place rather than replaced.
     */
    List<Map<String, Object>> data;
    ArrayList<VehicleInfo> vehiclelist;
    DBManager db;
    Activity activity;
    Resources res;
    /**
     * True only between onResume and onPause.
     */
    public Boolean isActive = false;

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        res = getResources();
    }

    public void initSlidingMenu() {

        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.RIGHT);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.fragment_monitor_vehicles);
        // setMenu inflates the menu layout, so the list and search box are looked up in this menu
        // view, not in the activity's own layout.
        View vmenu = menu.getMenu();

        list_vehicles = (ListView) vmenu.findViewById(R.id.list_vehicles);
        db = DBManager.Instance(this);
        data = new ArrayList<Map<String, Object>>();
        txt_vehicle = (EditText) vmenu.findViewById(R.id.txt_vehicle);
        // Registering this activity as the key listener routes Enter in the search box to onKey.
        txt_vehicle.setOnKeyListener(this);
        adapter = new VehicleListAdapter(this,
                data,// 数据来源
                R.layout.tabbar_vehicles_item,// ListItem的XML实现
                new String[] { "CarNo" },
                new int[] { R.id.txt_carno });
        list_vehicles.setAdapter(adapter);
        list_vehicles.setOnItemClickListener(this);
        showVehicleList();
    }

    /**
     * 设置车辆列表（SlidingMenu）
     */
    private void showVehicleList() {
        // Each refresh reloads the vehicles from the database before filtering them by the current
        // search text.
        vehiclelist = db.getVehicleInfo("", "", "", "");

        String searchtxt = txt_vehicle.getText().toString();

        data.clear();
        for (VehicleInfo vehicle : vehiclelist) {

            // Skips rows whose plate does not contain the search text. With search text "B1",
            // plate "AB12" stays and "CD34" is dropped. An empty search keeps every row. The match
            // is case-sensitive.
            if (!searchtxt.isEmpty()
                    && !vehicle.getCarNo().contains(searchtxt))
                continue;

            Map<String, Object> item = new HashMap<String, Object>();
            // The keys "CarNo" and "Vid" must match the adapter's key array and the reads in
            // onItemClick.
            item.put("CarNo", vehicle.getCarNo());
            item.put("Vid", vehicle.getV_ID());
            data.add(item);

        }
        adapter.notifyDataSetChanged();
    }

    protected void onTopMenuButtonClick() {
        menu.toggle();
    }

    public abstract void onVehicleItemSelected(String vehicleId, String carNo);

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the down and up events of the Enter key reach here, so the list is rebuilt for
        // each. Returning false leaves the key to the EditText's own handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            showVehicleList();
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menu.toggle();
        // position indexes data directly, which holds because data backs the adapter and no header
        // view is added to the list here.
        Map<String, Object> item = data.get(position);
        if (item != null) {
            onVehicleItemSelected((String) item.get("Vid"),
                    (String) item.get("CarNo"));
        }
    }

    public void ShowMenu() {
        menu.toggle();
    }

    protected void setTopMenuButtonVisibility(int visibility) {
        titleBar.showMoreIcon(visibility == View.VISIBLE);
    }

    protected void setActionBarTitle(String title) {
        // titleBar is looked up here, so this must run after the layout containing lay_title_bar
        // is set and before setTopMenuButtonVisibility.
        titleBar = (TitleBar) this.findViewById(R.id.lay_title_bar);
        titleBar.setTitle(title);
    }
}
