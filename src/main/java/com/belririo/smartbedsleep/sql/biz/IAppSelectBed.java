/*
 * Declares storage operations for a bed-selection record: save one, read one back with no lookup
 * key, and delete every stored record.
 */
package com.belririo.smartbedsleep.sql.biz;

import com.belririo.smartbedsleep.sql.entity.AppSelectBed;

public interface IAppSelectBed {
       void saveAppSelect(AppSelectBed appSelectBed);
       AppSelectBed getAppSelectBed();
       void deleteAll();
}
