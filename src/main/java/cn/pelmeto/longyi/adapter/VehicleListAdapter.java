/*
 * Plain SimpleAdapter subclass that passes its constructor arguments through and adds no behavior
 * of its own.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class VehicleListAdapter extends SimpleAdapter
{

	public VehicleListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
	}

}
