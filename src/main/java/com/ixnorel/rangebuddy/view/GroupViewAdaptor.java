/*
 * Shows each shooting group as a row with three columns: date and time formatted by
 * AppConstants.FM, firearm and ammo on two lines, and the group's label info.
 */
package com.ixnorel.rangebuddy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnorel.rangebuddy.R;
import com.ixnorel.rangebuddy.util.AppConstants;
import com.ixnorel.rangebuddy.util.ShootingGroup;

import java.util.List;

public class GroupViewAdaptor extends ArrayAdapter<ShootingGroup> {
    private final Context context;
    private final List<ShootingGroup> groups;

    public GroupViewAdaptor(Context context,  List<ShootingGroup> groups) {
        super(context, R.layout.row_layout, groups);
        this.context = context;
        this.groups = groups;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is not reused.
        View rowView = inflater.inflate(R.layout.row_layout, parent, false);

        TextView col1 = (TextView) rowView.findViewById(R.id.col_date);
        TextView col2 = (TextView) rowView.findViewById(R.id.col_firearm);
        TextView col3 = (TextView) rowView.findViewById(R.id.col_ammo);

        ShootingGroup group = groups.get(position);

        col1.setText(AppConstants.FM.format(group.getDateTime()));
        // String concatenation prints a null firearm or ammo as the text "null".
        col2.setText(group.getFirearm() + "\n" + group.getAmmo());
        col3.setText(group.getLabelInfo());

        return rowView;
    }
}
