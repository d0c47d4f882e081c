// Stand-in for the app's web service (not available): routes part: routes with their stations, vehicles and bookings
// (projectnum 33), the runs bookable at a station (34) and booking a seat on a run (35), from routes.sql.
package server;

import static server.StandInServer.like;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RouteCalls {
    private RouteCalls() {
    }

    /** Each vehicle's latest station record on its route. */
    private static final String LAST_IO = "io.IOID = (SELECT i2.IOID FROM route_io i2 WHERE i2.V_ID = io.V_ID"
            + " AND i2.RouteID = io.RouteID ORDER BY i2.IOTime DESC, i2.IOID DESC LIMIT 1)";

    static void register(final StandInServer s) throws Exception {
        s.seed("server/routes.sql");
        // 'OPT_ID','keyword',RouteID (0: every route): set 0 the operator's company's routes named like the keyword, each
        // with the station every vehicle last passed, the next one and its car number; sets 1-4 that route's stations,
        // its vehicles' latest station records, its line and the bookings of its open runs.
        s.on("33", p -> {
            String optId = p.get(0);
            String routeId = p.get(2);
            Map<String, Object> routes = s.query("SELECT r.RouteID, r.RouteName,"
                    + " COALESCE(LISTAGG(w.WayPointName, ',') WITHIN GROUP (ORDER BY io.V_ID), '') AS PassedSite,"
                    + " COALESCE(LISTAGG(COALESCE(n.WayPointName, w.WayPointName), ',') WITHIN GROUP (ORDER BY io.V_ID), '')"
                    + " AS UpcomingSite,"
                    + " COALESCE(LISTAGG(v.CarNo, ',') WITHIN GROUP (ORDER BY io.V_ID), '') AS CarNos"
                    + " FROM route r JOIN operator o ON o.CompanyID = r.CompanyID"
                    + " LEFT JOIN (route_io io JOIN vehicle v ON v.V_ID = io.V_ID"
                    + " JOIN route_waypoint w ON w.WayPointID = io.StationID"
                    + " LEFT JOIN route_waypoint n ON n.RouteID = w.RouteID AND n.PointNO = w.PointNO + 1)"
                    + " ON io.RouteID = r.RouteID AND " + LAST_IO
                    + " WHERE o.OPT_ID = ? AND r.RouteName LIKE ? AND (r.RouteID = ? OR ? = 0)"
                    + " GROUP BY r.RouteID, r.RouteName ORDER BY r.RouteID",
                    optId, like(p.get(1)), routeId, routeId);
            List<Map<String, Object>> visible = s.rows("SELECT r.RouteID FROM route r JOIN operator o ON o.CompanyID = r.CompanyID"
                    + " WHERE o.OPT_ID = ? AND r.RouteID = ?", optId, routeId);
            Object id = visible.isEmpty() ? -1 : visible.get(0).get("RouteID");
            return s.reply(routes,
                    s.query("SELECT WayPointID, PointNO, WayPointName, PointType, Longitude, Latitude, LeftLon, LeftLat,"
                            + " RightLon, RightLat FROM route_waypoint WHERE RouteID = ? ORDER BY PointNO", id),
                    s.query("SELECT io.V_ID, v.CarNo, io.IOTime, io.StationID, io.Longitude, io.Latitude, io.IOType,"
                            + " io.RouteDirection, io.StationType, io.Speed, io.Direction"
                            + " FROM route_io io JOIN vehicle v ON v.V_ID = io.V_ID WHERE io.RouteID = ? AND " + LAST_IO
                            + " ORDER BY io.V_ID", id),
                    s.query("SELECT PointNO, Longitude, Latitude FROM route_line WHERE RouteID = ? ORDER BY PointNO", id),
                    s.query("SELECT b.BookID, b.RouteID, b.WayPointID, b.VehicleID,"
                            + " FORMATDATETIME(b.BookTime, 'yyyy-MM-dd HH:mm:ss') AS BookTime, b.OperatorID, b.DispatchID, b.TaskID"
                            + " FROM route_book b JOIN route_task t ON t.TaskID = b.TaskID"
                            + " WHERE b.RouteID = ? AND t.TaskState < 2 ORDER BY b.BookID", id));
        });
        // RouteID,station id: the route's open runs through that station, with seats, booked and boarded.
        s.on("34", p -> s.reply(s.query("SELECT t.RouteID, r.RouteName,"
                + " FORMATDATETIME(t.PlanTime, 'yyyy/MM/dd HH:mm:ss') AS PlanTime, t.TaskID, t.TaskState, t.V_ID AS v_ID,"
                + " v.CarNo, CAST(v.SeatsNum AS VARCHAR) AS SeatsNum, CAST(COALESCE(g.Online, '0') AS INT) AS IsOnLine,"
                + " t.TaskName, t.BookPeoples, t.GetOnPeoples"
                + " FROM route_task t JOIN route r ON r.RouteID = t.RouteID"
                + " JOIN route_waypoint w ON w.RouteID = t.RouteID AND w.WayPointID = ?"
                + " JOIN vehicle v ON v.V_ID = t.V_ID LEFT JOIN vehicle_gps g ON g.VehicleID = t.V_ID"
                + " WHERE t.RouteID = ? AND t.TaskState < 2 ORDER BY t.PlanTime", p.get(1), p.get(0))));
        // routeid,stationid,taskid,vid,operatorID,operatorName,plan,stationname: one seat more on an open run that
        // still has one; {"msg":...} says how it went.
        s.on("35", p -> {
            String routeId = p.get(0);
            String stationId = p.get(1);
            String taskId = p.get(2);
            String msg;
            if (s.rows("SELECT t.TaskID FROM route_task t JOIN route_waypoint w ON w.RouteID = t.RouteID AND w.WayPointID = ?"
                    + " WHERE t.TaskID = ? AND t.RouteID = ? AND t.TaskState < 2", stationId, taskId, routeId).isEmpty()) {
                msg = "该班次已结束或不经过此站点";
            } else if (s.update("UPDATE route_task t SET BookPeoples = BookPeoples + 1 WHERE TaskID = ?"
                    + " AND BookPeoples < (SELECT v.SeatsNum FROM vehicle v WHERE v.V_ID = t.V_ID)", taskId) == 0) {
                msg = "该班次座位已满，无法预订";
            } else {
                s.update("INSERT INTO route_book (RouteID, WayPointID, TaskID, VehicleID, OperatorID, OperatorName, BookTime,"
                        + " PlanTime, StationName) VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ?)",
                        routeId, stationId, taskId, p.get(3), p.get(4), p.get(5), p.get(6), p.get(7));
                msg = "预订成功";
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("msg", msg);
            return s.json(reply);
        });
    }
}
