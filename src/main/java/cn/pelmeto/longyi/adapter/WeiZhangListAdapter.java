/*
 * Shows WeiZhangInfo records by letting ArrayAdapter build each row and then overwriting its
 * contents. The row header alternates between two background colors by position. Date, area,
 * handled and act values go into the views txt_carno, txt_oilhundred, txt_totalmileage and
 * txt_oil, but only when the row layout contains txt_carno.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.model.WeiZhangInfo;

import java.util.List;

public class WeiZhangListAdapter extends ArrayAdapter<WeiZhangInfo>
{
    Context current_context;
    int mResource;
    int mTextViewId;
    List<WeiZhangInfo> datas;

    /**
     * Index 0 is used for even positions (0, 2, ...) and index 1 for odd ones; text_colors is
     * indexed the same way.
     */
    private int[] colors = new int[] { R.color.odd_color, R.color.even_color };
    private int[] text_colors = new int[] { R.color.odd_text_color, R.color.even_text_color };

    public WeiZhangListAdapter(Context current_context, int resource, int textViewResourceId, final List<WeiZhangInfo> datas)
    {
        super(current_context, resource, textViewResourceId, datas);
        this.current_context = current_context;
        this.datas = datas;
        mResource = resource;
        mTextViewId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The base class inflates mResource and sets the mTextViewId view to the item's string
        // form; the fields below are then written over that.
        View view = super.getView(position, convertView, parent);

        // Example: position 3 gives 3 % 2 = 1, so the header gets even_color.
        int colorPos = position % colors.length;
        View header_view = view.findViewById(R.id.layout_header);
        if (header_view != null)
        {
            // The resource id must be resolved to an actual color value because setBackgroundColor
            // takes a color, not an id.
            int backcolor= current_context.getResources().getColor(colors[colorPos]);
            header_view.setBackgroundColor(backcolor);
        }

        TextView txt_carno = (TextView) view.findViewById(R.id.txt_carno);
        // The three lookups below have no null checks, so any layout that contains txt_carno must
        // also contain those views.
        if (txt_carno != null)
        {
            WeiZhangInfo wz = datas.get(position);

            txt_carno.setText(wz.getDate());
            TextView txt_area = (TextView) view.findViewById(R.id.txt_oilhundred);
            txt_area.setText(wz.getArea());

            TextView txt_handled = (TextView) view.findViewById(R.id.txt_totalmileage);
            txt_handled.setText(wz.getHandled());

            TextView txt_act = (TextView) view.findViewById(R.id.txt_oil);
            txt_act.setText(wz.getAct());
        }
        return view;
    }

}
