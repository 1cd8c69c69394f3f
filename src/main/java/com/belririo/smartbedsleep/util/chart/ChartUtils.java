/*
 * Picks one of three mipmap arrow icons for an ImageView by switching on a comparison status code,
 * so a chart screen can show whether a value rose, fell or held against the previous one.
 */
package com.belririo.smartbedsleep.util.chart;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.belririo.smartbedsleep.R;

public class ChartUtils {

    //设置比对状态: 1 more than the day before, 2 fewer, anything else unchanged
    public static void setCompareStaus(int status, ImageView imageView, Context context) {
        try {
            switch (status) {
                case 1: //变多
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_up2));
                    break;
                case 2: // 变少
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_down2));
                    break;
                default:
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unchange));
                    break;
            }
        } catch (Resources.NotFoundException e) {
            // When the drawable cannot be found, only the stack trace is printed, and the view
            // keeps whatever image it had before.
            e.printStackTrace();
        }
    }
}
