/*
 * Base for dialogs shown as app-compat dialog fragments. Subclasses supply a layout id and
 * initView, and may override small hooks for position, width, height, outside-touch dismissal and
 * theme. The theme is applied in onCreate, the layout is inflated and handed to initView in
 * onCreateView, and every onStart reads the hooks again to set the dialog window's gravity, width
 * and height.
 */
package com.belririo.smartbedsleep.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belririo.smartbedsleep.R;

public abstract class BaseDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnShowListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so the theme from getDialogTheme is
        // applied here in onCreate.
        setStyle(STYLE_NORMAL, getDialogTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        initView(view);
        return view;
    }

    /**
     * 以类名作为tag显示对话框
     *
     * @param manager fragmentManager
     */
    public void show(FragmentManager manager) {
        // Using the class name as the tag shows each dialog subclass under its own tag in the
        // manager.
        super.show(manager, getClass().getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts, so the hook values are re-read and the window is laid
        // out again after the dialog is hidden and shown.
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside());
        WindowManager.LayoutParams params = window.getAttributes();

        // 改变界面显示的位置 即 弹出框显示的位置
        switch (location()) {
            case top:
                params.gravity = Gravity.TOP;
                break;
            case center:
                params.gravity = Gravity.CENTER;
                break;
            case bottom:
                params.gravity = Gravity.BOTTOM;
        }

        // 屏幕宽度匹配父类
        if (isWidthMatchParent()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // 屏幕高度匹配父类
        if (isHeightMatchParent()) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // The subclass hook runs before setAttributes writes back the gravity and size chosen
        // above.
        updateAttributes(window);
        window.setAttributes(params);
    }

    protected void updateAttributes(Window window) {
    }

    /**
     * 点击外部区域是否消失
     *
     * @return false 不消失，true: 消失
     */
    public boolean canceledOnTouchOutside() {
        return true;
    }

    protected abstract void initView(View v);

    protected abstract int layoutId();

    /**
     * 对话框位于屏幕的哪个方位
     *
     * @return 默认居中
     */
    protected DialogLocation location() {
        return DialogLocation.center;
    }

    /**
     * @return 高度是否占满父类
     */
    protected boolean isHeightMatchParent() {
        return false;
    }

    /**
     * @return 宽度是否占满父类
     */
    protected boolean isWidthMatchParent() {
        return true;
    }

    public enum DialogLocation {
        top,
        center,
        bottom
    }

    protected int getDialogTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }
}
