/*
 * Shows call-frequency ranking entries in the same statistical_phone_list_item layout used for
 * durations, with the call count in tv2 where that list shows a duration. Rows alternate
 * background colors, and recycled rows are reused through a view holder.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevo.security.R;
import com.prilevo.security.entity.StCallFreqRankEntity;

import java.util.List;

@SuppressLint("InflateParams")
public class StatisticalFrequencyListAdapter extends BaseAdapter {
    private List<StCallFreqRankEntity> EntryList;
    private LayoutInflater inflater;
    private Context mcontext;

    public StatisticalFrequencyListAdapter(List<StCallFreqRankEntity> entryList, Context context) {
        EntryList = entryList;
        mcontext = context;
        inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return EntryList.size();
    }

    @Override
    public Object getItem(int position) {
        return EntryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        // Inflates and looks up views only for a new row; a recycled row brings its holder in the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.statistical_phone_list_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.lin1 = (LinearLayout) convertView.findViewById(R.id.lin1);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // Even positions get light blue and odd positions white, so a list of four rows reads
        // blue, white, blue, white. Both colors are set explicitly because a recycled row keeps
        // its old background.
        if (position % 2 == 0) {
            holder.lin1
                    .setBackgroundColor(Color.rgb(238, 245, 255));
        } else {
            holder.lin1
                    .setBackgroundColor(Color.rgb(255, 255, 255));
        }
        holder.tv1.setText(EntryList.get(position).getMobile());
        // Concatenating with an empty string passes a String to setText, so a numeric count is
        // displayed as text rather than read by setText(int) as a resource id.
        holder.tv2.setText(EntryList.get(position).getFreqNum() + "");
        holder.tv3.setText(EntryList.get(position).getTopNum() + "");
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class Viewholder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        LinearLayout lin1;
    }
}
