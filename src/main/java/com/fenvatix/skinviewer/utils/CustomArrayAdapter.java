/*
 * Supplies list rows that show each Item's icon to the left of its text. Rows come from the
 * platform ArrayAdapter, and getView then sets the drawable, the text size and the icon padding on
 * the row's text1 TextView. After the first resize, the row's content description holds the new
 * size, so a recycled row reuses that size instead of shrinking again.
 */
package com.fenvatix.skinviewer.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomArrayAdapter extends ArrayAdapter<Item> {

    private final Context context;

    /**
     * Kept so that getView can look up the icon of the row at each position.
     */
    private final Item[] items;

    public CustomArrayAdapter(Context context, int resource,
            int textViewResourceId, Item[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        items = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);
        // The row layout passed to the constructor must contain android.R.id.text1; without it tv
        // is null and the next call throws.
        TextView tv = (TextView) v.findViewById(android.R.id.text1);

        // put the image on the text view
        tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0,
                0);

        // The computed text size is cached in the content description so a
        // recycled view is not shrunk again
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            if (!isNumeric((String)tv.getContentDescription())) {
                float prevSize = tv.getTextSize();
                // Example: at density 2, convertFromDp(27) gives 26.5/2 = 13.25. With a previous
                // size of 40 px, 40/2.01 ≈ 19.9, so newSize ≈ (13.25 + 19.9)/2 ≈ 16.6.
                float newSize = (convertFromDp(27) + prevSize / 2.01f) / 2;

                tv.setTextSize(newSize);
                tv.setContentDescription(newSize + "");
            } else {
                tv.setTextSize(Float.parseFloat(tv.getContentDescription()
                        .toString()));
            }
        }

        // Add margin between image and text (support various screen densities)
        int dp5 = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
        // The padding is 5 dp rounded to pixels, so a density of 2 gives (int)10.5 = 10.
        tv.setCompoundDrawablePadding(dp5);

        return v;
    }
    
    public float convertFromDp(int input) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Subtracts half a unit and then divides by the density, so 27 at density 1.5 gives
        // 26.5/1.5 ≈ 17.67.
        float dpAsPixels = (input - 0.5f) / (scale);

        return dpAsPixels;
    }
    
    /**
     * Returns false for null or for any text that Float.parseFloat rejects.
     */
    public boolean isNumeric(String input){
    	
    	if( input == null ) {
            return false;
        }
    	
    	 try {
             Float.parseFloat( input );
             return true;
         }
         catch( NumberFormatException e ) {
         }
    	 return false;
    }
}
