/*
 * Shows past searches in a RecyclerView, one row per SearchHistoryModel with its date-time, its
 * type and up to two stored values. For the SearchByNo and SearchByRoute types, onBindViewHolder
 * splits the stored value on "##" into two texts; for any other type both value views are blanked.
 * Taps on a row's main layout go to the ItemClickListener with the row's layout position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import flight.tracker.plane.finder.live.air.traffic.R;

import java.util.List;

import listeners.ItemClickListener;
import models.SearchHistoryModel;

public class SearchHistoryAdapter extends RecyclerView.Adapter{

    public List<SearchHistoryModel> items;
    public ItemClickListener listener;

    public SearchHistoryAdapter(Context context, List<SearchHistoryModel> items,ItemClickListener listener){
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SearchHistoryViewHolder rows.
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;
        viewHolder.dateTimeView.setText(items.get(position).dateTime);
        // type is compared with equals below, so it must not be null.
        viewHolder.typeView.setText(items.get(position).type);
        // Stored value holds two parts separated by "##"
        if(items.get(position).type.equals("SearchByNo")){
            // A value of "X##Y" shows X in the first view and Y in the second. There must be text
            // after the "##", because split drops trailing empty strings, so "X##" gives one
            // element and values[1] is then out of bounds.
            String[] values = items.get(position).value.split("##");
            viewHolder.valueView.setText(values[0]);
            viewHolder.value2View.setText(values[1]);
        }
        else if(items.get(position).type.equals("SearchByRoute")){
            // Same split as the SearchByNo branch, with the same requirement that both parts are
            // present.
            String[] values = items.get(position).value.split("##");
            viewHolder.valueView.setText(values[0]);
            viewHolder.value2View.setText(values[1]);
        }
        else {
            // A recycled holder must not keep the values of the row it showed before.
            viewHolder.valueView.setText("");
            viewHolder.value2View.setText("");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new SearchHistoryViewHolder(view);
    }

    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView valueView, value2View, dateTimeView, typeView;

        public SearchHistoryViewHolder(View view){
            super(view);
            valueView = (TextView) view.findViewById(R.id.tvValue);
            value2View = (TextView) view.findViewById(R.id.tvValue2);
            dateTimeView = (TextView) view.findViewById(R.id.tvDateTime);
            typeView = (TextView) view.findViewById(R.id.tvType);
            LinearLayout llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
            llMainView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The reported position is the layout position at tap time, which matches the index in
            // items while the list and adapter are in step.
            listener.OnClick(v, getLayoutPosition());
        }
    }
}
