package com.belririo.smartbedsleep.activity.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A BaseFragment that acts when it comes into view and when it leaves it. A pager tells a page
 * through setUserVisibleHint; a page outside a pager counts as shown once its view exists.
 */
public abstract class Base2Fragment extends BaseFragment {
    private boolean fragmentVisible;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            fragmentVisible = true;
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before its view exists a page can't show anything: onViewCreated tells it then.
        if (getView() != null && isVisibleToUser != fragmentVisible) {
            fragmentVisible = isVisibleToUser;
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    protected boolean isFragmentVisible() {
        return fragmentVisible;
    }

    /**
     * The page came into view (true) or left it (false).
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
