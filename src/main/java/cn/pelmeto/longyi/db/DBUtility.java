/*
 * Sends requests to a remote web service and writes the parsed replies into the local database.
 * Each request method builds a comma-separated parameter string, pairs it with a project number
 * and calls the GetJson method through WebServiceUtils_Java, then reads the reply in an anonymous
 * callback. Station, GPS, maintenance and fault-type replies are turned into model objects and
 * saved through DBManager. The GPS and maintenance methods also report to an
 * OnLoadSuccessListener, and the affairs method hands the raw reply to one. When the caller gives
 * no company or operator, the IDs come from DBManager.GetLoginInfo.
 */
package cn.pelmeto.longyi.db;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.FtypeInfo;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.model.MaintenanceInfo;
import cn.pelmeto.longyi.model.OperatorInfo;
import cn.pelmeto.longyi.model.ServiceStationBean;
import cn.pelmeto.longyi.widget.map.KingLongMap;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBUtility {
	/**
	 * Shared DBManager instance that every method reads login data from and saves results to.
	 */
	DBManager db;
    KingLongMap map;
	public DBUtility(Context context){
		db = DBManager.Instance(context);
        // The context is cast to Activity to reach AppContext, so passing a non-Activity Context
        // throws ClassCastException.
        AppContext appContext = (AppContext) ((Activity) context).getApplication();
        map = appContext.getMap(context);
	}

    public GpsInfo GetLastGpsInfoByVid(String vid)
    {
        // Long.valueOf throws NumberFormatException for a null or non-numeric vid, before the
        // database is queried.
        return db.GetLastGpsInfoByVid(Long.valueOf(vid));
    }

    /**
     * Sends the company, date range, status and affairs id with project 28. The listener gets the
     * raw, unparsed reply as a one-element list, or onError when the reply is null or empty.
     */
    public void AffairsDealList(String start,String end,String deal_status,String affairs_id,OnLoadSuccessListener<String> listener,String company_id)
    {
        HashMap<String,String> requestParam = new HashMap<String, String>();
        // Each value sits in single quotes, and escapeLiteral doubles any quote inside it, so
        // O'Neil is sent as 'O''Neil'.
        String fmt = "'%s','%s','%s','%s','%s'";
        String params;
        // An empty company_id falls back to the logged-in operator's company; a null company_id
        // throws NullPointerException here.
        if(company_id.isEmpty())
        {
            params = String.format(fmt, escapeLiteral(db.GetLoginInfo().getCompanyID()),escapeLiteral(start),escapeLiteral(end),escapeLiteral(deal_status),escapeLiteral(affairs_id));
        }
        else
            params = String.format(fmt, escapeLiteral(company_id),escapeLiteral(start),escapeLiteral(end),escapeLiteral(deal_status),escapeLiteral(affairs_id));
        requestParam.put("projectnum","28");
        requestParam.put("paras",params);
        WebServiceUtils_Java.callWebService("https://webservice.example/ZSLYDbWs.asmx", "GetJson",requestParam, new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                hadleServiceResult(result);
            }

            private void hadleServiceResult(final String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    List<String> list = new ArrayList<String>();
                    list.add(response);
                    if (listener != null)
                        listener.onSuccess(list);
                } else {
                    if (listener != null)
                        listener.onError();
                }
            }
        });
    }


    /**
     * Advances the status before sending: "0", "1" and "2" become "1", "2" and "3"; "3" becomes
     * "4", "5" or "6" when type is "1", "2" or "3"; "5" becomes "7" and "6" becomes "8". Any other
     * status, or "3" with another type, is sent unchanged, so "4" stays "4".
     */
    public void outofday_info_save_haddler(String vehicleID, String start_dt, String end_dt, String deal_status, String type, String msg)
    {
        // Integer.valueOf cannot fail here because only "0", "1" or "2" reach it; for example "2"
        // gives 2 + 1 = 3, sent as "3".
        if("0".equals(deal_status) || "1".equals(deal_status) || "2".equals(deal_status))
            deal_status = String.valueOf(Integer.valueOf(deal_status) + 1);
        else if("3".equals(deal_status)){
            if("1".equals(type)){
                deal_status = "4";
            }
            else if("2".equals(type)){
                deal_status = "5";
            }
            else if("3".equals(type)){
                deal_status = "6";
            }
        }
        else if("5".equals(deal_status)){
            deal_status = "7";
        }
        else if("6".equals(deal_status)){
            deal_status = "8";
        }

        HashMap<String,String> requestParam = new HashMap<String, String>();
        // GetLoginInfo supplies the operator name sent as the sixth value.
        OperatorInfo user = db.GetLoginInfo();
        Date date =new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The order is vehicle, status, message, start, end, operator name, timestamp; the N
        // prefix marks only the fifth value (end_dt) as a national-character literal.
        String fmt ="'%s','%s','%s','%s',N'%s','%s','%s'";
        // The timestamp is not passed through escapeLiteral; its digits, dashes, space and colons
        // contain no quote.
        String paras = String.format(fmt, escapeLiteral(vehicleID), escapeLiteral(deal_status), escapeLiteral(msg), escapeLiteral(start_dt), escapeLiteral(end_dt), escapeLiteral(user.getOPTName()), simpleDateFormat.format(date));
        requestParam.put("projectnum","27");
        requestParam.put("paras",paras);
        WebServiceUtils_Java.callWebService("https://webservice.example/ZSLYDbWs.asmx", "GetJson",requestParam, new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                hadleServiceResult(result);
            }

            private void hadleServiceResult(final String response) {
                if (response != null && !TextUtils.isEmpty(response)) {

                }
            }
        });
    }
    public int getServiceStationCount() {
        return db.testsscount();
    }

    /**
     * Doubling each single quote keeps the value inside its surrounding '...' literal. Null comes
     * back as null, which String.format writes as the text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
	/**
	 * 初始化服务网点信息
	 */
	public void initServiceStation() {

		HashMap<String, String> requestParam = new HashMap<String, String>();
		
		String fmt="";
		String paras ="";
		
		fmt="'%s',%d,%d,'%s'";
		// This always produces the fixed string '',1,1000,''.
		paras=String.format(fmt, "",1,1000,"");
		requestParam.put("projectnum", "2");
		requestParam.put("paras", paras);
		
		
		WebServiceUtils_Java.callWebService("https://webservice.example/ZSLYDbWs.asmx", "GetJson",requestParam, new WebServiceUtils_Java.WebServiceCallBack() {
			@Override
			public void callBack(String result) {
				hadleServiceResult(result);
			}
			private void hadleServiceResult(final String response) {
				if(response !=null&&!TextUtils.isEmpty(response)){
					 ObjectMapper mapper = new ObjectMapper();
					    try {
					      JsonNode root = mapper.readTree(response);
					      // Stations come from the second element of data (index 1). If data has
					      // fewer than two elements, get(1) returns null and the path call throws
					      // NullPointerException, which the catch blocks below do not handle.
					      JsonNode node=root.path("data").get(1).path("table");

					      // When table is missing or not an array, nothing is saved and no error
					      // is reported.
					      if(node.isArray()) {
					    	  ArrayList<ServiceStationBean> stationList =new ArrayList<ServiceStationBean>();
					         for (JsonNode item : node){
					        	 ServiceStationBean stationBean =new ServiceStationBean();
					        	 // A missing field makes item.get return null and throws
					        	 // NullPointerException. asDouble returns 0.0 for text that cannot
					        	 // be read as a number.
					        	 stationBean.setContactTel(item.get("ContactTel").asText());
					        	 stationBean.setLatitude(item.get("Latitude").asDouble());
					        	 stationBean.setLongitude(item.get("Longitude").asDouble());
					        	 stationBean.setSAddress(item.get("SAddress").asText());
					        	 stationBean.setSStationCode(item.get("SStationCode").asText());
					        	 stationBean.setSStationName(item.get("SStationName").asText());
					        	 stationBean.setShortName(item.get("ShortName").asText());
					        	 stationList.add(stationBean);
					         }
					         // The list is saved in one call, and only after every row has parsed.
					         db.SaveServiceStationInfo(stationList);
					      }
					    } catch (JsonProcessingException jpe) {
					    	jpe.printStackTrace();
					    } catch (IOException ioe) {
					      ioe.printStackTrace();
					    }
					    
				}
				}
			});
	}
	
	/**
	 * 获取所有车最后一次Gps信息
	 */
	public void getLastGpsInfo( final OnLoadSuccessListener<GpsInfo> listener,String vids)
	{
		
		HashMap<String, String> requestParam = new HashMap<String, String>();
		String fmt="";
		String paras ="";
		// With vids, it sends the quoted list plus -1 and 1, so "12,34" gives '12,34','-1','1'.
		// Without vids, it sends an empty first value and the operator's numeric ID, so OPT_ID "7"
		// gives '','7','1'. A non-numeric OPT_ID throws NumberFormatException before any request.
		if(vids!=null &&!vids.isEmpty()){
			fmt = "'%s','%d','%d'";
			paras=String.format(fmt, escapeLiteral(vids),-1,1);
		}
		else{
			fmt = "'','%d','%d'";
			paras=String.format(fmt, Integer.parseInt(db.GetLoginInfo().getOPT_ID()),1);
		}
		requestParam.put("projectnum", "4");
		requestParam.put("paras", paras);
		System.out.println("实时位置");
		System.out.println(paras);
		WebServiceUtils_Java.callWebService("https://webservice.example/ZSLYDbWs.asmx", "GetJson",requestParam, new WebServiceUtils_Java.WebServiceCallBack() {
			@Override
			public void callBack(String result) {
				hadleLastGpsResult(result);
			}

			private void hadleLastGpsResult(final String response) {
					if(response !=null&&!TextUtils.isEmpty(response)){
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// GPS rows are read from the first element of data (index 0), while
							// the station and maintenance replies use index 1.
							JSONObject obj = (JSONObject) jsonObject.getJSONArray("data").get(0);
							Integer rowcount = obj.getInt("rowCount");
							JSONArray jsonarr =obj.getJSONArray("table");
							List<GpsInfo> gpslist = new ArrayList<GpsInfo>();
							// The loop runs to the reply's rowCount, not the array length. If
							// rowCount is larger than table, JSONArray.get throws JSONException,
							// and the whole reply goes to the error branch with nothing saved.
							for(int i=0;i<rowcount;i++){
								JSONObject row =(JSONObject) jsonarr.get(i);
								GpsInfo item=new GpsInfo();
								// getString throws JSONException for any missing key, which
								// discards every row of this reply.
								item.setAlarmType(row.getString("AlarmType"));
								item.setVehicleID(row.getString("VehicleID"));
								item.setGpsDateTime(row.getString("GpsDateTime"));
								item.setAltitude(row.getString("Altitude"));
								item.setFlag(row.getString("Flag"));
								item.setLongitude(row.getString("Longitude"));
								item.setLatitude(row.getString("Latitude"));
                                item.setFactLon(row.getString("FactLon"));
                                item.setFactlat(row.getString("Factlat"));
								item.setSpeed(row.getString("Speed"));
								item.setMileage(row.getString("Mileage"));
								item.setOilScalar(row.getString("OilScalar"));
								item.setPosition(row.getString("Position"));
								item.setStorageTime(row.getString("StorageTime"));
								item.setVehicleName(row.getString("VehicleName"));
								// DeviceNo is filled from the reply's Mobile field, and OilRatio
								// (below) from OilConsume; the other fields use keys with the same
								// names.
								item.setDeviceNo(row.getString("Mobile"));
								item.setEngineRev(row.getString("EngineRev"));
								item.setAccState(row.getString("AccState"));
								item.setLimitSpeed(row.getString("LimitSpeed"));
								item.setAttribute(row.getString("Attribute"));
								item.setInterval(row.getString("Interval"));
								item.setManufactureID(row.getString("ManufactureID"));
								item.setVehicleModel(row.getString("VehicleModel"));
								item.setCompName(row.getString("CompName"));
								item.setAddress(row.getString("Address"));
								item.setPhone(row.getString("Phone"));
								item.setOilRatio(row.getString("OilConsume"));
								gpslist.add(item);
							}
							// Rows are written to the local database before the listener is told,
							// so the listener runs after the update.
							db.UpdateLastGpsInfo(gpslist);
							if(listener!=null)
								listener.onSuccess(gpslist);
						} catch (JSONException e) {
							// On a parse failure, the raw reply is logged under the tag Refresh
							// before onError is called.
							Log.i("Refresh",response);
							if(listener!=null)
								listener.onError();
							e.printStackTrace();
						}
					}
					else{
						if(listener!=null)
							listener.onError();
					}
				}
			});
	}
	
	public void getMaintenanceData(final OnLoadSuccessListener<MaintenanceInfo> listener,String vindex,String carNo,String CompanyID)
	{
		HashMap<String, String> requestParam = new HashMap<String, String>();
		String fmt="";
		String paras ="";
		// An empty vindex requests the logged-in operator's whole company with an empty car
		// number; otherwise the given CompanyID and carNo are sent, but vindex itself never is.
		// For example, CompanyID "15" with carNo "A1" gives 15,'A1','1','500'. A non-numeric
		// company ID throws NumberFormatException, and a null vindex throws NullPointerException.
		if(vindex.isEmpty()){
			fmt = "%d,'%s','%s','%s'";
			 paras=String.format(fmt, Integer.parseInt(db.GetLoginInfo().getCompanyID()),"","1","500");
		}
		else{
			fmt = "%d,'%s','%s','%s'";
			 paras=String.format(fmt, Integer.parseInt(CompanyID),escapeLiteral(carNo),"1","500");
		}		
		
		requestParam.put("projectnum", "7");
		requestParam.put("paras", paras);
		
		WebServiceUtils_Java.callWebService("https://webservice.example/ZSLYDbWs.asmx", "GetJson",requestParam, new WebServiceUtils_Java.WebServiceCallBack() {
			@Override
			public void callBack(String result) {
				hadleServiceResult(result);
			}

			private void hadleServiceResult(final String response) {
				if(response !=null&&!TextUtils.isEmpty(response)){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						// Maintenance rows are taken from data index 1, and the loop is bounded by
						// rowCount as in getLastGpsInfo.
						JSONObject obj = (JSONObject) jsonObject.getJSONArray("data").get(1);
						Integer rowcount = obj.getInt("rowCount");
						JSONArray jsonarr =obj.getJSONArray("table");
						List<MaintenanceInfo> maintenanceInfos = new ArrayList<MaintenanceInfo>();
						for(int i=0;i<rowcount;i++){
							JSONObject row =(JSONObject) jsonarr.get(i);
							MaintenanceInfo item=new MaintenanceInfo();
							// MaintenanceInfo.ParseFromJson maps each row; a JSONException raised
							// there aborts the reply and calls onError.
							item.ParseFromJson(row);
							maintenanceInfos.add(item);
						}
						// Records are saved before the listener gets them.
						db.SaveMaintenance(maintenanceInfos);
						if(listener!=null)
							listener.onSuccess(maintenanceInfos);
					} catch (JSONException e) {
						if(listener!=null)
							listener.onError();
						e.printStackTrace();
					}
				}
				else{
					if(listener!=null)
						listener.onError();
				}
			}
		});	
	}
	
	/**
	 * 获取单位故障类型信息
	 */
	public void getFtypeInfo() {
		HashMap<String, String> requestParam = new HashMap<String, String>();
		String fmt="";
		String paras ="";

		// Both values are unquoted, so company ID "15" gives 15,1.
		fmt="%s,%s";
		paras=String.format(fmt, db.GetLoginInfo().getCompanyID(),"1");

	    requestParam.put("projectnum", "20");
		requestParam.put("paras", paras);
		
		WebServiceUtils_Java.callWebService("https://webservice.example/ZSLYDbWs.asmx", "GetJson",requestParam, new WebServiceUtils_Java.WebServiceCallBack() {
			@Override
			public void callBack(String result) {
				hadleServiceResult(result);
			}

			private void hadleServiceResult(final String response) {
				
				if(response !=null&&!TextUtils.isEmpty(response)){
					JSONObject jsonObject;
					try {				
						jsonObject = new JSONObject(response);
						// A reply without a boolean success field throws JSONException, which is
						// printed, and nothing is saved.
						Boolean success = jsonObject.getBoolean("success");
						List<FtypeInfo> list =new ArrayList<FtypeInfo>();

						// When success is false, the empty list is still passed to SaveFtypeInfo.
						if(success){						
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							JSONObject obj =jsonArray.getJSONObject(0);
							@SuppressWarnings("unused")
							int rowcount =obj.getInt("rowCount");

							jsonArray = obj.getJSONArray("table");
							// Unlike the GPS and maintenance loops, this one is bounded by the
							// table length, so the unused rowCount cannot push it out of range.
							for(int i=0;i<jsonArray.length();i++){
								JSONObject row = jsonArray.getJSONObject(i);
								if(row!=null){
									list.add(new FtypeInfo(row.getString("FTypeCode"),row.getString("FTypeName"),row.getString("ParentID")));
								}
							}
						}
						// No listener is involved; callers see the result only through the local
						// database.
						db.SaveFtypeInfo(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
				
		});
		
	}
}
