/*
 * Keeps a local SQLite copy of vehicle, GPS, maintenance, dashboard, login, service-station and
 * reminder data, and maps its rows to and from the model classes. Instance creates one shared
 * DBManager, which opens the database once through DBHelper and keeps it in the db field that
 * every method uses. Most Save methods replace a whole table by deleting its rows and inserting
 * the given list. SaveDashBoardInfo and InsertRemind first count matching rows and then update,
 * insert or skip. Read methods walk a cursor into model objects, and the service-station queries
 * work out distances and sort in Java; safeexit clears the session tables on logout.
 */
package cn.pelmeto.longyi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.pelmeto.longyi.model.DashBoardInfo;
import cn.pelmeto.longyi.model.FtypeInfo;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.model.MaintenanceInfo;
import cn.pelmeto.longyi.model.OperatorInfo;
import cn.pelmeto.longyi.model.RemindInfo;
import cn.pelmeto.longyi.model.ServiceStationBean;
import cn.pelmeto.longyi.model.VehicleInfo;
import cn.pelmeto.longyi.widget.map.MapTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A single instance is reached through Instance(Context), because the constructor is private, so
 * all callers share the one open database handle.
 */
public class DBManager
{
	/**
	 * Opens the database; it is kept here so the helper stays reachable for as long as the manager
	 * lives.
	 */
	private DBHelper helper;
	/**
	 * Writable handle obtained once in the constructor, used by every query and write below, and
	 * never closed by this class.
	 */
	private SQLiteDatabase db;
	/**
	 * Shared instance, created lazily by the first call to Instance.
	 */
	private static DBManager instance;

