/*
 * Builds list rows for share menu items, each showing the item's icon and title in a fixed font.
 * getView inflates a row only when no recycled view is given, and stores its child views in a
 * holder set as the row's tag. Later calls reuse those views without looking them up again.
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

import java.util.ArrayList;

import pt.drabevik.android.R;
import pt.drabevik.android.models.ShareMenuItem;
import pt.drabevik.android.utils.Utils;

public class ShareMenuAdapter extends ArrayAdapter<ShareMenuItem> {
    Context context; 
    int layoutResourceId;    
    ArrayList<ShareMenuItem> data = null;
    /**
     * Field initializers run after super() returns, so getContext() already yields the context
     * passed to the constructor.
     */
    int defaultItemColor = Utils.getMenuColors(getContext())[1]; 
    Typeface type = null;
    
	public ShareMenuAdapter(Context context, int layoutResourceId, ArrayList<ShareMenuItem> data) {
		super(context, layoutResourceId, data);
		
		this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
		// The font is loaded from assets once per adapter and shared by every row it builds.
		type=Typeface.createFromAsset(getContext().getAssets(),"helvetica65med.ttf");
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
        SharemenuHolder holder = null;
       
        if(row == null)
        {
            // Assumes the context is an Activity; any other context makes this cast throw.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
           
            holder = new SharemenuHolder();
            holder.imgIcon = (ImageView)row.findViewById(R.id.imgIcon);
            holder.txtTitle = (TextView)row.findViewById(R.id.txtTitle);
            // Size and font are set only at inflation, since recycled rows keep them.
            holder.txtTitle.setTextSize(18);
            holder.txtTitle.setTypeface(type);
            row.setTag(holder);
        }
        else
        {
            holder = (SharemenuHolder)row.getTag();
        }
       
        ShareMenuItem sharemenu = data.get(position);
        holder.txtTitle.setText(sharemenu.title);
        holder.imgIcon.setImageDrawable(sharemenu.icon);

        // The row's view id is set to its list position, so it changes whenever a recycled row is
        // bound again.
        row.setId(position);
        
        return row;
    }
	static class SharemenuHolder {
		ImageView imgIcon;
		TextView txtTitle;
	}

}
