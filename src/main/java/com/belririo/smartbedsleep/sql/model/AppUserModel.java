/*
 * Keeps one user profile in the caller's Realm. saveAppUser deletes every AppUser row and inserts
 * the given one within a single transaction, so reads see only the latest save. getAppUser copies
 * the first row into a new unmanaged AppUser via createAppUser, and returns null when none is
 * stored.
 */
package com.belririo.smartbedsleep.sql.model;

import com.belririo.smartbedsleep.sql.biz.IAppUser;
import com.belririo.smartbedsleep.sql.entity.AppUser;

import io.realm.Realm;

public class AppUserModel implements IAppUser {
    private Realm realm;

    public AppUserModel(Realm realm) {
        this.realm = realm;
    }

    /**
     * Clears the stored profile, so getAppUser returns null afterwards.
     */
    public void deleteAll() {
        realm.beginTransaction();
        realm.delete(AppUser.class);
        realm.commitTransaction();
    }

    @Override
    public void saveAppUser(AppUser appUser) {
        realm.beginTransaction();
        realm.delete(AppUser.class);
        realm.copyToRealm(appUser);
        realm.commitTransaction();
    }

    @Override
    public AppUser getAppUser() {
        AppUser user = realm.where(AppUser.class).findFirst();
        if (user != null) {
            return createAppUser(user);
        }
        return null;
    }

    /**
     * Copies each listed property into a plain AppUser, so the result outlives the Realm and can
     * be changed without a write transaction. Properties not listed here come back with their
     * default values.
     */
    public AppUser createAppUser(AppUser user) {

        AppUser appUser = new AppUser();
        appUser.setId(user.getId());
        appUser.setBirthday(user.getBirthday());
        appUser.setGender(user.getGender());
        appUser.setHeight(user.getHeight());
        appUser.setWeight(user.getWeight());
        appUser.setPhone(user.getPhone());
        appUser.setSleepTime(user.getSleepTime());
        appUser.setWakeTime(user.getWakeTime());
        appUser.setAge(user.getAge());
        appUser.setUserName(user.getUserName());
        appUser.setSiestaBedTime(user.getSiestaBedTime());
        appUser.setSiestaWakeTime(user.getSiestaWakeTime());
        appUser.setSiestaSwtch(user.getSiestaSwtch());
        appUser.setSleepBedTime(user.getSleepBedTime());
        appUser.setSleepSwitch(user.getSleepSwitch());
        appUser.setSleepWakeTime(user.getSleepWakeTime());
        appUser.setBed_pad_thick(user.getBed_pad_thick());
        return appUser;
    }
}