	/**
	 * Opening the database here means any schema creation or upgrade done by DBHelper runs on the
	 * first Instance call rather than on the first query.
	 */
	private DBManager(Context context)
	{
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Lazily builds the shared manager; only the context from the very first call is used, and
	 * contexts passed on later calls are ignored.
	 */
	public static DBManager Instance(Context context)
	{
		if (instance == null)
			instance = new DBManager(context);

		return instance;
	}
	
	/**
	 * Replaces the cached Maintenance table with the given rows; an empty list leaves the old rows
	 * in place, unlike UpdateLastGpsInfo, which clears first in every case.
	 */
	public void SaveMaintenance(List<MaintenanceInfo> list){
        if(list.size()>0){//保证有数据才去删除
        	db.execSQL("delete from Maintenance;");
        }
    	for (MaintenanceInfo maintenanceInfo : list) {
    		// 33 columns and 33 placeholders, bound by position, so a new field must be added at
    		// the same spot in the column list and in the argument array, and GetMaintenance reads
    		// these columns back by index.
    		db.execSQL("INSERT INTO Maintenance (ID,CarNo,V_ID,SeatsNum,DriverName,DriverMobile,DriverLicense,DriverLicenseSpan,Qualification,QualificationSpan,JoinDate,LastCheckTime,"
             		+ "BeginCheckTime,NextCheckTime,BYTime,NextBYTime,MaintainTime,NextMaintainTime,"
             		+ "LastInsureTime,BeginInsureTime,NextInsureTime,LastMileage,IntervalMileage,"
             		+ "LastDate,IntervalMonth,RemindDays,Emileage,BYTipFlag,BeginCheckTime_Year,"
             		+ "NextCheckTime_Year,BeginCheckTime_Quarter,NextCheckTime_Quarter,RemindCounts ) VALUES(?,?,?,?,?,?,?,?,?,?,"
             		+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
             		new Object[]{maintenanceInfo.getID(),maintenanceInfo.getCarNo(),maintenanceInfo.getV_ID(),maintenanceInfo.getSeatsNum(),maintenanceInfo.getDriverName(),maintenanceInfo.getDriverMobile(), maintenanceInfo.getDriverLicense(),maintenanceInfo.getDriverLicenseSpan(),maintenanceInfo.getQualification(),maintenanceInfo.getQualificationSpan(),maintenanceInfo.getJoinDate(),
         					maintenanceInfo.getLastCheckTime(),maintenanceInfo.getBeginCheckTime(),maintenanceInfo.getNextCheckTime(),maintenanceInfo.getBYTime(),maintenanceInfo.getNextBYTime(),maintenanceInfo.getMaintainTime(),maintenanceInfo.getNextMaintainTime(),
         					maintenanceInfo.getLastInsureTime(),maintenanceInfo.getBeginInsureTime(),maintenanceInfo.getNextInsureTime(),maintenanceInfo.getLastMileage(),maintenanceInfo.getIntervalMileage(),
         					maintenanceInfo.getLastDate(),maintenanceInfo.getIntervalMonth(),maintenanceInfo.getRemindDays(),maintenanceInfo.getEmileage(),maintenanceInfo.getBYTipFlag(),maintenanceInfo.getBeginCheckTime_Year(),
         					maintenanceInfo.getNextCheckTime_Year(),maintenanceInfo.getBeginCheckTime_Quarter(),maintenanceInfo.getNextCheckTime_Quarter(),maintenanceInfo.getRemindCounts()});
		}
	}

	/**
	 * Same replace rule as SaveMaintenance: the table is cleared only when there is at least one
	 * new row, so an empty list keeps the previous type codes.
	 */
	public void SaveFtypeInfo(List<FtypeInfo> list)
	{
		if (list.size() > 0)
			db.execSQL("delete from FTypeInfo;");

		for (FtypeInfo ftypeInfo : list) {
			db.execSQL("INSERT INTO FTypeInfo (FTypeCode,FtypeName,ParentID ) VALUES(?, ?,?);", new Object[] { ftypeInfo.getFTypeCode(), ftypeInfo.getFtypeName(), ftypeInfo.getParentID() });
		}

	}

	/**
	 * Returns every FTypeInfo row in the order the query yields them, reading columns by name, and
	 * gives an empty list when the table is empty.
	 */
	public List<FtypeInfo> GetFtypeInfo()
	{
		Cursor localCursor = db.rawQuery("select * from FTypeInfo ", null);
		List<FtypeInfo> list = new ArrayList<>();
		while (localCursor.moveToNext())
		{
			FtypeInfo ftypeInfo = new FtypeInfo();
			ftypeInfo.setFTypeCode(localCursor.getString(localCursor.getColumnIndex(("FTypeCode"))));
			ftypeInfo.setFtypeName(localCursor.getString(localCursor.getColumnIndex(("FtypeName"))));
			ftypeInfo.setParentID(localCursor.getString(localCursor.getColumnIndex(("ParentID"))));
			list.add(ftypeInfo);
		}
		return list;
	}

	/**
	 * Unfiltered form of the query, for when neither a plate nor a vehicle-id filter is needed.
	 */
	public List<MaintenanceInfo> GetMaintenance()
	{
		return GetMaintenance("", "");
	}
	
	/**
	 * Builds the where clause piece by piece with bound arguments; both parameters must be
	 * non-null, since isEmpty is called on them, and an empty string means no filter.
	 */
	public List<MaintenanceInfo> GetMaintenance(String carno,String vids)
	{
		String strsql="select * from Maintenance where 1=1 ";
		List<String> argList=new ArrayList<>();
		// A plate filter matches anywhere in CarNo, so carno "A1" binds "%A1%" and finds "XA12".
		if(!carno.isEmpty()){
			strsql="select * from Maintenance where 1=1 "+ " and "+"CarNo like ?";
			argList.add("%"+carno+"%");
		}
		// vids is a comma-separated list. For example, "12, 15" becomes " and V_ID in (?,?)" with
		// arguments "12" and "15", because each piece is trimmed.
		if(!vids.isEmpty()){
			StringBuilder placeholders=new StringBuilder();
			// One placeholder and one argument are added per piece, so the placeholder count
			// always equals the number of bound values; a trailing comma is dropped by split and
			// adds nothing.
			for (String id : vids.split(",")) {
				if(placeholders.length()>0){
					placeholders.append(",");
				}
				placeholders.append("?");
				argList.add(id.trim());
			}
			strsql=strsql+" and V_ID in ("+placeholders+")";
		}
		// Passes null rather than an empty array when no filter was added, which matches the plain
		// "where 1=1" query with no placeholders.
		String[] args=argList.isEmpty()?null:argList.toArray(new String[0]);
		Cursor localCursor = db.rawQuery(strsql, args);
		List<MaintenanceInfo> list = new ArrayList<>();
		while (localCursor.moveToNext())
		{
			MaintenanceInfo maintenanceInfo = new MaintenanceInfo();
			// Columns are read by position 0 to 32, so this depends on select * returning them in
			// the same order as the insert in SaveMaintenance (ID first, RemindCounts last).
			maintenanceInfo.setID(localCursor.getInt(0));
			maintenanceInfo.setCarNo(localCursor.getString(1));
			maintenanceInfo.setV_ID(localCursor.getString(2));
			maintenanceInfo.setSeatsNum(localCursor.getString(3));
			maintenanceInfo.setDriverName(localCursor.getString(4));
			maintenanceInfo.setDriverMobile(localCursor.getString(5));
			maintenanceInfo.setDriverLicense(localCursor.getString(6));
			maintenanceInfo.setDriverLicenseSpan(localCursor.getString(7));
			maintenanceInfo.setQualification(localCursor.getString(8));
			maintenanceInfo.setQualificationSpan(localCursor.getString(9));
			maintenanceInfo.setJoinDate(localCursor.getString(10));
			maintenanceInfo.setLastCheckTime(localCursor.getString(11));
			maintenanceInfo.setBeginCheckTime(localCursor.getString(12));
			maintenanceInfo.setNextCheckTime(localCursor.getString(13));
			maintenanceInfo.setBYTime(localCursor.getString(14));
			maintenanceInfo.setNextBYTime(localCursor.getString(15));
			maintenanceInfo.setMaintainTime(localCursor.getString(16));
			maintenanceInfo.setNextMaintainTime(localCursor.getString(17));
			maintenanceInfo.setLastInsureTime(localCursor.getString(18));
			maintenanceInfo.setBeginInsureTime(localCursor.getString(19));
			maintenanceInfo.setNextInsureTime(localCursor.getString(20));
			maintenanceInfo.setLastMileage(localCursor.getString(21));
			maintenanceInfo.setIntervalMileage(localCursor.getString(22));
			maintenanceInfo.setLastDate(localCursor.getString(23));
			maintenanceInfo.setIntervalMonth(localCursor.getString(24));
			maintenanceInfo.setRemindDays(localCursor.getString(25));
			maintenanceInfo.setEmileage(localCursor.getString(26));
			maintenanceInfo.setBYTipFlag(localCursor.getString(27));
			maintenanceInfo.setBeginCheckTime_Year(localCursor.getString(28));
			maintenanceInfo.setNextCheckTime_Year(localCursor.getString(29));
			maintenanceInfo.setBeginCheckTime_Quarter(localCursor.getString(30));
			maintenanceInfo.setNextCheckTime_Quarter(localCursor.getString(31));
			maintenanceInfo.setRemindCounts(localCursor.getString(32));
			list.add(maintenanceInfo);
		}
		return list;
	}

	/**
	 * Reads every cached last-position row by column name, one GpsInfo per vehicle row, giving an
	 * empty list when nothing is cached.
	 */
	public List<GpsInfo> GetLastGpsInfo()
	{
		Cursor localCursor = db.rawQuery("select * from VehicleLastGps ", null);
		List<GpsInfo> list = new ArrayList<>();
		while (localCursor.moveToNext())
		{
			GpsInfo gpsInfo = new GpsInfo();
			gpsInfo.setAlarmType(localCursor.getString(localCursor.getColumnIndex("AlarmType")));
			gpsInfo.setVehicleID(localCursor.getString(localCursor.getColumnIndex("VehicleID")));
			gpsInfo.setGpsDateTime(localCursor.getString(localCursor.getColumnIndex("GpsDateTime")));
			gpsInfo.setAltitude(localCursor.getString(localCursor.getColumnIndex("Altitude")));
			gpsInfo.setFlag(localCursor.getString(localCursor.getColumnIndex("Flag")));
			gpsInfo.setLongitude(localCursor.getString(localCursor.getColumnIndex("Longitude")));
			gpsInfo.setLatitude(localCursor.getString(localCursor.getColumnIndex("Latitude")));
			gpsInfo.setFactLon(localCursor.getString(localCursor.getColumnIndex("FactLon")));
			gpsInfo.setFactlat(localCursor.getString(localCursor.getColumnIndex("Factlat")));
			gpsInfo.setSpeed(localCursor.getString(localCursor.getColumnIndex("Speed")));
			gpsInfo.setMileage(localCursor.getString(localCursor.getColumnIndex("Mileage")));
			gpsInfo.setOilScalar(localCursor.getString(localCursor.getColumnIndex("OilScalar")));
			gpsInfo.setPosition(localCursor.getString(localCursor.getColumnIndex("Position")));
			gpsInfo.setStorageTime(localCursor.getString(localCursor.getColumnIndex("StorageTime")));
			gpsInfo.setVehicleName(localCursor.getString(localCursor.getColumnIndex("VehicleName")));
			gpsInfo.setDeviceNo(localCursor.getString(localCursor.getColumnIndex("DeviceNo")));
			gpsInfo.setEngineRev(localCursor.getString(localCursor.getColumnIndex("EngineRev")));
			gpsInfo.setOilRatio(localCursor.getString(localCursor.getColumnIndex("OilRatio")));
			gpsInfo.setAccState(localCursor.getString(localCursor.getColumnIndex("AccState")));
			gpsInfo.setLimitSpeed(localCursor.getString(localCursor.getColumnIndex("LimitSpeed")));
			gpsInfo.setAttribute(localCursor.getString(localCursor.getColumnIndex("Attribute")));
			gpsInfo.setInterval(localCursor.getString(localCursor.getColumnIndex("Interval")));
			gpsInfo.setManufactureID(localCursor.getString(localCursor.getColumnIndex("ManufactureID")));
			gpsInfo.setVehicleModel(localCursor.getString(localCursor.getColumnIndex("VehicleModel")));
			gpsInfo.setCompName(localCursor.getString(localCursor.getColumnIndex("CompName")));
			gpsInfo.setAddress(localCursor.getString(localCursor.getColumnIndex("Address")));
			gpsInfo.setPhone(localCursor.getString(localCursor.getColumnIndex("Phone")));
			list.add(gpsInfo);
		}
		return list;
	}

	/**
	 * Replaces the whole last-position cache with the given list.
	 */
	public void UpdateLastGpsInfo(List<GpsInfo> listdata)
	{
		// Runs even when the list is empty, so passing an empty list clears the cache.
		db.execSQL("delete from VehicleLastGps;");
		for (GpsInfo gpsInfo : listdata) {
			// Null entries in the list are skipped, so the list may contain gaps.
			if(gpsInfo!=null){
				db.execSQL("INSERT INTO VehicleLastGps (AlarmType,VehicleID,GpsDateTime,Altitude,Flag,Longitude,Latitude,FactLon,Factlat,Speed,Mileage,OilScalar,Position,StorageTime,VehicleName,DeviceNo,EngineRev,OilRatio,AccState,LimitSpeed,Attribute,Interval,ManufactureID,VehicleModel,CompName,Address,Phone) VALUES(?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
					new Object[]{ gpsInfo.getAlarmType(), gpsInfo.getVehicleID(), gpsInfo.getGpsDateTime(),
							gpsInfo.getAltitude(),  gpsInfo.getFlag(), gpsInfo.getLongitude(),gpsInfo.getLatitude(),gpsInfo.getFactLon(),gpsInfo.getFactlat(),
							gpsInfo.getSpeed(),gpsInfo.getMileage(),gpsInfo.getOilScalar(),gpsInfo.getPosition(), gpsInfo.getStorageTime(),gpsInfo.getVehicleName(), gpsInfo.getDeviceNo(),
							gpsInfo.getEngineRev(),gpsInfo.getOilRatio(),gpsInfo.getAccState(),gpsInfo.getLimitSpeed(),gpsInfo.getAttribute(),
							gpsInfo.getInterval(),gpsInfo.getManufactureID(),gpsInfo.getVehicleModel(),gpsInfo.getCompName(), gpsInfo.getAddress(),gpsInfo.getPhone()});
			}
		}

	}

	/**
	 * Looks up the dashboard row for one query date and returns null when there is none, so
	 * callers must check the result before using it.
	 */
	public DashBoardInfo GetDashBoardInfo(String date)
	{
		// "limit 0,1" caps the result at one row, so the loop below fills at most one object.
		String str = "select * from dashboard where QueryDate=? limit 0,1";
		Cursor localCursor = db.rawQuery(str, new String[] { String.valueOf(date) });
		DashBoardInfo dashBoardInfo = null;
		while (localCursor.moveToNext())
		{
			dashBoardInfo = new DashBoardInfo();
			dashBoardInfo.setVehicleCount(localCursor.getString(localCursor.getColumnIndex("VehicleCount")));
			dashBoardInfo.setVehicleRunCount(localCursor.getString(localCursor.getColumnIndex("VehicleRunCount")));
			dashBoardInfo.setVehicleNotRunCount(localCursor.getString(localCursor.getColumnIndex("VehicleNotRunCount")));
			dashBoardInfo.setSmartGoCount(localCursor.getString(localCursor.getColumnIndex("SmartGoCount")));
			dashBoardInfo.setSmartGoNotInstallCount(localCursor.getString(localCursor.getColumnIndex("SmartGoNotInstallCount")));
			dashBoardInfo.setSafetyLanguageCount(localCursor.getString(localCursor.getColumnIndex("SafetyLanguageCount")));
			dashBoardInfo.setSafetySettingScore(localCursor.getString(localCursor.getColumnIndex("SafetySettingScore")));
			dashBoardInfo.setVehicleWorkingRate(localCursor.getString(localCursor.getColumnIndex("VehicleWorkingRate")));
			dashBoardInfo.setVehicleUseRate(localCursor.getString(localCursor.getColumnIndex("VehicleUseRate")));
			dashBoardInfo.setTotalMileage(localCursor.getString(localCursor.getColumnIndex("TotalMileage")));
			dashBoardInfo.setDieselTotalMileage(localCursor.getString(localCursor.getColumnIndex("DieselTotalMileage")));
			dashBoardInfo.setGasTotalMileage(localCursor.getString(localCursor.getColumnIndex("GasTotalMileage")));
			dashBoardInfo.setDieselTotalOil(localCursor.getString(localCursor.getColumnIndex("DieselTotalOil")));
			dashBoardInfo.setGasTotalOil(localCursor.getString(localCursor.getColumnIndex("GasTotalOil")));
			dashBoardInfo.setOverSpeedCount(localCursor.getString(localCursor.getColumnIndex("OverSpeedCount")));
			dashBoardInfo.setRapidDecelerationCount(localCursor.getString(localCursor.getColumnIndex("RapidDecelerationCount")));
			dashBoardInfo.setFatigueDrivingCount(localCursor.getString(localCursor.getColumnIndex("FatigueDrivingCount")));
			dashBoardInfo.setNeutralGlideCount(localCursor.getString(localCursor.getColumnIndex("NeutralGlideCount")));
			dashBoardInfo.setNightDriverCount(localCursor.getString(localCursor.getColumnIndex("NightDriverCount")));
			dashBoardInfo.setHighestDriveScore(localCursor.getString(localCursor.getColumnIndex("HighestDriveScore")));
			dashBoardInfo.setLowerDriveScore(localCursor.getString(localCursor.getColumnIndex("LowerDriveScore")));
			dashBoardInfo.setFaultVehicleCount(localCursor.getString(localCursor.getColumnIndex("FaultVehicleCount")));
			dashBoardInfo.setTotalFuelGas(localCursor.getString(localCursor.getColumnIndex("TotalFuelGas")));
			dashBoardInfo.setDieselBestSavingRate(localCursor.getString(localCursor.getColumnIndex("DieselBestSavingRate")));
			dashBoardInfo.setDieselWorstSavingRate(localCursor.getString(localCursor.getColumnIndex("DieselWorstSavingRate")));
			dashBoardInfo.setGasBestSavingRate(localCursor.getString(localCursor.getColumnIndex("GasBestSavingRate")));
			dashBoardInfo.setGasWorstSavingRate(localCursor.getString(localCursor.getColumnIndex("GasWorstSavingRate")));
			dashBoardInfo.setDieselHighestOil(localCursor.getString(localCursor.getColumnIndex("DieselHighestOil")));
			dashBoardInfo.setDieselLowerOil(localCursor.getString(localCursor.getColumnIndex("DieselLowerOil")));
			dashBoardInfo.setGasHighestOil(localCursor.getString(localCursor.getColumnIndex("GasHighestOil")));
			dashBoardInfo.setGasLowerOil(localCursor.getString(localCursor.getColumnIndex("GasLowerOil")));
			dashBoardInfo.setLicenseRemindCount(localCursor.getString(localCursor.getColumnIndex("LicenseRemindCount")));
			dashBoardInfo.setYearCheckRemindCount(localCursor.getString(localCursor.getColumnIndex("YearCheckRemindCount")));
			dashBoardInfo.setInsureRemindCount(localCursor.getString(localCursor.getColumnIndex("InsureRemindCount")));
			dashBoardInfo.setBYRemindCount(localCursor.getString(localCursor.getColumnIndex("BYRemindCount")));
			dashBoardInfo.setQueryDate(localCursor.getString(localCursor.getColumnIndex("QueryDate")));
			dashBoardInfo.setOilVehicleCount(localCursor.getString(localCursor.getColumnIndex("OilVehicleCount")));
			dashBoardInfo.setGasVehicleCount(localCursor.getString(localCursor.getColumnIndex("GasVehicleCount")));
			dashBoardInfo.setElecVehicleCount(localCursor.getString(localCursor.getColumnIndex("ElecVehicleCount")));
			dashBoardInfo.setElecTotalOil(localCursor.getString(localCursor.getColumnIndex("ElecTotalOil")));
			dashBoardInfo.setElecTotalMileage(localCursor.getString(localCursor.getColumnIndex("ElecTotalMileage")));
		}
		return dashBoardInfo;
	}

	/**
	 * Upserts the dashboard row keyed by QueryDate: the count query decides between the update
	 * branch and the insert branch.
	 */
	public void SaveDashBoardInfo(DashBoardInfo dashBoardInfo)
	{
		int c = 0;
		// count(1) always returns exactly one row, holding 0 when no row exists for that date, so
		// c ends as either 0 or the number of rows with that date.
		String str = "select count(1) as count from dashboard where QueryDate=? limit 0,1";
		Cursor localCursor = db.rawQuery(str, new String[] { String.valueOf(dashBoardInfo.getQueryDate()) });
		while (localCursor.moveToNext())
		{
			c = localCursor.getInt(localCursor.getColumnIndex("count"));
		}
		// With c greater than zero every row with that QueryDate is overwritten; otherwise a new
		// row is added.
		if (c > 0)
		{
			// 40 set columns followed by QueryDate in the where clause, 41 arguments bound by
			// position, so the array must list the values in exactly this column order with
			// QueryDate last.
			db.execSQL(
					"update dashboard set VehicleCount=?,VehicleRunCount=?,VehicleNotRunCount=?,SmartGoCount=?,SmartGoNotInstallCount=?,SafetyLanguageCount=?,SafetySettingScore=?,VehicleWorkingRate=?,VehicleUseRate=?,"
							+ "TotalMileage=?,DieselTotalMileage=?,GasTotalMileage=?,DieselTotalOil=?,GasTotalOil=?,OverSpeedCount=?,RapidDecelerationCount=?,FatigueDrivingCount=?,NeutralGlideCount=?,NightDriverCount=?,HighestDriveScore=?,LowerDriveScore=?,"
							+ "FaultVehicleCount=?,TotalFuelGas=?,DieselBestSavingRate=?,DieselWorstSavingRate=?,GasBestSavingRate=?,GasWorstSavingRate=?,DieselHighestOil=?,DieselLowerOil=?,GasHighestOil=?,GasLowerOil=?,"
							+ "LicenseRemindCount=?,YearCheckRemindCount=?,InsureRemindCount=?,BYRemindCount=?,OilVehicleCount=?,GasVehicleCount=?,ElecVehicleCount=?,ElecTotalOil=?,ElecTotalMileage=? where QueryDate=?;",
					new Object[] { dashBoardInfo.getVehicleCount(), dashBoardInfo.getVehicleRunCount(), dashBoardInfo.getVehicleNotRunCount(), dashBoardInfo.getSmartGoCount(),
							dashBoardInfo.getSmartGoNotInstallCount(), dashBoardInfo.getSafetyLanguageCount(), dashBoardInfo.getSafetySettingScore(), dashBoardInfo.getVehicleWorkingRate(),
							dashBoardInfo.getVehicleUseRate(), dashBoardInfo.getTotalMileage(), dashBoardInfo.getDieselTotalMileage(), dashBoardInfo.getGasTotalMileage(),
							dashBoardInfo.getDieselTotalOil(), dashBoardInfo.getGasTotalOil(), dashBoardInfo.getOverSpeedCount(), dashBoardInfo.getRapidDecelerationCount(),
							dashBoardInfo.getFatigueDrivingCount(), dashBoardInfo.getNeutralGlideCount(), dashBoardInfo.getNightDriverCount(), dashBoardInfo.getHighestDriveScore(),
							dashBoardInfo.getLowerDriveScore(), dashBoardInfo.getFaultVehicleCount(), dashBoardInfo.getTotalFuelGas(), dashBoardInfo.getDieselBestSavingRate(),
							dashBoardInfo.getDieselWorstSavingRate(), dashBoardInfo.getGasBestSavingRate(), dashBoardInfo.getGasWorstSavingRate(), dashBoardInfo.getDieselHighestOil(),
							dashBoardInfo.getDieselLowerOil(), dashBoardInfo.getGasHighestOil(), dashBoardInfo.getGasLowerOil(), dashBoardInfo.getLicenseRemindCount(),
							dashBoardInfo.getYearCheckRemindCount(), dashBoardInfo.getInsureRemindCount(), dashBoardInfo.getBYRemindCount(), dashBoardInfo.getOilVehicleCount(),
							dashBoardInfo.getGasVehicleCount(), dashBoardInfo.getElecVehicleCount(), dashBoardInfo.getElecTotalOil(), dashBoardInfo.getElecTotalMileage(),
							dashBoardInfo.getQueryDate() });
		}
		else
		{
			// The insert has 41 columns with QueryDate as the 36th, which is a different order
			// from the update, so a new field needs matching edits in both statements and both
			// arrays.
			db.execSQL(
					"INSERT INTO dashboard (VehicleCount,VehicleRunCount,VehicleNotRunCount,SmartGoCount,SmartGoNotInstallCount,SafetyLanguageCount,SafetySettingScore,VehicleWorkingRate,VehicleUseRate,"
							+ "TotalMileage,DieselTotalMileage,GasTotalMileage,DieselTotalOil,GasTotalOil,OverSpeedCount,RapidDecelerationCount,FatigueDrivingCount,NeutralGlideCount,NightDriverCount,HighestDriveScore,LowerDriveScore,FaultVehicleCount,"
							+ "TotalFuelGas,DieselBestSavingRate,DieselWorstSavingRate,GasBestSavingRate,GasWorstSavingRate,DieselHighestOil,DieselLowerOil,GasHighestOil,GasLowerOil,LicenseRemindCount,YearCheckRemindCount,"
							+ "InsureRemindCount,BYRemindCount,QueryDate,OilVehicleCount,GasVehicleCount,ElecVehicleCount,ElecTotalOil,ElecTotalMileage) VALUES(?, ?,?,?,?,?,?,?,?,?,?,"
							+ "?,?,?,?,?,?,?,?,?,?,"
							+ "?,?,?,?,?,?,?,?,?,?,"
							+ "?,?,?,?,?,?,?,?,?,?);",
					new Object[] { dashBoardInfo.getVehicleCount(), dashBoardInfo.getVehicleRunCount(), dashBoardInfo.getVehicleNotRunCount(), dashBoardInfo.getSmartGoCount(),
							dashBoardInfo.getSmartGoNotInstallCount(), dashBoardInfo.getSafetyLanguageCount(), dashBoardInfo.getSafetySettingScore(), dashBoardInfo.getVehicleWorkingRate(),
							dashBoardInfo.getVehicleUseRate(), dashBoardInfo.getTotalMileage(), dashBoardInfo.getDieselTotalMileage(), dashBoardInfo.getGasTotalMileage(),
							dashBoardInfo.getDieselTotalOil(), dashBoardInfo.getGasTotalOil(), dashBoardInfo.getOverSpeedCount(), dashBoardInfo.getRapidDecelerationCount(),
							dashBoardInfo.getFatigueDrivingCount(), dashBoardInfo.getNeutralGlideCount(), dashBoardInfo.getNightDriverCount(), dashBoardInfo.getHighestDriveScore(),
							dashBoardInfo.getLowerDriveScore(), dashBoardInfo.getFaultVehicleCount(), dashBoardInfo.getTotalFuelGas(), dashBoardInfo.getDieselBestSavingRate(),
							dashBoardInfo.getDieselWorstSavingRate(), dashBoardInfo.getGasBestSavingRate(), dashBoardInfo.getGasWorstSavingRate(), dashBoardInfo.getDieselHighestOil(),
							dashBoardInfo.getDieselLowerOil(), dashBoardInfo.getGasHighestOil(), dashBoardInfo.getGasLowerOil(), dashBoardInfo.getLicenseRemindCount(),
							dashBoardInfo.getYearCheckRemindCount(), dashBoardInfo.getInsureRemindCount(), dashBoardInfo.getBYRemindCount(), dashBoardInfo.getQueryDate(),
							dashBoardInfo.getOilVehicleCount(), dashBoardInfo.getGasVehicleCount(), dashBoardInfo.getElecVehicleCount(), dashBoardInfo.getElecTotalOil(),
							dashBoardInfo.getElecTotalMileage() });
		}

	}

	/**
	 * Stores the logged-in operator as the only row of OperatorInfo; islogin and GetLoginInfo read
	 * that row back.
	 */
	public void SaveLoginInfo(String uname, String pwd, String qyname, String oid, String comid, String comname,Double lng,Double lat)
	{
		// The delete and the insert share one transaction, so a failing insert rolls back the
		// delete too and the previous login row survives.
		db.beginTransaction();

		try
		{
			db.execSQL("delete from OperatorInfo;");
			db.execSQL("INSERT INTO OperatorInfo (OPT_ID,OPTName,OPTPSW,Qym,CompanyID,ComName,longitude,latitude) VALUES(?, ?,?,?, ?,?, ?,?);",
					new Object[] { oid, uname, pwd, qyname, comid, comname ,lng,lat});
			// Marks the transaction as committed only once both statements have succeeded;
			// endTransaction in the finally block then commits, or rolls back if this line was not
			// reached.
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}

	}

	/**
	 * Always returns an object, never null; when no login is saved its fields stay at their
	 * defaults, so use islogin to tell the two cases apart.
	 */
	public OperatorInfo GetLoginInfo()
	{
		OperatorInfo optinfo = new OperatorInfo();
		Cursor cursor = db.rawQuery("select * from OperatorInfo", null);
		// If several rows exist, each pass overwrites the same object, so the last row read wins.
		while (cursor.moveToNext())
		{
			optinfo.setComName(cursor.getString(cursor.getColumnIndex(("ComName"))));
			optinfo.setOPT_ID(cursor.getString(cursor.getColumnIndex(("OPT_ID"))));
			optinfo.setOPTName(cursor.getString(cursor.getColumnIndex(("OPTName"))));
			optinfo.setOPTPSW(cursor.getString(cursor.getColumnIndex(("OPTPSW"))));
			optinfo.setQym(cursor.getString(cursor.getColumnIndex(("Qym"))));
			optinfo.setCompanyID(cursor.getString(cursor.getColumnIndex(("CompanyID"))));
			// Coordinates written as Double by SaveLoginInfo are read back with getFloat, so they
			// come back at float precision.
			optinfo.setlongitude(cursor.getFloat(cursor.getColumnIndex("longitude")));
			optinfo.setLatitude(cursor.getFloat(cursor.getColumnIndex("latitude")));
		}

		return optinfo;
	}

	/**
	 * Replaces the VehicleInfo table inside one transaction, so readers see either the old list or
	 * the full new one; an empty list clears the table.
	 */
	public void saveVehicleInfo(ArrayList<VehicleInfo> list)
	{
		db.beginTransaction();
		try
		{
			// Clears the table even when the list is empty, unlike SaveMaintenance and
			// SaveFtypeInfo.
			db.execSQL("delete from VehicleInfo;");
			for (VehicleInfo vehicleInfo : list) {
				db.execSQL("INSERT INTO VehicleInfo (V_ID,CarNo,ManufactureID,DeviceNo,EngineNo,VINCode) VALUES(?,?,?,?,?,?);",
						new Object[] { vehicleInfo.getV_ID(), vehicleInfo.getCarNo(), vehicleInfo.getManufactureID(), vehicleInfo.getDeviceNo(), vehicleInfo.getEngineNo(), vehicleInfo.getVINCode() });
			}
			
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}

	}

	/**
	 * The parameter order (carno, deno, car_m) differs from the argument order below (CarNo,
	 * ManufactureID, DeviceNo), so car_m filters ManufactureID and deno filters DeviceNo.
	 */
	public ArrayList<VehicleInfo> getVehicleInfo(String carno, String deno, String car_m, String vid)
	{
		ArrayList<VehicleInfo> list = new ArrayList<>();
		String sql = "select * from VehicleInfo where CarNo like ? and ManufactureID  like ? and DeviceNo  like ?";
		String[] args = new String[] { "%" + carno + "%", "%" + car_m + "%", "%" + deno + "%" };
		// A non-empty vid replaces the whole query with an exact V_ID match, and the other three
		// filters are then ignored; with vid empty, empty strings become "%%", which matches any
		// non-null value.
		if(!vid.isEmpty()){
			sql="select * from VehicleInfo where V_ID=?";
			args=new String[]{vid};
		}
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext())
		{
			VehicleInfo vchinfo = new VehicleInfo();
			vchinfo.setV_ID(cursor.getString(cursor.getColumnIndex("V_ID")));
			vchinfo.setCarNo(cursor.getString(cursor.getColumnIndex("CarNo")));
			vchinfo.setDeviceNo(cursor.getString(cursor.getColumnIndex("DeviceNo")));
			vchinfo.setManufactureID(cursor.getString(cursor.getColumnIndex("ManufactureID")));
			vchinfo.setEngineNo(cursor.getString(cursor.getColumnIndex("EngineNo")));
			vchinfo.setVINCode(cursor.getString(cursor.getColumnIndex("VINCode")));
			list.add(vchinfo);
		}

		return list;
	}

