/*
 * Holds one dashboard snapshot of fleet figures, all kept as strings. formatterFromJson copies 36
 * of the 41 fields from a server JSON object through the setters, and callers read them back
 * through the getters. Nothing is parsed, summed or cross-checked here. Most getters turn a null
 * or empty field into "0", so an absent key shows as zero. The three electric getters,
 * getOilVehicleCount, getGasVehicleCount and getQueryDate return the field raw. The four reminder
 * counts and QueryDate change only through their setters.
 */
package cn.pelmeto.longyi.model;

import org.json.JSONObject;

/**
 * Describe : 仪表盘Model类
 */

public class DashBoardInfo {

    /**
     * All fields have package access and no initializer, so each is null until its setter or
     * formatterFromJson assigns it. Other classes in this package can also write them directly.
     */
    String SmartGoNotInstallCount;//SmartGo未安装
    /**
     * SmartGoCount and SmartGoNotInstallCount come from English JSON keys of the same name, unlike
     * most fields here.
     */
    String SmartGoCount;

    /**
     * The saving-rate and consumption extremes are stored as sent. This class does not check that
     * a best rate exceeds a worst one or that a lowest figure is below a highest.
     */
    String GasBestSavingRate;//气体机最好节油率
    String GasWorstSavingRate;
    String GasLowerOil;//气体机最低气耗
    String GasHighestOil;

    String DieselLowerOil;//柴油机最低油耗
    String DieselBestSavingRate;
    String DieselHighestOil;
    String DieselWorstSavingRate;

    /**
     * HighestDriveScore and LowerDriveScore come from Chinese keys, as most fields do. The key
     * string in formatterFromJson, not the field name, decides which server value lands in each
     * field.
     */
    String HighestDriveScore;
    /**
     * LicenseRemindCount, InsureRemindCount, YearCheckRemindCount and BYRemindCount have no key in
     * formatterFromJson. On a fresh object they read "0" until their setters are called.
     */
    String LicenseRemindCount;
    String LowerDriveScore;
    String NightDriverCount;
    String InsureRemindCount;
    String NeutralGlideCount;
    String GasTotalMileage;//气体机总里程
    /**
     * VehicleCount, VehicleRunCount and VehicleNotRunCount come from English keys. Nothing here
     * ties the run and not-run counts to the total.
     */
    String VehicleCount;
    String DieselTotalMileage;//柴油机总里程

    String FatigueDrivingCount;
    String SafetySettingScore;
    String YearCheckRemindCount;
    /**
     * TotalMileage has its own key and is not computed from DieselTotalMileage and
     * GasTotalMileage.
     */
    String TotalMileage;

    String GasTotalOil;//气体机总气耗
    String VehicleRunCount;
    String OverSpeedCount;
    /**
     * VehicleUseRate and VehicleWorkingRate pass through as the server's text, so any unit or
     * decimal format it uses reaches the caller unchanged.
     */
    String VehicleUseRate;

    String BYRemindCount;
    String FaultVehicleCount;
    /**
     * GasVehicleCount and OilVehicleCount have no "0" fallback in their getters, unlike the other
     * count fields. OilVehicleCount is read from the diesel key 柴油机车辆数.
     */
    String GasVehicleCount;
    String OilVehicleCount;

    String SafetyLanguageCount;
    String VehicleWorkingRate;
    String VehicleNotRunCount;
    String RapidDecelerationCount;

    String DieselTotalOil;//柴油机总耗油
    /**
     * TotalFuelGas is read from the key 加油次数, so it is not a sum of DieselTotalOil and
     * GasTotalOil.
     */
    String TotalFuelGas;

    String ElecVehicleCount;
    String ElecTotalOil;//纯电总电耗
    String ElecTotalMileage;//纯电总里程

    /**
     * Like the four reminder counts, QueryDate is left alone by formatterFromJson, so a value set
     * earlier survives a reload.
     */
    String QueryDate;//时间

    /**
     * Returns the stored value raw: null before any fill, and whatever optString gave after one.
     */
    public String getElecTotalOil() {
        return ElecTotalOil;
    }

    public void setElecTotalOil(String elecTotalOil) {
        ElecTotalOil = elecTotalOil;
    }

