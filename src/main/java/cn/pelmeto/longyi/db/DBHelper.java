/*
 * Creates the app's local SQLite schema of text-column tables for login data, dashboard figures,
 * each vehicle's latest GPS fix, service stations, operators, vehicles, provinces, cities, fault
 * types, reminders and maintenance records. SQLiteOpenHelper runs onCreate only when the database
 * file does not exist yet, and runs onUpgrade when a stored database has a lower version than the
 * one given to the constructor.
 */
package cn.pelmeto.longyi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "pelmeto_longyi.db"; // 数据库名称
	/**
	 * SQLiteOpenHelper compares this number with the version stored in an existing database file;
	 * a lower stored version routes the open through onUpgrade, not onCreate, so tables defined in
	 * onCreate are built only for a new file.
	 */
	private static final int DATABASE_VERSION = 2; // 数据库版本

	public DBHelper(Context context) {
		// The null cursor factory makes queries use the platform's default cursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS turns each statement into a no-op when the table is already there, so
		// running these statements against an existing database does not fail.
		db.execSQL("CREATE TABLE IF NOT EXISTS logininfo("
				+ "username VARCHAR,password VARCHAR,qym VARCHAR"
				+ ")");
		
		// Every dashboard figure, including QueryDate, is stored as text with one column per
		// figure and no key column.
		db.execSQL("CREATE TABLE IF NOT EXISTS dashboard("
				+ "VehicleCount VARCHAR,VehicleRunCount VARCHAR,VehicleNotRunCount VARCHAR,SmartGoCount VARCHAR,"
				+ "SmartGoNotInstallCount VARCHAR,SafetyLanguageCount VARCHAR,SafetySettingScore VARCHAR,VehicleWorkingRate VARCHAR,"
				+ "VehicleUseRate VARCHAR,TotalMileage VARCHAR,DieselTotalMileage VARCHAR,GasTotalMileage VARCHAR,"
				+ "DieselTotalOil VARCHAR,GasTotalOil VARCHAR,OverSpeedCount VARCHAR,RapidDecelerationCount VARCHAR,"
				+ "FatigueDrivingCount VARCHAR,NeutralGlideCount VARCHAR,NightDriverCount VARCHAR,HighestDriveScore VARCHAR,"
				+ "LowerDriveScore VARCHAR,FaultVehicleCount VARCHAR,TotalFuelGas VARCHAR,DieselBestSavingRate VARCHAR,"
				+ "DieselWorstSavingRate VARCHAR,GasBestSavingRate VARCHAR,GasWorstSavingRate VARCHAR,DieselHighestOil VARCHAR,"
				+ "DieselLowerOil VARCHAR,GasHighestOil VARCHAR,GasLowerOil VARCHAR,LicenseRemindCount VARCHAR,"
				+ "YearCheckRemindCount VARCHAR,InsureRemindCount VARCHAR,BYRemindCount VARCHAR,QueryDate VARCHAR,"
				+ "OilVehicleCount VARCHAR,GasVehicleCount VARCHAR,ElecVehicleCount VARCHAR,ElecTotalOil VARCHAR,ElecTotalMileage VARCHAR"
				+ ")");
		
		// These column names match the GpsInfo setters that DBUtility.getLastGpsInfo fills,
		// including OilRatio and DeviceNo, which that method reads from differently named reply
		// fields.
		db.execSQL("CREATE TABLE IF NOT EXISTS VehicleLastGps("
				+ "AlarmType VARCHAR,VehicleID VARCHAR,GpsDateTime VARCHAR,Altitude VARCHAR,Flag VARCHAR,Longitude VARCHAR,Latitude VARCHAR"
				+ ",FactLon VARCHAR,Factlat VARCHAR,Speed VARCHAR,Mileage VARCHAR,OilScalar VARCHAR,Position VARCHAR,StorageTime VARCHAR"
				+ ",VehicleName VARCHAR,DeviceNo VARCHAR,EngineRev VARCHAR,OilRatio VARCHAR,AccState VARCHAR,LimitSpeed VARCHAR,Attribute VARCHAR"
				+ ",Interval VARCHAR,ManufactureID VARCHAR,VehicleModel VARCHAR,CompName VARCHAR,Address VARCHAR,Phone VARCHAR"
				+ ")");
		
		// Longitude and latitude are REAL here and in OperatorInfo, so station coordinates are
		// stored as numbers, matching the doubles set on ServiceStationBean.
		db.execSQL("CREATE TABLE IF NOT EXISTS servicestation (sstationcode VARCHAR,sstationname VARCHAR,contacttel VARCHAR,saddress VARCHAR,shortname VARCHAR,longitude REAL,latitude REAL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS OperatorInfo (OPT_ID VARCHAR,OPTName VARCHAR,OPTPSW VARCHAR,Qym VARCHAR,CompanyID VARCHAR,ComName  VARCHAR,  longitude REAL,latitude REAL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS VehicleInfo (V_ID VARCHAR,CarNo VARCHAR,ManufactureID VARCHAR,DeviceNo VARCHAR,EngineNo VARCHAR,VINCode VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Province (province_code VARCHAR,province VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Citys (province_code VARCHAR,city_name VARCHAR,city_code VARCHAR,abbr VARCHAR,engine VARCHAR,engineno VARCHAR,classa VARCHAR,classno VARCHAR,regist VARCHAR,registno VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS FTypeInfo (FTypeCode VARCHAR,FtypeName VARCHAR,ParentID VARCHAR,Flag VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Remind(CarNo VARCHAR,DriverName VARCHAR,ReTime VARCHAR,RemindType VARCHAR,IsRead VARCHAR)");
		// ID is the only integer column in this table; all dates, mileages and flags are kept as
		// text.
		db.execSQL("CREATE TABLE IF NOT EXISTS Maintenance (ID int,CarNo VARCHAR,V_ID VARCHAR,SeatsNum VARCHAR,DriverName VARCHAR,DriverMobile VARCHAR,DriverLicense VARCHAR,DriverLicenseSpan VARCHAR,Qualification varchar,QualificationSpan VARCHAR," +
				   "JoinDate VARCHAR,LastCheckTime VARCHAR,BeginCheckTime varchar," +
				   "NextCheckTime VARCHAR,BYTime VARCHAR,NextBYTime VARCHAR,MaintainTime varchar,NextMaintainTime varchar," +
				   "LastInsureTime varchar,BeginInsureTime varchar,NextInsureTime VARCHAR,LastMileage varchar,IntervalMileage varchar,LastDate varchar,IntervalMonth varchar,RemindDays varchar," +
				   "Emileage varchar,BYTipFlag varchar,BeginCheckTime_Year varchar,NextCheckTime_Year varchar,BeginCheckTime_Quarter varchar,NextCheckTime_Quarter varchar,RemindCounts VARCHAR)");
		
	}

	/**
	 * The body is empty, so a database stored at a lower version is opened with its tables left
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
