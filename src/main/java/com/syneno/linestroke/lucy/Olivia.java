/*
 * Adapts a list of Molly entries to rows inflated from olivia_item, each showing the entry's name.
 * A tap starts an ACTION_VIEW intent for the entry's link, so the given context must be able to
 * start activities; Tayla passes itself. The adapter reads the list it was given at each bind and
 * count.
 */
package com.syneno.linestroke.lucy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syneno.linestroke.R;
import com.syneno.linestroke.mia.Ruby.Molly;

import java.util.ArrayList;

/**
 * Grid of the maker's apps: each cell shows the app's name over a placeholder icon, and a tap
 * opens the app's store link.
 */
public class Olivia extends RecyclerView.Adapter<Olivia.MyViewHolder> {
    ArrayList<Molly> appList;
    Context mContext;

    public Olivia(ArrayList<Molly> appList, Context context) {
        this.appList = appList;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.olivia_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the listener captures this row's entry; a recycled holder gets a new
        // listener when it is rebound.
        final Molly app = appList.get(position);
        holder.txtAppName.setText(app.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link string decides what handles the view intent, for example the store app
                // for a market link or a browser for a web link.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName;

        public MyViewHolder(View view) {
            super(view);
            txtAppName = view.findViewById(R.id.txtAppName);
        }
    }
}
