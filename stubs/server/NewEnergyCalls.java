// Stand-in for the app's web service (not available): new-energy vehicles (projectnums 17, 18, 19, 22, 23, 29, 39)
// and the REST paths /vehiclelastgps and /savevehicleinfo, answered from newenergy.sql's signal records.
package server;

import static server.StandInServer.like;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NewEnergyCalls {
    /** Columns named by the app's labels (R.string.runLength, R.string.non_idlingtime). */
    private static final String RUN_LENGTH = "运行时长";
    private static final String NON_IDLING = "非怠速时长";

    private NewEnergyCalls() {
    }

    static void register(final StandInServer s) throws Exception {
        s.seed("server/newenergy.sql");
        // Statistics: vid,begin,end (yyyy-MM-dd HH:mm); three sets: total voltage, total current, SOC.
        s.on("17", p -> {
            Timestamp begin = time(p.get(1));
            Timestamp end = new Timestamp(time(p.get(2)).getTime() + 59000);
            List<Map<String, Object>> sets = new ArrayList<>();
            for (String signal : new String[]{"32", "38", "35"}) {
                sets.add(s.query("SELECT GpsDateTime, FactValue, SignalID AS ID, FirstValue FROM signal_history"
                        + " WHERE VehicleID = ? AND SignalID = ? AND GpsDateTime BETWEEN ? AND ? ORDER BY GpsDateTime",
                        p.get(0), signal, begin, end));
            }
            // A range with no data answers empty, which the page shows as "查不到数据".
            if (sets.stream().allMatch(set -> set.get("rowCount").equals(0))) {
                return null;
            }
            return s.reply(sets.toArray());
        });
        // Signal history: begin,end,vid,year,month,codes a|b|..,1,page,size; one row per time, raw values by code.
        s.on("18", p -> history(s, p.get(2), time(p.get(0)), time(p.get(1)), p.get(5).split("\\|"),
                Integer.parseInt(p.get(7)), Integer.parseInt(p.get(8))));
        // One item's history: vid,begin,end,code,,,2,0,1,-1,0,page,size.
        s.on("19", p -> {
            int page = Integer.parseInt(p.get(11));
            int size = Integer.parseInt(p.get(12));
            String where = " FROM signal_history WHERE VehicleID = ? AND SignalID = ? AND GpsDateTime BETWEEN ? AND ?";
            Object[] args = {p.get(0), p.get(3), time(p.get(1)), time(p.get(2))};
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("total", s.rows("SELECT COUNT(*) AS N" + where, args).get(0).get("N"));
            reply.put("rows", s.rows("SELECT GpsDateTime, FirstValue, FactValue" + where + " ORDER BY GpsDateTime"
                    + " LIMIT " + size + " OFFSET " + (page - 1) * size, args));
            return s.json(reply);
        });
        // Energy use: vid,'date begin','date end'; one set per energy type (OilFalg) used in the range.
        s.on("22", p -> {
            List<Map<String, Object>> rows = s.rows("SELECT OilFalg, ROUND(SUM(Mile), 1) AS Mile,"
                    + " SUM(RunLength) AS \"" + RUN_LENGTH + "\", SUM(NonIdling) AS \"" + NON_IDLING + "\","
                    + " ROUND(SUM(FuelAmount), 2) AS FuelAmount, ROUND(SUM(FuelConsumption), 2) AS FuelConsumption,"
                    + " MAX(OilPrice) AS OilPrice, ROUND(SUM(PowerConsumption), 2) AS PowerConsumption,"
                    + " MAX(ElectricityPrice) AS ElectricityPrice, ROUND(SUM(ChargeAmount), 2) AS ChargeAmount,"
                    + " ROUND(SUM(AirConsumption), 2) AS AirConsumption, MAX(GasPrice) AS GasPrice,"
                    + " ROUND(SUM(GasWeight), 2) AS GasWeight FROM energy_use"
                    + " WHERE VehicleID = ? AND RecordTime BETWEEN ? AND ? GROUP BY OilFalg ORDER BY OilFalg",
                    p.get(0), time(p.get(1)), time(p.get(2)));
            List<Object> sets = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                Map<String, Object> set = new LinkedHashMap<>();
                set.put("rowCount", 1);
                set.put("table", java.util.Collections.singletonList(row));
                sets.add(set);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", !rows.isEmpty());
            reply.put("tableCount", rows.size());
            reply.put("data", sets);
            return s.json(reply);
        });
        // Vehicle master data: vid.
        s.on("23", p -> {
            Map<String, Object> set = s.query("SELECT v.ManufactureID, v.VINCode, v.DeviceNo, b.DeviceTypeID, b.VelTypeName,"
                    + " v.VehicleModel, b.ProduceDate, b.StateSign, b.DeviceTypeName, b.EngineModel, b.OilName, b.UseYearLimit,"
                    + " v.CarNo, b.VelColorName, b.ProvinceName, b.CityName, b.CTypeName, b.vTPMS, b.OwnerInfo,"
                    + " v.DeviceNo AS V_Mobile, COALESCE(g.Mileage, '') AS Mileage FROM vehicle v"
                    + " JOIN vehicle_base b ON b.VehicleID = v.V_ID LEFT JOIN vehicle_gps g ON g.VehicleID = v.V_ID"
                    + " WHERE v.V_ID = ?", p.get(0));
            return (Integer) set.get("rowCount") > 0 ? s.reply(set) : "{\"success\":false,\"data\":[]}";
        });
        // Online state of the operator's vehicles: 'carNo',OPT_ID,1.
        s.on("29", p -> s.reply(s.query("SELECT CAST(v.V_ID AS VARCHAR) AS VehicleID,"
                + " CAST(COALESCE(g.Online, '0') AS INT) AS IsOnLine FROM vehicle v JOIN operator o ON o.CompanyID = v.CompanyID"
                + " LEFT JOIN vehicle_gps g ON g.VehicleID = v.V_ID WHERE o.OPT_ID = ? AND v.CarNo LIKE ? ORDER BY v.V_ID",
                p.get(1), like(p.get(0)))));
        // GB/T 32960 records: vid,yyyy-MM-dd,HH:mm,HH:mm; a JSON array.
        s.on("39", p -> s.json(s.rows("SELECT GpsDateTime, '定位有效' AS GpsState,"
                + " MAX(CASE WHEN SignalID = '35' THEN FactValue END) AS SOC,"
                + " MAX(CASE WHEN SignalID = '501003' THEN FactValue END) AS Speed,"
                + " MAX(CASE WHEN SignalID = '38' THEN FactValue END) AS TotalElectric,"
                + " MAX(CASE WHEN SignalID = '501008' THEN FactValue END) AS TotalMileage,"
                + " MAX(CASE WHEN SignalID = '32' THEN FactValue END) AS TotalVoltage"
                + " FROM signal_history WHERE VehicleID = ? AND GpsDateTime BETWEEN ? AND ?"
                + " GROUP BY GpsDateTime ORDER BY GpsDateTime",
                p.get(0), time(p.get(1) + " " + p.get(2)), new Timestamp(time(p.get(1) + " " + p.get(3)).getTime() + 59000))));

        // Vehicles with their settings: {"OperatorID":id} (the operator's company) or {"VehicleIDs":"a,b"}.
        s.path("/vehiclelastgps", exchange -> json(s, exchange, body -> {
            String sql = "SELECT COALESCE(s.VehicleNo, '') AS VehicleNo, v.ManufactureID, COALESCE(g.Position, '') AS Position,"
                    + " CAST(v.V_ID AS VARCHAR) AS VehicleID, v.VINCode, v.DeviceNo,"
                    + " COALESCE(s.LowBatteryThreshold, '') AS LowBatteryThreshold FROM vehicle v"
                    + " LEFT JOIN vehicle_setting s ON s.VehicleID = v.V_ID LEFT JOIN vehicle_gps g ON g.VehicleID = v.V_ID";
            if (body.has("VehicleIDs")) {
                return s.json(s.rows(sql + " WHERE ARRAY_CONTAINS(?, CAST(v.V_ID AS VARCHAR)) ORDER BY v.V_ID",
                        (Object) body.get("VehicleIDs").getAsString().replace(" ", "").split(",")));
            }
            return s.json(s.rows(sql + " JOIN operator o ON o.CompanyID = v.CompanyID WHERE o.OPT_ID = ? ORDER BY v.V_ID",
                    text(body, "OperatorID")));
        }));
        // Saves a vehicle's number and low-battery threshold: {"VINCode","VehicleNo","VehicleID","LowBatteryThreshold"}.
        s.path("/savevehicleinfo", exchange -> json(s, exchange, body -> {
            int changed = s.update("MERGE INTO vehicle_setting (VehicleID, VehicleNo, LowBatteryThreshold)"
                    + " SELECT V_ID, ?, ? FROM vehicle WHERE V_ID = ? AND VINCode = ?",
                    text(body, "VehicleNo"), text(body, "LowBatteryThreshold"), text(body, "VehicleID"), text(body, "VINCode"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", changed == 1);
            return s.json(reply);
        }));
    }

    private interface JsonAnswer {
        String answer(JsonObject body) throws Exception;
    }

    /** A REST call: JSON object body in, JSON text out (400 with the error for a bad request). */
    private static void json(StandInServer s, HttpExchange exchange, JsonAnswer answer) throws java.io.IOException {
        String reply;
        int status = 200;
        try {
            JsonElement body = JsonParser.parseString(new String(StandInServer.read(exchange), StandardCharsets.UTF_8));
            reply = answer.answer(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error", String.valueOf(e.getMessage()));
            reply = s.json(error);
        }
        StandInServer.send(exchange, status, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Rows per time for the codes asked, paged; a code with no value at a time gives "". */
    private static String history(StandInServer s, String vid, Timestamp begin, Timestamp end, String[] codes, int page, int size)
            throws Exception {
        String where = " FROM signal_history WHERE VehicleID = ? AND GpsDateTime BETWEEN ? AND ?";
        List<Map<String, Object>> times = s.rows("SELECT DISTINCT GpsDateTime" + where + " ORDER BY GpsDateTime"
                + " LIMIT " + size + " OFFSET " + (page - 1) * size, vid, begin, end);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (!times.isEmpty()) {
            Map<Object, Map<String, Object>> byTime = new LinkedHashMap<>();
            for (Map<String, Object> t : times) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("GpsDateTime", t.get("GpsDateTime"));
                for (String code : codes) {
                    row.put(code, "");
                }
                byTime.put(t.get("GpsDateTime"), row);
                rows.add(row);
            }
            for (Map<String, Object> v : s.rows("SELECT GpsDateTime, SignalID, FirstValue" + where
                    + " AND ARRAY_CONTAINS(?, SignalID)", vid, time((String) times.get(0).get("GpsDateTime")),
                    time((String) times.get(times.size() - 1).get("GpsDateTime")), codes)) {
                byTime.get(v.get("GpsDateTime")).put((String) v.get("SignalID"), v.get("FirstValue"));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("total", s.rows("SELECT COUNT(DISTINCT GpsDateTime) AS N" + where, vid, begin, end).get(0).get("N"));
        reply.put("rows", rows);
        return s.json(reply);
    }

    /** The app's date-times: yyyy-MM-dd HH:mm[:ss], month and day possibly unpadded. */
    private static Timestamp time(String text) throws ParseException {
        String pattern = text.trim().split(":").length > 2 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        return new Timestamp(new SimpleDateFormat(pattern).parse(text.trim()).getTime());
    }
}
