/*
 * Gives fragments a fixed setup order. onCreateView inflates the setLayout() layout without
 * attaching it, keeps the root, then runs initView() and initData() so both can already look views
 * up through findViewById. Clicks on views that take this fragment as their listener reach
 * baseClick(), and the load cover is left to the host activity.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The fragments' base: the view of setLayout() is inflated, then initView() and initData() run.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(setLayout(), container, false);
        initView();
        initData();
        return view;
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    public View findViewById(int id) {
        // Works only once onCreateView has kept the root; before that, view is still null.
        return view.findViewById(id);
    }

    public void showLoadLayout() {
        ((BasisBaseActivity) getActivity()).showLoadLayout();
    }

    public void removeLoadLayout() {
        if (getActivity() != null) {
            ((BasisBaseActivity) getActivity()).removeLoadLayout();
        }
    }
}
