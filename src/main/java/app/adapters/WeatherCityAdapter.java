/*
 * Lists airport cities in a RecyclerView, one row per AirportModel2 with name and code, plus an
 * info area whose visibility is fixed for the whole adapter by hideInfo. Rows are inflated from
 * item_weathercity in onCreateViewHolder and filled by position in onBindViewHolder. Taps on a
 * row's main layout go to the ItemClickListener with the row's layout position.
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
import models.AirportModel2;

public class WeatherCityAdapter extends RecyclerView.Adapter{

    public List<AirportModel2> cities;
    public ItemClickListener listener;
    /**
     * Set once in the constructor and applied to every row on bind.
     */
    public boolean hideInfo;

    public WeatherCityAdapter(Context context, List<AirportModel2> cities,ItemClickListener listener, boolean hideInfo){
        this.cities = cities;
        this.listener = listener;
        this.hideInfo = hideInfo;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates WeatherCityViewHolder rows.
        WeatherCityViewHolder viewHolder = (WeatherCityViewHolder) holder;
        viewHolder.nameView.setText(cities.get(position).name);
        // Appending an empty string makes the argument a String, so the CharSequence overload of
        // setText is used whatever type code has.
        viewHolder.codeView.setText(cities.get(position).code+"");

        // INVISIBLE keeps the info area's space in the layout, so rows keep the same size whether
        // it is shown or not. Both branches set the visibility, so a row's state never depends on
        // what a recycled holder had before.
        if(hideInfo) {
            viewHolder.infoLayout.setVisibility(View.INVISIBLE);
        }
        else{
            viewHolder.infoLayout.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weathercity, parent, false);
        return new WeatherCityViewHolder(view);
    }

    public class WeatherCityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView nameView, codeView;
        public LinearLayout infoLayout;

        public WeatherCityViewHolder(View view){
            super(view);
            codeView = (TextView) view.findViewById(R.id.tvAirportCode);
            nameView = (TextView) view.findViewById(R.id.tvAirportName);
            infoLayout = (LinearLayout) view.findViewById(R.id.llInfo);
            LinearLayout llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
            llMainView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener gets the clicked view and the row's layout position at tap time,
            // matching the index in cities while the list and adapter are in step.
            listener.OnClick(v, getLayoutPosition());
        }
    }
}
