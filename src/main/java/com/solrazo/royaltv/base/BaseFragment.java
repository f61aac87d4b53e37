package com.solrazo.royaltv.base;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Common page: initArguments runs in onCreate; the loader and errors go through the host
 * BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void initArguments();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    public void showLoader() {
        ((BaseActivity) getActivity()).showLoader();
    }

    public void hideLoader() {
        ((BaseActivity) getActivity()).hideLoader();
    }

    public void showError(String message) {
        ((BaseActivity) getActivity()).showError(message);
    }
}
