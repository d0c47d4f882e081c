/*
 * Extends SimpleAdapter without changing how rows are bound; getView returns the parent's view
 * untouched. Each row therefore shows the map values named in from, in the view ids at the same
 * index in to.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import cn.pelmeto.longyi.R;

import java.util.List;
import java.util.Map;

public class OilListAdapter extends SimpleAdapter
{
	private int[]				colors		=	new int[]{R.color.odd_color,R.color.even_color};
	
	private int[]				text_colors	=	new int[]{R.color.odd_text_color,R.color.even_text_color};
	Context	current_context;
	
	/**
	 * The from and to arrays are paired by index, so from[i] fills view to[i].
	 */
	public OilListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		current_context=context;
	}
	    
    /**
     * Passes convertView through, so the parent may reuse a recycled row instead of inflating a
     * new one.
     */
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View view = super.getView(position, convertView, parent);
        return view;
    }
	
}
