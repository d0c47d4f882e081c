/*
 * Collects failure-record query criteria (date and time range, car number, failure types), sends
 * them to a web service, and opens FailureQueryActivity with the reply when it has rows.
 * onCreateView fills in the last seven days, 00:00 to 23:59. It also routes every tappable field
 * to onClick, which opens a date, time or failure-type picker. For the query button, onClick
 * copies the inputs into the query fields and calls showListResult. showListResult joins those
 * fields into one comma string, and its callback hands the reply to VehicleFailureRecResult.
 * Confirmed failure types come back through onSelectedComplete, which keeps their codes in
 * failure_Code for the next query.
 */
package cn.pelmeto.longyi.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.DateSetListener;
import cn.pelmeto.longyi.base.DateUtil;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.ui.FailureQueryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FailureQueryFragment extends Fragment implements View.OnClickListener,
        FailureTypeDialogFragment.FailureTypeSelectedListener {
    Context mContext;
    Resources res;
    View layout_failuetype;//选择故障类型按钮
    TextView txt_failuetype;//选择故障类型
    String CarNO;
    Button btn_query;
    TextView txt_begindate, txt_begintime, txt_enddate, txt_endtime;
    EditText carNo;
    private Calendar c = null;
    SimpleDateFormat formatter;
    DBManager db;
    /**
     * Created in onCreateView; its constructor starts loading the failure types at once, so they
     * load while the user fills in the rest of the form.
     */
    FailureTypeDialogFragment editNameDialog = null;
    String vid = "";
    String IsNewEngine = "";
    String begindate;
    String enddate;
    String failuetype;
    /**
     * Pipe-joined codes of the confirmed failure types, e.g. "A|B"; it stays empty until a
     * selection is confirmed and is copied into FailChildTypes on each query.
     */
    String failure_Code = "";
    /**
     * Set true in onResume and false in onPause; it is passed to MyDialog.Alert when the user
     * confirms an empty failure-type selection.
     */
    public Boolean isActive = false;

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * newInstance takes OPT_ID before IsNewEngine, but each value is stored and read back by its
     * own key, so the order of the puts does not matter.
     */
    private static final String ARG_PARAM1 = "vid";
    private static final String ARG_PARAM2 = "CarNo";
    private static final String ARG_PARAM3 = "IsNewEngine";
    private static final String ARG_PARAM4 = "OPT_ID";
    /**
     * Operator ID from the arguments; when it is empty, showListResult uses the ID from the stored
     * login info instead.
     */
    String OPT_ID="";

    /**
     * A non-empty vid makes onCreateView put CarNo into the car number field and lock the field.
     */
    public static Fragment newInstance(String vid, String CarNo, String OPT_ID, String IsNewEngine) {
        Fragment fragment = new FailureQueryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, vid);
        args.putString(ARG_PARAM2, CarNo);
        args.putString(ARG_PARAM3, IsNewEngine);
        args.putString(ARG_PARAM4, OPT_ID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These initializers run at construction, when begindate, enddate, CarNO and failuetype are
     * still null, so all four start as null. BeginDate, EndDate, CarNo and FailChildTypes are set
     * on each query click; CarNo also comes from the arguments.
     */
    String BeginDate = begindate;
    String EndDate = enddate;
    String ManufactureID = "";
    String CarNo = CarNO;
    String DeviceNo = "";
    String ComName = "";
    String FailChildTypes = failuetype;
    /**
     * QueryFlag, curPage and pageSize are the last three query fields; with these values a query
     * asks for the first page of 20 rows.
     */
    String QueryFlag = "1";
    int pageSize = 20;
    int curPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        res = mContext.getResources();
        // Without arguments, vid stays "", so onCreateView leaves the car number field editable.
        if (getArguments() != null) {
            vid = getArguments().getString(ARG_PARAM1);
            CarNo = getArguments().getString(ARG_PARAM2);
            IsNewEngine = getArguments().getString(ARG_PARAM3);
            OPT_ID = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout_failurequery = inflater.inflate(R.layout.fragment_failurequery, null);
        txt_failuetype = (TextView) layout_failurequery.findViewById(R.id.txt_failuetype);
        layout_failuetype = layout_failurequery.findViewById(R.id.layout_failuetype);
        layout_failuetype.setOnClickListener(this);

        // The same db goes to the dialog, which reads the company ID from its login info and saves
        // the loaded types to it.
        db = DBManager.Instance(getActivity());
        editNameDialog = new FailureTypeDialogFragment(db, this);

        Date date = new Date();
        // Only the date part uses this pattern; hours and minutes live in separate text views and
        // are appended when the query runs.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        txt_begindate = (TextView) layout_failurequery.findViewById(R.id.txt_begindate);
        txt_begintime = (TextView) layout_failurequery.findViewById(R.id.txt_begintime);
        txt_enddate = (TextView) layout_failurequery.findViewById(R.id.txt_enddate);
        txt_endtime = (TextView) layout_failurequery.findViewById(R.id.txt_endtime);
        txt_enddate.setText(formatter.format(date));
        // Date.setDate rolls out-of-range days into the previous month: on the 3rd of a month that
        // follows a 31-day month, setDate(-4) gives the 27th of that earlier month.
        date.setDate(date.getDate() - 7);
        txt_begindate.setText(formatter.format(date));
        txt_begintime.setText("00:00");
        txt_endtime.setText("23:59");
        // time1 and time2 hold the initial default dates; the watchers restore these, not the last
        // accepted date, when a chosen date is rejected.
        time1 = txt_begindate.getText() + "";
        time2 = txt_enddate.getText() + "";

        txt_begindate.setOnClickListener(this);
        txt_enddate.setOnClickListener(this);
        txt_begintime.setOnClickListener(this);
        txt_endtime.setOnClickListener(this);

        //判断时间是否大于今天，将文本框中的时间先转换为正确的格式，然后转换为long格式
        txt_begindate.addTextChangedListener(new TextWatcher() {
            // The parsed date is at midnight while now includes the time of day, so today gives a
            // negative difference and is allowed; only later dates trigger the alert.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Date istime = null;
                try {
                    istime = formatter.parse(String.valueOf(s));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date data = new Date(System.currentTimeMillis());

                if (istime.getTime() - data.getTime() >= 0) {
                    new MyDialog().Alert(res.getString(R.string.login_tips),
                            res.getString(R.string.time_over), getActivity(), true);
                    // Setting the text re-enters this watcher with time1, which lies before now,
                    // so the reset does not loop.
                    txt_begindate.setText(time1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txt_enddate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Date istime = null;
                try {
                    istime = formatter.parse(String.valueOf(s));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date data = new Date(System.currentTimeMillis());

                // Applies the same after-today rule to the end date, resetting it to time2.
                if (istime.getTime() - data.getTime() >= 0) {
                    new MyDialog().Alert(res.getString(R.string.login_tips),
                            res.getString(R.string.time_over), getActivity(), true);
                    txt_enddate.setText(time2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_query = (Button) layout_failurequery.findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        carNo = (EditText) layout_failurequery.findViewById(R.id.carNo);
        // setKeyListener(null) stops typing in the EditText, so queries for a given vehicle keep
        // the car number from the arguments.
        if (!vid.isEmpty()) {
            carNo.setText(CarNo);
            carNo.setKeyListener(null);
        }

        return layout_failurequery;
    }

    String time1;
    String time2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_failuetype://选择故障类型
                if (editNameDialog == null) {
                    editNameDialog = new FailureTypeDialogFragment(db, this);
                }
                //编辑结束，点击确定数据显示到TextView
                // The dialog finds this fragment again as its listener when the system recreates it.
                editNameDialog.setTargetFragment(this, 0);
                // The same dialog instance is reused on each tap, so its loaded tree and checked
                // nodes carry over between showings.
                editNameDialog.show(getFragmentManager(), "EditNameDialog");
                break;
            case R.id.btn_query:
                // Date and time join into "yyyy-MM-dd HH:mm:ss", with :00 seconds at the start and
                // :59 at the end, so an end time of 23:59 covers that whole last minute.
                String BeginDate = txt_begindate.getText().toString() + " " + txt_begintime.getText().toString() + ":00";
                String EndDate = txt_enddate.getText().toString() + " " + txt_endtime.getText().toString() + ":59";
                String CarNO = carNo.getText().toString();

                // The locals above shadow the fields of the same names; showListResult reads only
                // these this. copies.
                this.BeginDate = BeginDate;
                this.EndDate = EndDate;
                this.CarNo = CarNO;
                // When no type has been confirmed, this is "" and goes out as an empty slot in the
                // query string.
                this.FailChildTypes = failure_Code;
                showListResult(0);
                break;
            case R.id.txt_begindate:
                Date bDate = null;
                try {
                    // An unparsable date leaves bDate null, and the picker then opens on today.
                    bDate = DateUtil.parse(txt_begindate.getText().toString(), "yyyy-MM-dd");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (bDate == null) {
                    bDate = new Date();
                }
                c = Calendar.getInstance();
                if (bDate != null) {
                    c.setTime(bDate);
                }
                // DateSetListener is given the begin-date view to write into; the end date below
                // uses an inline listener instead.
                new DatePickerDialog(mContext, new DateSetListener(txt_begindate), c
                        .get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.txt_enddate:
                Date date = null;
                try {
                    date = DateUtil.parse(txt_enddate.getText().toString(), "yyyy-MM-dd");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date == null) {
                    date = new Date();
                }
                c = Calendar.getInstance();
                if (date != null) {
                    c.setTime(date);
                }
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, so month++ gives the calendar month;
                        // single digits get a leading zero, e.g. month 3 and day 7 give "-03-07".
                        month++;
                        if (txt_enddate != null) {
                            txt_enddate.setText(year + "-"
                                    + (month > 9 ? month : ("0" + month)) + "-"
                                    + (day > 9 ? day : ("0" + day)));
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.txt_begintime:
                String begintime = txt_begintime.getText().toString();
                // The current "HH:mm" text supplies the picker's starting hour and minute, e.g.
                // "00:00" gives 0 and 0; the dialog runs in 24-hour mode.
                String[] btimes = begintime.split(":");
                new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        // Zero padding keeps the "HH:mm" shape, so 9:05 becomes "09:05" and the
                        // next split on ":" still yields two numbers.
                        txt_begintime.setText((hour > 9 ? hour : ("0" + hour))
                                + ":"
                                + (min > 9 ? min : ("0" + min)));
                    }
                }, Integer.parseInt(btimes[0]), Integer.parseInt(btimes[1]), true).show();
                break;
            case R.id.txt_endtime:
                String endtime = txt_endtime.getText().toString();
                String[] etimes = endtime.split(":");
                new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        txt_endtime.setText((hour > 9 ? hour : ("0" + hour))
                                + ":"
                                + (min > 9 ? min : ("0" + min)));
                    }
                }, Integer.parseInt(etimes[0]), Integer.parseInt(etimes[1]), true).show();
                break;
        }
    }

    /**
     * 显示表格历史记录
     */
    private void showListResult(final int f) {
        // The service receives a project number and one comma-joined paras string in which fields
        // are known only by their position.
        HashMap<String, String> properties = new HashMap<String, String>();
        String OPT = OPT_ID;
        if (OPT.isEmpty()) {
            OPT = db.GetLoginInfo().getOPT_ID();
        }
        // CarNo is the car number field's text at the last query click (for a specific vehicle, the
        // value from the fragment arguments). A null value becomes "" so "null" is not sent.
        if (CarNo == null) {
            CarNo = "";
        }
        // For example, OPT "12", no manufacturer, device or company name, and types "A|B" give
        // "12,<begin>,<end>,,<car>,,,A|B,1,1,20"; the empty fields stay as empty slots between
        // commas.
        String paras = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s"
                , OPT
                , BeginDate
                , EndDate
                , ManufactureID
                , CarNo
                , DeviceNo
                , ComName
                , FailChildTypes
                , QueryFlag
                , curPage
                , pageSize
        );
        Log.i("EROR", paras);
        properties.put("projectnum", "21");
        properties.put("paras", paras);
        WebServiceUtils_Java.callWebService("https://api.example/DbWs.asmx", "GetJson", properties,
                new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                // f is passed through unchanged to the result handler.
                VehicleFailureRecResult(f, result);
            }
        });
    }

    public void VehicleFailureRecResult(int f, String result) {
        // A null reply, an empty one or the literal "anyType{}" counts as no data and shows a
        // centred toast.
        if (result == null || result.isEmpty() || result.equals("anyType{}")) {
            Toast toast = Toast.makeText(mContext, res.getString(R.string.NoDataResult), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        JSONObject jObject;
        try {
            jObject = new JSONObject(result);
            // The reply must be a JSON object with a "rows" array; a parse failure is only
            // printed, and the user sees no message.
            JSONArray rows = jObject.getJSONArray("rows");
            int Count = rows.length();
            //查询结果
            if (Count > 0) {
                // The criteria used and the whole raw reply travel together to
                // FailureQueryActivity, so the next screen receives both the rows and what
                // produced them.
                Intent intent = new Intent();
                intent.putExtra("failuetype", failure_Code);
                intent.putExtra("begindate", BeginDate);
                intent.putExtra("enddate", EndDate);
                intent.putExtra("CarNO", CarNo);
                intent.putExtra("OPT_ID", OPT_ID);
                intent.putExtra("result", result);
                intent.setClass(mContext, FailureQueryActivity.class);
                startActivity(intent);
            } else {
                Toast toast = Toast.makeText(mContext, res.getString(R.string.NoDataResult), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (JSONException e1) {
            System.out.println(e1.getMessage());
        }
    }

    @Override
    public void onSelectedComplete(List<FailureTypeDialogFragment.FailureTree> values) {
        if (values.size() > 0) {
            String failuetypename = "";
            failure_Code = "";
            for (FailureTypeDialogFragment.FailureTree item : values) {
                if (!failure_Code.isEmpty()) failure_Code += "|";
                if (!failuetypename.isEmpty()) failuetypename += ",";
                failure_Code += item.get_FTypeCode();
                failuetypename += item.get_FtypeName();
            }
            txt_failuetype.setText(failuetypename);
            // The dialog closes only on a non-empty selection; an empty one leaves it open behind
            // an alert.
            editNameDialog.dismiss();
        } else {
            new MyDialog().Alert(res.getString(R.string.login_tips),
                    res.getString(R.string.PleaseSelectFailType), mContext,
                    isActive);
        }
    }


}
