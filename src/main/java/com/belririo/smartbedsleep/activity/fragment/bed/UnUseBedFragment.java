/*
 * Shows the beds not in use as a vertical RecyclerView list and routes its actions through
 * UnUseBedPresenter. The presenter loads data each time the base class reports this page visible,
 * and on EventBus events that arrive while it is visible. Results come back through refreshBeds.
 * The adapter gets this fragment as its view. Bind and delete requests go to the presenter, after
 * a confirmation dialog where one applies. Before opening the bed-space selection screen, the
 * fragment sets three global Constants flags.
 */
package com.belririo.smartbedsleep.activity.fragment.bed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.adapter.UnUseBedAdapter;
import com.belririo.smartbedsleep.activity.fragment.base.Base2Fragment;
import com.belririo.smartbedsleep.presenter.bed.UnUseBedPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.UnUseBedView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_unuse_bed)
public class UnUseBedFragment extends Base2Fragment implements UnUseBedView {

    /**
     * Takes no arguments, so each call returns a fresh instance with no state.
     */
    public static UnUseBedFragment getInstance() {
        UnUseBedFragment unUseBedFragment = new UnUseBedFragment();
        return unUseBedFragment;
    }

    @ViewInject(R.id.rv_unuse_bed)
    private RecyclerView rvUnUseBed;
    UnUseBedPresenter mPresenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created in onCreate, so it exists before the first visibility callback calls onResume on
        // it.
        mPresenter = new UnUseBedPresenter(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("++++++++++onresume");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
    }

    private UnUseBedAdapter mAdapter;

    /**
     * The adapter must exist before refreshBeds uses it. If refreshBeds arrives before the view is
     * created, mAdapter is still null and the exception is caught there.
     */
    private void initAdapter() {
        try {
            LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
            staggeredGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvUnUseBed.setLayoutManager(staggeredGridLayoutManager);
            mAdapter = new UnUseBedAdapter(getActivity(), this);
            rvUnUseBed.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the visibility reported by the base class. requestData reads it to drop events while
     * this page is hidden.
     */
    private boolean isShow = false;

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        LogUtils.e("++++++++++++onFragmentVisibleChange" + isVisible);
        this.isShow = isVisible;
        // Loading is tied to becoming visible rather than to onResume, so each switch to this page
        // reloads it.
        if (isVisible) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("+++++++++onHiddenChanged=" + hidden);
    }

    @Override
    public void refreshBeds(JSONArray jsonArray) {
        try {

            // Replaces the whole data set and redraws every row; there are no item-level change
            // notifications.
            mAdapter.setBeds(jsonArray);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteBind(JSONObject bind, int position) {
        // Passes the row position along with the bind, so the presenter knows which row it
        // concerns.
        mPresenter.delete(bind, position);
    }

    @Override
    public void bindBed(JSONObject bed) {
        // When CommonUtils.nowSelect is true, selecting needs confirmation: confirm calls
        // selectBed and cancel does nothing. Otherwise the bed is selected right away.
        if (CommonUtils.nowSelect(getContext())) {
            AlertDialogUtils.showChooseDialog(getContext(),
                    getResources().getString(R.string.tv_bind_tip_bind),
                    getResources().getString(R.string.must_bind),
                    getResources().getString(R.string.let_me_think),
                    new AlertDialogUtils.OnChooseConfirmListener() {
                        @Override
                        public void onClick() {
                            mPresenter.selectBed(bed);
                        }
                    },
                    new AlertDialogUtils.OnChooseCancelListener() {
                        @Override
                        public void onClick() {
                        }
                    });
        } else {
            mPresenter.selectBed(bed);
        }
    }

    @Override
    public void forwardSelectBedSpace(JSONObject bed) {
        // All three global flags are set to 1 before the jump, so they are already in place when
        // the selection screen starts.
        Constants.SELECT_BED_TYPE = 1;
        LogUtils.e("++++SELECT_BED_TYPE=" + Constants.SELECT_BED_TYPE);
        Constants.SELECT_BED_FLAG = 1;
        LogUtils.e("++++SELECT_BED_FLAG set" + Constants.SELECT_BED_FLAG);
        Constants.CONNECT_FLAG = 1;
        JumpUtil.allBedtoSelect(getActivity(), bed);
    }

    @Override
    public void showDelete(String title, JSONObject bind) {
        // Confirm deletes through deleteBed. Cancel only closes the dialog.
        AlertDialogUtils.showChooseDialog(getContext(),
                title,
                getResources().getString(R.string.delete),
                getResources().getString(R.string.cancel),
                new AlertDialogUtils.OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                        mPresenter.deleteBed(bind);
                    }
                },
                new AlertDialogUtils.OnChooseCancelListener() {
                    @Override
                    public void onClick() {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent messageEvent) {
        // Events arriving while this page is hidden are dropped, so only the visible page starts a
        // request.
        if (isShow) {
            mPresenter.requestData(messageEvent);
        }
    }
}
