/*
 * Stores and reads one bed-info record through the Realm passed in at construction. Saving deletes
 * every AppBedInfo row and inserts the given object in the same transaction, so at most one row
 * exists. Reading takes the first row and returns a detached copy, or null when the table is
 * empty.
 */
package com.belririo.smartbedsleep.sql.model;

import com.belririo.smartbedsleep.sql.biz.IAppBedInfo;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;

import io.realm.Realm;

public class AppBedInfoModel implements IAppBedInfo {
    /**
     * Owned by the caller, which opens and closes it; this class never closes it.
     */
    private Realm realm;

    public AppBedInfoModel(Realm realm) {
        this.realm = realm;
    }

    @Override
    public AppBedInfo getAppBedInfo() {
        AppBedInfo userInfo = realm.where(AppBedInfo.class).findFirst();
        if (userInfo != null) {
            return createAppBedInfo2(userInfo);
        }
        return null;
    }

    @Override
    public void saveAppBedInfo(AppBedInfo appBedInfo) {
        realm.beginTransaction();
        realm.delete(AppBedInfo.class);
        realm.copyToRealm(appBedInfo);
        realm.commitTransaction();
    }

    @Override
    public void deleteAll() {
        realm.beginTransaction();
        realm.delete(AppBedInfo.class);
        realm.commitTransaction();
    }

    /**
     * Builds an unmanaged copy so callers can still use it after the Realm closes. A property
     * added to AppBedInfo is lost on read unless it is also copied here.
     */
    private AppBedInfo createAppBedInfo2(AppBedInfo appBedInfo) {
        AppBedInfo appBedInfo1 = new AppBedInfo();
        appBedInfo1.setDeviceId(appBedInfo.getDeviceId());
        appBedInfo1.setBedMode(appBedInfo.getBedMode());
        appBedInfo1.setBedType(appBedInfo.getBedType());
        appBedInfo1.setAntiSnore(appBedInfo.getAntiSnore());
        appBedInfo1.setHardwareVersion(appBedInfo.getHardwareVersion());
        appBedInfo1.setSoftwareVersion(appBedInfo.getSoftwareVersion());
        appBedInfo1.setIpAddress(appBedInfo.getIpAddress());
        appBedInfo1.setDataSwitch(appBedInfo.getDataSwitch());
        appBedInfo1.setBestBedTypeId(appBedInfo.getBestBedTypeId());
        appBedInfo1.setShareFlag(appBedInfo.getShareFlag());
        appBedInfo1.setBedTypeName(appBedInfo.getBedTypeName());
        appBedInfo1.setBed_pad_thick(appBedInfo.getBed_pad_thick());
        return appBedInfo1;
    }
}
