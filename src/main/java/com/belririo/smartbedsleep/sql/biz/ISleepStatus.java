/*
 * Declares storage operations for sleep-status records: save one record, save a whole list in one
 * call, and read all of them back.
 */
package com.belririo.smartbedsleep.sql.biz;

import com.belririo.smartbedsleep.sql.entity.SleepStatus;

import java.util.List;

public interface ISleepStatus {
      void saveSleepStatus(SleepStatus sleepStatus);

      List<SleepStatus> getSleepStatus();

      void saveSleepStatuss(List<SleepStatus> sleepStatuses);
}
