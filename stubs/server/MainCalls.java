// Stand-in for the app's web service (not available): main part: the dashboard's day (projectnum 3) and its vehicle
// lists (26), the version file (/appupdate.txt) and the service web page (/app/client_app/index.html).
package server;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class MainCalls {
    private MainCalls() {
    }

    /** Diesel, gas or electric by the vehicle's model (EV models run on electricity; there is no gas model). */
    private static final String DIESEL = "v.VehicleModel NOT LIKE '%EV%'";
    private static final String ELEC = "v.VehicleModel LIKE '%EV%'";

    static void register(final StandInServer s) throws Exception {
        s.seed("server/main.sql");
        // Dashboard: OPT_ID,'yyyy-MM-dd','1','0'; one row of the operator's company that day, or nothing when no vehicle
        // has a record for it. Missing ranges give the app's markers 1000 (lowest) and -1 (highest).
        s.on("3", p -> {
            Map<String, Object> day = s.query("SELECT COUNT(*) AS VehicleCount, SUM(COALESCE(d.Running, 0)) AS VehicleRunCount,"
                    + " COUNT(*) - SUM(COALESCE(d.Running, 0)) AS VehicleNotRunCount,"
                    + " ROUND(SUM(COALESCE(d.Running, 0)) * 1.0 / COUNT(*), 4) AS \"车辆工作率\","
                    + " ROUND(SUM(CASE WHEN d.Mileage >= 150 THEN 1 ELSE 0 END) * 1.0 / COUNT(*), 4) AS \"车辆利用率\","
                    + " ROUND(COALESCE(SUM(d.Mileage), 0), 1) AS \"总里程\","
                    + " SUM(CASE WHEN " + DIESEL + " THEN 1 ELSE 0 END) AS \"柴油机车辆数\", 0 AS \"气体机车辆数\","
                    + " SUM(CASE WHEN " + ELEC + " THEN 1 ELSE 0 END) AS \"纯电动车辆数\","
                    + " ROUND(COALESCE(SUM(CASE WHEN " + DIESEL + " THEN d.Energy END), 0), 1) AS \"柴油总油耗\","
                    + " ROUND(COALESCE(SUM(CASE WHEN " + DIESEL + " THEN d.Mileage END), 0), 1) AS \"柴油总里程\","
                    + " 0 AS \"气体机总气耗\", 0 AS \"气体总里程\","
                    + " ROUND(COALESCE(SUM(CASE WHEN " + ELEC + " THEN d.Energy END), 0), 1) AS \"纯电动总电耗\","
                    + " ROUND(COALESCE(SUM(CASE WHEN " + ELEC + " THEN d.Mileage END), 0), 1) AS \"纯电动总里程\","
                    + " COALESCE(MIN(CASE WHEN " + DIESEL + " AND d.Running = 1 THEN ROUND(d.Energy * 100 / d.Mileage, 2) END), 1000)"
                    + " AS \"柴油机最低油耗\","
                    + " COALESCE(MAX(CASE WHEN " + DIESEL + " AND d.Running = 1 THEN ROUND(d.Energy * 100 / d.Mileage, 2) END), -1)"
                    + " AS \"柴油机最高油耗\","
                    + " COALESCE(MIN(CASE WHEN " + DIESEL + " AND d.Running = 1 THEN d.SavingRate END), 1000) AS \"柴油机最差节油率\","
                    + " COALESCE(MAX(CASE WHEN " + DIESEL + " AND d.Running = 1 THEN d.SavingRate END), -1) AS \"柴油机最好节油率\","
                    + " 1000 AS \"气体机最低气耗\", -1 AS \"气体机最高气耗\", 1000 AS \"气体机最差节油率\", -1 AS \"气体机最好节油率\","
                    + " COALESCE(SUM(d.OverSpeed), 0) AS \"超速\", COALESCE(SUM(d.RapidDecel), 0) AS \"急减速\","
                    + " COALESCE(SUM(d.Fatigue), 0) AS \"疲劳驾驶\", COALESCE(SUM(d.Coasting), 0) AS \"空挡滑行\","
                    + " COALESCE(SUM(d.Night), 0) AS \"夜间行驶\","
                    + " COALESCE(MAX(CASE WHEN d.Running = 1 THEN d.DriveScore END), 0) AS \"最高评分\","
                    + " COALESCE(MIN(CASE WHEN d.Running = 1 THEN d.DriveScore END), 0) AS \"最低评分\","
                    + " COALESCE(SUM(d.Fault), 0) AS \"故障车辆数\", COALESCE(SUM(d.Refuel), 0) AS \"加油次数\","
                    + " MAX(c.SafetySettingScore) AS \"安全设置评分\", MAX(c.SafetyLanguageCount) AS \"安全教育用语发布\","
                    + " 0 AS SmartGoCount, COUNT(*) AS SmartGoNotInstallCount"
                    + " FROM vehicle v JOIN operator o ON o.CompanyID = v.CompanyID"
                    + " LEFT JOIN company_safety c ON c.CompanyID = v.CompanyID"
                    + " LEFT JOIN dashboard_day d ON d.VehicleID = v.V_ID AND d.TheDate = CAST(? AS DATE)"
                    + " WHERE o.OPT_ID = ? HAVING COUNT(d.VehicleID) > 0", p.get(1), p.get(0));
            return ((List<?>) day.get("table")).isEmpty() ? null : s.reply(day);
        });
        // Vehicles behind a dashboard count: OPT_ID,'yyyy-MM-dd',1,QueryType (0 all, 1 running that day, 2 stopped).
        s.on("26", p -> s.reply(s.query("SELECT CAST(v.V_ID AS VARCHAR) AS V_ID, v.CarNo AS CarNO, v.ManufactureID AS manufactureID,"
                        + " g.FactLon, g.Factlat AS FactLat, g.Position"
                        + " FROM vehicle v JOIN operator o ON o.CompanyID = v.CompanyID LEFT JOIN vehicle_gps g ON g.VehicleID = v.V_ID"
                        + " LEFT JOIN dashboard_day d ON d.VehicleID = v.V_ID AND d.TheDate = CAST(? AS DATE)"
                        + " WHERE o.OPT_ID = ? AND (? = 0 OR ? = 1 AND d.Running = 1 OR ? = 2 AND COALESCE(d.Running, 0) = 0)"
                        + " ORDER BY v.V_ID",
                p.get(1), p.get(0), p.get(3), p.get(3), p.get(3))));
        // The newest version released, as the version check reads it.
        s.path("/appupdate.txt", exchange -> {
            String reply;
            try {
                reply = s.json(s.rows("SELECT CAST(VerCode AS VARCHAR) AS verCode, VerName AS verName, ApkName AS apkname"
                        + " FROM app_version ORDER BY VerCode DESC LIMIT 1"));
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
            StandInServer.send(exchange, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        });
        // The client app's service page: the service stations with their phones.
        s.path("/app/client_app/", exchange -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>服务网点</title></head>"
                    + "<body><h3>服务网点</h3><ul>");
            try {
                for (Map<String, Object> st : s.rows("SELECT SStationName, SAddress, ContactTel FROM service_station ORDER BY SStationCode")) {
                    html.append("<li>").append(st.get("SStationName")).append("<br>").append(st.get("SAddress"))
                            .append(" <a href=\"tel:").append(st.get("ContactTel")).append("\">").append(st.get("ContactTel"))
                            .append("</a></li>");
                }
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
            html.append("</ul></body></html>");
            StandInServer.send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
