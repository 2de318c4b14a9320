/*
 * Builds side menu rows from a fixed array of items, showing each item's title and icon and
 * marking one row as selected. Rows are inflated once and reused through a holder kept in the view
 * tag. A recycled row may still carry the previous row's selected styling, so each call resets
 * background, text color and icon. The selected row is chosen from myPlace.getLastItemID()
 * together with the item's title.
 */
package pt.drabevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pt.drabevik.android.R;
import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.models.SideMenuItem;
import pt.drabevik.android.utils.Utils;

public class SideMenuAdapter extends ArrayAdapter<SideMenuItem> {
    Context context; 
    int layoutResourceId;    
    SideMenuItem data[] = null;
    int defaultItemColor = Utils.getTabColors(getContext())[1]; 
    /**
     * As used below, index 1 of the tab colors is the normal row background and index 3 the
     * selected one.
     */
    int lastItemColor = Utils.getTabColors(getContext())[3];
    Typeface type = null;
    
	public SideMenuAdapter(Context context, int layoutResourceId, SideMenuItem[] data) {
		super(context, layoutResourceId, data);
		
		this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
		type=Typeface.createFromAsset(getContext().getAssets(),"helvetica65med.ttf");
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
        SidemenuHolder holder = null;
       
        if(row == null)
        {
            // The context must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
           
            holder = new SidemenuHolder();
            holder.imgIcon = (ImageView)row.findViewById(R.id.imgIcon);
            holder.txtTitle = (TextView)row.findViewById(R.id.txtTitle);
            // This color is overwritten in both branches below, so it only matters before the
            // first bind.
            holder.txtTitle.setTextColor(Utils.getMenuColors(context)[0]);
            holder.txtTitle.setTextSize(18);
            holder.txtTitle.setTypeface(type);
            row.setTag(holder);
        }
        else
        {
            holder = (SidemenuHolder)row.getTag();
        }
       
        SideMenuItem sidemenu = data[position];
        holder.txtTitle.setText(sidemenu.title);
        
        row.setId(position);
        //Sets last item as checked
        if (myPlace.getLastItemID()==0 && sidemenu.title.equals(context.getResources().getString(R.string.menu_contents))) {
        	
        	// Reached only when the last item ID is 0 and the title equals the menu_contents
        	// string; with any other ID every row takes the default branch.
        	row.setBackgroundColor(lastItemColor);
        	holder.txtTitle.setTextColor(Utils.getMenuColors(context)[2]);
        	holder.imgIcon.setImageDrawable(sidemenu.icon_sel);
        } else {
        	
        	// This branch must set all three values, or a recycled highlighted row would keep its
        	// selected look.
        	row.setBackgroundColor(defaultItemColor);
        	holder.txtTitle.setTextColor(Utils.getMenuColors(context)[0]);
        	holder.imgIcon.setImageDrawable(sidemenu.icon);
        }
        
        return row;
    }
	static class SidemenuHolder {
		ImageView imgIcon;
		TextView txtTitle;
	}

}