    /**
     * Same raw read as getElecTotalOil, so a caller parsing it as a number must handle both null
     * and "".
     */
    public String getElecTotalMileage() {
        return ElecTotalMileage;
    }

    public void setElecTotalMileage(String elecTotalMileage) {
        ElecTotalMileage = elecTotalMileage;
    }

    /**
     * Raw read with no "0" fallback. It gives null if never set, and "" after formatterFromJson
     * when the diesel count key is absent.
     */
    public String getOilVehicleCount() {
        return OilVehicleCount;
    }

    public void setOilVehicleCount(String oilVehicleCount) {
        OilVehicleCount = oilVehicleCount;
    }

    public String getGasVehicleCount() {
        return GasVehicleCount;
    }

    public void setGasVehicleCount(String gasVehicleCount) {
        GasVehicleCount = gasVehicleCount;
    }

    public String getElecVehicleCount() {
        return ElecVehicleCount;
    }

    public void setElecVehicleCount(String elecVehicleCount) {
        ElecVehicleCount = elecVehicleCount;
    }

    /**
     * The fallback checks the stored field on every call. Null or "" reads as "0", a single space
     * is not empty and is returned as is, and "12" returns "12".
     */
    public String getVehicleCount() {
        if (VehicleCount != null && !VehicleCount.isEmpty())
            return VehicleCount;
        else
            return "0";
    }

    /**
     * Stores the value as given, null and "" included. The "0" substitution happens only on read,
     * so the field itself can still be null.
     */
    public void setVehicleCount(String vehicleCount) {
        VehicleCount = vehicleCount;
    }

    /**
     * Falls back to "0" like getVehicleCount. With both keys missing, both read "0" rather than
     * signalling that no data came.
     */
    public String getVehicleRunCount() {
        if (VehicleRunCount != null && !VehicleRunCount.isEmpty())
            return VehicleRunCount;
        else
            return "0";
    }

    public void setVehicleRunCount(String vehicleRunCount) {
        VehicleRunCount = vehicleRunCount;
    }

    public String getVehicleNotRunCount() {
        if (VehicleNotRunCount != null && !VehicleNotRunCount.isEmpty())
            return VehicleNotRunCount;
        else
            return "0";

    }

    public void setVehicleNotRunCount(String vehicleNotRunCount) {
        VehicleNotRunCount = vehicleNotRunCount;
    }

    /**
     * A SmartGoCount that is absent and one the server sends as "0" read the same here.
     */
    public String getSmartGoCount() {
        if (SmartGoCount != null && !SmartGoCount.isEmpty())
            return SmartGoCount;
        else
            return "0";
    }

    public void setSmartGoCount(String smartGoCount) {
        SmartGoCount = smartGoCount;
    }

    public String getSmartGoNotInstallCount() {
        if (SmartGoNotInstallCount != null && !SmartGoNotInstallCount.isEmpty())
            return SmartGoNotInstallCount;
        else
            return "0";
    }

    public void setSmartGoNotInstallCount(String smartGoNotInstallCount) {
        SmartGoNotInstallCount = smartGoNotInstallCount;
    }

    public String getSafetyLanguageCount() {
        if (SafetyLanguageCount != null && !SafetyLanguageCount.isEmpty())
            return SafetyLanguageCount;
        else
            return "0";
    }

    public void setSafetyLanguageCount(String safetyLanguageCount) {
        SafetyLanguageCount = safetyLanguageCount;
    }

    /**
     * Score strings pass through unparsed, so any decimals the server sends are kept.
     */
    public String getSafetySettingScore() {
        if (SafetySettingScore != null && !SafetySettingScore.isEmpty())
            return SafetySettingScore;
        else
            return "0";
    }

    public void setSafetySettingScore(String safetySettingScore) {
        SafetySettingScore = safetySettingScore;
    }

    /**
     * The "0" fallback has no unit or decimals, so it may be formatted differently from a rate the
     * server does send.
     */
    public String getVehicleWorkingRate() {
        if (VehicleWorkingRate != null && !VehicleWorkingRate.isEmpty())
            return VehicleWorkingRate;
        else
            return "0";
    }

    public void setVehicleWorkingRate(String vehicleWorkingRate) {
        VehicleWorkingRate = vehicleWorkingRate;
    }