	/**
	 * Returns an empty GpsInfo rather than null when no row matches the vehicle id, unlike
	 * GetDashBoardInfo.
	 */
	public GpsInfo GetLastGpsInfoByVid(Long vehicleid)
	{
		GpsInfo gpsInfo = new GpsInfo();
		String str = "select * from VehicleLastGps where  VehicleID='" + vehicleid + "' limit 0,1";
		Cursor cursor = db.rawQuery(str, null);
		while (cursor.moveToNext())
		{
			gpsInfo.setAlarmType(cursor.getString(cursor.getColumnIndex(("AlarmType"))));
			gpsInfo.setVehicleID(cursor.getString(cursor.getColumnIndex(("VehicleID"))));
			gpsInfo.setGpsDateTime(cursor.getString(cursor.getColumnIndex(("GpsDateTime"))));
			gpsInfo.setAltitude(cursor.getString(cursor.getColumnIndex(("Altitude"))));
			gpsInfo.setFlag(cursor.getString(cursor.getColumnIndex(("Flag"))));
			gpsInfo.setLongitude(cursor.getString(cursor.getColumnIndex(("Longitude"))));
			gpsInfo.setLatitude(cursor.getString(cursor.getColumnIndex(("Latitude"))));
			gpsInfo.setFactLon(cursor.getString(cursor.getColumnIndex(("FactLon"))));
			gpsInfo.setFactlat(cursor.getString(cursor.getColumnIndex(("Factlat"))));
			gpsInfo.setSpeed(cursor.getString(cursor.getColumnIndex(("Speed"))));
			gpsInfo.setMileage(cursor.getString(cursor.getColumnIndex(("Mileage"))));
			gpsInfo.setOilScalar(cursor.getString(cursor.getColumnIndex(("OilScalar"))));
			gpsInfo.setPosition(cursor.getString(cursor.getColumnIndex(("Position"))));
			gpsInfo.setStorageTime(cursor.getString(cursor.getColumnIndex(("StorageTime"))));
			gpsInfo.setVehicleName(cursor.getString(cursor.getColumnIndex(("VehicleName"))));
			gpsInfo.setDeviceNo(cursor.getString(cursor.getColumnIndex(("DeviceNo"))));
			gpsInfo.setEngineRev(cursor.getString(cursor.getColumnIndex(("EngineRev"))));
			gpsInfo.setOilRatio(cursor.getString(cursor.getColumnIndex(("OilRatio"))));
			gpsInfo.setAccState(cursor.getString(cursor.getColumnIndex(("AccState"))));
			gpsInfo.setLimitSpeed(cursor.getString(cursor.getColumnIndex(("LimitSpeed"))));
			gpsInfo.setAttribute(cursor.getString(cursor.getColumnIndex(("Attribute"))));
			gpsInfo.setInterval(cursor.getString(cursor.getColumnIndex(("Interval"))));
			gpsInfo.setManufactureID(cursor.getString(cursor.getColumnIndex(("ManufactureID"))));
			gpsInfo.setVehicleModel(cursor.getString(cursor.getColumnIndex(("VehicleModel"))));
			gpsInfo.setCompName(cursor.getString(cursor.getColumnIndex(("CompName"))));
			gpsInfo.setAddress(cursor.getString(cursor.getColumnIndex(("Address"))));
			gpsInfo.setPhone(cursor.getString(cursor.getColumnIndex(("Phone"))));
		}

		return gpsInfo;
	}

