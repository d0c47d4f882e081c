// Stand-in for the app's web service (not available): maps part: service stations (projectnum 2), each vehicle's last GPS
// record (4) and the latest value of each signal code asked for (25), from core.sql's stations, vehicle_gps and vehicle_signal.
package server;

import static server.StandInServer.like;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MapCalls {
    private MapCalls() {
    }

    static void register(final StandInServer s) throws Exception {
        s.seed("server/maps.sql");
        // Stations: 'name',page,size,''; set 0 the count, set 1 the page.
        s.on("2", p -> {
            String name = like(p.get(0));
            int page = Integer.parseInt(p.get(1));
            int size = Integer.parseInt(p.get(2));
            return s.reply(s.query("SELECT COUNT(*) AS TotalCount FROM service_station WHERE SStationName LIKE ?", name),
                    s.query("SELECT SStationCode, SStationName, ShortName, SAddress, ContactTel, Longitude, Latitude"
                            + " FROM service_station WHERE SStationName LIKE ? ORDER BY SStationCode LIMIT ? OFFSET ?",
                            name, size, (page - 1) * size));
        });
        // Last GPS: 'vid,vid..','-1','1' for those vehicles, or '','OPT_ID','1' for the operator's company.
        s.on("4", p -> {
            String sql = "SELECT g.AlarmType, CAST(v.V_ID AS VARCHAR) AS VehicleID, g.GpsDateTime, g.Altitude, g.Flag,"
                    + " g.Longitude, g.Latitude, g.FactLon, g.Factlat, g.Speed, g.Mileage, g.OilScalar, g.Position, g.StorageTime,"
                    + " v.CarNo AS VehicleName, v.DeviceNo AS Mobile, g.EngineRev, g.AccState, g.LimitSpeed, g.Attribute,"
                    + " g.\"Interval\", v.ManufactureID, v.VehicleModel, c.ComName AS CompName, c.Address, c.Phone, g.OilConsume"
                    + " FROM vehicle v JOIN vehicle_gps g ON g.VehicleID = v.V_ID JOIN company c ON c.CompanyID = v.CompanyID WHERE ";
            if (!p.get(0).trim().isEmpty()) {
                return s.reply(s.query(sql + "LOCATE(',' || v.V_ID || ',', ?) > 0 ORDER BY v.V_ID",
                        "," + p.get(0).replace(" ", "") + ","));
            }
            return s.reply(s.query(sql + "v.CompanyID = (SELECT CompanyID FROM operator WHERE OPT_ID = ?) ORDER BY v.V_ID",
                    p.get(1)));
        });
        // Latest signals: "vid,vid..[;code,code..]"; one object per known vehicle with VehicleID, Online and each code
        // it has a value for (all its codes when none are asked for).
        s.on("25", (StandInServer.RawCall) paras -> {
            String[] parts = paras.replace("'", "").split(";", 2);
            List<String> codes = new ArrayList<>();
            if (parts.length > 1) {
                for (String code : parts[1].split(",")) {
                    if (!code.trim().isEmpty()) {
                        codes.add(code.trim());
                    }
                }
            }
            List<Object> data = new ArrayList<>();
            for (String vid : parts[0].split(",")) {
                List<Map<String, Object>> vehicle = s.rows("SELECT CAST(v.V_ID AS VARCHAR) AS VehicleID, COALESCE(g.Online, '0') AS Online"
                        + " FROM vehicle v LEFT JOIN vehicle_gps g ON g.VehicleID = v.V_ID WHERE CAST(v.V_ID AS VARCHAR) = ?", vid.trim());
                if (vehicle.isEmpty()) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>(vehicle.get(0));
                List<Map<String, Object>> signals = s.rows("SELECT SignalID, SignalValue FROM vehicle_signal"
                        + " WHERE CAST(VehicleID AS VARCHAR) = ? ORDER BY SignalID", vid.trim());
                // Result "0": the vehicle has no real-time data.
                row.put("Result", signals.isEmpty() ? "0" : "1");
                for (Map<String, Object> signal : signals) {
                    if (codes.isEmpty() || codes.contains(signal.get("SignalID"))) {
                        row.put((String) signal.get("SignalID"), signal.get("SignalValue"));
                    }
                }
                data.add(row);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", true);
            reply.put("data", data);
            return s.json(reply);
        });
    }
}