    public String getVehicleUseRate() {
        if (VehicleUseRate != null && !VehicleUseRate.isEmpty())
            return VehicleUseRate;
        else
            return "0";
    }

    public void setVehicleUseRate(String vehicleUseRate) {
        VehicleUseRate = vehicleUseRate;
    }

    public String getTotalMileage() {
        if (TotalMileage != null && !TotalMileage.isEmpty())
            return TotalMileage;
        else
            return "0";
    }

    public void setTotalMileage(String totalMileage) {
        TotalMileage = totalMileage;
    }

    public String getDieselTotalMileage() {
        if (DieselTotalMileage != null && !DieselTotalMileage.isEmpty())
            return DieselTotalMileage;
        else
            return "0";
    }

    public void setDieselTotalMileage(String dieselTotalMileage) {
        DieselTotalMileage = dieselTotalMileage;
    }

    /**
     * The gas mileage key is 气体总里程, without the 气体机 prefix used by the gas consumption keys. The
     * two key families must therefore be matched separately.
     */
    public String getGasTotalMileage() {
        if (GasTotalMileage != null && !GasTotalMileage.isEmpty())
            return GasTotalMileage;
        else
            return "0";
    }

    public void setGasTotalMileage(String gasTotalMileage) {
        GasTotalMileage = gasTotalMileage;
    }

    /**
     * Filled from 柴油总油耗. The getter keeps the server's number text, for example "1234.5", without
     * rounding.
     */
    public String getDieselTotalOil() {
        if (DieselTotalOil != null && !DieselTotalOil.isEmpty())
            return DieselTotalOil;
        else
            return "0";
    }

    public void setDieselTotalOil(String dieselTotalOil) {
        DieselTotalOil = dieselTotalOil;
    }

    public String getGasTotalOil() {
        if (GasTotalOil != null && !GasTotalOil.isEmpty())
            return GasTotalOil;
        else
            return "0";
    }

    public void setGasTotalOil(String gasTotalOil) {
        GasTotalOil = gasTotalOil;
    }

    /**
     * Event counters such as this one each come from a single Chinese key, here 超速. A number in
     * the JSON is stored through optString as its text form, so 3 becomes "3".
     */
    public String getOverSpeedCount() {
        if (OverSpeedCount != null && !OverSpeedCount.isEmpty())
            return OverSpeedCount;
        else
            return "0";
    }

    public void setOverSpeedCount(String overSpeedCount) {
        OverSpeedCount = overSpeedCount;
    }

    public String getRapidDecelerationCount() {
        if (RapidDecelerationCount != null && !RapidDecelerationCount.isEmpty())
            return RapidDecelerationCount;
        else
            return "0";
    }

    public void setRapidDecelerationCount(String rapidDecelerationCount) {
        RapidDecelerationCount = rapidDecelerationCount;
    }

    public String getFatigueDrivingCount() {
        if (FatigueDrivingCount != null && !FatigueDrivingCount.isEmpty())
            return FatigueDrivingCount;
        else
            return "0";
    }

    public void setFatigueDrivingCount(String fatigueDrivingCount) {
        FatigueDrivingCount = fatigueDrivingCount;
    }

    public String getNeutralGlideCount() {
        if (NeutralGlideCount != null && !NeutralGlideCount.isEmpty())
            return NeutralGlideCount;
        else
            return "0";
    }

    public void setNeutralGlideCount(String neutralGlideCount) {
        NeutralGlideCount = neutralGlideCount;
    }

    public String getNightDriverCount() {
        if (NightDriverCount != null && !NightDriverCount.isEmpty())
            return NightDriverCount;
        else
            return "0";
    }

    public void setNightDriverCount(String nightDriverCount) {
        NightDriverCount = nightDriverCount;
    }

    /**
     * If both drive scores are missing, this and getLowerDriveScore both give "0", so highest
     * equals lowest.
     */
    public String getHighestDriveScore() {
        if (HighestDriveScore != null && !HighestDriveScore.isEmpty())
            return HighestDriveScore;
        else
            return "0";
    }

    public void setHighestDriveScore(String highestDriveScore) {
        HighestDriveScore = highestDriveScore;
    }

    public String getLowerDriveScore() {
        if (LowerDriveScore != null && !LowerDriveScore.isEmpty())
            return LowerDriveScore;
        else
            return "0";
    }

