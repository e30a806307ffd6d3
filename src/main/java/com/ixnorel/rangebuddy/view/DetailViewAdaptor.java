/*
 * Turns a list of name/value pairs into list rows, with the name in one text field and the value
 * in the other. The bgcolor string picks the row layout.
 */
package com.ixnorel.rangebuddy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnorel.rangebuddy.R;
import com.ixnorel.rangebuddy.util.NameValuePair;

import java.util.List;

public class DetailViewAdaptor extends ArrayAdapter<NameValuePair> {
    private final Context context;
    private final List<NameValuePair> infos;
    private final String bgcolor;

    public DetailViewAdaptor(Context context,  List<NameValuePair> infos, String bgcolor) {
        super(context, R.layout.detail_row_layout, infos);
        this.context = context;
        this.infos = infos;
        this.bgcolor = bgcolor;
    }

    /**
     * A fresh row is inflated on every call and convertView is not reused. Both layouts must
     * contain col_title and col_value, or findViewById returns null and setText throws.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = null;

        // Exactly "#90000000" picks the result row layout; any other value, null included, picks
        // the detail layout. Calling equals on the literal keeps a null bgcolor from throwing.
        if ("#90000000".equals(bgcolor)) {
            rowView = inflater.inflate(R.layout.result_row_layout, parent, false);
        } else {
            rowView = inflater.inflate(R.layout.detail_row_layout, parent, false);
        }

        TextView col1 = (TextView) rowView.findViewById(R.id.col_title);
        TextView col2 = (TextView) rowView.findViewById(R.id.col_value);

        NameValuePair info = infos.get(position);

        col1.setText(info.getName());
        col2.setText(info.getValue());

        return rowView;
    }
}
