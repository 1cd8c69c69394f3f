/*
 * Persists the single selected-bed choice (device id and bed side) in Realm. Saving clears every
 * AppSelectBed row and stores the new one in one transaction, and reading returns a detached copy
 * of the first row or null.
 */
package com.belririo.smartbedsleep.sql.model;

import com.belririo.smartbedsleep.sql.biz.IAppSelectBed;
import com.belririo.smartbedsleep.sql.entity.AppSelectBed;

import io.realm.Realm;

public class AppSelectBedModel implements IAppSelectBed {
    private Realm realm;

    public AppSelectBedModel(Realm realm) {
        this.realm = realm;
    }

    @Override
    public AppSelectBed getAppSelectBed() {
        AppSelectBed appSelectBed = realm.where(AppSelectBed.class).findFirst();
        if (appSelectBed != null) {
            return createAppSelectBed2(appSelectBed);
        }
        return null;
    }

    @Override
    public void saveAppSelect(AppSelectBed appSelectBed) {
        realm.beginTransaction();
        realm.delete(AppSelectBed.class);
        // The table was emptied just above in this transaction, so nothing can match for update
        // and the stored set ends up as exactly this one object.
        realm.copyToRealmOrUpdate(appSelectBed);
        realm.commitTransaction();
    }

    @Override
    public void deleteAll() {
        realm.beginTransaction();
        realm.delete(AppSelectBed.class);
        realm.commitTransaction();
    }

    private AppSelectBed createAppSelectBed2(AppSelectBed appSelectBed) {
        AppSelectBed appSelectBed1 = new AppSelectBed();
        appSelectBed1.setDeviceId(appSelectBed.getDeviceId());
        appSelectBed1.setBedSide(appSelectBed.getBedSide());
        return appSelectBed1;
    }
}
