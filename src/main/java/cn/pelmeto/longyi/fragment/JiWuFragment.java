/*
 * Turns one DashBoardInfo into the title, count text and unit rows of a maintenance dashboard. The
 * fault-vehicle row always comes first. Up to four range rows follow, for diesel and gas saving
 * rates and diesel and gas consumption, each written as "low~high" to two decimals.
 */
package cn.pelmeto.longyi.fragment;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.model.DashBoardInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机务
 */
public class JiWuFragment extends DashBoardBaseFragment {

	@Override
	public List<Map<String, Object>> showData(DashBoardInfo dashBoardInfo) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		DecimalFormat df = new DecimalFormat();
		// The pattern gives exactly two decimal places, for example 12.3 becomes "12.30".
		df.applyPattern("0.00");
		Map<String, Object> map = null;

		map = new HashMap<String, Object>();
		map.put("title", res.getString(R.string.FailureOperatingVehicleNumber));
		// When no info is supplied the count shows "-" and this is the only row returned.
		map.put("count",
				dashBoardInfo == null ? "-" : dashBoardInfo
						.getFaultVehicleCount());
		map.put("unit", res.getString(R.string.unit_car));
		list.add(map);
		// A range row is added only when info is present, its first value is not exactly 1000 and
		// its second is not exactly -1; otherwise that row is left out.
		if (dashBoardInfo != null
				&& Float.valueOf(dashBoardInfo.getDieselWorstSavingRate()) != 1000
				&& Float.valueOf(dashBoardInfo.getDieselBestSavingRate()) != -1) {// 柴油省油率（最差~最好）
			map = new HashMap<String, Object>();
			map.put("title", res.getString(R.string.SavingRate));
			// Diesel saving rates are multiplied by 100 before formatting: 0.05 and 0.123 become
			// "5.00~12.30".
			map.put(
					"count",
					dashBoardInfo == null ? "-" : df.format(Float
							.valueOf(dashBoardInfo.getDieselWorstSavingRate())
							* 100)
							+ "~"
							+ df.format(Float.valueOf(dashBoardInfo
									.getDieselBestSavingRate()) * 100));
			map.put("unit", "%");
			list.add(map);
		}
		if (dashBoardInfo != null
				&& Float.valueOf(dashBoardInfo.getGasWorstSavingRate()) != 1000
				&& Float.valueOf(dashBoardInfo.getGasBestSavingRate()) != -1) {// 天然气省油率（最差~最好）
			map = new HashMap<String, Object>();
			map.put("title", res.getString(R.string.SolarRermRate));
			// Gas saving rates are formatted as given without scaling: 5 and 12.3 become
			// "5.00~12.30".
			map.put(
					"count",
					dashBoardInfo == null ? "-" : df.format(Float
							.valueOf(dashBoardInfo.getGasWorstSavingRate()))
							+ "~"
							+ df.format(Float.valueOf(dashBoardInfo
									.getGasBestSavingRate())));
			map.put("unit", "%");
			list.add(map);
		}
		if (dashBoardInfo != null
				&& Float.valueOf(dashBoardInfo.getDieselLowerOil()) != 1000
				&& Float.valueOf(dashBoardInfo.getDieselHighestOil()) != -1) {// 柴油油耗（最低~最高）
			map = new HashMap<String, Object>();
			map.put("title", res.getString(R.string.FuelConsumption));
			// Consumption rows put the lower value first and the higher value second, with the
			// unit as a plain string instead of a resource.
			map.put(
					"count",
					dashBoardInfo == null ? "-" : df.format(Float
							.valueOf(dashBoardInfo.getDieselLowerOil()))
							+ "~"
							+ df.format(Float.valueOf(dashBoardInfo
									.getDieselHighestOil())));
			map.put("unit", "L/100km");
			list.add(map);
		}
		if (dashBoardInfo != null
				&& Float.valueOf(dashBoardInfo.getGasLowerOil()) != 1000
				&& Float.valueOf(dashBoardInfo.getGasHighestOil()) != -1) {// 天然气油耗（最低~最高）
			map = new HashMap<String, Object>();
			map.put("title", res.getString(R.string.GasConsumption));
			map.put(
					"count",
					dashBoardInfo == null ? "-" : df.format(Float
							.valueOf(dashBoardInfo.getGasLowerOil()))
							+ "~"
							+ df.format(Float.valueOf(dashBoardInfo
									.getGasHighestOil())));
			map.put("unit", "kg/100km");
			list.add(map);
		}
		return list;
	}
}
