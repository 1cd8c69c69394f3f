/*
 * Declares storage operations for SleepDay2 records: save one, list all of them, and fetch one by
 * a date string.
 */
package com.belririo.smartbedsleep.sql.biz;

import com.belririo.smartbedsleep.sql.entity.SleepDay2;

import java.util.List;

public interface ISleepDay2 {
      void saveSleepDay2(SleepDay2 sleepDay2);

      List<SleepDay2> getSleepDay2();

      SleepDay2 getSleepDay2ByDate(String date);
}
