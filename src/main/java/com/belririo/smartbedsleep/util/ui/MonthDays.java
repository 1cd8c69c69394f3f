/*
 * Rebuilds the whole calendar on each call, clearing days first, from the month, the marked dates
 * and the selected date. Each row is a horizontal LinearLayout and each cell an equal-weight
 * TextView, so seven cells share a row's width; blanks before day one and after the last day keep
 * the columns aligned.
 */
package com.belririo.smartbedsleep.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririo.smartbedsleep.R;

import org.threeten.bp.LocalDate;

import java.util.Set;

/**
 * The month calendar of the report tab and the nap screen: a row of weekdays, then a week a row.
 * A marked day is filled, the selected day bold and red; each day is tagged with its date
 * (yyyy-MM-dd), which the listener reads on a tap.
 */
public class MonthDays {

    public static void draw(LinearLayout days, LocalDate month, Set<String> marked, String selected,
                            View.OnClickListener onDay) {
        Context context = days.getContext();
        days.removeAllViews();
        String weekdays = context.getString(R.string.calendar_weekdays);
        LinearLayout row = newRow(days);
        for (int i = 0; i < 7; i++) {
            row.addView(newCell(context, weekdays.substring(i, i + 1), context.getResources().getColor(R.color.black_66)));
        }
        // getValue runs from 1 for Monday to 7 for Sunday, so % 7 makes Sunday column 0: a month
        // that starts on a Wednesday gets 3 blanks. Dates count from month, so it must be the
        // first day of its month.
        int blank = month.getDayOfWeek().getValue() % 7;
        // With 3 blanks and 30 days there are 33 cells: a new row at each multiple of 7 gives rows
        // of 7, 7, 7, 7 and 5.
        for (int cell = 0; cell < blank + month.lengthOfMonth(); cell++) {
            if (cell % 7 == 0) {
                row = newRow(days);
            }
            if (cell < blank) {
                row.addView(newCell(context, "", 0));
                continue;
            }
            LocalDate day = month.plusDays(cell - blank);
            // toString gives yyyy-MM-dd, the form that marked and selected must use to match.
            String date = day.toString();
            TextView tv = newCell(context, String.valueOf(day.getDayOfMonth()), context.getResources().getColor(R.color.black_33));
            if (marked.contains(date)) {
                tv.setBackgroundColor(context.getResources().getColor(R.color.readed_blue));
                tv.setTextColor(Color.WHITE);
            }
            // Checked after the mark so that a marked selected day keeps its fill but shows red
            // text.
            if (date.equals(selected)) {
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextColor(context.getResources().getColor(R.color.unread_red));
            }
            tv.setTag(date);
            tv.setOnClickListener(onDay);
            row.addView(tv);
        }
        // Pads a short last row, such as the 5-cell one above, with blanks so its cells keep the
        // width of full rows.
        while (row.getChildCount() < 7) {
            row.addView(newCell(context, "", 0));
        }
    }

    private static LinearLayout newRow(LinearLayout days) {
        LinearLayout row = new LinearLayout(days.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        days.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (30 * days.getResources().getDisplayMetrics().density)));
        return row;
    }

    private static TextView newCell(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        int margin = (int) (2 * context.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        tv.setLayoutParams(params);
        return tv;
    }
}
