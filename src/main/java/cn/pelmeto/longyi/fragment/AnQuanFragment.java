/*
 * Builds the safety dashboard's rows from a DashBoardInfo as eight maps in a fixed order, each
 * holding a localized title, a count and a localized unit. With a null DashBoardInfo every count
 * is "-", so the list keeps its eight rows whether or not data has arrived.
 */
package cn.pelmeto.longyi.fragment;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.model.DashBoardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnQuanFragment extends DashBoardBaseFragment {
    @Override
    public List<Map<String, Object>> showData(DashBoardInfo DashBoardInfo) {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> temp = new HashMap<>();
        // count is an Object, so each row stores whatever type its getter returns, or the "-"
        // string when there is no info.
        Object count = "-";
        temp.put("title", res.getString(R.string.SecuritySettingScore));
        count = DashBoardInfo == null ? "-" : DashBoardInfo.getSafetySettingScore();
        temp.put("count", count);
        temp.put("unit", res.getString(R.string.Score));
        data.add(temp);

        // Each row gets a fresh map; refilling the previous map would make every entry in the list
        // the same object, showing only the last row's values.
        temp = new HashMap<>();

        temp.put("title", res.getString(R.string.SafetyEducationTerms));
        count = DashBoardInfo == null ? "-" : DashBoardInfo.getSafetyLanguageCount();
        temp.put("count", count);
        temp.put("unit", res.getString(R.string.unit_item));
        data.add(temp);

        temp = new HashMap<>();
        temp.put("title", res.getString(R.string.Overspeed));
        count = DashBoardInfo == null ? "-" : DashBoardInfo.getOverSpeedCount();
        temp.put("count", count);
        temp.put("unit", res.getString(R.string.unit_times));
        data.add(temp);

        temp = new HashMap<>();
        temp.put("title", res.getString(R.string.RapidDeceleration));
        count = DashBoardInfo == null ? "-" : DashBoardInfo.getRapidDecelerationCount();
        temp.put("count", count);
        temp.put("unit", res.getString(R.string.unit_times));
        data.add(temp);

        temp = new HashMap<>();
        temp.put("title", res.getString(R.string.FatigueDriving));
        count = DashBoardInfo == null ? "-" : DashBoardInfo.getFatigueDrivingCount();
        temp.put("count", count);
        temp.put("unit", res.getString(R.string.unit_times));
        data.add(temp);

        temp = new HashMap<>();
        temp.put("title", res.getString(R.string.Coasting));
        count = DashBoardInfo == null ? "-" : DashBoardInfo.getNeutralGlideCount();
        temp.put("count", count);
        temp.put("unit", res.getString(R.string.unit_times));
        data.add(temp);

        temp = new HashMap<>();
        temp.put("title", res.getString(R.string.NightDriving));
        count = DashBoardInfo == null ? "-" : DashBoardInfo.getNightDriverCount();
        temp.put("count", count);
        temp.put("unit", res.getString(R.string.unit_times));
        data.add(temp);

        temp = new HashMap<>();
        temp.put("title", res.getString(R.string.DrivingScore));
        // The driving score is shown as a range of lowest then highest joined by ~, e.g. 60 and 95
        // give 60~95; a null info still gives a single "-".
        count = DashBoardInfo == null ? "-" : DashBoardInfo.getLowerDriveScore() + "~" + DashBoardInfo.getHighestDriveScore();
        temp.put("count", count);
        temp.put("unit", res.getString(R.string.Score));
        data.add(temp);
        return data;
    }
}
