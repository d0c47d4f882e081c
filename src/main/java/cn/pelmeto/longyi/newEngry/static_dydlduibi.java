/*
 * Calls the GetJson web service with project number 17 and a three-part paras string. From the
 * second and third tables of the response it builds four JavaScript array literals: times and
 * values from each table. It then loads a local report page and passes the arrays to the page's
 * refershView function once loading finishes. The view is returned right away and filled in later,
 * when the callback runs.
 */
package cn.pelmeto.longyi.newEngry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class static_dydlduibi extends Fragment {
	WebView webView;
	final List<String> gps_dl_list = new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final View view=inflater.inflate(R.layout.statisanaly_dydl,null);
		HashMap<String, String> map = new HashMap<>();
		// paras joins three values with commas: a numeric ID, a start time and an end time.
		String paras=String.format("%s,%s,%s",24301,"2015-09-14 15:00:00","2015-09-14 17:40:00");
		map.put("projectnum","17");
		map.put("paras",paras);
		WebServiceUtils_Java.callWebService("https://webservice.example/DataWs.asmx", "GetJson", map, new WebServiceUtils_Java.WebServiceCallBack() {
			@Override
			public void callBack(String sql) {
				JSONObject dataObj = null;
				// A null or empty response leaves the WebView unloaded.
				if(sql==null||TextUtils.isEmpty(sql))
				{
					return;
				}
				try {
					dataObj = new JSONObject(sql);
							JSONArray dataTable=dataObj.getJSONArray("data");
							// The "data" array must hold at least three objects, and only the
							// second and third have their "table" arrays read.
							JSONObject info1=(JSONObject) dataTable.get(0);
							JSONObject info2=(JSONObject) dataTable.get(1);
							JSONObject info3=(JSONObject) dataTable.get(2);
							int FacValue ;
							String GpsDatetime ;
							JSONArray table2= info2.getJSONArray("table");
							JSONArray table3= info3.getJSONArray("table");
							info2.getJSONArray("table");
							String gps="[";
							String dateTimes="[";
							String dd="[";
							// Exactly ten rows are read from each table; a shorter table makes get
							// throw a JSONException, which is caught below, so the page is never
							// loaded.
							for(int i=0;i<10;i++){
								JSONObject info=(JSONObject) table2.get(i);
								GpsDatetime=jsString(info.getString("GpsDateTime"));
								FacValue=info.getInt("FactValue");
								// The tenth element gets no trailing comma, so values 5 and 7 in
								// the last two rows end as "...,5,7]".
								if(i!=9)
								{dateTimes=dateTimes+GpsDatetime+",";
									  dd=dd+FacValue+",";
								}
								else{
									dateTimes=dateTimes+GpsDatetime;
									dd=dd+FacValue;
								}
							}dateTimes=dateTimes+"]";
							dd=dd+"]";
							String dd1="[";
							for(int i=0;i<10;i++){
								JSONObject info=(JSONObject) table3.get(i);
								GpsDatetime= jsString(info.getString("GpsDateTime"));
								FacValue=info.getInt("FactValue");
								if(i!=9)
								{	gps=gps+GpsDatetime+",";
									dd1=dd1+FacValue+",";
								}
								else{
									gps=gps+GpsDatetime;
									dd1=dd1+FacValue;
								}
							}gps=gps+"]";
							dd1=dd1+"]";
					// The four arrays are joined with commas, so refershView receives four
					// arguments: table2's times and values, then table3's times and values.
					final String param=dateTimes+","+dd+","+gps+","+dd1;
					webView = (WebView) view.findViewById(R.id.webview);
					webView.getSettings().setJavaScriptEnabled(true);

					/*WebView加载web资源*/
					webView.getSettings().setAllowFileAccess(true);
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.setAcceptCookie(true);
        /*加载进来，不显示键盘，加这句话*/
					webView.getSettings().setNeedInitialFocus(false);
        /*设置WebChromeClient类*/
					webView.setWebChromeClient(new WebChromeClientSelf(getActivity()));

					webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					// The call waits for the page to finish loading, since the page defines
					// refershView.
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							view.loadUrl("javascript:refershView(" + param + ");");
						}
					});
					// The client is set before this load so onPageFinished is in place when the
					// page finishes.
					webView.loadUrl("file:///android_asset/www/flow_use_now_report.html");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	private static String jsString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

}
