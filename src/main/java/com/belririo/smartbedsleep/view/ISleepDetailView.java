package com.belririo.smartbedsleep.view;

import com.haibin.calendarview.Calendar;

import java.util.List;
import java.util.Map;

/**
 * The report tab, as its presenters (SleepDetail2Presenter, SleepDetailPresenter) drive it.
 */
public interface ISleepDetailView {
    void showCalendar();

    void setSelectDate(String date);

    void setUpdateEndable(boolean enable);

    boolean isVisiable();

    void showTokenError();

    void showCustomToast(String type, String message);

    /** Marks the days that have a report, given as yyyy-MM-dd. */
    void drawUnreadDates(List<String> dates, boolean myself);

    /** Marks the days of the map, keyed by day, in their scheme colours. */
    void drawSchemaDates(Map<String, Calendar> dates, boolean myself);
}
