// Stand-in for HListView (it.sephiroth.android.library.widget), which is not served: a horizontal
// LinearLayout that holds one view per adapter item, re-filled when the adapter's data changes;
// a tap on item N calls the OnItemClickListener with N. It does not scroll or recycle views.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    private void fill() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, this);
            // This replaces any click listener the adapter set on the item, unlike the real list,
            // which handles taps itself.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(item, position, adapter.getItemId(position));
                }
            });
            addView(item);
        }
    }
}
