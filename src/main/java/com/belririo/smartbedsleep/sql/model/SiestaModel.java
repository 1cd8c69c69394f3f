/*
 * Stores siesta records in Realm and returns them only as detached copies. saveSiesta upserts
 * through copyToRealmOrUpdate without deleting other rows, so records accumulate across saves.
 * getSiestaByDate matches the date field exactly and getSiestas returns every stored record. Both
 * pass each row through createSiesta, so callers never hold a live Realm object.
 */
package com.belririo.smartbedsleep.sql.model;

import com.belririo.smartbedsleep.sql.biz.ISiesta;
import com.belririo.smartbedsleep.sql.entity.Siesta;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SiestaModel implements ISiesta {
    private Realm realm;

    public SiestaModel(Realm realm) {
        this.realm = realm;
    }

    public void deleteAll() {
        realm.beginTransaction();
        realm.delete(Siesta.class);
        realm.commitTransaction();
    }


    @Override
    public void saveSiesta(Siesta siesta) {
        realm.beginTransaction();
        // Replaces a stored Siesta with the same primary key or adds a new one. Realm throws here
        // if the entity declares no primary key.
        realm.copyToRealmOrUpdate(siesta);
        realm.commitTransaction();
    }

    @Override
    public Siesta getSiestaByDate(String date) {
        // Exact string match on date, so the caller must pass the same format used when saving. If
        // several rows share a date, the first one found is returned.
        Siesta siesta = realm.where(Siesta.class)
                .equalTo("date", date).findFirst();
        if (siesta != null) {
            return createSiesta(siesta);
        }
        return null;
    }

    @Override
    public List<Siesta> getSiestas() {
        // Returns an empty list, not null, when nothing is stored. The result is a plain ArrayList
        // detached from Realm, so later writes do not change it.
        RealmResults<Siesta> siestaList = realm.where(Siesta.class).findAll();
        List<Siesta> siestas = new ArrayList<>();
        for (int i = 0; i < siestaList.size(); i++) {
            siestas.add(createSiesta(siestaList.get(i)));
        }
        return siestas;
    }

    private Siesta createSiesta(Siesta siesta) {
        Siesta siesta1 = new Siesta();
        siesta1.setDate(siesta.getDate());
        siesta1.setDeviceId(siesta.getDeviceId());
        siesta1.setSensorNo(siesta.getSensorNo());
        siesta1.setDeepSleepDuration(siesta.getDeepSleepDuration());
        siesta1.setShallowSleepDuration(siesta.getShallowSleepDuration());
        siesta1.setClearDuration(siesta.getClearDuration());
        siesta1.setLeftBedDuration(siesta.getLeftBedDuration());
        siesta1.setSleepDuration(siesta.getSleepDuration());
        siesta1.setSleepTime(siesta.getSleepTime());
        siesta1.setWakeTime(siesta.getWakeTime());
        siesta1.setSleepEfficiency(siesta.getSleepEfficiency());
        siesta1.setSleepStage(siesta.getSleepStage());
        siesta1.setTurnoverTimes(siesta.getTurnoverTimes());
        siesta1.setTwitchTimes(siesta.getTwitchTimes());
        siesta1.setAntiSnoreTimes(siesta.getAntiSnoreTimes());
        siesta1.setAntiSnoreStage(siesta.getAntiSnoreStage());
        siesta1.setAvgBreathRate(siesta.getAvgBreathRate());
        siesta1.setAvgHeartRate(siesta.getAvgHeartRate());
        siesta1.setSleepStatus(siesta.getSleepStatus());
        siesta1.setTurnoverStage(siesta.getTurnoverStage());
        siesta1.setHeartRateStage(siesta.getHeartRateStage());
        siesta1.setBreathRateStage(siesta.getBreathRateStage());
        siesta1.setRrQualityAverage(siesta.getRrQualityAverage());
        siesta1.setCreateDate(siesta.getCreateDate());
        return siesta1;
    }
}
