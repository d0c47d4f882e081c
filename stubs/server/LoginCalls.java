// Stand-in for the app's web service (not available): login (projectnum 1 fleet, 30 after-sales) and password change (6 fleet, 32 after-sales).
package server;

import cn.pelmeto.longyi.base.myMD5;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LoginCalls {
    private LoginCalls() {
    }

    static void register(final StandInServer s) {
        s.on("1", p -> fleetLogin(s, p.get(1), p.get(2), p.get(3)));
        // After-sales: paras 'user','pwd','',2; OperatorID -3 unknown user, -2 wrong password.
        s.on("30", p -> s.reply(s.query("SELECT CASE WHEN a.OperatorID IS NULL THEN -3 WHEN a.Password = ? THEN a.OperatorID ELSE -2 END"
                + " AS OperatorID, a.OpeName, a.Department, a.RoleID, a.BussAreaIDs, a.LicenseKey"
                + " FROM (VALUES (CAST(? AS VARCHAR))) q(OpeName) LEFT JOIN aftersale_operator a ON a.OpeName = q.OpeName",
                md5(p.get(1)), p.get(0))));
        // Fleet change: paras 'md5(new)',OPT_ID; the app reads only success.
        s.on("6", p -> s.update("UPDATE operator SET OPTPSW = ?, LastModifyPswTime = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')"
                + " WHERE OPT_ID = ?", p.get(0), p.get(1)) == 1 ? s.reply() : "{\"success\":false,\"data\":[]}");
        // After-sales change: paras OperatorID,'old','new'; Result 0 when the password is now the new one.
        s.on("32", p -> {
            s.update("UPDATE aftersale_operator SET Password = ? WHERE OperatorID = ? AND Password = ?",
                    md5(p.get(2)), p.get(0), md5(p.get(1)));
            return s.reply(s.query("SELECT CASE WHEN Password = ? THEN 0 ELSE 1 END AS Result FROM aftersale_operator"
                    + " WHERE OperatorID = ?", md5(p.get(2)), p.get(0)));
        });
    }

    /**
     * The app checks the MD5 itself; the store counts failures (reset on success while not locked).
     * Sets: 0 operator (CheckFlag 1 = unknown user), 1 menus, 6 the company's vehicles.
     */
    private static String fleetLogin(StandInServer s, String name, String password, String qym) throws Exception {
        s.update("UPDATE operator o SET FailedLoginCounts = CASE WHEN OPTPSW = ? THEN 0 ELSE FailedLoginCounts + 1 END"
                + " WHERE OPTName = ? AND LockState = 0 AND EXISTS (SELECT 1 FROM company c WHERE c.CompanyID = o.CompanyID"
                + " AND c.QYM = ? AND o.FailedLoginCounts <= c.MaxFailedLoginCounts)", md5(password), name, qym);
        Map<String, Object> operator = s.query("SELECT CASE WHEN o.OPT_ID IS NULL THEN 1 ELSE 0 END AS CheckFlag,"
                + " o.LockState, o.FailedLoginCounts, c.MaxFailedLoginCounts, o.OPT_ID, o.LastModifyPswTime, o.OPTName, o.OPTPSW,"
                + " c.CompanyID, c.ComName, c.LicenseKey, c.Longitude, c.Latitude"
                + " FROM (VALUES (CAST(? AS VARCHAR), CAST(? AS VARCHAR))) q(OPTName, QYM)"
                + " LEFT JOIN (operator o JOIN company c ON c.CompanyID = o.CompanyID) ON o.OPTName = q.OPTName AND c.QYM = q.QYM",
                name, qym);
        Object optId = ((Map<?, ?>) ((List<?>) operator.get("table")).get(0)).get("OPT_ID");
        Map<String, Object> menus = s.query("SELECT rm.MenuID, m.MenuName FROM operator o JOIN role_menu rm ON rm.RoleID = o.RoleID"
                + " JOIN menu m ON m.MenuID = rm.MenuID WHERE o.OPT_ID = ? ORDER BY rm.MenuID", optId);
        Map<String, Object> vehicles = s.query("SELECT v.V_ID AS ID, v.CarNo AS Name, v.DeviceNo AS V_Mobile, v.ManufactureID, v.EngineNo, v.VINCode"
                + " FROM vehicle v JOIN operator o ON o.CompanyID = v.CompanyID WHERE o.OPT_ID = ? ORDER BY v.V_ID", optId);
        // Sets 2-5 are not read by the app.
        Map<String, Object> unread = new LinkedHashMap<>();
        unread.put("rowCount", 0);
        unread.put("table", Collections.emptyList());
        return s.reply(operator, menus, unread, unread, unread, unread, vehicles);
    }

    private static String md5(String value) {
        return new myMD5().md5(value);
    }
}
