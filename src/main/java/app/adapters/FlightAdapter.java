/*
 * Shows flights in a RecyclerView, one row per FlightDetailModel with flight number, status,
 * departure date, origin and destination each split into name and code, and four times.
 * onBindViewHolder reparses the model's time strings on each bind: formatTime turns a stored
 * "dd/MMM/yyyy hh:mm a" value into just its time, and a separate parse of the scheduled departure
 * gives the date. Fields holding "N/A" are shown as is instead of being parsed. Taps on a row's
 * main layout go to the ItemClickListener with the row's layout position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import flight.tracker.plane.finder.live.air.traffic.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listeners.ItemClickListener;
import models.FlightDetailModel;

public class FlightAdapter extends RecyclerView.Adapter{

    public List<FlightDetailModel> flights;
    public ItemClickListener listener;

    public FlightAdapter(Context context, List<FlightDetailModel> flights, ItemClickListener listener){
        this.flights = flights;
        this.listener = listener;
    }

    /**
     * Parses with an English-locale pattern, so month abbreviations such as Mar must be in
     * English, then prints only hour, minute and AM/PM in the device's default locale; an input
     * ending in 02:30 PM gives 02:30 PM. Any failure, including a null input or a different
     * layout, logs the stack trace and returns an empty string.
     */
    public String formatTime(String time){
        try {
            Date date = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).parse(time);
            return new SimpleDateFormat("hh:mm a").format(date);
        }
        catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder only creates FlightViewHolder rows.
        FlightViewHolder viewHolder = (FlightViewHolder) holder;
        viewHolder.flightNoView.setText(flights.get(position).flightNumber);
        viewHolder.statusView.setText(flights.get(position).status);
        // The date stays empty when scheduledDeparture cannot be parsed, for example when it is
        // N/A, so the date view goes blank instead of the bind failing.
        String departureDate = "";
        try{
            Date date = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).parse(flights.get(position).scheduledDeparture);
            // Only the date part is kept, and the slash-separated day/month/year becomes a
            // space-separated one.
            departureDate = new SimpleDateFormat("dd MMM yyyy").format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        viewHolder.dateView.setText(departureDate);
        // City text is split into the name and the "(CODE..." part
        String[] fromCity = flights.get(position).originCity.split("\\(");
        // Example: "London (LHR)" splits into "London " and "LHR)", so the code view shows "(LHR)"
        // and the name keeps its trailing space. The city text must contain a "(", otherwise index
        // 1 is out of bounds and the bind throws.
        viewHolder.fromCityCodeView.setText("("+fromCity[1]);
        viewHolder.fromCityNameView.setText(fromCity[0]);

        String[] toCity = flights.get(position).destinationCity.split("\\(");
        viewHolder.toCityCodeView.setText("("+toCity[1]);
        viewHolder.toCityNameView.setText(toCity[0]);
        // The N/A check comes first because formatTime would turn N/A into an empty string instead
        // of showing it.
        viewHolder.fromSchDepView.setText(flights.get(position).scheduledDeparture.equals("N/A")?"N/A":formatTime(flights.get(position).scheduledDeparture));
        viewHolder.fromActDepView.setText(flights.get(position).realDeparture.equals("N/A")?"N/A":formatTime(flights.get(position).realDeparture));
        viewHolder.toSchArrView.setText(flights.get(position).scheduledArrival.equals("N/A")?"N/A":formatTime(flights.get(position).scheduledArrival));
        viewHolder.toActArrView.setText(flights.get(position).estimatedArrival.equals("N/A")?"N/A":formatTime(flights.get(position).estimatedArrival));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_by_no, parent, false);
        return new FlightViewHolder(view);
    }

    public class FlightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView flightNoView, dateView, fromCityCodeView, fromCityNameView,
                toCityCodeView, toCityNameView, fromSchDepView, fromActDepView,
                toSchArrView, toActArrView, statusView;

        public FlightViewHolder(View view){
            super(view);
            flightNoView = (TextView) view.findViewById(R.id.tvFlightNo);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            statusView = (TextView) view.findViewById(R.id.tvFlightStatus);
            fromCityCodeView = (TextView) view.findViewById(R.id.tvFromCityCode);
            fromCityNameView = (TextView) view.findViewById(R.id.tvFromCityName);
            toCityCodeView = (TextView) view.findViewById(R.id.tvToCityCode);
            toCityNameView = (TextView) view.findViewById(R.id.tvToCityName);
            fromSchDepView = (TextView) view.findViewById(R.id.fromSchDep);
            fromActDepView = (TextView) view.findViewById(R.id.fromActDep);
            toSchArrView = (TextView) view.findViewById(R.id.toSchArr);
            toActArrView = (TextView) view.findViewById(R.id.toActArr);
            LinearLayout rlMainView = (LinearLayout) view.findViewById(R.id.rlMainView);
            rlMainView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The reported position is the layout position at tap time, which matches the index in
            // flights while the list and adapter are in step.
            listener.OnClick(v, getLayoutPosition());
        }
    }
}
