package com.belririo.smartbedsleep.chat;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belririo.smartbedsleep.R;

/**
 * The choice of what to send, at the bottom of the screen. Mode 1: a picture from the gallery or
 * a photo; mode 2: a file or a video. Cancel, back and a tap outside all answer cancel.
 */
public class PictureSelectDialog extends BaseDialogFragment {
    private final int mode;
    private final PictureSelectListener listener;

    public PictureSelectDialog(int mode, PictureSelectListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    protected void initView(View v) {
        TextView picture = v.findViewById(R.id.tvPicture);
        TextView camera = v.findViewById(R.id.tvCamera);
        picture.setText(mode == 1 ? "从相册选择" : "选择文件");
        camera.setText(mode == 1 ? "拍照" : "录制视频");
        picture.setOnClickListener(v1 -> {
            dismiss();
            listener.loadPicture();
        });
        camera.setOnClickListener(v1 -> {
            dismiss();
            listener.loadCamera();
        });
        v.findViewById(R.id.tvCancel).setOnClickListener(v1 -> getDialog().cancel());
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        listener.cancel();
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    protected DialogLocation location() {
        return DialogLocation.bottom;
    }

    @Override
    protected int layoutId() {
        return R.layout.dlg_picture_select;
    }

    public interface PictureSelectListener {
        void loadPicture();

        void loadCamera();

        void cancel();
    }
}
