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
        // a reply may come when the page has left its screen, and the loader went with the screen
        if (getActivity() != null)
            ((BaseActivity) getActivity()).hideLoader();
    }

    public void showError(String message) {
        ((BaseActivity) getActivity()).showError(message);
    }
}
