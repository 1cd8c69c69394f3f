/*
 * Lists the people the user follows, with the loading and actions in AttentionOnePresenter. The
 * presenter and an empty adapter are made in onCreate, and the adapter gets this view so that row
 * taps come back through showCareSleep and showAEdit. Each EventBus MessageEvent goes to the
 * presenter, which answers through refreshList and showNoList. A row tap has the presenter store
 * the person through goCareSleep, after which it calls forwardCare to open the report.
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
import com.belririo.smartbedsleep.activity.adapter.MyAttentionAdapter;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.presenter.AttentionOnePresenter;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.AttentionOneView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * "我的关注": the people I follow (event 66). A row opens the person's sleep report; its more
 * icon opens the host's menu for the remark and cancelling.
 */
@ContentView(R.layout.fragment_attention)
public class AttentionOneFragment extends BaseFragment implements AttentionOneView {
    @ViewInject(R.id.rv_attention)
    private RecyclerView rvAttention;
    @ViewInject(R.id.tv_no_list)
    private TextView tvNoList;

    private AttentionOnePresenter mPresenter;
    private MyAttentionAdapter mAdapter;

    public static AttentionOneFragment getInstance(AttentionActivity activity) {
        return new AttentionOneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AttentionOnePresenter(getContext(), this);
        // Starts with an empty JSONArray, so the list is blank until refreshList supplies rows.
        mAdapter = new MyAttentionAdapter(getContext(), new JSONArray(), this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvAttention.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter made in onCreate is attached here, once the RecyclerView is injected.
        rvAttention.setAdapter(mAdapter);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        mPresenter.requestData(event);
    }

    @Override
    public void showNoList(boolean empty) {
        // The empty-list text only; the RecyclerView itself stays as it is.
        tvNoList.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshList(JSONArray careInfos) {
        // The adapter's rows are replaced and then every row is redrawn, since the change is not
        // given per item.
        mAdapter.setBedInfos(careInfos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAEdit(JSONObject careInfo) {
        // The presenter builds the menu for this person.
        mPresenter.showPop(careInfo);
    }

    @Override
    public void showCareSleep(JSONObject careInfo) {
        // The presenter stores the person before forwardCare opens the report.
        mPresenter.goCareSleep(careInfo);
    }

    /**
     * The followed person's report, which reads the person to show from the settings goCareSleep
     * stored.
     */
    @Override
    public void forwardCare() {
        JumpUtil.goCareSleep(getActivity());
    }
}
