/*
 * Plots two current series in a WebView chart loaded from a local HTML asset. Each changeView call
 * reads the latest record from a JSON string. When its timestamp is new, it appends the time and
 * both values to parallel lists. It then calls the page's refershView with four arrays: times,
 * first series, times, second series. A repeated timestamp redraws without appending, and the
 * lists grow for the life of the fragment.
 */
package cn.pelmeto.longyi.newEngry;

import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.fragment.HistoryFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class current_voltage_infoFragment extends HistoryFragment {

    static current_voltage_infoFragment newInstance(int num) {
        current_voltage_infoFragment f = new current_voltage_infoFragment();
        return f;
    }


    private WebView webView;

    @Override
    protected void initWidget(View root) {

        webView = (WebView) findView(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setNeedInitialFocus(false);
        // The page's JavaScript can reach the host activity's interface methods under the name
        // SurveyUtil.
        webView.addJavascriptInterface(getActivity(), "SurveyUtil");
        webView.setWebChromeClient(new WebChromeClientSelf(getActivity()));
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The chart page must be loaded before refershView can be called through loadUrl.
        webView.loadUrl("file:///android_asset/www/current_voltage_info.html");
    }

    private Handler handler = new Handler();
    private ArrayList TimeList1 = new ArrayList<String>();
    private ArrayList TimeList2 = new ArrayList<String>();
    private ArrayList ValueList1 = new ArrayList<String>();
    private ArrayList ValueList2 = new ArrayList<String>();
    private String CurrentDt="";

    // type 1: quoted time part of "date time" entries; otherwise the raw values
    public static String listToString(List<String> list, int type) {
        if (list == null) {
            return null;
        }
        // The flag turns true after the first element, so a comma is written before every element
        // except the first.
        boolean first = false;
        StringBuilder result = new StringBuilder();
        for (String s : list) {
            if (first) {
                result.append(",");
            } else {
                first = true;
            }
            if (type == 1) {
                result.append(jsString(s.split(" ")[1]));
            }
            else if (s == null || isNumeric(s))
                result.append(s);
            else
                result.append(jsString(s));
        }
        return result.toString();
    }

    private static String jsString(String s) {
        return JSONObject.quote(s).replace("%", "\\u0025");
    }

    /**
     * Any string Double accepts, including "NaN" or "Infinity", is written unquoted as a
     * JavaScript number.
     */
    private static boolean isNumeric(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    @Override
    public void changeView
            (String vid, String result) {
        try {
            // result holds the latest record; only the first element of its "data" array is used.
            JSONObject jsonobj = (JSONObject)new JSONObject(result).getJSONArray("data").get(0);
            // A missing key throws JSONException, which is caught below, so the chart is not
            // updated for that record.
            String V_Current =jsonobj.getString("101003");
            String HV_Current =jsonobj.getString("101004");
            String Gps_Data_Time=jsonobj.getString("100000");
            // Only the newest timestamp is compared, so a repeat of an older time is appended
            // again.
            if(Gps_Data_Time!=null && Gps_Data_Time.equals(CurrentDt))
            {
                String json = "javascript:refershView([" + listToString(TimeList1,1)
                        + "],[" + listToString(ValueList1,0) + "],[" + listToString(TimeList1,1) + "],["
                        + listToString(ValueList2,0) + "]);";
                webView.loadUrl(json);
                return;
            }
            // An empty value is kept as "", so both value lists stay as long as the time list.
            CurrentDt=Gps_Data_Time;
            TimeList1.add(Gps_Data_Time);
            if(V_Current!=null&&!V_Current.equals("")) {
                // Only the first comma-separated part of the value is used. It is passed with its
                // key to dateTransForm.ValueTransFormNoUnit.
                String[] Value_vcurrent=V_Current.split(",");
                ValueList1.add(dateTransForm.ValueTransFormNoUnit("101003",Value_vcurrent[0]));
            } else {
                ValueList1.add("");
            }
            if(HV_Current!=null&&!HV_Current.equals("")) {
                String[] Value_hvcurrent=HV_Current.split(",");
                ValueList2.add(dateTransForm.ValueTransFormNoUnit("101004",Value_hvcurrent[0]));
            } else {
                ValueList2.add("");
            }
            // TimeList1 is passed twice as the x-axis for both series, which works because both
            // value lists grow in step with it.
            String json = "javascript:refershView([" + listToString(TimeList1,1)
                    + "],[" + listToString(ValueList1,0) + "],[" + listToString(TimeList1,1) + "],["
                    + listToString(ValueList2,0) + "]);";
            webView.loadUrl(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void InitInfo(int tag) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_current_voltage;
    }

}
