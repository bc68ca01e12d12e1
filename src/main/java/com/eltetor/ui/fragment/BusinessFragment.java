/*
 * Business travel tab that inflates its layout against the container without attaching it, so the
 * fragment manager adds the view itself. lazyLoad and reloadData do nothing.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalvoLix.activity.fragment.LFragment;
import com.danzhoutodaycity.R;

/**
 * 商务出行
 */
public class BusinessFragment extends LFragment {

    View inflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_business, container, false);
        return inflate;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }
}
