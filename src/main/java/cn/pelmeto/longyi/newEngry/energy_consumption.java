/*
 * Fragment screen that queries a web service for one vehicle's energy figures over a chosen day
 * and time window, then shows them as a titled list of basic, gas, electricity and fuel rows.
 * initWidget builds four label-to-value maps seeded with "--", renders them through initData(0),
 * and wires the date and time fields to picker dialogs and the query button to onClick. A query
 * needs the vehicle id stored earlier by changeView; showListResult sends it with the window, and
 * the web service callback hands the JSON to Result. Result copies each returned table into the
 * map for its category and sets that category's flag. It then calls initData(1), which rebuilds
 * the list from only the flagged sections and clears the flags.
 */
package cn.pelmeto.longyi.newEngry;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TimePicker;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.LasterAdapter;
import cn.pelmeto.longyi.base.DateSetListener;
import cn.pelmeto.longyi.base.DateUtil;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.fragment.HistoryFragment;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its host supplies the vehicle through changeView, and the touch and click callbacks come from
 * the views registered in initWidget.
 */
public class energy_consumption extends HistoryFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Label-to-value maps for the four list sections: keys are resource strings shown as row
     * labels, values start as "--" and are overwritten by Result. Being HashMaps, rows within a
     * section come out in hash order, not in the order they were put.
     */
    Map<String, String> baseInfoMap;
    Map<String, String> elecInfoMap;
    Map<String, String> AirInfoMap;
    Map<String, String> oilInfoMap;
    private EditText txt_begintime, txt_endtime, txt_datetime;
    private Button btn_query;
    private ProgressBar progressBar;


    private ListView baselistView;
    /**
     * Rows behind adapter; initData clears and refills this same list object, so the adapter keeps
     * a valid reference across rebuilds.
     */
    private List<ListViewEntry> datas;
    private TitledListAdapter adapter;
    private List<Map<String, String>> basedata;
    private LasterAdapter baseadapter;

    private String VehicleID = "";
    /**
     * Shared Calendar that onTouch and showListResult each reassign to a fresh instance before
     * use.
     */
    private Calendar c = null;
    /**
     * Vehicle id from changeView; while it is empty, onClick refuses to query.
     */
    private String Vid = "";
    /**
     * Pieces of the last query window, rebuilt from the text fields on each showListResult call.
     */
    private String beginTime = "";
    private String endTime = "";
    private String year = "";
    /**
     * Each flag is set by Result once its category's map has been filled from the current
     * response. initData then shows only those sections and resets all four flags. Within one
     * response, the flags also stop later tables of the same category from overwriting the first.
     */
    private boolean OilFlag = false;
    private boolean EleclFlag = false;
    private boolean GasFlag = false;
    private boolean baseflag = false;

    static energy_consumption newInstance(int num) {
        energy_consumption f = new energy_consumption();
        return f;
    }

    /**
     * With type 0 every section is listed with "--" values as placeholders. With type 1 only
     * sections whose flag is set are listed with their map values, and the adapter is notified.
     * Section order is always basic, gas, electricity, fuel; each row's title is its section
     * heading.
     */
    private void initData(int type) {
        datas.clear();
        // The basic section appears on the placeholder pass, or once Result has filled it.
        if (baseflag || type == 0) {
            for (Map.Entry<String, String> senser : baseInfoMap.entrySet()) {
                ListViewEntry listViewEntry = new ListViewEntry();
                String senserKey = senser.getKey();
                listViewEntry.setContent(senserKey);
                if (type == 0)
                    listViewEntry.setInfo("--");
                else
                    listViewEntry.setInfo(senser.getValue());
                listViewEntry.setTitle(getResources().getString(R.string.basic_information));
                datas.add(listViewEntry);
            }
        }
        if (GasFlag || type == 0) {
            for (Map.Entry<String, String> senser : AirInfoMap.entrySet()) {
                ListViewEntry listViewEntry = new ListViewEntry();
                String senserKey = senser.getKey();
                listViewEntry.setContent(senserKey);
                if (type == 0)
                    listViewEntry.setInfo("--");
                else
                    listViewEntry.setInfo(senser.getValue());
                listViewEntry.setTitle(getResources().getString(R.string.gas_consumption_information));
                datas.add(listViewEntry);
            }
        }
        //电量
        if (EleclFlag || type == 0) {
            for (Map.Entry<String, String> senser : elecInfoMap.entrySet()) {
                ListViewEntry listViewEntry = new ListViewEntry();
                String senserKey = senser.getKey();
                listViewEntry.setContent(senserKey);
                if (type == 0)
                    listViewEntry.setInfo("--");
                else
                    listViewEntry.setInfo(senser.getValue());
                listViewEntry.setTitle(getResources().getString(R.string.power_consumption_information));
                datas.add(listViewEntry);
            }
        }
        //燃油
        if (OilFlag || type == 0) {
            for (Map.Entry<String, String> senser : oilInfoMap.entrySet()) {
                ListViewEntry listViewEntry = new ListViewEntry();
                String senserKey = senser.getKey();
                listViewEntry.setContent(senserKey);
                if (type == 0)
                    listViewEntry.setInfo("--");
                else
                    listViewEntry.setInfo(senser.getValue());
                listViewEntry.setTitle(getResources().getString(R.string.oil_consumption_information));
                datas.add(listViewEntry);
            }
        }
        // Only the result pass notifies. On the placeholder pass from initWidget the adapter does
        // not exist yet, and it is later constructed over the already filled list.
        if (type == 1)
            adapter.notifyDataSetChanged();
        // Flags are cleared so the next response starts with no section marked; the map values
        // themselves are kept.
        OilFlag = false;
        EleclFlag = false;
        GasFlag = false;
        baseflag = false;
    }

    @Override
    protected void initWidget(View view) {

        // Each map is seeded through an anonymous subclass initializer that reads its labels from
        // res, so res must be usable when initWidget runs.
        baseInfoMap = new HashMap<String, String>() {
            {
                put(res.getString(R.string.Mileage), "--");
                put(res.getString(R.string.runLength), "--");
                put(res.getString(R.string.non_idlingtime), "--");
            }
        };
        oilInfoMap = new HashMap<String, String>() {
            {
                put(res.getString(R.string.fuel_consumption), "--");
                put(res.getString(R.string.oil_price), "--");
                put(res.getString(R.string.oil_sauce_amount), "--");
                put(res.getString(R.string.fuel_amount), "--");
                put(res.getString(R.string.refueling_amount), "--");
                put(res.getString(R.string.fuel_consumption1), "--");
            }
        };
        elecInfoMap = new HashMap<String, String>() {
            {
                put(res.getString(R.string.power_consumption), "--");
                put(res.getString(R.string.electricity_price), "--");
                put(res.getString(R.string.power_amount), "--");
                put(res.getString(R.string.charge_amount), "--");
                put(res.getString(R.string.chargeamount), "--");
                put(res.getString(R.string.consumption), "--");
            }
        };
        AirInfoMap = new HashMap<String, String>() {
            {
                put(res.getString(R.string.air_consumption), "--");
                put(res.getString(R.string.gas_price), "--");
                put(res.getString(R.string.gas_consumption_price), "--");
                put(res.getString(R.string.gas_weight), "--");
                put(res.getString(R.string.gas_weight_price), "--");
                put(res.getString(R.string.gas_consumption_price1), "--");
            }
        };


        txt_begintime = view.findViewById(R.id.txt_begintime_con);
        txt_endtime = view.findViewById(R.id.txt_endtime_con);
        txt_datetime = view.findViewById(R.id.txt_datetime_con);
        baselistView = (ListView) view.findViewById(R.id.energy_consumption_baselistView);
        datas = new ArrayList<>();
        // Placeholder rows must be in datas before the adapter is constructed over it.
        initData(0);
        adapter = new TitledListAdapter(getActivity(), datas);
        baselistView.setAdapter(adapter);
        Date date = new Date();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        // The default window is the whole day. These texts must stay in HH:mm form, because
        // onTouch splits them on the colon and parses both parts.
        txt_begintime.setText("00:00");
        txt_endtime.setText("23:59");
        c = Calendar.getInstance();
        String sys_year = String.valueOf(c.get(Calendar.YEAR));
        String sys_month = String.valueOf(c.get(Calendar.MONTH) + 1); //注意月份下标从0开始，所以在显示时需要加1；
        String sys_day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        // Month and day are not zero-padded, so a single-digit month shows as one digit;
        // showListResult sends this text as typed.
        txt_datetime.setText(sys_year + "-" + sys_month + "-" + sys_day);

        // The pickers are opened by touch listeners rather than click listeners, on ACTION_DOWN in
        // onTouch.
        txt_datetime.setOnTouchListener(this);
        txt_begintime.setOnTouchListener(this);
        txt_endtime.setOnTouchListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.loginprogressBar1_con);
        btn_query = (Button) view.findViewById(R.id.btn_query_con);
        btn_query.setOnClickListener(this);
    }


    @Override

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the press opens a picker, so the matching release of the same tap does not open a
        // second dialog.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Date date = null;
            switch (view.getId()) {

                case R.id.txt_begintime_con: {
                    // The current text is split into hour and minute to seed the picker. Text
                    // without a colon fails on the index, and non-numeric parts fail in parseInt.
                    String time[] = txt_begintime.getText().toString().split(":");
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Each part is padded to two digits, e.g. hour 9 minute 5 becomes
                            // "09:05", which keeps the HH:mm form that the split above and
                            // showListResult rely on.
                            txt_begintime.setText((hourOfDay > 9 ? hourOfDay : ("0" + hourOfDay)) + ":" + (minute > 9 ? minute : ("0" + minute)));
                        }
                    }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true);
                    timePickerDialog.show();
                }
                break;

                case R.id.txt_datetime_con: {
                    try {
                        // An unparsable date is only logged; the null check below then falls back
                        // to today.
                        date = DateUtil.parse(txt_datetime.getText().toString(), "yyyy-MM-dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date == null)
                        date = new Date();
                    c = Calendar.getInstance();
                    if (date != null) {
                        c.setTime(date);
                    }
                    // DatePickerDialog takes a zero-based month like Calendar, so MONTH is passed
                    // unchanged. The listener is handed the date field.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DateSetListener(txt_datetime), c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                }
                break;

                case R.id.txt_endtime_con: {
                    String time[] = txt_endtime.getText().toString().split(":");
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Same two-digit padding as the start time, e.g. 23 and 5 give
                            // "23:05".
                            txt_endtime.setText((hourOfDay > 9 ? hourOfDay : ("0" + hourOfDay)) + ":" + (minute > 9 ? minute : ("0" + minute)));
                        }
                    }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true);
                    timePickerDialog.show();
                }
                break;


                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself.
        return false;
    }

    /**
     * Builds the query arguments from the three fields and calls the web service; num is handed on
     * to Result as its type argument.
     */
    private void showListResult(Boolean flag, int num) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Seconds are appended so the window covers its first and last minutes in full, e.g. 08:30
        // and 17:45 become 08:30:00 and 17:45:59.
        beginTime = txt_begintime.getText().toString() + ":00";
        endTime = txt_endtime.getText().toString() + ":59";
        year = txt_datetime.getText().toString();
        c = Calendar.getInstance();
        // Each timestamp is the date text and the time, wrapped in single quotes; both are joined
        // after the vehicle id with commas to form paras.
        String beginParam = "'" + year + " " + beginTime + "'";
        String endParam = "'" + year + " " + endTime + "'";
        String paras = String.format("%s,%s,%s", Vid, beginParam, endParam);

        // projectnum and paras are sent as named string parameters of the GetJson call.
        params.put("projectnum", "22");
        params.put("paras", paras);
        WebServiceUtils_Java.WebServiceCallBack webServiceCallBack = new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {

                // The raw response string, possibly null or empty, goes straight to Result.
                Result(num, result);
                //参数为返回结果
            }
        };

        WebServiceUtils_Java.callWebService("https://ws.fleet-data.example/DataWs.asmx", "GetJson", params, webServiceCallBack, getActivity());
    }

    /**
     * Parses the service response into the four maps and refreshes the list. Shows a no-data
     * dialog when the response is null or empty, or when success is "false".
     */
    private void Result(int type, String json) {


        // The spinner shown by onClick is hidden first, whatever the outcome.
        progressBar.setVisibility(View.GONE);
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String flag = jsonObject.getString("success");
                // tableCount, not the length of the data array, bounds the loop below, so it must
                // not exceed the number of entries in data.
                int tableCount = Integer.parseInt(jsonObject.getString("tableCount"));
                // On "false" the method returns before touching the list, so the previously shown
                // values stay on screen.
                if (flag.equals("false")) {
                    new MyDialog().Alert(getResources().getString(R.string.login_tips), getResources().getString(R.string.NoDataResult), mContext, isActive);
                    return;
                } else {
                    JSONArray jsonArray = new JSONObject(json).getJSONArray("data");
                    // Each table contributes only its first row, and that row's OilFalg value
                    // picks the category.
                    for (int i = 0; i < tableCount; i++) {
                        Map<String, String> item = new HashMap<>();
                        JSONObject jsonArry_tablelist = (JSONObject) jsonArray.get(i);
                        Integer rowCount = jsonArry_tablelist.getInt("rowCount");
                        // Columns are looked up by resource string names, so the row's keys must
                        // match those strings exactly; a missing column throws JSONException.
                        JSONObject datalist = (JSONObject) jsonArry_tablelist.getJSONArray("table").get(0);
                        String FalgNum = datalist.getString("OilFalg");
                        String mile = datalist.getString(getResources().getString(R.string.mile));
                        String runLength = datalist.getString(getResources().getString(R.string.runLength));
                        String non_idlingtime = datalist.getString(getResources().getString(R.string.non_idlingtime));
                        // Basic info comes only from the first table, since baseflag stays true
                        // for the rest of this response.
                        if (!baseflag) {
                            baseflag = true;
                            baseInfoMap.put(getResources().getString(R.string.Mileage), mile);
                            baseInfoMap.put(getResources().getString(R.string.runLength), changeSecons(runLength));
                            baseInfoMap.put(getResources().getString(R.string.non_idlingtime), changeSecons(non_idlingtime));
                        }

                        // Code "1" fills fuel, "3" electricity and "2" gas. Any other code
                        // contributes nothing beyond the basic info, and each category is filled
                        // at most once per response.
                        if (FalgNum.equals("1") && !OilFlag) {
                            OilFlag = true;
                            oilInfoMap.put(getResources().getString(R.string.fuel_amount), datalist.getString(getResources().getString(R.string.fuel_amount1)));
                            oilInfoMap.put(getResources().getString(R.string.fuel_consumption), datalist.getString(getResources().getString(R.string.fuel_consumption2)));
                            oilInfoMap.put(getResources().getString(R.string.oil_price), datalist.getString(getResources().getString(R.string.oil_price1)));
                            //百公里油耗
                            Float mileLTT = 0.0f;
                            String fuel_consumption = datalist.getString(getResources().getString(R.string.fuel_consumption2));
                            // The per-100 figure is consumption divided by mileage times 100,
                            // rounded half-up to two decimals. For example, 12.5 over 250 gives
                            // 5.0. A mileage of zero or empty text shows 0.0 instead of dividing.
                            if (mile != null && !mile.isEmpty() && Float.valueOf(mile) != 0) {
                                mileLTT = Float.valueOf(fuel_consumption) / Float.valueOf(mile) * 100;
                                BigDecimal big = new BigDecimal(mileLTT);  //保留两位小数
                                double rounded = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                oilInfoMap.put(getResources().getString(R.string.fuel_consumption1), String.valueOf(rounded));
                            } else {
                                oilInfoMap.put(getResources().getString(R.string.fuel_consumption1), "0.0");
                            }
                            //加油金额
                            Float JYJE = 0.0f;
                            // The refuel amount is price times fuel amount, e.g. 7.5 times 40
                            // gives 300.0 through formatMoney; an empty price shows "--".
                            if (datalist.getString(getResources().getString(R.string.oil_price1)) != null && !datalist.getString(getResources().getString(R.string.oil_price1)).isEmpty()) {
                                JYJE = Float.valueOf(datalist.getString(getResources().getString(R.string.oil_price1)))
                                        * Float.valueOf(datalist.getString(getResources().getString(R.string.fuel_amount1)));
                                oilInfoMap.put(getResources().getString(R.string.refueling_amount), formatMoney(JYJE));
                            } else {
                                oilInfoMap.put(getResources().getString(R.string.refueling_amount), "--");
                            }
                            //油损金额
                            Float YSJE = 0.0f;
                            // The loss amount is price times consumption, e.g. 7.5 times 12 gives
                            // 90.0; an empty price shows "--".
                            if (datalist.getString(getResources().getString(R.string.oil_price1)) != null && !datalist.getString(getResources().getString(R.string.oil_price1)).isEmpty()) {
                                YSJE = Float.valueOf(datalist.getString(getResources().getString(R.string.oil_price1)))
                                        * Float.valueOf(datalist.getString(getResources().getString(R.string.fuel_consumption2)));
                                oilInfoMap.put(getResources().getString(R.string.oil_sauce_amount), formatMoney(YSJE));
                            } else {
                                oilInfoMap.put(getResources().getString(R.string.oil_sauce_amount), "--");
                            }
                        } else if (FalgNum.equals("3") && !EleclFlag) {
                            EleclFlag = true;
                            elecInfoMap.put(getResources().getString(R.string.power_consumption), datalist.getString(getResources().getString(R.string.power_consumption1)));
                            elecInfoMap.put(getResources().getString(R.string.electricity_price), datalist.getString(getResources().getString(R.string.electricity_price1)));
                            elecInfoMap.put(getResources().getString(R.string.charge_amount), datalist.getString(getResources().getString(R.string.charge_amount1)));
                            //电耗
                            Float mileLTT = 0.0f;
                            String fuel_consumption = datalist.getString(getResources().getString(R.string.power_consumption1));
                            // Same per-100 rule as fuel, e.g. 30 units over 200 gives 15.0.
                            if (mile != null && !mile.isEmpty() && Float.valueOf(mile) != 0) {
                                mileLTT = Float.valueOf(fuel_consumption) / Float.valueOf(mile) * 100;
                                BigDecimal big = new BigDecimal(mileLTT);  //保留两位小数
                                double rounded = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                elecInfoMap.put(getResources().getString(R.string.consumption), String.valueOf(rounded));
                            } else {
                                elecInfoMap.put(getResources().getString(R.string.consumption), "0.0");
                            }
                            //充电金额
                            Float CDJE = 0.0f;
                            // The charge money is electricity price times charge amount, formatted
                            // through formatMoney.
                            if (datalist.getString(getResources().getString(R.string.electricity_price1)) != null && !datalist.getString(getResources().getString(R.string.electricity_price1)).isEmpty()) {
                                CDJE = Float.valueOf(datalist.getString(getResources().getString(R.string.electricity_price1)))
                                        * Float.valueOf(datalist.getString(getResources().getString(R.string.charge_amount1)));
                                elecInfoMap.put(getResources().getString(R.string.chargeamount), formatMoney(CDJE));
                            } else {
                                elecInfoMap.put(getResources().getString(R.string.chargeamount), "--");
                            }
                            //电损金额
                            Float DSJE = 0.0f;
                            // The power loss amount is electricity price times power consumption.
                            if (datalist.getString(getResources().getString(R.string.electricity_price1)) != null && !datalist.getString(getResources().getString(R.string.electricity_price1)).isEmpty()) {
                                DSJE = Float.valueOf(datalist.getString(getResources().getString(R.string.electricity_price1)))
                                        * Float.valueOf(datalist.getString(getResources().getString(R.string.power_consumption1)));
                                elecInfoMap.put(getResources().getString(R.string.power_amount), formatMoney(DSJE));
                            } else {
                                elecInfoMap.put(getResources().getString(R.string.power_amount), "--");
                            }
                        } else if (FalgNum.equals("2") && !GasFlag) {
                            GasFlag = true;
                            AirInfoMap.put(getResources().getString(R.string.air_consumption), datalist.getString(getResources().getString(R.string.air_consumption1)));
                            AirInfoMap.put(getResources().getString(R.string.gas_price), datalist.getString(getResources().getString(R.string.gas_price1)));
                            AirInfoMap.put(getResources().getString(R.string.gas_weight), datalist.getString(getResources().getString(R.string.gas_weight1)));
                            //百公里气耗
                            Float mileLTT = 0.0f;
                            String fuel_consumption = datalist.getString(getResources().getString(R.string.air_consumption1));
                            // Same per-100 rule, applied to gas consumption.
                            if (mile != null && !mile.isEmpty() && Float.valueOf(mile) != 0) {
                                mileLTT = Float.valueOf(fuel_consumption) / Float.valueOf(mile) * 100;
                                BigDecimal big = new BigDecimal(mileLTT);  //保留两位小数
                                double rounded = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                AirInfoMap.put(getResources().getString(R.string.gas_consumption_price1), String.valueOf(rounded));
                            } else {
                                AirInfoMap.put(getResources().getString(R.string.gas_consumption_price1), "0.0");
                            }
                            //气重金额
                            Float KZJE = 0.0f;
                            if (datalist.getString(getResources().getString(R.string.gas_price1)) != null && !datalist.getString(getResources().getString(R.string.gas_price1)).isEmpty()) {
                                KZJE = Float.valueOf(datalist.getString(getResources().getString(R.string.gas_price1)))
                                        * Float.valueOf(datalist.getString(getResources().getString(R.string.gas_weight1)));
                                // The gas amounts are written with String.valueOf rather than
                                // formatMoney, so they keep the float's full digits, e.g. 4.2
                                // times 10 can print as 42.0 or with trailing float digits.
                                AirInfoMap.put(getResources().getString(R.string.gas_weight_price), String.valueOf(KZJE));
                            } else {
                                AirInfoMap.put(getResources().getString(R.string.gas_weight_price), "--");
                            }
                            //气损金额
                            Float QSJE = 0.0f;
                            if (datalist.getString(getResources().getString(R.string.gas_price1)) != null && !datalist.getString(getResources().getString(R.string.gas_price1)).isEmpty()) {
                                QSJE = Float.valueOf(datalist.getString(getResources().getString(R.string.gas_price1)))
                                        * Float.valueOf(datalist.getString(getResources().getString(R.string.air_consumption1)));
                                AirInfoMap.put(getResources().getString(R.string.gas_consumption_price), String.valueOf(QSJE));
                            } else {
                                AirInfoMap.put(getResources().getString(R.string.gas_consumption_price), "--");
                            }
                        }

                    }
                }


            } catch (JSONException | NumberFormatException e) {
                // Parse and number errors are only logged. The maps keep whatever was filled
                // before the failure, and the flags set so far still decide which sections appear.
                e.printStackTrace();
            }
            // Rebuilds the list from the flagged sections and notifies the adapter, even after a
            // partial parse.
            initData(1);

        } else {
            // A null or empty response shows the no-data dialog; the spinner was already hidden
            // above.
            new MyDialog().Alert(getResources().getString(R.string.login_tips), getResources().getString(R.string.NoDataResult), mContext, isActive);
            return;
        }
    }

    /**
     * Pads 0 to 9 with a leading zero, e.g. 7 gives "07"; 10 and above, and negatives, come back
     * unpadded.
     */
    public String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * Zero returns "0"; other values get one decimal place under DecimalFormat's default half-even
     * rounding, e.g. 300 gives "300.0". The pattern requires no integer digit, so 0.5 gives ".5".
     */
    public String formatMoney(float money) {
        if (money == 0) return "0";
        DecimalFormat decimalFormat = new DecimalFormat(".0");//保留一位小数
        return decimalFormat.format(money);
    }

    /**
     * Turns a count of seconds into hours, minutes and seconds. Zero or negative gives "00:00",
     * and anything over 99 hours is capped at "99:59:59". Text that is not an integer comes back
     * unchanged.
     */
    public String changeSecons(String time) {
        try {
            int sumSecondes = Integer.valueOf(time);
            if (sumSecondes <= 0) {
                return "00:00";
            }
            String result = "";
            int minutes = 0, ms = 0;
            minutes = sumSecondes / 60;
            // Under an hour, e.g. 125 seconds gives 2 minutes and 5 seconds, so "00:02:05".
            if (minutes < 60) {
                ms = sumSecondes % 60;
                result = "00:" + unitFormat(minutes) + ":" + unitFormat(ms);
            } else {
                // Here ms holds the leftover minutes, not seconds. For example, 3725 seconds gives
                // 62 minutes, hh 1 and ms 2.
                int hh = minutes / 60;
                if (hh > 99)
                    return "99:59:59";
                ms = minutes % 60;
                // The remaining seconds after whole hours and minutes: 3725 minus 3600 minus 120
                // leaves 5, giving "01:02:05".
                int second = sumSecondes - hh * 3600 - ms * 60;
                result = unitFormat(hh) + ":" + unitFormat(ms) + ":" + unitFormat(second);
            }
            return result;
        } catch (Exception e) {

        }
        // Reached only when parsing throws, so the caller shows the server's raw value.
        return time;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_query_con: {
                // A query needs a vehicle chosen through changeView first; otherwise a prompt is
                // shown and nothing is sent.
                if (Vid.isEmpty() || Vid == null || Vid.equals("")) {
                    new MyDialog().Alert(getResources().getString(R.string.login_tips), getResources().getString(R.string.selectvehicle), mContext, isActive);
                    return;
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // The spinner stays visible until Result hides it when the response arrives,
                    // or until changeView runs.
                    showListResult(true, 0);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void InitInfo(int i) {

    }

    @Override
    public void changeView(String vid, String result) {
        Vid = vid;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_energy_consumption;
    }

}
