// Stand-in for the app's web service (not available): fault types (20), fault query (21), after-sales faults (36),
// fault detail (37), fault handling (38), alarm counts (10) and alarm vehicles/records (11); photo upload and the photos.
package server;

import static server.StandInServer.like;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FaultCalls {
    private FaultCalls() {
    }

    private static final String FAULTS = " FROM failure_rec f JOIN vehicle v ON v.V_ID = f.VehicleID"
            + " JOIN company c ON c.CompanyID = v.CompanyID JOIN fault_type t ON t.FTypeCode = f.FTypeCode";
    /** The vehicles an operator sees: a fleet operator's company's, or all for an after-sales operator. */
    private static final String SCOPE = " (v.CompanyID = (SELECT CompanyID FROM operator WHERE OPT_ID = ?)"
            + " OR EXISTS (SELECT 1 FROM aftersale_operator WHERE OperatorID = ?))";

    static void register(final StandInServer s) throws Exception {
        s.seed("server/faults.sql");
        // CompanyID,1: the fault type tree (root "0").
        s.on("20", p -> s.reply(s.query("SELECT FTypeCode, FTypeName, ParentID FROM fault_type ORDER BY FTypeCode")));
        // opt, begin, end, ManufactureID, CarNo, DeviceNo, ComName, types "A|B" (none: all), QueryFlag, page, size.
        s.on("21", p -> {
            String where = FAULTS + " WHERE v.CompanyID = (SELECT CompanyID FROM operator WHERE OPT_ID = ?)"
                    + " AND f.GpsDateTime BETWEEN ? AND ? AND v.ManufactureID LIKE ? AND v.CarNo LIKE ?"
                    + " AND v.DeviceNo LIKE ? AND c.ComName LIKE ?"
                    + " AND (? = '' OR POSITION('|' || f.FTypeCode || '|' IN '|' || ? || '|') > 0)";
            Object[] args = {p.get(0), time(p.get(1)), time(p.get(2)), like(p.get(3)), like(p.get(4)), like(p.get(5)),
                    like(p.get(6)), p.get(7), p.get(7)};
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("total", s.rows("SELECT COUNT(*) AS n" + where, args).get(0).get("n"));
            reply.put("rows", s.rows("SELECT f.GpsDateTime, v.CarNo AS CarNO, t.FTypeName AS FailureDesc,"
                    + " f.FTypeCode AS CFTypeCode, f.Position, f.Longitude, f.Latitude, f.FactLon, f.FactLat" + where
                    + " ORDER BY f.GpsDateTime DESC LIMIT ? OFFSET ?", page(args, p.get(9), p.get(10))));
            return s.json(reply);
        });
        // OperatorID, IsDeal (2 not handled, 1 handled), begin, end, company, car or number, page, size, rank (0: all).
        s.on("36", p -> {
            String where = FAULTS + " JOIN aftersale_operator o ON o.OperatorID = ? WHERE f.IsDeal = ?"
                    + " AND f.GpsDateTime BETWEEN ? AND ? AND c.ComName LIKE ? AND (v.CarNo LIKE ? OR v.ManufactureID LIKE ?)"
                    + " AND (? = '0' OR f.FailureRank = ?)";
            Object[] args = {p.get(0), p.get(1), time(p.get(2)), time(p.get(3)), like(p.get(4)), like(p.get(5)),
                    like(p.get(5)), p.get(8), p.get(8)};
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("ds", s.rows("SELECT COUNT(*) AS TotalCount" + where, args));
            reply.put("ds1", s.rows("SELECT v.CarNo, f.GpsDateTime, v.ManufactureID, c.ComName, f.FailureRecID,"
                    + " t.FTypeName AS FailureDesc, f.FailureRank, f.FailureReason, f.Position, f.DealType, f.IsDeal, o.OpeName"
                    + where + " ORDER BY f.GpsDateTime DESC LIMIT ? OFFSET ?", page(args, p.get(6), p.get(7))));
            return s.json(reply);
        });
        // FailureRecID: the fault, its handlings (DealInfo ";"-joined) and their photos, the last remark and handler.
        s.on("37", p -> {
            String deals = " FROM failure_deal d WHERE d.FailureRecID = f.FailureRecID";
            List<Map<String, Object>> rows = s.rows("SELECT COALESCE((SELECT LISTAGG(d.DealInfo, ';') WITHIN GROUP"
                    + " (ORDER BY d.DealID)" + deals + "), '') AS DealInfo, COALESCE((SELECT LISTAGG(d.PictureAddress, ';')"
                    + " WITHIN GROUP (ORDER BY d.DealID)" + deals + " AND d.PictureAddress <> ''), '') AS FileUpLoadAddress,"
                    + " v.ManufactureID, v.DeviceNo, cc.ComLinkName, cc.COmPhone, v.CarNo, c.ComName, f.GpsDateTime, f.Speed,"
                    + " f.EngineRev, f.Position AS FailurePosition, g.Position AS LastPosition, t.FTypeName AS FailureDesc,"
                    + " f.FailureReason, f.DealWay, COALESCE((SELECT d.DealInfo" + deals + " ORDER BY d.DealID DESC LIMIT 1), '')"
                    + " AS DealComment, COALESCE((SELECT d.OpeName" + deals + " ORDER BY d.DealID DESC LIMIT 1), '')"
                    + " AS \"OperatoreName \", f.FailureRank" + FAULTS
                    + " LEFT JOIN company_contact cc ON cc.CompanyID = v.CompanyID LEFT JOIN vehicle_gps g ON g.VehicleID = f.VehicleID"
                    + " WHERE f.FailureRecID = ?", p.get(0));
            for (Map<String, Object> row : rows) {
                // The remark is the last part of "#time#type#remark".
                String[] info = ((String) row.get("DealComment")).split("#", 4);
                row.put("DealComment", info.length == 4 ? info[3] : "");
            }
            return s.json(Collections.singletonMap("ds", rows));
        });
        // FailureRecID, OperatorID, OpeName, flag, DealTime, DealType, DealInfo, PictureAddress.
        s.on("38", p -> {
            // The app sends '#' in the remark as &JINHAO; the store keeps the remark as typed.
            p.set(6, p.get(6).replace("&JINHAO", "#"));
            s.update("INSERT INTO failure_deal (FailureRecID, OperatorID, OpeName, Flag, DealTime, DealType, DealInfo,"
                    + " PictureAddress) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", p.subList(0, 8).toArray());
            s.update("UPDATE failure_rec SET IsDeal = '1', DealType = ? WHERE FailureRecID = ?", p.get(5), p.get(0));
            return s.reply();
        });
        // id, 3 (operator) or 2 (vehicle), month start, month end, alarm ids "0,1,2": the count of each alarm type.
        s.on("10", p -> s.reply(s.query("SELECT a.AlarmID, a.AlarmName, (SELECT COUNT(*) FROM alarm_rec r"
                + " JOIN vehicle v ON v.V_ID = r.VehicleID WHERE r.AlarmID = a.AlarmID AND r.GpsDateTime BETWEEN ? AND ?"
                + " AND ((? = '2' AND v.V_ID = ?) OR (? <> '2' AND v.CompanyID = (SELECT CompanyID FROM operator WHERE OPT_ID = ?))))"
                + " AS AlarmCount FROM alarm_type a WHERE POSITION(',' || a.AlarmID || ',' IN ',' || ? || ',') > 0"
                + " ORDER BY a.AlarmID", p.get(2) + " 00:00:00", p.get(3) + " 23:59:59", p.get(1), p.get(0), p.get(1),
                p.get(0), p.get(4))));
        // operator, 1 (count per vehicle) or 5 (records), AlarmID, start, end, '', 2, vid ('' all), flag, page, size, 0, 0.
        s.on("11", p -> {
            String where = " FROM alarm_rec r JOIN vehicle v ON v.V_ID = r.VehicleID WHERE r.AlarmID = ?"
                    + " AND r.GpsDateTime BETWEEN ? AND ? AND (? = '' AND" + SCOPE + " OR CAST(v.V_ID AS VARCHAR) = ?)";
            Object[] args = {p.get(2), p.get(3) + " 00:00:00", p.get(4) + " 23:59:59", p.get(7), p.get(0), p.get(0), p.get(7)};
            Map<String, Object> count;
            Map<String, Object> table;
            if (p.get(1).equals("1")) {
                String groups = " GROUP BY v.V_ID, v.CarNo";
                count = s.query("SELECT COUNT(*) AS RowCounts FROM (SELECT v.V_ID" + where + groups + ") x", args);
                table = s.query("SELECT v.V_ID AS VehicleID, v.CarNo AS CarNO, COUNT(*) AS AlarmCounts" + where + groups
                        + " ORDER BY AlarmCounts DESC, v.V_ID LIMIT ? OFFSET ?", page(args, p.get(9), p.get(10)));
            } else {
                count = s.query("SELECT COUNT(*) AS RowCounts" + where, args);
                table = s.query("SELECT r.GpsDateTime, r.Position, r.Speed" + where
                        + " ORDER BY r.GpsDateTime DESC LIMIT ? OFFSET ?", page(args, p.get(9), p.get(10)));
            }
            return s.reply(count, table);
        });
        s.path("/UploadsHandler.ashx", exchange -> upload(s, exchange));
        s.path("/Uploads/", exchange -> download(s, exchange));
    }

    /** "yyyy-MM-dd HH:mm:s" (the app may leave the seconds unpadded) as "yyyy-MM-dd HH:mm:ss". */
    private static String time(String value) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:s").parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    /** The query's arguments followed by LIMIT size OFFSET (page-1)*size. */
    private static Object[] page(Object[] args, String page, String size) {
        Object[] all = new Object[args.length + 2];
        System.arraycopy(args, 0, all, 0, args.length);
        int n = Integer.parseInt(size);
        all[args.length] = n;
        all[args.length + 1] = (Integer.parseInt(page) - 1) * n;
        return all;
    }

    /** Multipart POST: each file part is stored; the reply lists their paths, {"files":["/Uploads/x.jpg",...]}. */
    private static void upload(StandInServer s, HttpExchange exchange) throws IOException {
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            byte[] body = StandInServer.read(exchange);
            List<String> files = new ArrayList<>();
            if (b.find()) {
                byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
                byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
                for (int at = indexOf(body, delimiter, 0), next; at >= 0; at = next) {
                    int start = at + delimiter.length + 2;
                    next = indexOf(body, delimiter, start);
                    int content = indexOf(body, headerEnd, start);
                    if (next < 0 || content < 0 || content > next) {
                        break;
                    }
                    String headers = new String(body, start, content - start, StandardCharsets.UTF_8);
                    Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                    if (f.find()) {
                        String name = UUID.randomUUID().toString().substring(0, 8) + "_"
                                + f.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "");
                        byte[] data = new byte[next - 2 - (content + 4)];
                        System.arraycopy(body, content + 4, data, 0, data.length);
                        s.update("INSERT INTO upload_file (Name, Content) VALUES (?, ?)", name, data);
                        files.add("/Uploads/" + name);
                    }
                }
            }
            StandInServer.send(exchange, 200, "application/json; charset=utf-8",
                    s.json(Collections.singletonMap("files", files)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            StandInServer.send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    /** GET /Uploads/name: a stored file. */
    private static void download(StandInServer s, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/Uploads/".length());
        List<Map<String, Object>> rows;
        try {
            rows = s.rows("SELECT Content FROM upload_file WHERE Name = ?", name);
        } catch (Exception e) {
            rows = Collections.emptyList();
        }
        if (rows.isEmpty()) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : "application/octet-stream";
        StandInServer.send(exchange, 200, type, (byte[]) rows.get(0).get("Content"));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
