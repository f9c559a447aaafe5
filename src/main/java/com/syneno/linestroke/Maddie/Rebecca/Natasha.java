/*
 * List adapter that shows one thumbnail per entry for a snow effect picker. The constructor stores
 * the given Lily list, which sets the item count and getItem results. It also builds a second list
 * of Lily objects from every file under the snow/pr asset folder. getView reuses rows through a
 * view holder and loads each row's image from that asset list by position with
 * jack.getBitmapFromAsset. The selected position is only stored and returned here.
 */
package com.syneno.linestroke.Maddie.Rebecca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syneno.linestroke.Caitlin.Lily;
import com.syneno.linestroke.R;
import com.syneno.linestroke.jamie.jack;

import java.io.IOException;
import java.util.ArrayList;

public class Natasha extends BaseAdapter {
    /**
     * Starts at 0 and changes only through setSelectFilter; getView in this class does not read
     * it.
     */
    private int selectFilter = 0;
    ArrayList<Lily> filterUris;
    Context mContext;


    ArrayList<Lily> arrayListPrev;


    public Natasha(Context context, ArrayList<Lily> effects) {
        filterUris = effects;
        mContext = context;


        // If listing the assets throws IOException, the stack trace is printed and arrayListPrev
        // stays empty rather than null.
        try {
            arrayListPrev = new ArrayList<Lily>();
            String[] files = mContext.getResources().getAssets().list("snow/pr");
            if (files != null) {
                for (String file : files) {
                    // Each entry keeps its path relative to the assets root, for example
                    // "snow/pr/" followed by the file name.
                    arrayListPrev.add(new Lily("snow/pr/" + file));
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public void setSelectFilter(int pos) {
        selectFilter = pos;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    @Override
    public int getCount() {
        // The count comes from filterUris, while getView reads arrayListPrev at the same position.
        return filterUris.size();
    }

    @Override
    public Object getItem(int position) {
        return filterUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        EffectHolder holder = null;
        // A new row is inflated only when no view is passed in for reuse; a reused view already
        // carries its EffectHolder as its tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.snow_bottom_filter, null);
            holder = new EffectHolder();
            holder.filteredImg = view.findViewById(R.id.imageView);


            view.setTag(holder);
        } else {
            holder = (EffectHolder) view.getTag();
        }

        // The bitmap is loaded again from assets each time a row is bound, including rows that are
        // reused.
        holder.filteredImg.setImageBitmap(jack.getBitmapFromAsset(arrayListPrev.get(position).getDirName(), mContext));


        return view;
    }


    /**
     * Caches the row's ImageView so findViewById runs only once per inflated row.
     */
    class EffectHolder {

        ImageView filteredImg;

    }
}
