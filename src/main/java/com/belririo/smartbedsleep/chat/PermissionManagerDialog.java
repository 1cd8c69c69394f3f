/*
 * Shows a bottom dialog that lists permission groups, lets the user tick ungranted ones and
 * requests them. It sends the user to the app's system settings when a request is permanently
 * refused or when the overlay permission is needed. Grant flags are refreshed by initPermission on
 * resume, after a permission result and after an activity result, and each time the dialog closes
 * itself once every item is granted. On any dismissal the listener learns whether all items are
 * granted.
 */
package com.belririo.smartbedsleep.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.entity.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionManagerDialog extends BaseDialogFragment {
    /**
     * PERMISSION_WITH_ALTER_CODE marks a runtime request made while the overlay item was also
     * ticked, so the result handler goes on to the overlay step.
     */
    private static final int PERMISSION_CODE = 1020;
    private static final int PERMISSION_WITH_ALTER_CODE = 1021;
    private PermissionManagerAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<PermissionInfo> permissions;
    private TextView tvTip;
    private TextView tvTitle;
    private TextView tvSure;
    private TextView tvCancel;
    private String tip, title;
    private RequestPermissionListener listener;

    /**
     * The items of permissions are kept by reference, and their hasPermission and prohibit flags
     * are updated in place.
     */
    public PermissionManagerDialog(String title, String tip, List<PermissionInfo> permissions, RequestPermissionListener listener) {
        adapter = new PermissionManagerAdapter(R.layout.dlg_permission_manager_item);
        this.permissions = new ArrayList<>(permissions);
        this.title = title;
        this.tip = tip;
        this.listener = listener;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestAlterWindow() {
        if (!isFloatWindowEnabled()) {
            //没有悬浮窗权限,开启App的悬浮窗权限
            gotoAppSettings();
        }
    }

    @Override
    public void onResume() {
        // Returning from the settings screen lands here, so the flags are re-read and the dialog
        // closes if the user granted everything there.
        super.onResume();
        initPermission();
        adapter.notifyDataSetChanged();
        if (isAllPermissionGrant()) {
            dismiss();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // prohibit turns true when a denied permission belongs to an item and the system no longer
        // offers a rationale for it, which is how a permanent refusal appears. Only the first item
        // containing that permission string is updated.
        boolean prohibit = false;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                for (PermissionInfo info : this.permissions) {
                    String[] strs = info.getPermission();
                    boolean contains = false;
                    for (String str : strs) {
                        if (str.equals(permission)) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains) {
                        info.setProhibit(!shouldShowRequestPermissionRationale(permission));
                        prohibit = prohibit | info.isProhibit();
                        break;
                    }
                }
            }
        }
        // With either code a permanent refusal opens app settings. With the overlay code and no
        // permanent refusal, the overlay check follows, and it opens settings only when overlay
        // drawing is off.
        if (requestCode == PERMISSION_CODE && prohibit) {
            gotoAppSettings(); // 转到应用设置界面
        }
        if (prohibit && requestCode == PERMISSION_WITH_ALTER_CODE) {
            gotoAppSettings(); // 打开系统设置中应用权限界面
        } else if (requestCode == PERMISSION_WITH_ALTER_CODE) {
            //没有悬浮窗权限,开启App的悬浮窗权限
            requestAlterWindow();
        }
        initPermission();
        adapter.notifyDataSetChanged();
        if (isAllPermissionGrant()) {
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initPermission();
        adapter.notifyDataSetChanged();
        if (isAllPermissionGrant()) {
            dismiss();
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void initView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new LinearLayoutVerticalDecoration(dip2px(getContext(), 10f)));
        recyclerView.setAdapter(adapter);
        // setData ticks every item, so confirming without changes requests every missing
        // permission.
        adapter.setData(permissions);
        tvTip = v.findViewById(R.id.tvTip);
        tvTip.setText(tip);
        tvTitle =  v.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        tvCancel =  v.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v1 -> dismiss());
        tvSure = v.findViewById(R.id.tvSure);
        // Overlay items never enter the runtime request. Other ticked, ungranted items add all
        // their permission strings, with repeats possible across items. Runtime permissions are
        // requested first, with the overlay choice carried in the request code; the overlay step
        // runs directly only when no runtime permission is needed; ticking nothing does nothing.
        tvSure.setOnClickListener(v12 -> {
            List<String> requirePerm = new ArrayList<>();
            boolean alterWindow = false;
            for (PermissionInfo info : adapter.getSelectedItems()) {
                if (info.isAlterWindow()) {
                    alterWindow = true;
                    continue;
                }
                if (!info.isHasPermission()) {
                    String[] perms = info.getPermission();
                    for (String p : perms) {
                        requirePerm.add(p);
                    }
                }
            }
            if (requirePerm.size() > 0) {
                String[] perfs = new String[requirePerm.size()];
                for (int i = 0; i < requirePerm.size(); i++) {
                    perfs[i] = requirePerm.get(i);
                }
                requestPermissions(perfs, alterWindow ? PERMISSION_WITH_ALTER_CODE : PERMISSION_CODE);
            } else if (alterWindow) {
                requestAlterWindow();
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Fires on every dismissal, including the cancel button and the automatic close, with
        // grant state checked fresh at that moment.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.result(isAllPermissionGrant());
        }
    }

    /**
     * Refreshes the flags first; a null or empty list counts as all granted.
     */
    private boolean isAllPermissionGrant() {
        initPermission();
        if (permissions != null && permissions.size() > 0) {
            for (PermissionInfo info : permissions) {
                if (!info.isHasPermission()) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initPermission() {
        // 检查各项权限是否已授予
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (permissions != null) {
                for (PermissionInfo info : permissions) {
                    if (info.isAlterWindow()) {//悬浮框这个权限单独判断，其他的暂时没有这么做
                        info.setHasPermission(isFloatWindowEnabled());
                        continue;
                    }
                    String[] strs = info.getPermission();
                    boolean grant = true;
                    for (String p : strs) {
                        if (ContextCompat.checkSelfPermission(requireContext(), p) != PackageManager.PERMISSION_GRANTED) {
                            grant = false;
                            break;
                        }
                    }
                    info.setHasPermission(grant);
                }
            }
        }
    }

    // 是否有悬浮窗权限
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isFloatWindowEnabled() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //只需要判断M及以上版本
            return Settings.canDrawOverlays(requireContext());
        }
        // Below M there is no overlay permission to check, so it counts as enabled.
        return true;
    }

    /**
     * Opens this app's details page in system settings; any exception, including one from a
     * missing context, is swallowed.
     */
    public void gotoAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            getContext().startActivity(intent);
        } catch (Exception ex) {

        }
    }

    public interface RequestPermissionListener {
        void result(boolean isAllAgree);
    }

    @Override
    protected DialogLocation location() {
        return DialogLocation.bottom;
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int layoutId() {
        return R.layout.dlg_permission_manager;
    }
}
