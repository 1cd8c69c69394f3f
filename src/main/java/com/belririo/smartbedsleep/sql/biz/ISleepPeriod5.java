/*
 * Declares storage operations for SleepPeriod5 records: save a single record, list all of them,
 * and fetch one by a date string.
 */
package com.belririo.smartbedsleep.sql.biz;

import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;

import java.util.List;

public interface ISleepPeriod5 {
      void saveSleepPeriod5(SleepPeriod5 data);

      List<SleepPeriod5> getSleepPeriod5();

      SleepPeriod5 getSleepPeriod5ByDate(String date);
}