	/**
	 * Replaces the servicestation table in one transaction; safeexit never clears this table, so
	 * stations stay cached across logouts.
	 */
	public void SaveServiceStationInfo(ArrayList<ServiceStationBean> list)
	{
		db.beginTransaction();
		try
		{
			db.execSQL("delete from servicestation;");
			for (ServiceStationBean serviceStationInfo : list) {
				db.execSQL("INSERT INTO servicestation (sstationcode,sstationname,contacttel,saddress,shortname,longitude,latitude) VALUES(?,?,?,?,?,?,?);",
						new Object[] { serviceStationInfo.getSStationCode(), serviceStationInfo.getSStationName(), serviceStationInfo.getContactTel(), serviceStationInfo.getSAddress(), serviceStationInfo.getShortName(),
								serviceStationInfo.getLongitude(), serviceStationInfo.getLatitude() });
			}
			
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * The where clause asks for stations whose longitude and latitude each differ from the given
	 * point by less than strdistancnce, a square box in coordinate units. For example, lng 116.40
	 * with 0.05 asks for longitudes between 116.35 and 116.45. The shortname column is not copied
	 * into the results here.
	 */
	public ArrayList<ServiceStationBean> QueryNearServiceStation(Double strdistancnce, Double lng, Double lat)
	{
		ArrayList<ServiceStationBean> list = new ArrayList<ServiceStationBean>();
		Cursor cursor = db.query("servicestation", null, "abs(Longitude-?)<? and abs(Latitude-?)<?", new String[] { String.valueOf(lng), String.valueOf(strdistancnce), String.valueOf(lat),
				String.valueOf(strdistancnce) }, null, null, null);
		// moveToFirst is false for an empty result, so the list comes back empty; otherwise the
		// loop runs getCount times and advances the cursor after reading each row.
		if (cursor.moveToFirst())
		{
			for (int i = 0; i < cursor.getCount(); i++)
			{
				ServiceStationBean serviceStationInfo = new ServiceStationBean();
				serviceStationInfo.setSStationCode(cursor.getString(cursor.getColumnIndex("sstationcode")));
				serviceStationInfo.setSStationName(cursor.getString(cursor.getColumnIndex("sstationname")));
				serviceStationInfo.setContactTel(cursor.getString(cursor.getColumnIndex("contacttel")));
				serviceStationInfo.setSAddress(cursor.getString(cursor.getColumnIndex("saddress")));
				serviceStationInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
				serviceStationInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));

				cursor.moveToNext();
				list.add(serviceStationInfo);
			}
		}
		return list;
	}
	
