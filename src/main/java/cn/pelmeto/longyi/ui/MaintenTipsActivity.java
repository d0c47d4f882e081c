/*
 * Lists maintenance reminders for the vehicles named in the VIDS extra. The StrType extra picks
 * the title: 1 to 4 map to the four reminder kinds, and any other value gets a general title. The
 * rows are read once in onCreate through DBManager.GetMaintenance with an empty first argument and
 * VIDS, then handed to the adapter together with the db and StrType.
 */
package cn.pelmeto.longyi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.MaintenTipAdapter;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.MaintenanceInfo;
import cn.pelmeto.longyi.widget.TitleBar;

import java.util.List;

public class MaintenTipsActivity extends Activity {
    TitleBar lay_title_bar;
    DBManager db;
    /**
     * These defaults are overwritten in onCreate by the intent extras of the same names.
     */
    String VIDS = "";
    String StrType = "1";
    ListView listView1;
    MaintenTipAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintentips);
        Intent it = this.getIntent();
        VIDS = it.getStringExtra("VIDS");
        StrType = it.getStringExtra("StrType");
        lay_title_bar=(TitleBar)findViewById(R.id.lay_title_bar);
        switch (StrType) {
            case "1": //年审
                lay_title_bar.setTitle(R.string.qualification_remind);
                break;
            case "2": //年检
                lay_title_bar.setTitle(R.string.annual_remind);
                break;
            case "3"://年保
                lay_title_bar.setTitle(R.string.insurance_remind);
                break;
            case "4"://保养
                lay_title_bar.setTitle(R.string.maintenance_remind);
                break;
            default:
                lay_title_bar.setTitle(R.string.remind);
                break;
        }

        listView1 = (ListView) findViewById(R.id.listView1);
        db=DBManager.Instance(this);
        // The list is loaded once, when the activity is created; it is not reloaded on resume.
        List<MaintenanceInfo> vehles =db.GetMaintenance("",VIDS);
        adapter = new MaintenTipAdapter(this,vehles,db,StrType);
        listView1.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
}
