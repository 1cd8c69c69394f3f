/*
 * Stand-in for uCrop's crop screen (see UCrop). It shows the part of the picture that will be
 * kept, the largest centred part of the aspect ratio, and on "完成" cuts that part out, scales it
 * down to the maximum size, writes it in the format and quality asked for to the destination and
 * returns RESULT_OK with its address; "取消" returns RESULT_CANCELED, and a picture that can't be
 * read or written RESULT_ERROR with the cause.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap picture;
    private Rect crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Color.BLACK);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        screen.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> cropAndFinish());
        buttons.addView(cancel);
        buttons.addView(done);
        screen.addView(buttons);
        setContentView(screen);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
            picture = BitmapFactory.decodeStream(in);
            if (picture == null) {
                throw new IOException("图片无法读取");
            }
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        crop = centredCrop(picture.getWidth(), picture.getHeight(),
                getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0));
        preview.setImageBitmap(Bitmap.createBitmap(picture, crop.left, crop.top, crop.width(), crop.height()));
    }

    /** The largest centred rectangle of ratio x:y in a width by height picture; all of it without a ratio. */
    static Rect centredCrop(int width, int height, float x, float y) {
        if (x <= 0 || y <= 0) {
            return new Rect(0, 0, width, height);
        }
        int w = width;
        int h = Math.round(width * y / x);
        if (h > height) {
            h = height;
            w = Math.round(height * x / y);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void cropAndFinish() {
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap result = Bitmap.createBitmap(picture, crop.left, crop.top, crop.width(), crop.height());
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0);
        if (maxWidth > 0 && maxHeight > 0 && (result.getWidth() > maxWidth || result.getHeight() > maxHeight)) {
            float scale = Math.min(maxWidth / (float) result.getWidth(), maxHeight / (float) result.getHeight());
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(result.getWidth() * scale)),
                    Math.max(1, Math.round(result.getHeight() * scale)), true);
        }
        String format = intent.getStringExtra(UCrop.EXTRA_FORMAT);
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        result.compress(format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG,
                intent.getIntExtra(UCrop.EXTRA_QUALITY, 90), encoded);
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            encoded.writeTo(out);
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void fail(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