    public void setLowerDriveScore(String lowerDriveScore) {
        LowerDriveScore = lowerDriveScore;
    }

    public String getFaultVehicleCount() {
        if (FaultVehicleCount != null && !FaultVehicleCount.isEmpty())
            return FaultVehicleCount;
        else
            return "0";
    }

    public void setFaultVehicleCount(String faultVehicleCount) {
        FaultVehicleCount = faultVehicleCount;
    }

    public String getTotalFuelGas() {
        if (TotalFuelGas != null && !TotalFuelGas.isEmpty())
            return TotalFuelGas;
        else
            return "0";
    }

    public void setTotalFuelGas(String totalFuelGas) {
        TotalFuelGas = totalFuelGas;
    }

    /**
     * Best and worst saving rates are independent keys, each with its own "0" fallback, so one can
     * read "0" while the other has a value.
     */
    public String getDieselBestSavingRate() {
        if (DieselBestSavingRate != null && !DieselBestSavingRate.isEmpty())
            return DieselBestSavingRate;
        else
            return "0";
    }

    public void setDieselBestSavingRate(String dieselBestSavingRate) {
        DieselBestSavingRate = dieselBestSavingRate;
    }

    public String getDieselWorstSavingRate() {
        if (DieselWorstSavingRate != null && !DieselWorstSavingRate.isEmpty())
            return DieselWorstSavingRate;
        else
            return "0";
    }

    public void setDieselWorstSavingRate(String dieselWorstSavingRate) {
        DieselWorstSavingRate = dieselWorstSavingRate;
    }

    public String getGasBestSavingRate() {
        if (GasBestSavingRate != null && !GasBestSavingRate.isEmpty())
            return GasBestSavingRate;
        else
            return "0";
    }

    public void setGasBestSavingRate(String gasBestSavingRate) {
        GasBestSavingRate = gasBestSavingRate;
    }

    public String getGasWorstSavingRate() {
        if (GasWorstSavingRate != null && !GasWorstSavingRate.isEmpty())
            return GasWorstSavingRate;
        else
            return "0";
    }

    public void setGasWorstSavingRate(String gasWorstSavingRate) {
        GasWorstSavingRate = gasWorstSavingRate;
    }

    public String getDieselHighestOil() {
        if (DieselHighestOil != null && !DieselHighestOil.isEmpty())
            return DieselHighestOil;
        else
            return "0";
    }

    public void setDieselHighestOil(String dieselHighestOil) {
        DieselHighestOil = dieselHighestOil;
    }

    public String getDieselLowerOil() {
        if (DieselLowerOil != null && !DieselLowerOil.isEmpty())
            return DieselLowerOil;
        else
            return "0";
    }

    public void setDieselLowerOil(String dieselLowerOil) {
        DieselLowerOil = dieselLowerOil;
    }

    public String getGasHighestOil() {
        if (GasHighestOil != null && !GasHighestOil.isEmpty())
            return GasHighestOil;
        else
            return "0";
    }

    public void setGasHighestOil(String gasHighestOil) {
        GasHighestOil = gasHighestOil;
    }

    public String getGasLowerOil() {
        if (GasLowerOil != null && !GasLowerOil.isEmpty())
            return GasLowerOil;
        else
            return "0";
    }

    public void setGasLowerOil(String gasLowerOil) {
        GasLowerOil = gasLowerOil;
    }

    public String getLicenseRemindCount() {
        if (LicenseRemindCount != null && !LicenseRemindCount.isEmpty())
            return LicenseRemindCount;
        else
            return "0";
    }

    public void setLicenseRemindCount(String licenseRemindCount) {
        LicenseRemindCount = licenseRemindCount;
    }

    public String getYearCheckRemindCount() {
        if (YearCheckRemindCount != null && !YearCheckRemindCount.isEmpty())
            return YearCheckRemindCount;
        else
            return "0";
    }

    public void setYearCheckRemindCount(String yearCheckRemindCount) {
        YearCheckRemindCount = yearCheckRemindCount;
    }

    public String getInsureRemindCount() {
        if (InsureRemindCount != null && !InsureRemindCount.isEmpty())
            return InsureRemindCount;
        else
            return "0";
    }

