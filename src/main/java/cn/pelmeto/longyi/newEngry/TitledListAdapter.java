/*
 * Turns a list of ListViewEntry rows into list items. A row's title header is shown only where its
 * title differs from the row above, so entries should be grouped by title for each title to appear
 * once.
 */
package cn.pelmeto.longyi.newEngry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

import java.util.List;

public class TitledListAdapter extends BaseAdapter {

   	private Context context;
   	
   	private List<ListViewEntry> datas;

   	public TitledListAdapter(Context context,
   			List<ListViewEntry> list) {
   		
   		this.context = context; 
   		
   		this.datas = list;      
   	}   	

   	public int getCount() {   
   		return datas.size();   
   	} 

   	public Object getItem(int position) {   
   		return datas.get(position);   
   	}   

   	public long getItemId(int position) {   
   		return position;   
   	}	

   	/**
   	 * A fresh view is inflated on every call and convertView is never reused.
   	 */
   	public View getView(final int position, View convertView, ViewGroup parent) {  
    	View view= LayoutInflater.from(context).inflate(R.layout.viewlisttitle,null);
    	
    	TextView content = (TextView)view.findViewById(R.id.content);
    	TextView title = (TextView)view.findViewById(R.id.title);
    	TextView info = (TextView)view.findViewById(R.id.info);
    	View titlelayout = view.findViewById(R.id.title_layout);

      	// The header starts hidden, and the branches below decide whether to show it.
      	titlelayout.setVisibility(View.GONE);
      	
      	content.setText(datas.get(position).content);
      	info.setText(datas.get(position).info);
      	title.setText(datas.get(position).getTitle());
      	
      	// For titles A, A, B the headers show at positions 0 and 2 and are hidden at position 1.
      	// Position 0 always shows its header because it has no row above to compare with.
      	if(position==0){
      		title.setVisibility(View.VISIBLE);
          	titlelayout.setVisibility(View.VISIBLE);
      	} else if(position<getCount() && !datas.get(position).getTitle()
      			.equals(datas.get(position-1).getTitle())){
      		title.setVisibility(View.VISIBLE);
          	titlelayout.setVisibility(View.VISIBLE);
      	}else{
          	title.setVisibility(View.GONE);	
          	titlelayout.setVisibility(View.GONE);
      	}   
      	
       return view;  
   }  
}
