/*
 * Declares storage operations for SleepDay5 records: save one, list all of them, and fetch one by
 * a date string.
 */
package com.belririo.smartbedsleep.sql.biz;

import com.belririo.smartbedsleep.sql.entity.SleepDay5;

import java.util.List;

public interface ISleepDay5 {
      void saveSleepDay5(SleepDay5 sleepDay5);

      List<SleepDay5> getSleepDay5();

      SleepDay5 getSleepDay5ByDate(String date);
}
