// Stand-in for the app's web service (not available): manager part: monthly fuel, mileage and speed per vehicle (projectnum 5),
// maintenance due dates with the four reminder groups (7), recording a reminder's handling (27) and the handling history (28).
package server;

import static server.StandInServer.like;

import java.util.Map;

final class ManagerCalls {
    private ManagerCalls() {
    }

    static void register(final StandInServer s) throws Exception {
        s.seed("server/manager.sql");
        // Fuel: OPT_ID,1,'month start','month end','vid' or ''; the app shows OilConsume as L/100 km and PerOilConsume as litres.
        s.on("5", p -> s.reply(s.query("SELECT v.CarNo AS CarNO, LEFT(?, 7) AS TheMonth,"
                + " CAST(SUM(d.OilLitres) * 100 / SUM(d.RunMileage) AS DECIMAL(9, 2)) AS OilConsume,"
                + " CAST(SUM(d.RunMileage) AS DECIMAL(12, 1)) AS RunMileage, CAST(SUM(d.OilLitres) AS DECIMAL(12, 1)) AS PerOilConsume,"
                + " CAST(SUM(d.RunMileage) / SUM(d.RunHours) AS DECIMAL(9, 1)) AS AvgSpeed"
                + " FROM vehicle v JOIN operator o ON o.CompanyID = v.CompanyID JOIN vehicle_day d ON d.VehicleID = v.V_ID"
                + " WHERE o.OPT_ID = ? AND (? = '' OR CAST(v.V_ID AS VARCHAR) = ?) AND d.TheDate BETWEEN CAST(? AS DATE) AND CAST(? AS DATE)"
                + " GROUP BY v.V_ID, v.CarNo ORDER BY v.V_ID",
                p.get(2), p.get(0), p.get(4), p.get(4), p.get(2), p.get(3))));
        // Maintenance: CompanyID,'carNo','page','size'; set 0 the count, set 1 the page. RemindCounts (the same on every row)
        // holds a group per type, "count_vid_vid..", or "0".
        s.on("7", p -> {
            String[] groups = {"0", "0", "0", "0"};
            for (Map<String, Object> due : s.rows("SELECT d.DealType, d.V_ID FROM maintenance_due d JOIN vehicle v ON v.V_ID = d.V_ID"
                    + " WHERE v.CompanyID = ? ORDER BY d.DealType, d.V_ID", p.get(0))) {
                int type = ((Number) due.get("DealType")).intValue() - 1;
                String[] group = groups[type].split("_", 2);
                groups[type] = (Integer.parseInt(group[0]) + 1) + (group.length > 1 ? "_" + group[1] : "") + "_" + due.get("V_ID");
            }
            String car = like(p.get(1).trim());
            int size = Integer.parseInt(p.get(3));
            return s.reply(s.query("SELECT COUNT(*) AS TotalCount FROM maintenance m JOIN vehicle v ON v.V_ID = m.V_ID"
                            + " WHERE v.CompanyID = ? AND v.CarNo LIKE ?", p.get(0), car),
                    s.query("SELECT m.ID, v.CarNo, CAST(m.V_ID AS VARCHAR) AS V_ID, CAST(v.SeatsNum AS VARCHAR) AS SeatsNum, m.DriverName,"
                            + " m.DriverMobile, m.DriverLicense, m.DriverLicenseSpan, m.Qualification, m.QualificationSpan, m.JoinDate,"
                            + " m.LastCheckTime, m.BeginCheckTime, m.NextCheckTime, m.BYTime, m.NextBYTime, m.MaintainTime,"
                            + " m.NextMaintainTime, m.LastInsureTime, m.BeginInsureTime, m.NextInsureTime, m.LastMileage,"
                            + " m.IntervalMileage, m.LastDate, m.IntervalMonths, m.RemindDays, m.Emileage, m.BYTipFlag,"
                            + " m.BeginCheckTime AS BeginCheckTime_Year, m.NextCheckTime AS NextCheckTime_Year,"
                            + " m.LastCheckTime AS BeginCheckTime_Quarter,"
                            + " FORMATDATETIME(DATEADD(MONTH, 3, CAST(m.LastCheckTime AS DATE)), 'yyyy-MM-dd') AS NextCheckTime_Quarter,"
                            + " ? AS RemindCounts FROM maintenance m JOIN vehicle v ON v.V_ID = m.V_ID"
                            + " WHERE v.CompanyID = ? AND v.CarNo LIKE ? ORDER BY m.ID LIMIT ? OFFSET ?",
                            String.join(",", groups), p.get(0), car, size, (Integer.parseInt(p.get(2)) - 1) * size));
        });
        // Handling: 'vid','type 1-4','due date','flag',N'reason','operator','time'; upkeep sends no date, its NextBYTime is kept.
        s.on("27", p -> s.update("INSERT INTO maintenance_deal (V_ID, DealType, DueDate, DealFlag, DealReason, DealPeople, DealTime)"
                + " SELECT V_ID, ?, CASE WHEN ? = '' THEN NextBYTime ELSE ? END, ?, ?, ?, ? FROM maintenance WHERE CAST(V_ID AS VARCHAR) = ?",
                p.get(1), p.get(2), p.get(2), p.get(3), p.get(4), p.get(5), p.get(6), p.get(0)) == 1
                ? s.reply() : "{\"success\":false,\"data\":[]}");
        // History: 'company','carNo','type','begin','end'; the due date goes under each type's name.
        s.on("28", p -> s.reply(s.query("SELECT v.CarNo AS CarNO, h.DueDate AS QualificationSpan, h.DueDate AS NextCheckTime,"
                + " h.DueDate AS NextInsureTime, h.DealFlag, h.DealReason, h.DealPeople, h.DealTime"
                + " FROM maintenance_deal h JOIN vehicle v ON v.V_ID = h.V_ID WHERE v.CompanyID = ? AND v.CarNo LIKE ?"
                + " AND h.DealType = ? AND h.DealTime BETWEEN ? AND ? ORDER BY h.DealTime DESC",
                p.get(0), like(p.get(1).trim()), p.get(2), p.get(3), p.get(4))));
    }
}
