/*
 * Lists one vehicle's records for a chosen date and time range fetched from a web service. show()
 * starts the screen with vid and carNo extras, which initData reads back. initWidget attaches the
 * adapter to the shared data list and puts today's date in the date field. Taps on the date and
 * time fields open pickers, and the date and time text fields themselves hold the query
 * parameters. The query button sends vid, date, begin and end time to the service, and
 * handleFaultData parses the reply, replaces data's contents and refreshes the adapter.
 */
package cn.pelmeto.longyi.apps.electric32960;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.apps.electric32960.adapters.Electric32960Adapter;
import cn.pelmeto.longyi.apps.electric32960.model.ElectricInfo;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.DateSetListener;
import cn.pelmeto.longyi.base.DateUtil;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Electric32960Activity extends BaseActivity implements View.OnClickListener
{

    /**
     * These view fields are package-private because Electric32960Activity_ViewBinding assigns them
     * and nulls them again in unbind.
     */
    RefreshableListView lv_view;
    TextView tv_date;
    TextView tv_begintime;
    TextView tv_endtime;
    TextView tv_carno;
    ProgressBar loginprogressBar3;

    String vid = "";
    String carNo = "";
    boolean isRefreshing = false;
    Electric32960Adapter adapter;
    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled, never
     * reassigned.
     */
    List<ElectricInfo> data = new ArrayList<ElectricInfo>();
    private Calendar calendar = null;

    /**
     * The extra keys must match the ones initData reads.
     */
    public static void show(Context context, String vid, String carNo)
    {
        Intent intent = new Intent(context, Electric32960Activity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("carNo", carNo);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView()
    {
        return R.layout.activity_electric32960;
    }

    protected void initWidget()
    {
        super.initWidget();
        adapter = new Electric32960Adapter(mContext, data);
        lv_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv_view.setMoreViewVisibility(View.GONE);

        Date date = new Date();
        // The same pattern is used to parse the field back in onClick, and the text is sent
        // unchanged in the request.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(date);
        tv_date.setText(result);
        ActionBar actionBar = getActionBar();
        if (null != actionBar)
        {
            actionBar.setTitle("单车32960数据");
        }
    }

    protected void initData()
    {
        super.initData();
        Intent intent = getIntent();
        // Relies on the extras set by show(); an intent without extras makes getExtras() return
        // null here.
        vid = intent.getExtras().getString("vid");
        carNo = intent.getExtras().getString("carNo");
        tv_carno.setText(carNo);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_date:
                String time = tv_date.getText().toString();
                Date date = null;
                try
                {
                    // If the text does not parse, the date stays null and the picker falls back to
                    // today.
                    date = DateUtil.parse(time,"yyyy-MM-dd");
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                if (date == null)
                {
                    date = new Date();
                }
                calendar = Calendar.getInstance();
                if (date != null)
                {
                    calendar.setTime(date);
                }
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is
                // passed through unchanged.
                DatePickerDialog dateDialog = new DatePickerDialog(mContext, new DateSetListener(tv_date), calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();

                break;
            case R.id.tv_begintime:
                String Btime = tv_begintime.getText().toString();
                // The field text must be two colon-separated integers such as "08:30", or parseInt
                // and bs[1] throw before the picker opens.
                String[] bs = Btime.split(":");
                new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        // Pads single digits so the text parses back next time; for example, 9 and
                        // 5 become "09:05", while 14 and 30 stay "14:30".
                        tv_begintime.setText((hourOfDay > 9 ? hourOfDay : ("0" + hourOfDay)) + ":" + (minute > 9
                                ? minute : ("0" + minute)));
                    }
                }, Integer.parseInt(bs[0]), Integer.parseInt(bs[1]), true).show();
                break;
            case R.id.tv_endtime:
                String Etime = tv_endtime.getText().toString();
                String[] es = Etime.split(":");
                new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        tv_endtime.setText((hourOfDay > 9 ? hourOfDay : ("0" + hourOfDay)) + ":" + (minute > 9 ?
                                minute :
                                ("0" + minute)));
                    }
                }, Integer.parseInt(es[0]), Integer.parseInt(es[1]), true).show();
                break;
            case R.id.btn_query:
                // The request is only started here, so the spinner is shown after the call;
                // handleFaultData hides it when the result comes back.
                requestServerData();
                loginprogressBar3.setVisibility(View.VISIBLE);

                break;
        }
    }

    void requestServerData()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        // Example: vid "V1" with begin 08:00 and end 18:00 gives "V1,yyyy-MM-dd,08:00,18:00", with
        // the date field's text in the middle.
        String params = String.format("%s,%s,%s,%s", vid, tv_date.getText().toString(), tv_begintime.getText().toString
                (), tv_endtime.getText().toString());
        map.put("projectnum", "39");
        map.put("paras", params);
        Log.i("Elecric32960", params);
        // Whatever string the service returns, including null, goes straight to handleFaultData.
        WebServiceUtils_Java.callWebService("https://api.fleetdata.example/ZSLYDbWs.asmx", "GetJson", map, new
                WebServiceUtils_Java.WebServiceCallBack()
                {
                    @Override
                    public void callBack(String result)
                    {
                        handleFaultData(result);
                    }
                });
    }

    void handleFaultData(String result)
    {
        Log.i("FA", result);
        // Hidden before the empty check so the spinner clears on every reply.
        loginprogressBar3.setVisibility(View.GONE);
        // On a null or empty reply, the previous rows stay on screen and no dialog is shown.
        if (result == null || TextUtils.isEmpty(result))
        {

            return;
        }

        Gson gson = new Gson();

        // The body must be a JSON array of ElectricInfo; any other body counts as no rows.
        List<ElectricInfo> list = null;
        try
        {
            list = gson.fromJson(result, new TypeToken<List<ElectricInfo>>()
            {
            }.getType());
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }

        // Both an empty array and an unparsable body end up here, so each shows the no-data alert.
        if (list == null || list.size() == 0)
        {
            new MyDialog().Alert(res.getString(R.string.login_tips), res.getString(R.string.NoDataResult), mContext,
                    isActive);
        }
        // Cleared even after the alert, so rows from a previous query disappear when the new query
        // returns nothing.
        data.clear();
        if (list != null)
        {
            data.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
