/*
 * Adapts a list of Pack objects to rows of R.layout.packs_row_layout, showing each pack's name in
 * the R.color.temp color.
 */
package com.fensabex.freemaster.packs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fensabex.freemaster.R;

import java.util.ArrayList;

public class PackListAdapter extends ArrayAdapter<Pack> {

    private Context context;
    private ArrayList<Pack> packs;

    public PackListAdapter(Context context,ArrayList<Pack> packs) {
        // The list is given to ArrayAdapter, which supplies the count and getItem, and is also
        // kept here for getView.
        super(context, R.layout.packs_row_layout, packs);
        this.context = context;
        this.packs = packs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not used, so no rows are recycled.
        View rowView = inflater.inflate(R.layout.packs_row_layout,parent,false);
        TextView textView = (TextView)rowView.findViewById(R.id.pack_name);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Integer.parseInt(sharedPrefs.getString("style_selection", "0"));
        // A pack without a name keeps the row's layout text and color unchanged.
        if (packs.get(position).getName() != null)
        {
            textView.setText(packs.get(position).getName());
            textView.setTextColor(context.getResources().getColor(R.color.temp));
        }

        return rowView;
    }
}
