/*
 * Shows a list of airlines in a RecyclerView, one row per AirlineModel with its name, its code and
 * a logo fetched by code through Glide. RecyclerView calls onCreateViewHolder to inflate an
 * item_airline row and wrap it in an AirlineViewHolder, then calls onBindViewHolder to fill that
 * row for a position. A tap on the row's main layout goes to the shared ItemClickListener with the
 * row's position. The list is held by reference and read at bind time, so whoever changes it must
 * notify the adapter before rows are redrawn.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import flight.tracker.plane.finder.live.air.traffic.R;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import listeners.ItemClickListener;
import models.AirlineModel;

public class AirlineAdapter extends RecyclerView.Adapter{

    public List<AirlineModel> airlines;
    public Context context;
    public ItemClickListener listener;

    public AirlineAdapter(Context context, List<AirlineModel> airlines,ItemClickListener listener){
        this.airlines = airlines;
        // The context is kept only for Glide, which ties each logo load to that context's
        // lifecycle.
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return airlines.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AirlineViewHolder rows.
        AirlineViewHolder viewHolder = (AirlineViewHolder) holder;
        viewHolder.nameView.setText(airlines.get(position).name);
        viewHolder.codeView.setText(airlines.get(position).code);

        // The same icon shows while the logo loads and when loading fails, for example when no
        // image exists for the code.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.icon128).error(R.drawable.icon128);

        // Airline logo is looked up by its code on the image CDN
        Glide.with(context)
                .load("https://res.cloudinary.com/wego/w_70,h_70,f_auto,fl_lossy,q_80/v20190207/flights/airlines_square/"+airlines.get(position).code+".png")
                .apply(requestOptions)
                .into(viewHolder.logoView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_airline, parent, false);
        return new AirlineViewHolder(view);
    }

    public class AirlineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView nameView, codeView;
        public ImageView logoView;

        public AirlineViewHolder(View view){
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvAirlineName);
            codeView = (TextView) view.findViewById(R.id.tvCode);
            logoView = (ImageView) view.findViewById(R.id.ivAirlineLogo);
            LinearLayout llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
            // Clicks are taken on the inner llMainView layout, not on the row's root view.
            llMainView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener gets the clicked view and the row's layout position at tap time, which
            // matches the index in airlines while the list and adapter are in step.
            listener.OnClick(v, getLayoutPosition());
        }
    }
}
