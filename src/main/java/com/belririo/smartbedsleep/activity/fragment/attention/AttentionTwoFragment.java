/*
 * Shows the list of people who follow the user, with this fragment serving as the AttentionTwoView
 * of an AttentionTwoPresenter. BaseFragment registers the fragment with EventBus in onCreate, so
 * each posted MessageEvent reaches requestData on the main thread and goes straight to the
 * presenter. The presenter was handed this fragment, and the view methods below are how it updates
 * the screen. The adapter is also given the fragment, so a row can call back into showAEdit.
 */
package com.belririo.smartbedsleep.activity.fragment.attention;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.AttentionActivity;
import com.belririo.smartbedsleep.activity.adapter.AttentionMyAdapter;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.AttentionTwoPresenter;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.AttentionTwoView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * "关注我的": the people who follow me (event 67). A row's more icon opens the host's menu for
 * the remark and cancelling.
 */
@ContentView(R.layout.fragment_attention)
public class AttentionTwoFragment extends BaseFragment implements AttentionTwoView {
    @ViewInject(R.id.rv_attention)
    private RecyclerView rvAttention;
    @ViewInject(R.id.tv_no_list)
    private TextView tvNoList;

    /**
     * The presenter and adapter are made in onCreate, before any view exists, so they hold no
     * references to the list's widgets.
     */
    private AttentionTwoPresenter mPresenter;
    private AttentionMyAdapter mAdapter;

    public static AttentionTwoFragment getInstance(AttentionActivity activity) {
        return new AttentionTwoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AttentionTwoPresenter(getContext(), this);
        // The adapter starts with an empty array, so the list shows no rows until the first
        // refreshList.
        mAdapter = new AttentionMyAdapter(getContext(), new JSONArray(), this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super must run first, because BaseFragment injects rvAttention and tvNoList there or
        // during onCreateView. Without it, both fields would still be null on the next line.
        super.onViewCreated(view, savedInstanceState);
        rvAttention.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAttention.setAdapter(mAdapter);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        mPresenter.requestData(event);
    }

    @Override
    public void showNoList(boolean empty) {
        tvNoList.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshList(JSONArray bedInfos) {
        // The whole array is swapped at once, so notifyDataSetChanged redraws every row rather
        // than just the changed ones.
        mAdapter.setBedInfos(bedInfos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAEdit(JSONObject bedInfo) {
        // The chosen row's JSON goes back to the presenter unchanged, and the presenter decides
        // what the popup shows.
        mPresenter.showPop(bedInfo);
    }
}