    public void setInsureRemindCount(String insureRemindCount) {
        InsureRemindCount = insureRemindCount;
    }

    public String getBYRemindCount() {
        if (BYRemindCount != null && !BYRemindCount.isEmpty())
            return BYRemindCount;
        else
            return "0";
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what stores into the
     * field. Without it, the assignment would change only the parameter.
     */
    public void setBYRemindCount(String BYRemindCount) {
        this.BYRemindCount = BYRemindCount;
    }

    /**
     * Raw getter: null until setQueryDate is called, since no JSON key fills it.
     */
    public String getQueryDate() {
        return QueryDate;
    }

    public void setQueryDate(String date) {
        this.QueryDate = date;
    }

    /**
     * Copies the dashboard figures out of a server JSON object. Most keys are Chinese labels. Five
     * are English: VehicleRunCount, SmartGoCount, VehicleNotRunCount, VehicleCount and
     * SmartGoNotInstallCount. The keys must match exactly. Calling this on an existing object
     * overwrites every field.
     */
    public void formatterFromJson(JSONObject object) {
        // optString gives "" for a missing key, so each key is read on its own and a partial
        // response still fills every field it has. For most fields the getter reports "" as "0".
        this.setTotalMileage(object.optString("总里程"));
        // A null object has already failed with a NullPointerException on the optString call just
        // above, before any field was written.
        this.setVehicleRunCount(object.optString("VehicleRunCount"));
        // Each setter writes only its own field, so these lines can be reordered freely.
        this.setDieselLowerOil(object.optString("柴油机最低油耗"));
        this.setHighestDriveScore(object.optString("最高评分"));
        this.setDieselBestSavingRate(object.optString("柴油机最好节油率"));
        this.setNeutralGlideCount(object.optString("空挡滑行"));
        this.setFatigueDrivingCount(object.optString("疲劳驾驶"));
        this.setGasWorstSavingRate(object.optString("气体机最差节油率"));
        this.setLowerDriveScore(object.optString("最低评分"));
        // Key matching is exact and case-sensitive. A server sending smartGoCount would leave this
        // field "", and the getter would report "0".
        this.setSmartGoCount(object.optString("SmartGoCount"));
        this.setFaultVehicleCount(object.optString("故障车辆数"));
        this.setVehicleNotRunCount(object.optString("VehicleNotRunCount"));
        this.setVehicleCount(object.optString("VehicleCount"));
        this.setVehicleUseRate(object.optString("车辆利用率"));
        this.setSafetyLanguageCount(object.optString("安全教育用语发布"));
        this.setRapidDecelerationCount(object.optString("急减速"));
        this.setDieselWorstSavingRate(object.optString("柴油机最差节油率"));
        this.setGasHighestOil(object.optString("气体机最高气耗"));
        this.setOverSpeedCount(object.optString("超速"));
        this.setVehicleWorkingRate(object.optString("车辆工作率"));
        this.setGasBestSavingRate(object.optString("气体机最好节油率"));
        this.setDieselTotalOil(object.optString("柴油总油耗"));
        this.setSafetySettingScore(object.optString("安全设置评分"));
        this.setNightDriverCount(object.optString("夜间行驶"));
        this.setDieselTotalMileage(object.optString("柴油总里程"));
        this.setTotalFuelGas(object.optString("加油次数"));
        this.setGasLowerOil(object.optString("气体机最低气耗"));
        this.setGasTotalOil(object.optString("气体机总气耗"));
        this.setGasTotalMileage(object.optString("气体总里程"));
        this.setDieselHighestOil(object.optString("柴油机最高油耗"));
        this.setSmartGoNotInstallCount(object.optString("SmartGoNotInstallCount"));
        this.setOilVehicleCount(object.optString("柴油机车辆数"));
        // GasVehicleCount likewise keeps "" when its key is missing, because its getter returns
        // the field raw.
        this.setGasVehicleCount(object.optString("气体机车辆数"));
        // The electric keys come last; their getters return "" rather than "0" for a missing
        // key.
        this.setElecVehicleCount(object.optString("纯电动车辆数"));
        this.setElecTotalOil(object.optString("纯电动总电耗"));
        this.setElecTotalMileage(object.optString("纯电动总里程"));
    }
}
