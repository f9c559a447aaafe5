/*
 * Binds each Lily of the shape list to a row whose icon is the entry's mask image. A tap decodes
 * the mask again into Jasmine's static maskble layout and decodes the entry's frame path into
 * Jasmine's static bw_imgframe view, so Jasmine must have set both fields before any row is
 * tapped. Every bind and every tap reads the asset anew, with nothing cached.
 */
package com.syneno.linestroke.Erin.lauren;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syneno.linestroke.Caitlin.Lily;
import com.syneno.linestroke.Erin.Jasmine;
import com.syneno.linestroke.R;
import com.syneno.linestroke.jamie.jack;

import java.util.ArrayList;

/**
 * The Color Splash shape list: a tap masks the front picture with the shape and shows its frame.
 */
public class Zoe extends RecyclerView.Adapter<Zoe.MyViewHolder> {

    private ArrayList<Lily> list;
    private Context context;

    public Zoe(ArrayList<Lily> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStickerIcon;

        public MyViewHolder(View view) {
            super(view);
            imgStickerIcon = view.findViewById(R.id.imgStickerIcon);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the listener below captures this row's entry; rebinding a recycled
        // holder sets a new listener for the new entry.
        final Lily shape = list.get(position);
        holder.imgStickerIcon.setImageBitmap(jack.getBitmapFromAsset(shape.getDirName(), context));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask comes from dirName and the frame from fileName of the same entry, so
                // each shape always pairs with its own outline.
                Jasmine.maskble.setMask(jack.getBitmapFromAsset(shape.getDirName(), context));
                Jasmine.bw_imgframe.setImageBitmap(jack.getBitmapFromAsset(shape.getFileName(), context));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
