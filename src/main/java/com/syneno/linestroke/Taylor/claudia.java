/*
 * Inflates the privacy layout against the container without attaching it; the fragment manager
 * adds the returned view, and the fragment keeps no state.
 */
package com.syneno.linestroke.Taylor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syneno.linestroke.R;

/**
 * Privacy-policy page: a short text that scrolls.
 */
public class claudia extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }
}