	/**
	 * Loads every station, works out each one's distance from the given point, sorts them
	 * ascending with sortdistance and returns at most the ten closest.
	 */
	public ArrayList<ServiceStationBean> QueryNearTenServiceStation(Double lng,Double lat)
	{
		Cursor cursor = db.query("servicestation", null, null, null, null, null, null);
		ServiceStationBean[] elist = null;
		if (cursor.moveToFirst())
		{
			// The array is sized to the row count, so each slot is filled once by index i; with no
			// rows it stays null and an empty list is returned.
			elist = new ServiceStationBean[cursor.getCount()];
			for (int i = 0; i < cursor.getCount(); i++)
			{
				ServiceStationBean serviceStationInfo = new ServiceStationBean();
				String sStationName = cursor.getString(cursor.getColumnIndex("sstationname"));
				serviceStationInfo.setSStationCode(cursor.getString(cursor.getColumnIndex("sstationcode")));
				serviceStationInfo.setSStationName(sStationName);
				serviceStationInfo.setContactTel(cursor.getString(cursor.getColumnIndex("contacttel")));
				serviceStationInfo.setSAddress(cursor.getString(cursor.getColumnIndex("saddress")));
				serviceStationInfo.setShortName(cursor.getString(cursor.getColumnIndex("shortname")));
				serviceStationInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
				serviceStationInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));

				// Distance comes from MapTools.get_distance with latitude before longitude in each
				// pair, scaled by 1000; the same scale is used in QueryServiceStationByName, so
				// the two sets of results are comparable.
				serviceStationInfo.setNearDistance(MapTools.get_distance(lat, lng, serviceStationInfo.getLatitude(), serviceStationInfo.getLongitude()) * 1000);
				cursor.moveToNext();
				elist[i] = serviceStationInfo;
			}
		}
		if (elist!=null) {
			sortdistance(elist);
		}
		// With 25 stations the loop copies the first ten of the sorted array; with 4 stations it
		// copies all 4.
		ArrayList<ServiceStationBean> onlyList = new ArrayList<ServiceStationBean>();
		// 最多取最近的10个
		for (int i = 0; elist != null && i < 10 && i < elist.length; i++)
		{
			onlyList.add(elist[i]);
		}

		return onlyList;
	}
	
	/**
	 * 获取services station list
	 * @param lng    经度
	 * @param lat    纬度
	 * @param key    输入的关键字
	 * @return
	 */
	public List<ServiceStationBean> QueryServiceStationByName(Double lng,Double lat, String key)
	{
		// Matches the key anywhere in the station name, case as given, and returns every match
		// sorted by distance; an empty key matches every station.
		List<ServiceStationBean> nList=new ArrayList<>();
		Cursor cursor = db.query("servicestation", null, null, null, null, null, null);
		if (cursor.moveToFirst())
		{
			for (int i = 0; i < cursor.getCount(); i++)
			{
				ServiceStationBean serviceStationInfo = new ServiceStationBean();
				String sStationName = cursor.getString(cursor.getColumnIndex("sstationname"));
				// Only matching rows are built and added, but the cursor still advances on every
				// pass, so no row is skipped.
				if(sStationName.contains(key)){
					serviceStationInfo.setSStationCode(cursor.getString(cursor.getColumnIndex("sstationcode")));
					serviceStationInfo.setSStationName(sStationName);
					serviceStationInfo.setContactTel(cursor.getString(cursor.getColumnIndex("contacttel")));
					serviceStationInfo.setSAddress(cursor.getString(cursor.getColumnIndex("saddress")));
					serviceStationInfo.setShortName(cursor.getString(cursor.getColumnIndex("shortname")));
					serviceStationInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
					serviceStationInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
					// A point of exactly 0,0 is taken to mean no location: every distance is set
					// to 0, and since Collections.sort is stable the matches then keep their table
					// order.
					if(lat==0&&lng==0){
						serviceStationInfo.setNearDistance(0);
					}else{
						serviceStationInfo.setNearDistance(MapTools.get_distance(lat, lng, serviceStationInfo.getLatitude(), serviceStationInfo.getLongitude()) * 1000);
					}
					nList.add(serviceStationInfo);
				}
				cursor.moveToNext();
			}
		}
		// Sorts ascending by nearDistance, so the closest station comes first.
		Collections.sort(nList, new Comparator<ServiceStationBean>() {
			@Override
			public int compare(ServiceStationBean lhs, ServiceStationBean rhs) {
				double d1 = lhs.getNearDistance();
				double d2 = rhs.getNearDistance();
				return Double.compare(d1, d2);
			}
		});
		return nList;
	}

	private double Distance(double lng1, double lat1, double lng2, double lat2)
	{
		double radLat1 = lat1 * Math.PI / 180.0;
		double radLat2 = lat2 * Math.PI / 180.0;
		double a = Math.sin((radLat1 - radLat2) / 2);
		double b = Math.sin((lng1 - lng2) * Math.PI / 180.0 / 2);
		// 地球直径(单位:m),取WGS84标准参考椭球中的地球长半径的两倍
		return 1.2756274E07 * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
	}

	/**
	 * Sorts in place in ascending order of nearDistance by insertion sort. For example, [300, 100,
	 * 200] becomes [100, 300, 200] after i=1 and then [100, 200, 300] after i=2.
	 */
	private void sortdistance(ServiceStationBean[] array)
	{
		for (int i = 1; i < array.length; i++)
		{
			ServiceStationBean key = array[i];
			int j = i - 1;
			while (j >= 0)
			{
				// The test is strict, so stations with equal distance are not shifted past each
				// other and keep their original relative order.
				if (array[j].getNearDistance() > key.getNearDistance())
				{
					array[j + 1] = array[j];
					j--;
				}
				else
					break;
			}
			// Drops the key into the gap left by the shifted elements, or at index 0 when every
			// earlier element was farther away.
			array[j + 1] = key;
		}
	}

	/**
	 * Returns the number of cached service stations, giving 0 when the table is empty.
	 */
	public int testsscount()
	{
		Cursor cursor = db.query("servicestation", null, null, null, null, null, null);
		if (cursor.moveToFirst())
		{
			return cursor.getCount();
		}
		return 0;
	}

	/**
	 * Clears every per-user table in one transaction on logout: the login, vehicles, last
	 * positions, dashboard, maintenance and type codes. The servicestation and Remind tables are
	 * kept.
	 */
	public void safeexit()
	{
		db.beginTransaction();
		try
		{
			db.execSQL("delete from OperatorInfo;");
			db.execSQL("delete from VehicleInfo;");
			db.execSQL("delete from VehicleLastGps;");
			db.execSQL("delete from dashboard;");
			db.execSQL("delete from Maintenance;");
			db.execSQL("delete from FTypeInfo;");
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Returns the OperatorInfo row count, so 0 means no saved login; after SaveLoginInfo it is 1,
	 * because that method keeps a single row.
	 */
	public int islogin()
	{
		Cursor cursor = db.query("OperatorInfo", null, null, null, null, null, null);
		if (cursor.moveToFirst())
		{
			return cursor.getCount();
		}
		return 0;
	}

	/**
	 * 插入提醒表信息
	 * 
	 * @param carNo
	 *            车牌号
	 * @param dirverName
	 *            司机姓名
	 * @param reTime
	 *            提醒时间
	 * @param remindtype
	 *            提醒类型
	 */
	public void InsertRemind(String carNo, String dirverName, String reTime, int remindtype)
	{
		// Skips the insert when a reminder with the same plate, driver, time and type already
		// exists, so repeated calls for the same event store one row.
		int c = 0;
		String str = "select count(1) as count from Remind where CarNo=? and DriverName=? and ReTime=? and RemindType=? limit 0,1";
		Cursor cursor = db.rawQuery(str, new String[] { String.valueOf(carNo), String.valueOf(dirverName), String.valueOf(reTime), String.valueOf(remindtype) });
		while (cursor.moveToNext())
		{
			c = cursor.getInt(cursor.getColumnIndex("count"));
		}
		// New reminders start with IsRead "0", which is the value getLastRemind looks for.
		if (c == 0)//未存在
		{
			db.execSQL("INSERT INTO Remind (CarNo,DriverName,ReTime,RemindType,IsRead) VALUES(?, ?,?,?,?);",
					new Object[] { carNo, dirverName, reTime, remindtype, "0" });
		}
	}
	
	/**
	 * Returns one unread reminder, or null when all reminders are read or none exist.
	 */
	public RemindInfo getLastRemind()
	{
		RemindInfo remindinfo = null;
		// There is no order by, so the query does not fix which unread row is returned when there
		// are several.
		String str = "select * from Remind where IsRead='0' limit 0,1";
		Cursor localCursor = db.rawQuery(str, null);
		while (localCursor.moveToNext())
		{
			remindinfo = new RemindInfo();
			remindinfo.set_CarNo(localCursor.getString(localCursor.getColumnIndex("CarNo")));
			remindinfo.set_DriverName(localCursor.getString(localCursor.getColumnIndex("DriverName")));
			remindinfo.set_ReTime(localCursor.getString(localCursor.getColumnIndex("ReTime")));
			remindinfo.set_RemindType(localCursor.getString(localCursor.getColumnIndex("RemindType")));
			remindinfo.set_IsRead(localCursor.getString(localCursor.getColumnIndex("IsRead")));
		}
		return remindinfo;
	}
	/**
	 * 获取所有提醒表信息
	 * @return
	 */
	public List<RemindInfo> getAllRemind()
	{
		// Returns every reminder, read or unread, reading columns by name.
		Cursor localCursor = db.rawQuery("select * from Remind  ", null);
		List<RemindInfo> list = new ArrayList<>();
		while (localCursor.moveToNext())
		{
			RemindInfo remindinfo = new RemindInfo();
			remindinfo.set_CarNo(localCursor.getString(localCursor.getColumnIndex("CarNo")));
			remindinfo.set_DriverName(localCursor.getString(localCursor.getColumnIndex("DriverName")));
			remindinfo.set_ReTime(localCursor.getString(localCursor.getColumnIndex("ReTime")));
			remindinfo.set_RemindType(localCursor.getString(localCursor.getColumnIndex("RemindType")));
			remindinfo.set_IsRead(localCursor.getString(localCursor.getColumnIndex("IsRead")));
			list.add(remindinfo);
		}
		return list;
	}
	/**
	 * 更新state
	 * @param remindinfo
	 */
	public void UpdateRemind(RemindInfo remindinfo){
		// Matches on plate, time and type but not on driver, so every reminder that shares those
		// three values gets the new IsRead state.
		db.execSQL("update Remind set IsRead=? where CarNo=? and ReTime=? and RemindType=?;",
				new Object[] {remindinfo.get_IsRead(),remindinfo.get_CarNo(),remindinfo.get_ReTime(),remindinfo.get_RemindType()});
	}

}
