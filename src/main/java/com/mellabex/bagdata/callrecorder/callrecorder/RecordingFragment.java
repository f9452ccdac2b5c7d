package com.mellabex.bagdata.callrecorder.callrecorder;

import android.view.View;

import androidx.fragment.app.Fragment;

import support.Recording;

/**
 * The call recorder's recordings page. Its host receives the row actions of RecordingAdapter
 * through InteractionListener.
 */
public class RecordingFragment extends Fragment {

    public interface InteractionListener {
        void onDetailsClicked(Recording recording);

        void onSelectionChanged(Recording[] selection);

        void onItemsLongClicked(View view, Recording[] selection);
    }
}
