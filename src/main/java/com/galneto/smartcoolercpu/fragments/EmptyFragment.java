/*
 * Supplies a placeholder screen: the fragment's view is only the fragment_empty layout, inflated
 * without being attached to the container.
 */
package com.galneto.smartcoolercpu.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galneto.smartcoolercpu.R;

public class EmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_empty, container, false);
    }
}
