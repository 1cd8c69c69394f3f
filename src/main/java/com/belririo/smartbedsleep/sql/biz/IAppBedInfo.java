/*
 * Declares storage operations for a bed-info record: save one, read one back with no lookup key,
 * and delete every stored record.
 */
package com.belririo.smartbedsleep.sql.biz;

import com.belririo.smartbedsleep.sql.entity.AppBedInfo;

public interface IAppBedInfo {
       void saveAppBedInfo(AppBedInfo appBedInfo);
       AppBedInfo getAppBedInfo();
       void deleteAll();
}
