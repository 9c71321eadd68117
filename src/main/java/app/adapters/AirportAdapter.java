/*
 * Shows airports in a RecyclerView, one row per AirportModel with its name, state and country as
 * plain text. RecyclerView inflates item_airport_list rows through onCreateViewHolder and fills
 * them by position in onBindViewHolder. Taps on a row's main layout are passed to the
 * ItemClickListener with the row's layout position.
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
import models.AirportModel;

public class AirportAdapter extends RecyclerView.Adapter {

    public List<AirportModel> airports;
    public ItemClickListener listener;

    public AirportAdapter(Context context, List<AirportModel> airports,ItemClickListener listener){
        this.airports = airports;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return airports.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AirportViewHolder instances.
        AirportViewHolder viewHolder = (AirportViewHolder) holder;
        // All three fields are set on every bind, so a recycled row never keeps text from an
        // earlier airport.
        viewHolder.nameView.setText(airports.get(position).name);
        viewHolder.stateView.setText(airports.get(position).state);
        viewHolder.countryView.setText(airports.get(position).country);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_airport_list, parent, false);
        return new AirportViewHolder(view);
    }

    public class AirportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView nameView, stateView, countryView;

        public AirportViewHolder(View view){
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvAirportName);
            stateView = (TextView) view.findViewById(R.id.tvAirportState);
            countryView = (TextView) view.findViewById(R.id.tvAirportCountry);
            LinearLayout llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
            // Clicks are taken on the inner llMainView layout, not on the row's root view.
            llMainView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as currently drawn, which lines up with
            // airports while the list and adapter are in step.
            listener.OnClick(v, getLayoutPosition());
        }
    }
}
