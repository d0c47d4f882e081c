/*
 * Shows a selected vehicle's data for a chosen time window on four swipeable chart pages, with a
 * title and arrow buttons that move between them. onCreate reads the vehicle id and number from
 * the Intent, fills the date and time fields, builds the pager and preselects a six-hour window.
 * setVehicleInfo checks the window, stores the query parameters in AppContext and calls a web
 * service; its callback, hadleMonirorData, turns the returned tables into JavaScript call strings,
 * stores them in AppContext and asks the visible page's fragment to refresh. mIndex is shared by
 * the pager listener, the arrow buttons and the refresh so that each of them acts on the page
 * being shown.
 */
package cn.pelmeto.longyi.newEngry;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.FragmentTabAdapter;
import cn.pelmeto.longyi.base.ActionBarFragmentActivity;
import cn.pelmeto.longyi.base.DateSetListener;
import cn.pelmeto.longyi.base.DateUtil;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.fragment.HistoryFragment;
import cn.pelmeto.longyi.model.CanBaseInfo;
import cn.pelmeto.longyi.model.DataInfo;
import cn.pelmeto.longyi.model.ResultInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class statistical_analysisActivity extends ActionBarFragmentActivity implements View.OnClickListener,View.OnTouchListener{

    private Context mContext;
    Resources res;
    TextView txt_carno;
	String _carNo = "" ;
	/**
	 * Date-only pattern; the two date watchers parse the date fields with it, so those fields must
	 * stay in yyyy-MM-dd form.
	 */
	SimpleDateFormat formatter ;
	/**
	 * Parses the combined "date time" strings that setVehicleInfo builds from the two date and two
	 * time fields.
	 */
	SimpleDateFormat formatter_time ;
	TextView btn_half_hour_static ;
	TextView btn_one_hour_static ;
	TextView btn_six_hour_static ;
	TextView btn_twelve_hour_static ;
	/**
	 * Page titles; their order must match the order of fragments added to list, since the same
	 * index picks both the title and the fragment.
	 */
	String[] titles ;
	// Fragment
    private FragmentTabAdapter mAdapter;
	/**
	 * Pager fragments in display order; the arrow handlers and hadleMonirorData cast entries to
	 * HistoryFragment, so each page must be one.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	private ViewPager mViewPager;
	private ImageButton search ;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statisanaly_dydl);
	    titles = new String[]{getResources().getString(R.string.comparison),getResources().getString(R.string.voltage_variation),getResources().getString(R.string.current_changes),getResources().getString(R.string.soc_changes)};
		Intent intent = getIntent();
		// Both extras are read without a null check, so the starting Intent must carry "vid" and
		// "carNo".
		vid = intent.getExtras().getString("vid");
		_carNo = intent.getExtras().getString("carNo") ;
		// carNo is the copy passed on to fragments and AppContext; _carNo only fills the label.
		carNo = _carNo;
    	btn_half_hour_static = (TextView) findViewById(R.id.btn_half_hour_static);
    	btn_one_hour_static = (TextView) findViewById(R.id.btn_one_hour_static);
    	btn_six_hour_static = (TextView) findViewById(R.id.btn_six_hour_static);
    	btn_twelve_hour_static = (TextView) findViewById(R.id.btn_twelve_hour_static);
		txt_carno = (TextView) findViewById(R.id.txt_carno);  
		txt_carno.setText(_carNo); 
		search = (ImageButton)findViewById(R.id.search);
    	btn_half_hour_static.setOnClickListener(this);
    	btn_one_hour_static.setOnClickListener(this);
    	btn_six_hour_static.setOnClickListener(this);
    	btn_twelve_hour_static.setOnClickListener(this);
    	search.setOnClickListener(this);
    	Date date1=new Date();
    	formatter = new SimpleDateFormat("yyyy-MM-dd");  
		// 时间格式
		formatter_time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	mContext = this;
    	txt_begindate = (TextView) findViewById(R.id.txt_begindate_static);
    	txt_begintime = (TextView) findViewById(R.id.txt_begintime_static);
    	txt_enddate = (TextView) findViewById(R.id.txt_enddate_static);
    	txt_endtime = (TextView) findViewById(R.id.txt_endtime_static);
        String strDate = formatter.format(date1);  
        txt_enddate.setText(strDate);
        txt_begindate.setText(strDate);
        String begintime = "00:00";
        String endtime = "23:59";
        txt_begintime.setText(begintime);
        txt_endtime.setText(endtime);
        txt_begindate.setOnTouchListener(this);
        txt_enddate.setOnTouchListener(this);
        txt_begintime.setOnTouchListener(this);
        txt_endtime.setOnTouchListener(this);
        // Snapshots of today's date taken before any change; the watchers below put these back
        // when a later date is entered.
        time1 = txt_begindate.getText().toString();
        time2 = txt_enddate.getText().toString();
        txt_begindate.addTextChangedListener(new TextWatcher()
        {
           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count)
           {
               Date dt1=null;
               try
               {
                 dt1 = formatter.parse(String.valueOf(s));
               } catch (ParseException e)
                   {
                       e.printStackTrace();
                   }
               Date dt2 = new Date(System.currentTimeMillis());
               // The field holds a date at midnight, so today gives a negative difference and
               // passes; only a date after today gives cha >= 0, shows the warning and restores
               // time1.
               long cha = dt1.getTime()-dt2.getTime();
               if (cha >= 0)
               {
            	   new MyDialog().Alert(getResources().getString(R.string.login_tips),getResources().getString(R.string.time_over), mContext,true);
            	   txt_begindate.setText(time1);
               }
           }
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count,int after){}
           @Override
           public void afterTextChanged(Editable s){}
           });
        txt_enddate.addTextChangedListener(new TextWatcher()
        {
           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count)
           {
               Date dt1=null;
               try
               {
                 dt1 = formatter.parse(String.valueOf(s));
               } catch (ParseException e)
                   {
                       e.printStackTrace();
                   }
               Date dt2 = new Date(System.currentTimeMillis());
               // Same rule as the begin-date watcher: a date after today is rejected and the field
               // reverts to time2.
               long cha = dt1.getTime()-dt2.getTime();
               if (cha >= 0)
               {
            	   new MyDialog().Alert(getResources().getString(R.string.login_tips),getResources().getString(R.string.time_over), mContext,true);
            	   txt_enddate.setText(time2);
               }
           }
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count,int after){}
           @Override
           public void afterTextChanged(Editable s){}
           });
		res = getResources();
		mViewPager = (ViewPager) this.findViewById(R.id.id_pager);
		// Fragment
		static_analysis_duibiFragment static_duibi = new static_analysis_duibiFragment();
		list.add(static_duibi);
		static_analysis_dyFragment static_dy = new static_analysis_dyFragment();
		list.add(static_dy);
		static_analysis_dlFragment static_dl = new static_analysis_dlFragment();
		list.add(static_dl);
		static_analysis_socFragment static_soc = new static_analysis_socFragment();
        list.add(static_soc);
		// titles
		titles = new String[] { getResources().getString(R.string.comparison),getResources().getString(R.string.voltage_variation),getResources().getString(R.string.current_changes),getResources().getString(R.string.soc_changes)};
		// The adapter receives list and titles together, so both must have the same length and
		// order.
		mAdapter = new FragmentTabAdapter(getSupportFragmentManager(), list, titles);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(mIndex);
		// 修改titel开启
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(titles[mIndex]);
        // Keeping mIndex equal to the selected page lets the arrow buttons and the data refresh
        // target the page the user is looking at after a swipe.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				txt_title.setText(titles[position]);
				mIndex = position ;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
        // 修改titel结束
		// 左右箭头开启
		ImageView leftImg = (ImageView) this.findViewById(R.id.btn_left);
		leftImg.setOnClickListener(this);
		ImageView rightImg = (ImageView) this.findViewById(R.id.btn_right);
		rightImg.setOnClickListener(this);
		// 左右箭头处理结束
		//标题
		setActionBarTitle(getResources().getString(R.string.statics_analysis));	
		// Starts on the six-hour preset: highlights its button, fills the fields with the last six
		// hours up to now and runs the first query.
		resetTextView(btn_six_hour_static);
		getTheTime(6,0);
		setVehicleInfo();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
            // The history menu item is consumed with no action.
            case R.id.btn_history_vehiclelist:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.btn_half_hour_static:
        	resetTextView(btn_half_hour_static);
        	// Minute mode: the value 30 is subtracted as minutes, unlike the other presets, which
        	// subtract hours.
        	getTheTime(30,1);
        	setVehicleInfo();
			break;
        case R.id.btn_one_hour_static:
        	resetTextView(btn_one_hour_static);
        	getTheTime(1,0);
        	setVehicleInfo();
			break;
        case R.id.btn_six_hour_static:
        	resetTextView(btn_six_hour_static);
        	getTheTime(6,0);
        	setVehicleInfo();
			break;
        case R.id.btn_twelve_hour_static:
        	resetTextView(btn_twelve_hour_static);
        	getTheTime(12,0);
        	setVehicleInfo();
			break;
        case R.id.btn_left:
			// Wraps around the ends; with four titles, moving left from page 0 goes to page 3, and
			// moving right from page 3 goes back to 0.
			mIndex--;
			if (mIndex < 0) {
				mIndex = titles.length - 1;
			}
			mViewPager.setCurrentItem(mIndex);
			// After the page change the newly shown fragment is asked to redraw for the current
			// vehicle.
			HistoryFragment hf = (HistoryFragment)list.get(mIndex) ;
			hf.changeView(vid, carNo);;
			break;
		case R.id.btn_right:
			mIndex++;
			if (mIndex > titles.length - 1) {
				mIndex = 0;
			}
			mViewPager.setCurrentItem(mIndex);
			HistoryFragment hf1 = (HistoryFragment)list.get(mIndex) ;
			hf1.changeView(vid, carNo);
			break;
		case R.id.search:
            setVehicleInfo();
            break ;
		default:
			break;
		}        
	}
	/**
	 * Initial begin and end dates used by the date watchers to undo a date set after today.
	 */
	String time1,time2 ;
	// isMin == 1: iHour is taken as minutes, otherwise as hours
	public void getTheTime(int iHour,int isMin)
	{
	    // Moves a calendar back from now by iHour minutes or hours; for example, at 10:15 with
	    // (30,1) the begin fields become 09:45 on the same day, and at 03:00 with (12,0) they
	    // become 15:00 on the previous day.
	    final Calendar c=Calendar.getInstance();
	    c.getTime();
	    if(isMin == 1)
	    	c.add(Calendar.MINUTE, -iHour);
	    else
	    	c.add(Calendar.HOUR, -iHour);
	    Date dt=c.getTime();
	    Date date=new Date();
	    // Date's year is counted from 1900 and its month from 0, hence the +1900 and +1
	    // corrections.
	    int iYear=dt.getYear()+1900;
	    int iMonth=dt.getMonth()+1;
	    int iDate=dt.getDate();
	    int iHours=dt.getHours();
	    int iMinute=dt.getMinutes();
	    int iYear2=date.getYear()+1900;
	    int iMonth2=date.getMonth()+1;
	    int iDate2=date.getDate();
	    int iHours2=date.getHours();
	    int iMinute2=date.getMinutes();
	    // Begin and end dates are built separately, so a window crossing midnight gets different
	    // begin and end dates.
	    String time3=iYear+"-"+HanddleTime(iMonth)+"-"+HanddleTime(iDate);
	    String time4=iYear2+"-"+HanddleTime(iMonth2)+"-"+HanddleTime(iDate2);
	    String time5=HanddleTime(iHours)+":"+HanddleTime(iMinute);
	    String time6=HanddleTime(iHours2)+":"+HanddleTime(iMinute2);
	    // Writing the date fields also triggers the date watchers; these values are never later
	    // than today, so they pass.
	    txt_begindate.setText(time3);
        txt_enddate.setText(time4);
        txt_begintime.setText(time5); 
        txt_endtime.setText(time6); 
	}
	public String HanddleTime(int iTime)
	{
		// Pads one-digit values to two digits, e.g. 7 becomes "07" and 12 stays "12", so the
		// fields match the yyyy-MM-dd and HH:mm patterns.
		if(iTime<10)
		{
			return String.valueOf("0"+iTime);
		}else
			return String.valueOf(iTime);
	}
    /**
     * Clears the highlight from all four preset buttons, then highlights only target, so exactly
     * one preset appears selected.
     */
    private void resetTextView(TextView target) {
    	btn_half_hour_static.setTextColor(res.getColor(R.color.Engry_list_item_title_color));
    	btn_one_hour_static.setTextColor(res.getColor(R.color.Engry_list_item_title_color));
    	btn_six_hour_static.setTextColor(res.getColor(R.color.Engry_list_item_title_color));
    	btn_twelve_hour_static.setTextColor(res.getColor(R.color.Engry_list_item_title_color));
    	btn_half_hour_static.setBackground(null);
    	btn_one_hour_static.setBackground(null);
    	btn_six_hour_static.setBackground(null);
    	btn_twelve_hour_static.setBackground(null);
		target.setTextColor(res.getColor(R.color.white));
		target.setBackground(res.getDrawable(R.drawable.labelborder));
	}

	/**
	 * Index of the visible page, shared by the pager listener, the arrow buttons and
	 * hadleMonirorData.
	 */
	int mIndex = 0;
	TextView txt_title;
	
    private TextView txt_begindate;
    private TextView txt_enddate;
    private TextView txt_begintime;
    private TextView txt_endtime;
    String vid = "" ;
    String carNo = "";
    /**
     * Reused by each date picker to seed the dialog with the date currently in the field.
     */
    private Calendar c = null;
	@Override
	public void onVehicleItemSelected(String vid, String carNo) {
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens a picker; returning false leaves the touch to the view's own
        // handling.
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            switch(v.getId())
            {
            case R.id.txt_begindate_static:
                Date dt1 = null;
                try 
                {
            	// If the field cannot be parsed, dt1 stays null and the picker opens on today
            	// instead.
            	dt1 = DateUtil.parse(txt_begindate.getText().toString(), "yyyy-MM-dd");
                     } catch (ParseException e)
                         {
                       e.printStackTrace();
                   }
                  if(dt1 == null)
                       dt1 = new Date();
                  c = Calendar.getInstance();
                  if(dt1 != null)
                       c.setTime(dt1);
                  // The chosen begin date is written back to txt_begindate by DateSetListener,
                  // which in turn runs the begin-date watcher.
                  DatePickerDialog datePickerDialog=new DatePickerDialog(this, new DateSetListener(txt_begindate),c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
                  datePickerDialog.show();
                break;
            case R.id.txt_begintime_static:
                // The field is expected to hold "HH:mm"; its two parts seed the 24-hour picker and
                // the result is written back zero-padded, e.g. 9:05 becomes "09:05".
                String[] time = txt_begintime.getText().toString().split(":");
                TimePickerDialog tpd = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() 
            	{
            		@Override
            		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
            		{
            			txt_begintime.setText((hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + (minute > 9 ? minute : "0" + minute));
            		}
            	}, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true);
            	tpd.show();
                break;
            case R.id.txt_enddate_static:
                Date dt2 = null;
                try
                {
                	dt2 = DateUtil.parse(txt_enddate.getText().toString(), "yyyy-MM-dd");
                } catch (ParseException e)
                    {
                	e.printStackTrace();
                    }
                  if(dt2 == null)
                       dt2 = new Date();
                  c = Calendar.getInstance();
                  if(dt2 != null)
                       c.setTime(dt2);
                  DatePickerDialog datePickerDialog1=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
            	{
            		@Override
            		public void onDateSet(DatePicker datePicker, int year, int month, int day)
            		{
            			// DatePicker months start at 0, so 1 is added before padding; June arrives
            			// as 5 and is written as "06".
            			int i_month = month+1 ;
            			if (txt_enddate != null) 
            			{
            				txt_enddate.setText(year+"-"+(i_month > 9 ? i_month : "0" + i_month)+"-"+(day > 9 ? day : "0" + day));
            			}
            					}
            	}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            	datePickerDialog1.show();
                break;
            case R.id.txt_endtime_static:
                String[] time1 = txt_endtime.getText().toString().split(":");
                TimePickerDialog tpd1 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() 
            	{
            		@Override
            		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
            		{
            			txt_endtime.setText((hourOfDay > 9 ? hourOfDay : "0" + hourOfDay) + ":" + (minute > 9 ? minute : "0" + minute));
            		}
            	}, Integer.parseInt(time1[0]), Integer.parseInt(time1[1]), true);
            	tpd1.show();
                break;
            default:break;
            }
            default:break;
        }
        return false;
	}
	//设置车辆信息
	private void setVehicleInfo(){	
		// Start and end join a date and a time with a space, matching formatter_time's "yyyy-MM-dd
		// HH:mm" pattern.
		String start=txt_begindate.getText()+" "+txt_begintime.getText();
		String end=txt_enddate.getText()+" "+txt_endtime.getText();
        // These values are stored in AppContext before the range is checked, so they are updated
        // even when the query is then refused.
        AppContext.set("vid", vid);  
        AppContext.set("carNo", carNo);
		AppContext.set("begintTime", start);
		AppContext.set("endTime", end);
		Date dt1=null;
     	Date dt2 = null;
        try 
             {
           dt1=formatter_time.parse(String.valueOf(start)); 
        	 } catch (ParseException e)
                 {
               e.printStackTrace();
           }
        try 
        {
    	dt2=formatter_time.parse(String.valueOf(end)); 
    	} catch (ParseException e)
        {
      e.printStackTrace();
  }
        // The limit is 86,400,000 ms; the default 00:00 to 23:59 on one day is 86,340,000 ms and
        // passes, while an end before the start is refused with an alert.
        if(dt1 != null && dt2 != null)
        {
          // the queried range must not be negative nor exceed one day
          if((dt2.getTime()-dt1.getTime())<= 60*60*24*1000 && (dt2.getTime()-dt1.getTime())>=0)
          {
              GetStaticDataFromDb(vid,start,end);
          }
          else
              new MyDialog().Alert("提示", "时间设置错误，请重新设置", mContext,true);
        }
         else
         Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
	}

    private void GetStaticDataFromDb(String vid,String beginTime,String endTime)
    {
    	HashMap<String, String> hashmap = new HashMap<String, String>();
    	String str = "https://service.example/DbWs.asmx" ;
    	// The service receives the vehicle id and both times as one comma-separated paras value,
    	// in that order.
    	String paras = String.format("%s,%s,%s",vid,beginTime,endTime);
    	hashmap.put("projectnum","17");
    	hashmap.put("paras",paras);
        // The result is handled asynchronously in the callback, so the charts update only once the
        // service answers.
        WebServiceUtils_Java.callWebService(str,"GetJson",hashmap,new WebServiceUtils_Java.WebServiceCallBack()
  		{
              @Override
              public void callBack(String result) 
              {	
            	 hadleMonirorData(result) ;
              }			
  		}); 
    }
    protected void hadleMonirorData(String result) {
        try {
            // An empty reply shows a "no data" alert and leaves the previous lists and AppContext
            // strings untouched.
            if (TextUtils.isEmpty(result) || result == null) {
                new MyDialog().Alert("提示", "查不到数据",this, isActive);
                return;
            }
            ResultInfo<DataInfo> resultInfo = new ResultInfo<DataInfo>();
            Gson gs = new Gson();
            resultInfo = gs.fromJson(result,new TypeToken<ResultInfo<DataInfo>>(){}.getType());
            // Clearing first keeps rows from an earlier query from mixing into the new one.
            TimeList.clear();
            ValueList1.clear();
            ValueList2.clear();
            ValueList3.clear();
            // Timestamps are taken from the first table only; the values of the second and third
            // tables are paired with them by position.
            for(int i=0;i<resultInfo.getData().get(0).getTable().size();i++)
            {
            	CanBaseInfo can = resultInfo.getData().get(0).getTable().get(i);
            	String TimeStamp = can.getGpsDateTime();
            	TimeList.add(TimeStamp);
            	String ValueData = can.getFactValue();
            	ValueList1.add(ValueData);
            }
            // The data must hold at least three tables; otherwise get throws and the catch below
            // only prints the error, leaving the charts as they were.
            for(int i=0;i<resultInfo.getData().get(1).getTable().size();i++)
            {
            	CanBaseInfo can = resultInfo.getData().get(1).getTable().get(i);
            	String TimeStamp = can.getGpsDateTime();
            	String ValueData = can.getFactValue();
            	ValueList2.add(ValueData);
            }
            for(int i=0;i<resultInfo.getData().get(2).getTable().size();i++)
            {
            	CanBaseInfo can = resultInfo.getData().get(2).getTable().get(i);
            	String TimeStamp = can.getGpsDateTime();
            	String ValueData = can.getFactValue();
            	ValueList3.add(ValueData);
            }
            // Each string is a JavaScript call with a time array and one or two value arrays; the
            // first combines the first two tables, the other three carry one table each, stored
            // under javaStr1 to javaStr4.
            String str = "javascript:refershView(["+listToString(TimeList,1)+"],["+listToString(ValueList1,0)+"],["+listToString(ValueList2,0)+"]);" ;
            final String entery = "javascript:refershView(["+listToString(TimeList,1)+"],["+listToString(ValueList1,0)+"]);" ;
            final String current = "javascript:refershView(["+listToString(TimeList,1)+"],["+listToString(ValueList2,0)+"]);" ;
            final String voltage = "javascript:refershView(["+listToString(TimeList,1)+"],["+listToString(ValueList3,0)+"]);" ;
            AppContext.set("javaStr1",str);
            AppContext.set("javaStr2",entery);
            AppContext.set("javaStr3",current);
            AppContext.set("javaStr4",voltage);
            // Only the visible page is told to refresh; other pages are refreshed when reached
            // through the arrow buttons.
            HistoryFragment hf = (HistoryFragment)list.get(mIndex) ;
            hf.changeView(vid, carNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Raw lists holding the timestamps and the three value series; they are rebuilt on every
     * reply.
     */
    private ArrayList TimeList = new ArrayList();
    private ArrayList ValueList1 = new ArrayList();
    private ArrayList ValueList2 = new ArrayList();
    private ArrayList ValueList3 = new ArrayList();
    // flag == 1: keep only the time part of "date time" entries and quote it
    public static String listToString(List<String> stringList,int flag){
        // A null list gives null, while an empty list gives an empty string, which makes an empty
        // array in the JavaScript call.
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // Adds a comma before every item except the first, e.g. values 1, 2, 3 give "1,2,3".
        boolean flag_ = false;
        for (String string : stringList) {
            if (flag_) {
                result.append(",");
            }else {
                flag_ = true;
            }
            if(flag == 1)
            {
            	// In flag 1 mode every entry must contain a space; the part after the first space
            	// is kept and quoted, so "<date> 08:30:00" becomes '08:30:00'.
            	result.append("'"+string.split(" ")[1]+"'");
            }else
            	result.append(string);
        }
        return result.toString();
    }
}
