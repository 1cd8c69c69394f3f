/*
 * Declares storage operations for a user record: save one and read one back with no lookup key.
 */
package com.belririo.smartbedsleep.sql.biz;

import com.belririo.smartbedsleep.sql.entity.AppUser;

public interface IAppUser {
    void saveAppUser(AppUser appUser);
    AppUser getAppUser();
}
