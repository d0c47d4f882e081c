// Stand-in for the app's web service (not available): after-sales part: a company's after-sales contacts (projectnum 8)
// and the after-sales vehicle search (31), from aftersale.sql and core.sql's vehicles and their last GPS record.
package server;

import static server.StandInServer.like;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AftersaleCalls {
    private AftersaleCalls() {
    }

    static void register(final StandInServer s) throws Exception {
        s.seed("server/aftersale.sql");
        // CompanyID: its contacts.
        s.on("8", p -> s.reply(s.query("SELECT OpeName, OfficeTel FROM aftersale_contact WHERE CompanyID = ?"
                + " ORDER BY ContactID", p.get(0))));
        s.on("31", p -> search(s, p));
    }

    /**
     * 23 values: VehicleNo, DeviceNo, QueryFlag (2: car number exact), page, size, Customer, BusinessMan, RoleID,
     * BussAreaIDs, lon1, lat1, lon2, lat2 (-1: anywhere), Mobile, VehicleType, '', '1', '1', QueryValue (car number),
     * range, VideoFlag (1: with video), IsOnline (1: online only), LastSpeed (-1: any, else faster than).
     * Only the vehicles in the staff's business areas; {"total":n,"rows":[that page]}.
     */
    private static String search(StandInServer s, List<String> p) throws Exception {
        List<Object> args = new ArrayList<>();
        StringBuilder where = new StringBuilder(" FROM vehicle v JOIN sale_vehicle sv ON sv.V_ID = v.V_ID"
                + " JOIN sale_range r ON r.RangeID = ? LEFT JOIN vehicle_gps g ON g.VehicleID = v.V_ID"
                + " WHERE (r.VehicleClass IS NULL OR r.VehicleClass = sv.VehicleClass)"
                + " AND (r.EnergyType IS NULL OR r.EnergyType = sv.EnergyType)"
                + " AND (r.NewEnergy IS NULL OR r.NewEnergy = CASE WHEN sv.EnergyType > 0 THEN 1 ELSE 0 END)"
                + " AND POSITION(',' || sv.BussAreaID || ',', ',' || ? || ',') > 0"
                + " AND v.CarNo LIKE ? AND v.DeviceNo LIKE ? AND sv.OwnerInfo LIKE ? AND sv.Principal LIKE ?"
                + " AND sv.Mobile LIKE ? AND v.VehicleModel LIKE ?"
                + " AND (CASE WHEN ? = '2' THEN v.CarNo = ? ELSE v.CarNo LIKE ? END)"
                + " AND (? <> '1' OR sv.VideoFlag = 1) AND (? <> '1' OR g.Online = '1')"
                + " AND (? = '-1' OR CAST(g.Speed AS DOUBLE) > CAST(? AS DOUBLE))");
        args.add(p.get(19));
        args.add(p.get(8));
        args.add(like(p.get(0)));
        args.add(like(p.get(1)));
        args.add(like(p.get(5)));
        args.add(like(p.get(6)));
        args.add(like(p.get(13)));
        args.add(like(p.get(14)));
        args.add(p.get(2));
        args.add(p.get(18));
        args.add(like(p.get(18)));
        args.add(p.get(20));
        args.add(p.get(21));
        args.add(p.get(22));
        args.add(p.get(22).isEmpty() ? "0" : p.get(22));
        int page = Integer.parseInt(p.get(3));
        int size = Integer.parseInt(p.get(4));
        Object total = s.rows("SELECT COUNT(*) AS total" + where, args.toArray()).get(0).get("total");
        args.add(size);
        args.add((page - 1) * size);
        List<Map<String, Object>> rows = s.rows("SELECT CAST(ROW_NUMBER() OVER (ORDER BY v.V_ID) AS INT) AS ID, v.V_ID, v.CarNo,"
                + " v.DeviceNo, v.ManufactureID, sv.OwnerInfo, sv.Principal, v.VehicleModel, sv.OilType, sv.OilTypeID,"
                + " COALESCE(g.GpsDateTime, '') AS GpsDateTime, COALESCE(g.Position, '') AS Position,"
                + " COALESCE(g.Speed, '0') AS Speed, sv.RunMileage, sv.Direction, COALESCE(g.OilScalar, '0') AS OilScalar,"
                + " COALESCE(g.EngineRev, '0') AS EngineRev, COALESCE(g.OilConsume, '0') AS OilRatio,"
                + " COALESCE(g.AccState, '0') AS AccState, COALESCE(g.LimitSpeed, '0') AS LimitSpeed, sv.Mobile, v.VINCode,"
                + " COALESCE(g.Online, '0') AS IsOnline, CAST(v.CompanyID AS VARCHAR) AS CompanyID,"
                + " CAST(COALESCE((SELECT MIN(o.OPT_ID) FROM operator o WHERE o.CompanyID = v.CompanyID), 0) AS VARCHAR) AS OPT_ID,"
                + " sv.EnergyType AS IsNewEngine" + where + " ORDER BY v.V_ID LIMIT ? OFFSET ?", args.toArray());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("total", total);
        reply.put("rows", rows);
        return s.json(reply);
    }
}
