/*
 * Maps the Siesta model onto a Realm table whose primary key is the string column "date". A proxy
 * subclass sends every field getter and setter to a native row, and static helpers create, copy,
 * update, insert and detach rows. SiestaColumnInfo resolves the 24 column keys from the schema
 * once, and the accessors and write helpers address row cells through those keys. A proxy only
 * works after realm$injectObjectContext has pulled realm, row, column info and the default-value
 * flag from BaseRealm.objectContext, so callers set that context, construct the proxy, then clear
 * it. The JSON imports, copyOrUpdate and the insert helpers all look up the target row by its
 * "date" value first, then reuse it, reject a duplicate or create a new row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.belririo.smartbedsleep.sql.entity.Siesta;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy extends Siesta
    implements RealmObjectProxy, com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface {

    /**
     * Holds the native column key of each persisted Siesta property, looked up by name once per
     * schema. Every accessor passes one of these longs to Row or Table, so a field added to the
     * model needs a matching key field here, a line in the schema constructor and a line in
     * copy(ColumnInfo, ColumnInfo); if any of the three is missed, that column silently reads key
     * 0.
     */
    static final class SiestaColumnInfo extends ColumnInfo {
        /**
         * Key of the primary-key column; copyOrUpdate, createOrUpdateUsingJsonObject and the
         * insert helpers search this column to decide between reusing and creating a row.
         */
        long dateColKey;
        long deviceIdColKey;
        long sensorNoColKey;
        long sleepTimeColKey;
        long wakeTimeColKey;
        long deepSleepDurationColKey;
        long shallowSleepDurationColKey;
        long clearDurationColKey;
        long leftBedDurationColKey;
        long sleepDurationColKey;
        long sleepEfficiencyColKey;
        long turnoverStageColKey;
        long heartRateStageColKey;
        long breathRateStageColKey;
        long sleepStageColKey;
        long avgBreathRateColKey;
        long avgHeartRateColKey;
        long turnoverTimesColKey;
        long twitchTimesColKey;
        long rrQualityAverageColKey;
        long antiSnoreTimesColKey;
        long antiSnoreStageColKey;
        long sleepStatusColKey;
        long createDateColKey;

        /**
         * Reads the "Siesta" entry of the schema and records each property's column key. The 24
         * passed to super matches the number of addColumnDetails calls below. Each call receives
         * the Java field name and the stored column name, identical here, and returns the key the
         * accessors use.
         */
        SiestaColumnInfo(OsSchemaInfo schemaInfo) {
            super(24);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Siesta");
            this.dateColKey = addColumnDetails("date", "date", objectSchemaInfo);
            this.deviceIdColKey = addColumnDetails("deviceId", "deviceId", objectSchemaInfo);
            this.sensorNoColKey = addColumnDetails("sensorNo", "sensorNo", objectSchemaInfo);
            this.sleepTimeColKey = addColumnDetails("sleepTime", "sleepTime", objectSchemaInfo);
            this.wakeTimeColKey = addColumnDetails("wakeTime", "wakeTime", objectSchemaInfo);
            this.deepSleepDurationColKey = addColumnDetails("deepSleepDuration", "deepSleepDuration", objectSchemaInfo);
            this.shallowSleepDurationColKey = addColumnDetails("shallowSleepDuration", "shallowSleepDuration", objectSchemaInfo);
            this.clearDurationColKey = addColumnDetails("clearDuration", "clearDuration", objectSchemaInfo);
            this.leftBedDurationColKey = addColumnDetails("leftBedDuration", "leftBedDuration", objectSchemaInfo);
            this.sleepDurationColKey = addColumnDetails("sleepDuration", "sleepDuration", objectSchemaInfo);
            this.sleepEfficiencyColKey = addColumnDetails("sleepEfficiency", "sleepEfficiency", objectSchemaInfo);
            this.turnoverStageColKey = addColumnDetails("turnoverStage", "turnoverStage", objectSchemaInfo);
            this.heartRateStageColKey = addColumnDetails("heartRateStage", "heartRateStage", objectSchemaInfo);
            this.breathRateStageColKey = addColumnDetails("breathRateStage", "breathRateStage", objectSchemaInfo);
            this.sleepStageColKey = addColumnDetails("sleepStage", "sleepStage", objectSchemaInfo);
            this.avgBreathRateColKey = addColumnDetails("avgBreathRate", "avgBreathRate", objectSchemaInfo);
            this.avgHeartRateColKey = addColumnDetails("avgHeartRate", "avgHeartRate", objectSchemaInfo);
            this.turnoverTimesColKey = addColumnDetails("turnoverTimes", "turnoverTimes", objectSchemaInfo);
            this.twitchTimesColKey = addColumnDetails("twitchTimes", "twitchTimes", objectSchemaInfo);
            this.rrQualityAverageColKey = addColumnDetails("rrQualityAverage", "rrQualityAverage", objectSchemaInfo);
            this.antiSnoreTimesColKey = addColumnDetails("antiSnoreTimes", "antiSnoreTimes", objectSchemaInfo);
            this.antiSnoreStageColKey = addColumnDetails("antiSnoreStage", "antiSnoreStage", objectSchemaInfo);
            this.sleepStatusColKey = addColumnDetails("sleepStatus", "sleepStatus", objectSchemaInfo);
            this.createDateColKey = addColumnDetails("createDate", "createDate", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class takes the shared state and the
         * mutable flag, then copy(src, this) transfers the 24 keys, so the new instance addresses
         * exactly the same columns as src.
         */
        SiestaColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new SiestaColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SiestaColumnInfo src = (SiestaColumnInfo) rawSrc;
            final SiestaColumnInfo dst = (SiestaColumnInfo) rawDst;
            dst.dateColKey = src.dateColKey;
            dst.deviceIdColKey = src.deviceIdColKey;
            dst.sensorNoColKey = src.sensorNoColKey;
            dst.sleepTimeColKey = src.sleepTimeColKey;
            dst.wakeTimeColKey = src.wakeTimeColKey;
            dst.deepSleepDurationColKey = src.deepSleepDurationColKey;
            dst.shallowSleepDurationColKey = src.shallowSleepDurationColKey;
            dst.clearDurationColKey = src.clearDurationColKey;
            dst.leftBedDurationColKey = src.leftBedDurationColKey;
            dst.sleepDurationColKey = src.sleepDurationColKey;
            dst.sleepEfficiencyColKey = src.sleepEfficiencyColKey;
            dst.turnoverStageColKey = src.turnoverStageColKey;
            dst.heartRateStageColKey = src.heartRateStageColKey;
            dst.breathRateStageColKey = src.breathRateStageColKey;
            dst.sleepStageColKey = src.sleepStageColKey;
            dst.avgBreathRateColKey = src.avgBreathRateColKey;
            dst.avgHeartRateColKey = src.avgHeartRateColKey;
            dst.turnoverTimesColKey = src.turnoverTimesColKey;
            dst.twitchTimesColKey = src.twitchTimesColKey;
            dst.rrQualityAverageColKey = src.rrQualityAverageColKey;
            dst.antiSnoreTimesColKey = src.antiSnoreTimesColKey;
            dst.antiSnoreStageColKey = src.antiSnoreStageColKey;
            dst.sleepStatusColKey = src.sleepStatusColKey;
            dst.createDateColKey = src.createDateColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and shared by all callers of getExpectedObjectSchemaInfo; it
     * describes the table layout this proxy expects, independent of any open Realm.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the Realm the row belongs to; null until realm$injectObjectContext runs, so
     * no accessor can be called before injection.
     */
    private SiestaColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm, row, default-value flag and excluded fields. Its being
     * non-null is also the marker that injection already happened.
     */
    private ProxyState<Siesta> proxyState;

    /**
     * proxyState must already be set by realm$injectObjectContext when this body runs, otherwise
     * this line throws NullPointerException. Finishing construction here switches the setters from
     * their default-value branch to the normal write path, so any setter call made before this
     * point is treated as writing a default.
     */
    com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // Reads the context that the creating code set just before constructing this proxy; if
        // none was set, the getters below would return nothing useful and this proxy would bind to
        // no row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds Siesta column info; the creators in this class always
        // pass realm.getSchema().getColumnInfo(Siesta.class) or the caller's SiestaColumnInfo.
        this.columnInfo = (SiestaColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Siesta>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setter calls during construction are stored as defaults;
        // createOrUpdateUsingJsonObject passes true for new rows and false for existing ones, so
        // field initialisers cannot overwrite stored data.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$date() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dateColKey);
    }

    /**
     * The primary key is fixed once the row exists. While the proxy is still under construction
     * the call is ignored whatever the default-value flag says, because the key was already
     * written when the row was created; any later call fails after the validity check.
     */
    public void realmSet$date(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }

        // Validating first means a closed or wrong-thread Realm reports that problem instead of
        // the primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        // Primary key field 'date' cannot be changed after object was created.
        throw new RealmException("Primary key field 'date' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$deviceId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceIdColKey);
    }

    /**
     * String setters take two paths. During construction they write through the Table with the
     * row's object key and a trailing true that marks the write as a default value, and only if
     * the context accepted defaults. Afterwards they go through the Row after the validity check.
     */
    public void realmSet$deviceId(String value) {
        if (proxyState.isUnderConstruction()) {
            // With defaults refused, for example when a proxy is rebound to an existing row during
            // an update, a construction-time assignment must not replace the stored value, so it
            // is dropped.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // deviceId is nullable in the schema, so null is stored as a real null cell rather
            // than an empty string.
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.deviceIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // Normal managed write: outside a write transaction Realm itself rejects the change, so
        // callers must already be inside one.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deviceIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.deviceIdColKey, value);
        }
    }

    /**
     * Integer columns are stored as 64-bit values and narrowed to int on read, keeping only the
     * low 32 bits; a stored 4294967297 would read back as 1. Through setSensorNo, which takes an
     * int, a stored value always fits.
     */
    public int realmGet$sensorNo() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sensorNoColKey);
    }

    /**
     * Integer setters have no null branch because the schema marks these columns required and the
     * Java type is a primitive int, which cannot be null.
     */
    public void realmSet$sensorNo(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Same default-value write as the string setters, with a trailing true marking it as a
            // default.
            row.getTable().setLong(columnInfo.sensorNoColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.sensorNoColKey, value);
    }

    /**
     * Same read pattern as realmGet$date; sleepTime is a nullable string column, so callers must
     * handle null.
     */
    @SuppressWarnings("cast")
    public String realmGet$sleepTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sleepTimeColKey);
    }

    /**
     * Identical to realmSet$deviceId except for the column: construction-time writes are defaults
     * when accepted, later writes need a valid Realm.
     */
    public void realmSet$sleepTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sleepTimeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.sleepTimeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sleepTimeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sleepTimeColKey, value);
        }
    }

    /**
     * Nullable string column read through the same validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$wakeTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.wakeTimeColKey);
    }

    /**
     * Follows the string-setter pattern; passing null clears the cell.
     */
    public void realmSet$wakeTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.wakeTimeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.wakeTimeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.wakeTimeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.wakeTimeColKey, value);
        }
    }

    /**
     * Int read of a required column; the cell always holds a number, zero when nothing was ever
     * written to it.
     */
    public int realmGet$deepSleepDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.deepSleepDurationColKey);
    }

    /**
     * Int setter following the same construction-time and managed paths as realmSet$sensorNo.
     */
    public void realmSet$deepSleepDuration(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.deepSleepDurationColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.deepSleepDurationColKey, value);
    }

    /**
     * Required integer column, narrowed to int on read like the other integer getters.
     */
    public int realmGet$shallowSleepDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.shallowSleepDurationColKey);
    }

    /**
     * Writes through the default-value path during construction and through the Row afterwards.
     */
    public void realmSet$shallowSleepDuration(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.shallowSleepDurationColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.shallowSleepDurationColKey, value);
    }

    /**
     * Required integer column read back as int.
     */
    public int realmGet$clearDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.clearDurationColKey);
    }

    /**
     * Int setter following the shared pattern; values are widened to long by setLong, so negative
     * ints are kept as negative longs.
     */
    public void realmSet$clearDuration(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.clearDurationColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.clearDurationColKey, value);
    }

    /**
     * Required integer column read back as int.
     */
    public int realmGet$leftBedDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.leftBedDurationColKey);
    }

    /**
     * Int setter following the shared pattern.
     */
    public void realmSet$leftBedDuration(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.leftBedDurationColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.leftBedDurationColKey, value);
    }

    /**
     * Required integer column read back as int.
     */
    public int realmGet$sleepDuration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sleepDurationColKey);
    }

    /**
     * Int setter following the shared pattern.
     */
    public void realmSet$sleepDuration(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.sleepDurationColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.sleepDurationColKey, value);
    }

    /**
     * Read from a FLOAT column, so the value has single precision; a JSON 0.1 stored here comes
     * back as 0.1f, roughly 0.100000001 when widened to double.
     */
    public float realmGet$sleepEfficiency() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.sleepEfficiencyColKey);
    }

    /**
     * Float setters mirror the int ones with setFloat; NaN and infinities are passed through
     * unchanged by these calls.
     */
    public void realmSet$sleepEfficiency(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.sleepEfficiencyColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.sleepEfficiencyColKey, value);
    }

    /**
     * Nullable string column; one of five string-typed stage columns that follow the same read
     * pattern.
     */
    @SuppressWarnings("cast")
    public String realmGet$turnoverStage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.turnoverStageColKey);
    }

    /**
     * String setter following the shared pattern; null clears the cell.
     */
    public void realmSet$turnoverStage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.turnoverStageColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.turnoverStageColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.turnoverStageColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.turnoverStageColKey, value);
        }
    }

    /**
     * Nullable string column read through the usual validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$heartRateStage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.heartRateStageColKey);
    }

    /**
     * String setter following the shared pattern.
     */
    public void realmSet$heartRateStage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.heartRateStageColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.heartRateStageColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.heartRateStageColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.heartRateStageColKey, value);
        }
    }

    /**
     * Nullable string column read through the usual validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$breathRateStage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.breathRateStageColKey);
    }

    /**
     * String setter following the shared pattern.
     */
    public void realmSet$breathRateStage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.breathRateStageColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.breathRateStageColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.breathRateStageColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.breathRateStageColKey, value);
        }
    }

    /**
     * Nullable string column read through the usual validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$sleepStage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sleepStageColKey);
    }

    /**
     * String setter following the shared pattern.
     */
    public void realmSet$sleepStage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sleepStageColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.sleepStageColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sleepStageColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sleepStageColKey, value);
        }
    }

    /**
     * Required integer column read back as int.
     */
    public int realmGet$avgBreathRate() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.avgBreathRateColKey);
    }

    /**
     * Int setter following the shared pattern.
     */
    public void realmSet$avgBreathRate(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.avgBreathRateColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.avgBreathRateColKey, value);
    }

    /**
     * Required integer column read back as int.
     */
    public int realmGet$avgHeartRate() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.avgHeartRateColKey);
    }

    /**
     * Int setter following the shared pattern.
     */
    public void realmSet$avgHeartRate(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.avgHeartRateColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.avgHeartRateColKey, value);
    }

    /**
     * Required integer column read back as int.
     */
    public int realmGet$turnoverTimes() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.turnoverTimesColKey);
    }

    /**
     * Int setter following the shared pattern.
     */
    public void realmSet$turnoverTimes(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.turnoverTimesColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.turnoverTimesColKey, value);
    }

    /**
     * Required integer column read back as int.
     */
    public int realmGet$twitchTimes() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.twitchTimesColKey);
    }

    /**
     * Int setter following the shared pattern.
     */
    public void realmSet$twitchTimes(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.twitchTimesColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.twitchTimesColKey, value);
    }

    /**
     * Second FLOAT column; same single-precision storage as sleepEfficiency.
     */
    public float realmGet$rrQualityAverage() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.rrQualityAverageColKey);
    }

    /**
     * Float setter following the shared pattern.
     */
    public void realmSet$rrQualityAverage(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.rrQualityAverageColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.rrQualityAverageColKey, value);
    }

    /**
     * Required integer column read back as int.
     */
    public int realmGet$antiSnoreTimes() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.antiSnoreTimesColKey);
    }

    /**
     * Int setter following the shared pattern.
     */
    public void realmSet$antiSnoreTimes(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.antiSnoreTimesColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.antiSnoreTimesColKey, value);
    }

    /**
     * Nullable string column read through the usual validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$antiSnoreStage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.antiSnoreStageColKey);
    }

    /**
     * String setter following the shared pattern.
     */
    public void realmSet$antiSnoreStage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.antiSnoreStageColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.antiSnoreStageColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.antiSnoreStageColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.antiSnoreStageColKey, value);
        }
    }

    /**
     * Required integer column read back as int.
     */
    public int realmGet$sleepStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sleepStatusColKey);
    }

    /**
     * Int setter following the shared pattern.
     */
    public void realmSet$sleepStatus(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.sleepStatusColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.sleepStatusColKey, value);
    }

    /**
     * Nullable string column, the last of the 24 properties.
     */
    @SuppressWarnings("cast")
    public String realmGet$createDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.createDateColKey);
    }

    /**
     * String setter following the shared pattern.
     */
    public void realmSet$createDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.createDateColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.createDateColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.createDateColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.createDateColKey, value);
        }
    }

    /**
     * Describes the table this proxy expects: 24 persisted properties in the same order as the
     * column-key fields. The schema flags here are what make the JSON importers throw on null for
     * the numeric fields and accept null for the strings.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 24 must equal the number of addPersistedProperty calls below; adding a property
        // means raising it.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Siesta", false, 24, 0);
        // Arguments after the field type: isPrimaryKey, isIndexed, isRequired
        builder.addPersistedProperty("", "date", RealmFieldType.STRING, true, false, false);
        // Every string property after date is nullable (not required), while every INTEGER and
        // FLOAT property is required; that split matches the setters, which offer a null branch
        // only for strings.
        builder.addPersistedProperty("", "deviceId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "sensorNo", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "sleepTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "wakeTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "deepSleepDuration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "shallowSleepDuration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "clearDuration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "leftBedDuration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "sleepDuration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "sleepEfficiency", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("", "turnoverStage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "heartRateStage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "breathRateStage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "sleepStage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "avgBreathRate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "avgHeartRate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "turnoverTimes", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "twitchTimes", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "rrQualityAverage", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("", "antiSnoreTimes", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "antiSnoreStage", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "sleepStatus", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "createDate", RealmFieldType.STRING, false, false, false);
        // build() is only called from the static initialiser above, so the result is created once
        // per class load.
        return builder.build();
    }

    /**
     * Returns the schema description built at class load, not a live view of any Realm.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds new column info from the given schema; callers cache it where needed, as
     * copyOrUpdate and update receive it as an argument.
     */
    public static SiestaColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SiestaColumnInfo(schemaInfo);
    }

    /**
     * Imports one JSONObject as a Siesta. With update set, it first looks for a row whose date
     * matches the JSON's and rebinds a proxy to it. Otherwise it creates a row keyed by that date.
     * It then applies only the keys present in the JSON, so absent keys leave an existing row's
     * values unchanged. A JSON null for a required numeric field throws IllegalArgumentException
     * after earlier fields have already been written, so callers should run this inside a
     * transaction they can cancel.
     */
    public static Siesta createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // No fields are excluded, so createObjectInternal below may initialise every column.
        final List<String> excludeFields = Collections.<String> emptyList();
        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Siesta.class);
            SiestaColumnInfo columnInfo = (SiestaColumnInfo) realm.getSchema().getColumnInfo(Siesta.class);
            long pkColumnKey = columnInfo.dateColKey;
            long rowKey = Table.NO_MATCH;
            // org.json's isNull is also true when the key is absent, so an update call whose JSON
            // has no "date" searches for a row with a null key; if one exists it is updated,
            // otherwise the has("date") check below throws.
            if (json.isNull("date")) {
                rowKey = table.findFirstNull(pkColumnKey);
            } else {
                rowKey = table.findFirstString(pkColumnKey, json.getString("date"));
            }
            // Table.NO_MATCH signals no row with that key; only a real match rebinds a proxy,
            // otherwise obj stays null and a new row is created below.
            if (rowKey != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The false refuses defaults, so any setter calls made while this proxy is
                    // constructed leave the existing row untouched; the finally clears the context
                    // even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowKey), realm.getSchema().getColumnInfo(Siesta.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Creating a row requires the key to be present in the JSON; a JSON null is allowed
            // and creates the row with a null key, since the date column is nullable.
            if (json.has("date")) {
                if (json.isNull("date")) {
                    // true accepts defaults, so setter calls made during construction of the new
                    // proxy are written as default values.
                    obj = (io.realm.com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy) realm.createObjectInternal(Siesta.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy) realm.createObjectInternal(Siesta.class, json.getString("date"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'date'.");
            }
        }

        // Casting to the interface lets the same realmSet$ calls below work on the proxy; each one
        // now takes the managed write path because construction has finished.
        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface objProxy = (com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) obj;
        if (json.has("deviceId")) {
            if (json.isNull("deviceId")) {
                objProxy.realmSet$deviceId(null);
            } else {
                objProxy.realmSet$deviceId((String) json.getString("deviceId"));
            }
        }
        // Required numeric fields reject JSON null with an explicit message rather than letting
        // getInt fail on it.
        if (json.has("sensorNo")) {
            if (json.isNull("sensorNo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sensorNo' to null.");
            } else {
                // getInt throws JSONException when the value cannot be read as a number; a
                // fractional JSON number such as 7.9 is narrowed to 7 by org.json before this
                // cast.
                objProxy.realmSet$sensorNo((int) json.getInt("sensorNo"));
            }
        }
        if (json.has("sleepTime")) {
            if (json.isNull("sleepTime")) {
                objProxy.realmSet$sleepTime(null);
            } else {
                objProxy.realmSet$sleepTime((String) json.getString("sleepTime"));
            }
        }
        if (json.has("wakeTime")) {
            if (json.isNull("wakeTime")) {
                objProxy.realmSet$wakeTime(null);
            } else {
                objProxy.realmSet$wakeTime((String) json.getString("wakeTime"));
            }
        }
        if (json.has("deepSleepDuration")) {
            if (json.isNull("deepSleepDuration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'deepSleepDuration' to null.");
            } else {
                objProxy.realmSet$deepSleepDuration((int) json.getInt("deepSleepDuration"));
            }
        }
        if (json.has("shallowSleepDuration")) {
            if (json.isNull("shallowSleepDuration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'shallowSleepDuration' to null.");
            } else {
                objProxy.realmSet$shallowSleepDuration((int) json.getInt("shallowSleepDuration"));
            }
        }
        if (json.has("clearDuration")) {
            if (json.isNull("clearDuration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'clearDuration' to null.");
            } else {
                objProxy.realmSet$clearDuration((int) json.getInt("clearDuration"));
            }
        }
        if (json.has("leftBedDuration")) {
            if (json.isNull("leftBedDuration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'leftBedDuration' to null.");
            } else {
                objProxy.realmSet$leftBedDuration((int) json.getInt("leftBedDuration"));
            }
        }
        if (json.has("sleepDuration")) {
            if (json.isNull("sleepDuration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sleepDuration' to null.");
            } else {
                objProxy.realmSet$sleepDuration((int) json.getInt("sleepDuration"));
            }
        }
        if (json.has("sleepEfficiency")) {
            if (json.isNull("sleepEfficiency")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sleepEfficiency' to null.");
            } else {
                // The JSON number is read as double and narrowed to float, so 0.875 is stored
                // exactly while 0.1 is stored as the nearest float.
                objProxy.realmSet$sleepEfficiency((float) json.getDouble("sleepEfficiency"));
            }
        }
        if (json.has("turnoverStage")) {
            if (json.isNull("turnoverStage")) {
                objProxy.realmSet$turnoverStage(null);
            } else {
                objProxy.realmSet$turnoverStage((String) json.getString("turnoverStage"));
            }
        }
        if (json.has("heartRateStage")) {
            if (json.isNull("heartRateStage")) {
                objProxy.realmSet$heartRateStage(null);
            } else {
                objProxy.realmSet$heartRateStage((String) json.getString("heartRateStage"));
            }
        }
        if (json.has("breathRateStage")) {
            if (json.isNull("breathRateStage")) {
                objProxy.realmSet$breathRateStage(null);
            } else {
                objProxy.realmSet$breathRateStage((String) json.getString("breathRateStage"));
            }
        }
        if (json.has("sleepStage")) {
            if (json.isNull("sleepStage")) {
                objProxy.realmSet$sleepStage(null);
            } else {
                objProxy.realmSet$sleepStage((String) json.getString("sleepStage"));
            }
        }
        if (json.has("avgBreathRate")) {
            if (json.isNull("avgBreathRate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'avgBreathRate' to null.");
            } else {
                objProxy.realmSet$avgBreathRate((int) json.getInt("avgBreathRate"));
            }
        }
        if (json.has("avgHeartRate")) {
            if (json.isNull("avgHeartRate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'avgHeartRate' to null.");
            } else {
                objProxy.realmSet$avgHeartRate((int) json.getInt("avgHeartRate"));
            }
        }
        if (json.has("turnoverTimes")) {
            if (json.isNull("turnoverTimes")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'turnoverTimes' to null.");
            } else {
                objProxy.realmSet$turnoverTimes((int) json.getInt("turnoverTimes"));
            }
        }
        if (json.has("twitchTimes")) {
            if (json.isNull("twitchTimes")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'twitchTimes' to null.");
            } else {
                objProxy.realmSet$twitchTimes((int) json.getInt("twitchTimes"));
            }
        }
        if (json.has("rrQualityAverage")) {
            if (json.isNull("rrQualityAverage")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rrQualityAverage' to null.");
            } else {
                objProxy.realmSet$rrQualityAverage((float) json.getDouble("rrQualityAverage"));
            }
        }
        if (json.has("antiSnoreTimes")) {
            if (json.isNull("antiSnoreTimes")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'antiSnoreTimes' to null.");
            } else {
                objProxy.realmSet$antiSnoreTimes((int) json.getInt("antiSnoreTimes"));
            }
        }
        if (json.has("antiSnoreStage")) {
            if (json.isNull("antiSnoreStage")) {
                objProxy.realmSet$antiSnoreStage(null);
            } else {
                objProxy.realmSet$antiSnoreStage((String) json.getString("antiSnoreStage"));
            }
        }
        if (json.has("sleepStatus")) {
            if (json.isNull("sleepStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sleepStatus' to null.");
            } else {
                objProxy.realmSet$sleepStatus((int) json.getInt("sleepStatus"));
            }
        }
        if (json.has("createDate")) {
            if (json.isNull("createDate")) {
                objProxy.realmSet$createDate(null);
            } else {
                objProxy.realmSet$createDate((String) json.getString("createDate"));
            }
        }
        // Returns the proxy bound to the created or updated row, typed as the model class.
        return obj;
    }

    /**
     * Streams one JSON object into a plain unmanaged Siesta and then persists it with
     * copyToRealmOrUpdate, so an existing row with the same date is updated rather than
     * duplicated. Unlike the JSONObject path, every field not present in the stream keeps the
     * model's own initial value and is written too, replacing what an existing row held.
     */
    @SuppressWarnings("cast")
    public static Siesta createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain model instance, not a proxy, so the realmSet$ calls below go to Siesta's own
        // setters, and realmSet$date is not blocked here.
        Siesta obj = new Siesta();
        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface objProxy = (com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object; beginObject throws if it is
        // not.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("date")) {
                // peek lets a JSON null be told apart from a value before reading; consuming a
                // null with nextString would fail.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$date((String) reader.nextString());
                } else {
                    // The null token must be consumed with skipValue, otherwise the next nextName
                    // call would find a value where it expects a name.
                    reader.skipValue();
                    objProxy.realmSet$date(null);
                }
                // Recorded even when the key is null, since a null primary key is accepted; only a
                // missing "date" name is rejected after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("deviceId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$deviceId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$deviceId(null);
                }
            } else if (name.equals("sensorNo")) {
                // nextInt throws NumberFormatException when the token cannot be represented
                // exactly as an int, for example 7.5, so fractional values are refused here rather
                // than truncated as in the JSONObject path.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sensorNo((int) reader.nextInt());
                } else {
                    // The null is skipped first to keep the reader consistent, then the import
                    // stops; nothing has been written to the Realm yet at this point, because the
                    // object is still unmanaged.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sensorNo' to null.");
                }
            } else if (name.equals("sleepTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sleepTime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sleepTime(null);
                }
            } else if (name.equals("wakeTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$wakeTime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$wakeTime(null);
                }
            } else if (name.equals("deepSleepDuration")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$deepSleepDuration((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'deepSleepDuration' to null.");
                }
            } else if (name.equals("shallowSleepDuration")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$shallowSleepDuration((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'shallowSleepDuration' to null.");
                }
            } else if (name.equals("clearDuration")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$clearDuration((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'clearDuration' to null.");
                }
            } else if (name.equals("leftBedDuration")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$leftBedDuration((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'leftBedDuration' to null.");
                }
            } else if (name.equals("sleepDuration")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sleepDuration((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sleepDuration' to null.");
                }
            } else if (name.equals("sleepEfficiency")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextDouble then a float cast, so precision beyond single precision is
                    // dropped as in the JSONObject path.
                    objProxy.realmSet$sleepEfficiency((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sleepEfficiency' to null.");
                }
            } else if (name.equals("turnoverStage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$turnoverStage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$turnoverStage(null);
                }
            } else if (name.equals("heartRateStage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$heartRateStage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$heartRateStage(null);
                }
            } else if (name.equals("breathRateStage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$breathRateStage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$breathRateStage(null);
                }
            } else if (name.equals("sleepStage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sleepStage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sleepStage(null);
                }
            } else if (name.equals("avgBreathRate")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$avgBreathRate((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'avgBreathRate' to null.");
                }
            } else if (name.equals("avgHeartRate")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$avgHeartRate((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'avgHeartRate' to null.");
                }
            } else if (name.equals("turnoverTimes")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$turnoverTimes((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'turnoverTimes' to null.");
                }
            } else if (name.equals("twitchTimes")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$twitchTimes((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'twitchTimes' to null.");
                }
            } else if (name.equals("rrQualityAverage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$rrQualityAverage((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rrQualityAverage' to null.");
                }
            } else if (name.equals("antiSnoreTimes")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$antiSnoreTimes((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'antiSnoreTimes' to null.");
                }
            } else if (name.equals("antiSnoreStage")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$antiSnoreStage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$antiSnoreStage(null);
                }
            } else if (name.equals("sleepStatus")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sleepStatus((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sleepStatus' to null.");
                }
            } else if (name.equals("createDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$createDate((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$createDate(null);
                }
            } else {
                // Names that are not Siesta properties are skipped with their whole value,
                // including nested objects or arrays, so extra JSON keys are tolerated.
                reader.skipValue();
            }
        }
        // endObject is called before the key check so the reader is left past this object,
        // whichever way the method ends.
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'date'.");
        }
        // copyToRealmOrUpdate requires an open write transaction on realm and returns the managed
        // proxy, not obj.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Binds a new proxy to an existing row: the context is filled with realm, row and Siesta
     * column info, with defaults refused and no excluded fields, the constructor's injection reads
     * it, and the context is cleared afterwards so the next construction does not pick up this
     * row.
     */
    static com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Siesta.class), false, Collections.<String> emptyList());
        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy obj = new com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Copies an unmanaged or foreign Siesta into realm. An object already managed by this same
     * Realm file is returned unchanged; with update set, a row with the same date is overwritten
     * field by field, otherwise a new row is built. The cache maps source objects to their managed
     * results so the same source is never copied twice in one operation.
     */
    public static Siesta copyOrUpdate(Realm realm, SiestaColumnInfo columnInfo, Siesta object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are always copied, so a frozen object from the
        // same file still yields a live managed copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A proxy from another thread's Realm cannot be read here, so it is rejected
                // before any of its fields are touched.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file and same thread means the object is already managed where it should
                // be; copying it would only duplicate its primary key.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Returning the cached proxy keeps identity stable when the same source object is reached
        // twice during one copy operation.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Siesta) cachedRealmObject;
        }

        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy realmObject = null;
        // The lookup uses the source's date, null included; for example a source with date null
        // matches an existing row whose key is null.
        if (update) {
            Table table = realm.getTable(Siesta.class);
            long pkColumnKey = columnInfo.dateColKey;
            long rowKey = Table.NO_MATCH;
            String value = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$date();
            if (value == null) {
                rowKey = table.findFirstNull(pkColumnKey);
            } else {
                rowKey = table.findFirstString(pkColumnKey, value);
            }
            if (rowKey != Table.NO_MATCH) {
                try {
                    // The caller's columnInfo is used rather than a fresh lookup, and defaults are
                    // refused so construction cannot alter the found row; the proxy is cached
                    // before update runs.
                    objectContext.set(realm, table.getUncheckedRow(rowKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row has this key, so the object is treated as new and goes through copy
                // instead of update.
                update = false;
            }
        }

        if (update) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row holding every field of newObject and returns a proxy bound to it. All 24
     * values, including the key, are staged in an OsObjectBuilder and written in one
     * createNewObject call, so the row never exists half-filled.
     */
    public static Siesta copy(Realm realm, SiestaColumnInfo columnInfo, Siesta newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A second copy of the same source within one operation returns the first result instead
        // of creating another row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Siesta) cachedRealmObject;
        }

        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface realmObjectSource = (com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) newObject;

        Table table = realm.getTable(Siesta.class);
        // flags are handed to the builder and govern how it applies the staged values.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.dateColKey, realmObjectSource.realmGet$date());
        builder.addString(columnInfo.deviceIdColKey, realmObjectSource.realmGet$deviceId());
        builder.addInteger(columnInfo.sensorNoColKey, realmObjectSource.realmGet$sensorNo());
        builder.addString(columnInfo.sleepTimeColKey, realmObjectSource.realmGet$sleepTime());
        builder.addString(columnInfo.wakeTimeColKey, realmObjectSource.realmGet$wakeTime());
        builder.addInteger(columnInfo.deepSleepDurationColKey, realmObjectSource.realmGet$deepSleepDuration());
        builder.addInteger(columnInfo.shallowSleepDurationColKey, realmObjectSource.realmGet$shallowSleepDuration());
        builder.addInteger(columnInfo.clearDurationColKey, realmObjectSource.realmGet$clearDuration());
        builder.addInteger(columnInfo.leftBedDurationColKey, realmObjectSource.realmGet$leftBedDuration());
        builder.addInteger(columnInfo.sleepDurationColKey, realmObjectSource.realmGet$sleepDuration());
        builder.addFloat(columnInfo.sleepEfficiencyColKey, realmObjectSource.realmGet$sleepEfficiency());
        builder.addString(columnInfo.turnoverStageColKey, realmObjectSource.realmGet$turnoverStage());
        builder.addString(columnInfo.heartRateStageColKey, realmObjectSource.realmGet$heartRateStage());
        builder.addString(columnInfo.breathRateStageColKey, realmObjectSource.realmGet$breathRateStage());
        builder.addString(columnInfo.sleepStageColKey, realmObjectSource.realmGet$sleepStage());
        builder.addInteger(columnInfo.avgBreathRateColKey, realmObjectSource.realmGet$avgBreathRate());
        builder.addInteger(columnInfo.avgHeartRateColKey, realmObjectSource.realmGet$avgHeartRate());
        builder.addInteger(columnInfo.turnoverTimesColKey, realmObjectSource.realmGet$turnoverTimes());
        builder.addInteger(columnInfo.twitchTimesColKey, realmObjectSource.realmGet$twitchTimes());
        builder.addFloat(columnInfo.rrQualityAverageColKey, realmObjectSource.realmGet$rrQualityAverage());
        builder.addInteger(columnInfo.antiSnoreTimesColKey, realmObjectSource.realmGet$antiSnoreTimes());
        builder.addString(columnInfo.antiSnoreStageColKey, realmObjectSource.realmGet$antiSnoreStage());
        builder.addInteger(columnInfo.sleepStatusColKey, realmObjectSource.realmGet$sleepStatus());
        builder.addString(columnInfo.createDateColKey, realmObjectSource.realmGet$createDate());

        // createNewObject writes the staged values as a new row and returns it; newProxyInstance
        // then wraps that row.
        Row row = builder.createNewObject();
        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Cached after creation so later references to newObject in the same operation resolve to
        // this row.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes one Siesta as a brand-new row through native table calls without creating a proxy,
     * and returns the row key. An object already managed by this Realm file only has its key
     * returned. A date that already exists in the table throws a duplicate-primary-key exception
     * instead of overwriting.
     */
    public static long insert(Realm realm, Siesta object, Map<RealmModel,Long> cache) {
        // Frozen objects are not treated as already present and go on to be inserted as new rows.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(Siesta.class);
        long tableNativePtr = table.getNativePtr();
        SiestaColumnInfo columnInfo = (SiestaColumnInfo) realm.getSchema().getColumnInfo(Siesta.class);
        long pkColumnKey = columnInfo.dateColKey;
        String primaryKeyValue = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$date();
        long rowKey = Table.NO_MATCH;
        // A null date is searched as a null cell, so at most one row can hold a null key.
        if (primaryKeyValue == null) {
            rowKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Rows are created with their key set; the throw in the else branch means this method
        // never returns a row that existed before the call.
        if (rowKey == Table.NO_MATCH) {
            rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the other fields are written, so the key of this object is known to
        // callers even if a later write throws.
        cache.put(object, rowKey);
        String realmGet$deviceId = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$deviceId();
        // Nullable strings are written only when non-null; a null leaves the freshly created row's
        // cell at its initial value, which is enough because the row is new.
        if (realmGet$deviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIdColKey, rowKey, realmGet$deviceId, false);
        }
        // Required numeric fields are always written; the trailing false marks these as ordinary
        // values rather than defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.sensorNoColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sensorNo(), false);
        String realmGet$sleepTime = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepTime();
        if (realmGet$sleepTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sleepTimeColKey, rowKey, realmGet$sleepTime, false);
        }
        String realmGet$wakeTime = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$wakeTime();
        if (realmGet$wakeTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wakeTimeColKey, rowKey, realmGet$wakeTime, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.deepSleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$deepSleepDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.shallowSleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$shallowSleepDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.clearDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$clearDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.leftBedDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$leftBedDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepDuration(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.sleepEfficiencyColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepEfficiency(), false);
        String realmGet$turnoverStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$turnoverStage();
        if (realmGet$turnoverStage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.turnoverStageColKey, rowKey, realmGet$turnoverStage, false);
        }
        String realmGet$heartRateStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$heartRateStage();
        if (realmGet$heartRateStage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.heartRateStageColKey, rowKey, realmGet$heartRateStage, false);
        }
        String realmGet$breathRateStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$breathRateStage();
        if (realmGet$breathRateStage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.breathRateStageColKey, rowKey, realmGet$breathRateStage, false);
        }
        String realmGet$sleepStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepStage();
        if (realmGet$sleepStage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sleepStageColKey, rowKey, realmGet$sleepStage, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.avgBreathRateColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$avgBreathRate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.avgHeartRateColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$avgHeartRate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.turnoverTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$turnoverTimes(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.twitchTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$twitchTimes(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.rrQualityAverageColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$rrQualityAverage(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.antiSnoreTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$antiSnoreTimes(), false);
        String realmGet$antiSnoreStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$antiSnoreStage();
        if (realmGet$antiSnoreStage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.antiSnoreStageColKey, rowKey, realmGet$antiSnoreStage, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sleepStatusColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepStatus(), false);
        String realmGet$createDate = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$createDate();
        if (realmGet$createDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createDateColKey, rowKey, realmGet$createDate, false);
        }
        // The key of the newly created row.
        return rowKey;
    }

    /**
     * Bulk form of insert: the table, its native pointer and the column info are resolved once,
     * then each object goes through the same find-or-throw, create, write-fields steps. Objects
     * already in cache are skipped entirely, so repeated entries in the iterator are inserted
     * once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Siesta.class);
        long tableNativePtr = table.getNativePtr();
        SiestaColumnInfo columnInfo = (SiestaColumnInfo) realm.getSchema().getColumnInfo(Siesta.class);
        long pkColumnKey = columnInfo.dateColKey;
        Siesta object = null;
        while (objects.hasNext()) {
            object = (Siesta) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            // Objects already managed in this file are recorded with their existing key and not
            // written again.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$date();
            long rowKey = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            if (rowKey == Table.NO_MATCH) {
                rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                // A key that already exists aborts the whole loop; rows created for earlier
                // objects in the iterator stay in the transaction until the caller commits or
                // cancels it.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Cached before field writes so later duplicates in the iterator are skipped even if
            // the same instance appears again.
            cache.put(object, rowKey);
            String realmGet$deviceId = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$deviceId();
            if (realmGet$deviceId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceIdColKey, rowKey, realmGet$deviceId, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.sensorNoColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sensorNo(), false);
            String realmGet$sleepTime = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepTime();
            if (realmGet$sleepTime != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sleepTimeColKey, rowKey, realmGet$sleepTime, false);
            }
            String realmGet$wakeTime = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$wakeTime();
            if (realmGet$wakeTime != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.wakeTimeColKey, rowKey, realmGet$wakeTime, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.deepSleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$deepSleepDuration(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.shallowSleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$shallowSleepDuration(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.clearDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$clearDuration(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.leftBedDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$leftBedDuration(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepDuration(), false);
            Table.nativeSetFloat(tableNativePtr, columnInfo.sleepEfficiencyColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepEfficiency(), false);
            String realmGet$turnoverStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$turnoverStage();
            if (realmGet$turnoverStage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.turnoverStageColKey, rowKey, realmGet$turnoverStage, false);
            }
            String realmGet$heartRateStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$heartRateStage();
            if (realmGet$heartRateStage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.heartRateStageColKey, rowKey, realmGet$heartRateStage, false);
            }
            String realmGet$breathRateStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$breathRateStage();
            if (realmGet$breathRateStage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.breathRateStageColKey, rowKey, realmGet$breathRateStage, false);
            }
            String realmGet$sleepStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepStage();
            if (realmGet$sleepStage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sleepStageColKey, rowKey, realmGet$sleepStage, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.avgBreathRateColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$avgBreathRate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.avgHeartRateColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$avgHeartRate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.turnoverTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$turnoverTimes(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.twitchTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$twitchTimes(), false);
            Table.nativeSetFloat(tableNativePtr, columnInfo.rrQualityAverageColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$rrQualityAverage(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.antiSnoreTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$antiSnoreTimes(), false);
            String realmGet$antiSnoreStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$antiSnoreStage();
            if (realmGet$antiSnoreStage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.antiSnoreStageColKey, rowKey, realmGet$antiSnoreStage, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.sleepStatusColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepStatus(), false);
            String realmGet$createDate = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$createDate();
            if (realmGet$createDate != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.createDateColKey, rowKey, realmGet$createDate, false);
            }
        }
    }

    /**
     * Like insert, but a row with the same date is reused and overwritten instead of causing an
     * error; without a match a new row is created. Because the row may already hold data, every
     * field is written, and null strings explicitly clear their cells.
     */
    public static long insertOrUpdate(Realm realm, Siesta object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(Siesta.class);
        long tableNativePtr = table.getNativePtr();
        SiestaColumnInfo columnInfo = (SiestaColumnInfo) realm.getSchema().getColumnInfo(Siesta.class);
        long pkColumnKey = columnInfo.dateColKey;
        String primaryKeyValue = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$date();
        long rowKey = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // No throw in the other branch: an existing row key flows into the writes below and its
        // values are replaced.
        if (rowKey == Table.NO_MATCH) {
            rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // Cached so repeated references to the same object in a larger insert map to this row.
        cache.put(object, rowKey);
        String realmGet$deviceId = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$deviceId();
        // setNull is needed here, unlike in insert, since an existing row could still hold an old
        // deviceId that a null in the source must erase.
        if (realmGet$deviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIdColKey, rowKey, realmGet$deviceId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceIdColKey, rowKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sensorNoColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sensorNo(), false);
        String realmGet$sleepTime = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepTime();
        if (realmGet$sleepTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sleepTimeColKey, rowKey, realmGet$sleepTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sleepTimeColKey, rowKey, false);
        }
        String realmGet$wakeTime = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$wakeTime();
        if (realmGet$wakeTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wakeTimeColKey, rowKey, realmGet$wakeTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.wakeTimeColKey, rowKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.deepSleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$deepSleepDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.shallowSleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$shallowSleepDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.clearDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$clearDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.leftBedDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$leftBedDuration(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepDuration(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.sleepEfficiencyColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepEfficiency(), false);
        String realmGet$turnoverStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$turnoverStage();
        if (realmGet$turnoverStage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.turnoverStageColKey, rowKey, realmGet$turnoverStage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.turnoverStageColKey, rowKey, false);
        }
        String realmGet$heartRateStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$heartRateStage();
        if (realmGet$heartRateStage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.heartRateStageColKey, rowKey, realmGet$heartRateStage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.heartRateStageColKey, rowKey, false);
        }
        String realmGet$breathRateStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$breathRateStage();
        if (realmGet$breathRateStage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.breathRateStageColKey, rowKey, realmGet$breathRateStage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.breathRateStageColKey, rowKey, false);
        }
        String realmGet$sleepStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepStage();
        if (realmGet$sleepStage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sleepStageColKey, rowKey, realmGet$sleepStage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sleepStageColKey, rowKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.avgBreathRateColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$avgBreathRate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.avgHeartRateColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$avgHeartRate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.turnoverTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$turnoverTimes(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.twitchTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$twitchTimes(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.rrQualityAverageColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$rrQualityAverage(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.antiSnoreTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$antiSnoreTimes(), false);
        String realmGet$antiSnoreStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$antiSnoreStage();
        if (realmGet$antiSnoreStage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.antiSnoreStageColKey, rowKey, realmGet$antiSnoreStage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.antiSnoreStageColKey, rowKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sleepStatusColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepStatus(), false);
        String realmGet$createDate = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$createDate();
        if (realmGet$createDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createDateColKey, rowKey, realmGet$createDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createDateColKey, rowKey, false);
        }
        // Either the reused row's key or the new one's.
        return rowKey;
    }

    /**
     * Bulk form of insertOrUpdate with the same per-object steps; shared table data is resolved
     * once before the loop.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Siesta.class);
        long tableNativePtr = table.getNativePtr();
        SiestaColumnInfo columnInfo = (SiestaColumnInfo) realm.getSchema().getColumnInfo(Siesta.class);
        long pkColumnKey = columnInfo.dateColKey;
        Siesta object = null;
        while (objects.hasNext()) {
            object = (Siesta) objects.next();
            // Duplicates are checked by the cache map's key lookup, so an instance seen earlier in
            // this call or earlier in a larger operation is not written twice.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$date();
            long rowKey = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            if (rowKey == Table.NO_MATCH) {
                rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            // Cached before field writes, as in the single-object form.
            cache.put(object, rowKey);
            String realmGet$deviceId = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$deviceId();
            // Null strings clear the cell because the row may have been found rather than created.
            if (realmGet$deviceId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceIdColKey, rowKey, realmGet$deviceId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.deviceIdColKey, rowKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.sensorNoColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sensorNo(), false);
            String realmGet$sleepTime = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepTime();
            if (realmGet$sleepTime != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sleepTimeColKey, rowKey, realmGet$sleepTime, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.sleepTimeColKey, rowKey, false);
            }
            String realmGet$wakeTime = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$wakeTime();
            if (realmGet$wakeTime != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.wakeTimeColKey, rowKey, realmGet$wakeTime, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.wakeTimeColKey, rowKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.deepSleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$deepSleepDuration(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.shallowSleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$shallowSleepDuration(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.clearDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$clearDuration(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.leftBedDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$leftBedDuration(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sleepDurationColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepDuration(), false);
            Table.nativeSetFloat(tableNativePtr, columnInfo.sleepEfficiencyColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepEfficiency(), false);
            String realmGet$turnoverStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$turnoverStage();
            if (realmGet$turnoverStage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.turnoverStageColKey, rowKey, realmGet$turnoverStage, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.turnoverStageColKey, rowKey, false);
            }
            String realmGet$heartRateStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$heartRateStage();
            if (realmGet$heartRateStage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.heartRateStageColKey, rowKey, realmGet$heartRateStage, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.heartRateStageColKey, rowKey, false);
            }
            String realmGet$breathRateStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$breathRateStage();
            if (realmGet$breathRateStage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.breathRateStageColKey, rowKey, realmGet$breathRateStage, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.breathRateStageColKey, rowKey, false);
            }
            String realmGet$sleepStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepStage();
            if (realmGet$sleepStage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.sleepStageColKey, rowKey, realmGet$sleepStage, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.sleepStageColKey, rowKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.avgBreathRateColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$avgBreathRate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.avgHeartRateColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$avgHeartRate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.turnoverTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$turnoverTimes(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.twitchTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$twitchTimes(), false);
            Table.nativeSetFloat(tableNativePtr, columnInfo.rrQualityAverageColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$rrQualityAverage(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.antiSnoreTimesColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$antiSnoreTimes(), false);
            String realmGet$antiSnoreStage = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$antiSnoreStage();
            if (realmGet$antiSnoreStage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.antiSnoreStageColKey, rowKey, realmGet$antiSnoreStage, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.antiSnoreStageColKey, rowKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.sleepStatusColKey, rowKey, ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$sleepStatus(), false);
            String realmGet$createDate = ((com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) object).realmGet$createDate();
            if (realmGet$createDate != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.createDateColKey, rowKey, realmGet$createDate, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.createDateColKey, rowKey, false);
            }
        }
    }

    /**
     * Produces a plain Siesta holding the values of a managed one, limited by depth. currentDepth
     * above maxDepth or a null source yields null; for example with maxDepth 0, depth 0 copies and
     * depth 1 returns null. The cache keeps one unmanaged instance per managed object along with
     * the smallest depth at which it was filled.
     */
    public static Siesta createDetachedCopy(Siesta realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Siesta unmanagedObject;
        // First visit: a new instance is cached with the current depth before its fields are
        // filled.
        if (cachedObject == null) {
            unmanagedObject = new Siesta();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Siesta) cachedObject.object;
            }
            // Reached again at a smaller depth than before: the same unmanaged instance is reused
            // and refilled, and its recorded depth is lowered; for example cached at depth 3, now
            // seen at depth 1, minDepth becomes 1.
            unmanagedObject = (Siesta) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface unmanagedCopy = (com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) unmanagedObject;
        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface realmSource = (com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // The copy is a plain Siesta, so setting date goes to the model's own setter rather than
        // the proxy's primary-key guard.
        unmanagedCopy.realmSet$date(realmSource.realmGet$date());
        unmanagedCopy.realmSet$deviceId(realmSource.realmGet$deviceId());
        unmanagedCopy.realmSet$sensorNo(realmSource.realmGet$sensorNo());
        unmanagedCopy.realmSet$sleepTime(realmSource.realmGet$sleepTime());
        unmanagedCopy.realmSet$wakeTime(realmSource.realmGet$wakeTime());
        unmanagedCopy.realmSet$deepSleepDuration(realmSource.realmGet$deepSleepDuration());
        unmanagedCopy.realmSet$shallowSleepDuration(realmSource.realmGet$shallowSleepDuration());
        unmanagedCopy.realmSet$clearDuration(realmSource.realmGet$clearDuration());
        unmanagedCopy.realmSet$leftBedDuration(realmSource.realmGet$leftBedDuration());
        unmanagedCopy.realmSet$sleepDuration(realmSource.realmGet$sleepDuration());
        unmanagedCopy.realmSet$sleepEfficiency(realmSource.realmGet$sleepEfficiency());
        unmanagedCopy.realmSet$turnoverStage(realmSource.realmGet$turnoverStage());
        unmanagedCopy.realmSet$heartRateStage(realmSource.realmGet$heartRateStage());
        unmanagedCopy.realmSet$breathRateStage(realmSource.realmGet$breathRateStage());
        unmanagedCopy.realmSet$sleepStage(realmSource.realmGet$sleepStage());
        unmanagedCopy.realmSet$avgBreathRate(realmSource.realmGet$avgBreathRate());
        unmanagedCopy.realmSet$avgHeartRate(realmSource.realmGet$avgHeartRate());
        unmanagedCopy.realmSet$turnoverTimes(realmSource.realmGet$turnoverTimes());
        unmanagedCopy.realmSet$twitchTimes(realmSource.realmGet$twitchTimes());
        unmanagedCopy.realmSet$rrQualityAverage(realmSource.realmGet$rrQualityAverage());
        unmanagedCopy.realmSet$antiSnoreTimes(realmSource.realmGet$antiSnoreTimes());
        unmanagedCopy.realmSet$antiSnoreStage(realmSource.realmGet$antiSnoreStage());
        unmanagedCopy.realmSet$sleepStatus(realmSource.realmGet$sleepStatus());
        unmanagedCopy.realmSet$createDate(realmSource.realmGet$createDate());

        // Returns the unmanaged instance, which later changes to the Realm do not affect.
        return unmanagedObject;
    }

    /**
     * Overwrites an existing row with every field of newObject. realmObject must already be a
     * proxy bound to the row with the same date, as copyOrUpdate arranges; the builder stages all
     * 24 values including the key and applies them to that row.
     */
    static Siesta update(Realm realm, SiestaColumnInfo columnInfo, Siesta realmObject, Siesta newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface realmObjectTarget = (com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) realmObject;
        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface realmObjectSource = (com_belririo_smartbedsleep_sql_entity_SiestaRealmProxyInterface) newObject;
        Table table = realm.getTable(Siesta.class);
        // flags reach the builder and govern how it applies values to the existing row.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.dateColKey, realmObjectSource.realmGet$date());
        builder.addString(columnInfo.deviceIdColKey, realmObjectSource.realmGet$deviceId());
        builder.addInteger(columnInfo.sensorNoColKey, realmObjectSource.realmGet$sensorNo());
        builder.addString(columnInfo.sleepTimeColKey, realmObjectSource.realmGet$sleepTime());
        builder.addString(columnInfo.wakeTimeColKey, realmObjectSource.realmGet$wakeTime());
        builder.addInteger(columnInfo.deepSleepDurationColKey, realmObjectSource.realmGet$deepSleepDuration());
        builder.addInteger(columnInfo.shallowSleepDurationColKey, realmObjectSource.realmGet$shallowSleepDuration());
        builder.addInteger(columnInfo.clearDurationColKey, realmObjectSource.realmGet$clearDuration());
        builder.addInteger(columnInfo.leftBedDurationColKey, realmObjectSource.realmGet$leftBedDuration());
        builder.addInteger(columnInfo.sleepDurationColKey, realmObjectSource.realmGet$sleepDuration());
        builder.addFloat(columnInfo.sleepEfficiencyColKey, realmObjectSource.realmGet$sleepEfficiency());
        builder.addString(columnInfo.turnoverStageColKey, realmObjectSource.realmGet$turnoverStage());
        builder.addString(columnInfo.heartRateStageColKey, realmObjectSource.realmGet$heartRateStage());
        builder.addString(columnInfo.breathRateStageColKey, realmObjectSource.realmGet$breathRateStage());
        builder.addString(columnInfo.sleepStageColKey, realmObjectSource.realmGet$sleepStage());
        builder.addInteger(columnInfo.avgBreathRateColKey, realmObjectSource.realmGet$avgBreathRate());
        builder.addInteger(columnInfo.avgHeartRateColKey, realmObjectSource.realmGet$avgHeartRate());
        builder.addInteger(columnInfo.turnoverTimesColKey, realmObjectSource.realmGet$turnoverTimes());
        builder.addInteger(columnInfo.twitchTimesColKey, realmObjectSource.realmGet$twitchTimes());
        builder.addFloat(columnInfo.rrQualityAverageColKey, realmObjectSource.realmGet$rrQualityAverage());
        builder.addInteger(columnInfo.antiSnoreTimesColKey, realmObjectSource.realmGet$antiSnoreTimes());
        builder.addString(columnInfo.antiSnoreStageColKey, realmObjectSource.realmGet$antiSnoreStage());
        builder.addInteger(columnInfo.sleepStatusColKey, realmObjectSource.realmGet$sleepStatus());
        builder.addString(columnInfo.createDateColKey, realmObjectSource.realmGet$createDate());

        // Applies the staged values to the row matching the staged primary key, without creating a
        // new one.
        builder.updateExistingTopLevelObject();
        // Returns the caller's proxy, which now reflects the updated row.
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Standard 17/31 combination; a null path or table name adds 0 rather than throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR with its upper half; for key 5 this gives 5,
        // for key 4294967297 (2^32 + 1) it gives 2^32, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means a plain Siesta is never equal to a proxy, even with identical
        // values.
        if (o == null || getClass() != o.getClass()) return false;

        com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy aSiesta = (com_belririo_smartbedsleep_sql_entity_SiestaRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aSiesta.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Paths are compared null-safely: two null paths match, one null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen proxy and a live one for the same row are not equal.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Different versions of the same row are unequal, so a frozen snapshot does not match a
        // later one; hashCode ignores version and frozen state, which still keeps equal objects'
        // hashes equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSiesta.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Object keys identify the row within its table; differing keys end the comparison.
        if (proxyState.getRow$realm().getObjectKey() != aSiesta.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Must stay equal to the class name used in the schema lookups above, "Siesta".
     */
    public static String getSimpleClassName() {
        return "Siesta";
    }

    /**
     * Exposes the same class name as a compile-time constant for code that needs it without
     * calling a method.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Siesta";
    }
}
