/*
 * Turns one DashBoardInfo into a list of dashboard rows, each a map holding a title, a count and a
 * unit. Six rows are always produced, showing "-" when data is null. Electric, diesel and gas rows
 * follow only when that fuel's total is present and non-zero, each as a total plus an average per
 * 100 km. Counts are either raw strings taken from the data or floats formatted to two decimals.
 */
package cn.pelmeto.longyi.fragment;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.model.DashBoardInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunYingFragment extends DashBoardBaseFragment {

	@Override
	public List<Map<String, Object>> showData(DashBoardInfo data) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		// "0.00" always prints two decimals, so 85.2 is written "85.20".
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("0.00");
		Map<String, Object> map = new HashMap<>();
		map.put("title", res.getString(R.string.TheNetNumberOfVehicles));
		// The placeholder shown in place of any value that is missing.
		String str = "-";
		map.put("count", data == null ? str : data.getVehicleCount());
		map.put("unit", res.getString(R.string.unit_car));
		result.add(map);

		map = new HashMap<>();
		map.put("title", res.getString(R.string.OperatingVehicleNumber));
		map.put("count", data == null ? str : data.getVehicleRunCount());
		map.put("unit", res.getString(R.string.unit_car));
		result.add(map);

		map = new HashMap<>();
		map.put("title", res.getString(R.string.WhenTheVehicleNumber));
		map.put("count", data == null ? str : data.getVehicleNotRunCount());
		map.put("unit", res.getString(R.string.unit_car));
		result.add(map);

		map = new HashMap<>();
		map.put("title", res.getString(R.string.VehicleOperatingRate));
		// The rate is a fraction held as text; e.g. "0.8523" times 100 is formatted as "85.23"
		// next to the % unit.
		map.put("count",data == null ? str : df.format(Float.valueOf(data.getVehicleWorkingRate()) *100));
		map.put("unit", "%");
		result.add(map);

		map = new HashMap<>();
		map.put("title", res.getString(R.string.VehicleUtilizationRatio));
		// An empty use rate shows "-", because Float.valueOf would throw on empty text.
		map.put("count", data == null ? str : (data.getVehicleUseRate().isEmpty()? str : df.format(Float.valueOf(data.getVehicleUseRate())*100)));
		map.put("unit", "%");
		result.add(map);

		map = new HashMap<>();
		map.put("title", res.getString(R.string.TotalMileage));
		map.put("count", data == null ? str : data.getTotalMileage());
		map.put("unit", "km");
		result.add(map);

		// Checking for empty text before Float.valueOf avoids a NumberFormatException; a total of
		// exactly 0 hides both electric rows.
		if ((data != null) && !data.getElecTotalOil().isEmpty() && (Float.valueOf(data.getElecTotalOil()) != 0)) {
			map = new HashMap<>();
			// These titles are fixed strings, not string resources.
			map.put("title", "总电耗");
			map.put("count", data == null ? str : data.getElecTotalOil());
			map.put("unit", "kwh");
			result.add(map);
			
			map = new HashMap<>();
			map.put("title", "平均电耗");
			// The average is total divided by mileage times 100; e.g. 250 kWh over 1000 km gives
			// "25.00" kwh/100km.
			map.put("count", (data == null || data.getElecTotalOil().isEmpty() || data.getElecTotalMileage().isEmpty()) ? str : df.format(Float.valueOf(data.getElecTotalOil())/ Float.valueOf(data.getElecTotalMileage()) * 100));
			map.put("unit", "kwh/100km");
			result.add(map);
		}
		// Diesel rows follow the same rule: they appear only for a non-empty, non-zero total.
		if ((data != null) && !data.getDieselTotalOil().isEmpty() && Float.valueOf(data.getDieselTotalOil()) != 0) {
			map = new HashMap<>();
			map.put("title", res.getString(R.string.TotalTuelConsumption));
			map.put("count", data == null ? str : data.getDieselTotalOil());
			map.put("unit", "L");
			result.add(map);

			map = new HashMap<>();
			map.put("title", res.getString(R.string.AverageFuelConsumption));
			// The same per-100 km formula: 30 L over 400 km gives "7.50" L/100km.
			map.put("count", (data == null || data.getDieselTotalOil().isEmpty() || data.getDieselTotalMileage().isEmpty()) ? str : df.format(Float.valueOf(data.getDieselTotalOil())/ Float.valueOf(data.getDieselTotalMileage()) * 100));
			map.put("unit", "L/100km");
			result.add(map);
		}

		if ((data != null) && !data.getGasTotalOil().isEmpty() && Float.valueOf(data.getGasTotalOil()) != 0) {
			map = new HashMap<>();
			map.put("title", res.getString(R.string.TotalGasConsumption));
			map.put("count", data == null ? str : data.getGasTotalOil());
			map.put("unit", "kg");
			result.add(map);

			map = new HashMap<>();
			map.put("title", res.getString(R.string.AverageGasConsumption));
			// This average divides the gas total by the gas mileage, with no check for empty text
			// on either value.
			map.put("count",data == null ? str : df.format(Float.valueOf(data.getGasTotalOil())/ Float.valueOf(data.getGasTotalMileage()) * 100));
			map.put("unit", "kg/100km");
			result.add(map);
		}
		return result;
	}
}
