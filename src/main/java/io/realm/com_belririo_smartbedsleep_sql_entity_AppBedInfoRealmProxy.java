/*
 * Maps AppBedInfo objects onto rows of the Realm table named "AppBedInfo". A nested column-info
 * class resolves the twelve column keys, and the proxy's realmGet$/realmSet$ accessors read and
 * write a bound Row instead of Java fields. Static helpers turn JSON objects, JSON streams and
 * unmanaged instances into managed rows, insert rows directly through native table calls, and copy
 * managed objects back out as detached instances. Row lookups and creation use the string primary
 * key deviceId, matched with findFirstString, or with findFirstNull when it is null. Proxies are
 * built only while a thread-local BaseRealm object context is set, and that context is cleared
 * afterwards.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.belririo.smartbedsleep.sql.entity.AppBedInfo;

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

/**
 * A managed AppBedInfo: it extends the model class so callers see the same type, but each accessor
 * goes to the Row held in proxyState, using keys from columnInfo. Both fields come from the
 * thread-local object context, so instances are made only while that context is set.
 */
@SuppressWarnings("all")
public class com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy extends AppBedInfo
    implements RealmObjectProxy, com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface {

  /**
   * Holds the table's column key for each of the twelve persisted properties, so accessors avoid a
   * name lookup on every read or write. The keys are resolved once against a schema and then
   * copied between instances.
   */
  static final class AppBedInfoColumnInfo extends ColumnInfo {
    long deviceIdColKey;
    long bedModeColKey;
    long ipAddressColKey;
    long bedTypeColKey;
    long antiSnoreColKey;
    long hardwareVersionColKey;
    long softwareVersionColKey;
    long dataSwitchColKey;
    long bestBedTypeIdColKey;
    long shareFlagColKey;
    long bedTypeNameColKey;
    long bed_pad_thickColKey;

    /**
     * Resolves each key by property name in the "AppBedInfo" object schema; the Java field name
     * and the stored column name are passed identically for every property.
     */
    AppBedInfoColumnInfo(OsSchemaInfo schemaInfo) {
      // The capacity of twelve matches the twelve addColumnDetails calls below and the persisted
      // property capacity given to the expected schema builder; a new property has to be added in
      // all three places.
      super(12);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AppBedInfo");
      this.deviceIdColKey = addColumnDetails("deviceId", "deviceId", objectSchemaInfo);
      this.bedModeColKey = addColumnDetails("bedMode", "bedMode", objectSchemaInfo);
      this.ipAddressColKey = addColumnDetails("ipAddress", "ipAddress", objectSchemaInfo);
      this.bedTypeColKey = addColumnDetails("bedType", "bedType", objectSchemaInfo);
      this.antiSnoreColKey = addColumnDetails("antiSnore", "antiSnore", objectSchemaInfo);
      this.hardwareVersionColKey = addColumnDetails("hardwareVersion", "hardwareVersion", objectSchemaInfo);
      this.softwareVersionColKey = addColumnDetails("softwareVersion", "softwareVersion", objectSchemaInfo);
      this.dataSwitchColKey = addColumnDetails("dataSwitch", "dataSwitch", objectSchemaInfo);
      this.bestBedTypeIdColKey = addColumnDetails("bestBedTypeId", "bestBedTypeId", objectSchemaInfo);
      this.shareFlagColKey = addColumnDetails("shareFlag", "shareFlag", objectSchemaInfo);
      this.bedTypeNameColKey = addColumnDetails("bedTypeName", "bedTypeName", objectSchemaInfo);
      this.bed_pad_thickColKey = addColumnDetails("bed_pad_thick", "bed_pad_thick", objectSchemaInfo);
    }

    /**
     * Clone constructor used by copy(boolean): the base class takes the mutable flag, then every
     * key is copied over from src.
     */
    AppBedInfoColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    /**
     * Returns a new instance holding the same keys, with mutability set by the argument.
     */
    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new AppBedInfoColumnInfo(this, mutable);
    }

    /**
     * Copies all twelve keys field by field. Both arguments must be AppBedInfoColumnInfo or the
     * casts throw ClassCastException, and a new column needs its own line here or copies would
     * miss it.
     */
    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final AppBedInfoColumnInfo src = (AppBedInfoColumnInfo) rawSrc;
      final AppBedInfoColumnInfo dst = (AppBedInfoColumnInfo) rawDst;
      dst.deviceIdColKey = src.deviceIdColKey;
      dst.bedModeColKey = src.bedModeColKey;
      dst.ipAddressColKey = src.ipAddressColKey;
      dst.bedTypeColKey = src.bedTypeColKey;
      dst.antiSnoreColKey = src.antiSnoreColKey;
      dst.hardwareVersionColKey = src.hardwareVersionColKey;
      dst.softwareVersionColKey = src.softwareVersionColKey;
      dst.dataSwitchColKey = src.dataSwitchColKey;
      dst.bestBedTypeIdColKey = src.bestBedTypeIdColKey;
      dst.shareFlagColKey = src.shareFlagColKey;
      dst.bedTypeNameColKey = src.bedTypeNameColKey;
      dst.bed_pad_thickColKey = src.bed_pad_thickColKey;
    }
  }

  /**
   * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Column keys for the Realm this proxy belongs to, taken from the object context during
   * injection.
   */
  private AppBedInfoColumnInfo columnInfo;
  /**
   * Carries the Realm, Row, default-value flag and exclude list for this proxy; it stays null
   * until realm$injectObjectContext runs, and realmGet$proxyState returns it as it is.
   */
  private ProxyState<AppBedInfo> proxyState;

  /**
   * Package-private: instances come from newProxyInstance, createOrUpdateUsingJsonObject and
   * copyOrUpdate, each of which sets the object context first. The body dereferences proxyState,
   * so it must already be filled in; marking construction finished moves the setters from
   * default-value handling to normal row writes.
   */
  com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy() {
    proxyState.setConstructionFinished();
  }

  /**
   * Binds this proxy to the Realm and row stored in the current thread's object context. It takes
   * effect at most once per instance, because the null check returns early once proxyState exists,
   * so a later call cannot rebind the proxy to another row.
   */
  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    // The context holds whatever the caller set just before constructing the proxy; callers clear
    // it afterwards so the next construction on this thread does not pick it up again.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (AppBedInfoColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<AppBedInfo>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // Records whether setters called during construction may write defaults into the row;
    // newProxyInstance and the primary-key lookup paths in this class pass false.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  /**
   * Reads deviceId straight from the row on every call; the proxy keeps no copy, so the result
   * follows whatever the bound row holds at that moment.
   */
  @SuppressWarnings("cast")
  public String realmGet$deviceId() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceIdColKey);
  }

  /**
   * deviceId is the primary key, so its value is fixed when the row is created; after construction
   * any call fails, even one passing the current value.
   */
  public void realmSet$deviceId(String value) {
    // Calls made while the object is still being constructed are dropped, so an assignment to the
    // key during construction does not fail.
    if (proxyState.isUnderConstruction()) {
      // default value of the primary key field or object reference is always a default value.
      return;
    }
    // The validity check runs first, so a closed or invalid Realm reports that problem instead of
    // the primary key error.
    proxyState.getRealm$realm().checkIfValid();
    throw new RealmException("Primary key field 'deviceId' cannot be changed after object was created.");
  }

  /**
   * The column is stored as a long and narrowed with an int cast, so only values within int range
   * round-trip; a stored 4294967297 would read back as 1.
   */
  public int realmGet$bedMode() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.bedModeColKey);
  }

  /**
   * Int setters follow one pattern: during construction they write only if the context accepted
   * default values, and after construction they write directly to the live row.
   */
  public void realmSet$bedMode(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // During construction the write goes through the table with the object key and a trailing
      // true, unlike the plain row setter used once construction has finished.
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.bedModeColKey, row.getObjectKey(), value, true);
      return;
    }
    // After construction, writes go to the live row; Realm requires an open write transaction on
    // the owning instance for this.
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.bedModeColKey, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$ipAddress() {
    proxyState.getRealm$realm().checkIfValid();
    // The expected schema marks ipAddress as not required, so this getter may return null.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ipAddressColKey);
  }

  /**
   * Nullable string setter: null is stored through setNull, both in the construction branch and in
   * the normal branch, rather than being written as a string.
   */
  public void realmSet$ipAddress(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.ipAddressColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.ipAddressColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.ipAddressColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.ipAddressColKey, value);
    }
  }

  @SuppressWarnings("cast")
  public String realmGet$bedType() {
    // Same read path as ipAddress; bedType is also nullable in the schema.
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.bedTypeColKey);
  }

  public void realmSet$bedType(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.bedTypeColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.bedTypeColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.bedTypeColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.bedTypeColKey, value);
    }
  }

  /**
   * antiSnore is a required integer in the schema, so the value is never null and is narrowed to
   * int like bedMode.
   */
  public int realmGet$antiSnore() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.antiSnoreColKey);
  }

  /**
   * Being a primitive int, the argument cannot be null, so unlike the string setters there is no
   * setNull branch.
   */
  public void realmSet$antiSnore(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.antiSnoreColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.antiSnoreColKey, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$hardwareVersion() {
    proxyState.getRealm$realm().checkIfValid();
    // hardwareVersion and softwareVersion are separate nullable string columns with their own
    // keys; a change to one leaves the other as it was.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.hardwareVersionColKey);
  }

  public void realmSet$hardwareVersion(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.hardwareVersionColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.hardwareVersionColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.hardwareVersionColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.hardwareVersionColKey, value);
    }
  }

  @SuppressWarnings("cast")
  public String realmGet$softwareVersion() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.softwareVersionColKey);
  }

  /**
   * A null argument clears softwareVersion in the row rather than leaving the previous value.
   */
  public void realmSet$softwareVersion(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.softwareVersionColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.softwareVersionColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.softwareVersionColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.softwareVersionColKey, value);
    }
  }

  public int realmGet$dataSwitch() {
    proxyState.getRealm$realm().checkIfValid();
    // dataSwitch is read as a long and cast to int, the same way as the other four integer
    // columns.
    return (int) proxyState.getRow$realm().getLong(columnInfo.dataSwitchColKey);
  }

  public void realmSet$dataSwitch(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.dataSwitchColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.dataSwitchColKey, value);
  }

  /**
   * bestBedTypeId is a required integer column; the getter returns whatever int the cast yields.
   */
  public int realmGet$bestBedTypeId() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.bestBedTypeIdColKey);
  }

  public void realmSet$bestBedTypeId(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.bestBedTypeIdColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.bestBedTypeIdColKey, value);
  }

  public int realmGet$shareFlag() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.shareFlagColKey);
  }

  /**
   * shareFlag follows the int setter pattern: when the context does not accept default values,
   * writes during construction are skipped.
   */
  public void realmSet$shareFlag(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.shareFlagColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.shareFlagColKey, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$bedTypeName() {
    // bedTypeName is nullable in the schema and may come back null.
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.bedTypeNameColKey);
  }

  public void realmSet$bedTypeName(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.bedTypeNameColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.bedTypeNameColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.bedTypeNameColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.bedTypeNameColKey, value);
    }
  }

  @SuppressWarnings("cast")
  public String realmGet$bed_pad_thick() {
    proxyState.getRealm$realm().checkIfValid();
    // bed_pad_thick is stored as a nullable string, not a number, so callers get text back.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.bed_pad_thickColKey);
  }

  /**
   * The last of the six nullable string setters; a new string property would need the same two
   * null branches.
   */
  public void realmSet$bed_pad_thick(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.bed_pad_thickColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.bed_pad_thickColKey, row.getObjectKey(), value, true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.bed_pad_thickColKey);
    } else {
      proxyState.getRow$realm().setString(columnInfo.bed_pad_thickColKey, value);
    }
  }

  // Property flags: primary key, indexed, required
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Describes the table the proxy expects: class "AppBedInfo", not embedded, with capacity for
    // twelve persisted and zero computed properties. Per the flags, deviceId is the only primary
    // key and is nullable, the five integer columns are required, the other six strings are
    // nullable, and no property is marked indexed.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "AppBedInfo", false, 12, 0);
    // deviceId has primary key true, indexed false and required false, so one row at most may use
    // null as its key.
    builder.addPersistedProperty("", "deviceId", RealmFieldType.STRING, true, false, false);
    // Integer columns pass required true, which is why the JSON paths reject nulls for them.
    builder.addPersistedProperty("", "bedMode", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "ipAddress", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "bedType", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "antiSnore", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "hardwareVersion", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "softwareVersion", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "dataSwitch", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "bestBedTypeId", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "shareFlag", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "bedTypeName", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "bed_pad_thick", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Builds a fresh column-info instance whose keys are only meaningful for Realms that share the
   * given schema.
   */
  public static AppBedInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new AppBedInfoColumnInfo(schemaInfo);
  }

  /**
   * Name of the backing table; ClassNameHelper below carries the same string as a constant.
   */
  public static String getSimpleClassName() {
    return "AppBedInfo";
  }

  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "AppBedInfo";
  }

  /**
   * Upserts one object from an org.json object. With update true it first looks for a row whose
   * deviceId matches; otherwise, or if nothing matches, it creates a row keyed by deviceId. Every
   * other key present in json then overwrites its column, while absent keys leave the column as it
   * was.
   */
  @SuppressWarnings("cast")
  public static AppBedInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // No fields are excluded when a new row is created.
    final List<String> excludeFields = Collections.<String> emptyList();
    com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy obj = null;
    if (update) {
      Table table = realm.getTable(AppBedInfo.class);
      AppBedInfoColumnInfo columnInfo = (AppBedInfoColumnInfo) realm.getSchema().getColumnInfo(AppBedInfo.class);
      long pkColumnKey = columnInfo.deviceIdColKey;
      long rowIndex = Table.NO_MATCH;
      // org.json's isNull is true both for an explicit null and for a missing key, so a json
      // without deviceId searches here for the row whose key is null.
      if (json.isNull("deviceId")) {
        rowIndex = table.findFirstNull(pkColumnKey);
      } else {
        rowIndex = table.findFirstString(pkColumnKey, json.getString("deviceId"));
      }
      if (rowIndex != Table.NO_MATCH) {
        // A match is wrapped by constructing a proxy while the object context points at that row,
        // with acceptDefaultValue false so construction writes nothing.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(AppBedInfo.class), false, Collections.<String> emptyList());
          obj = new io.realm.com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy();
        } finally {
          // Clearing in finally keeps the thread-local context from leaking even if construction
          // throws, so a later proxy on this thread is not bound to this row.
          objectContext.clear();
        }
      }
    }
    // Reached when update is false or no row matched. Creation checks has(), so a missing deviceId
    // fails here while an explicit null creates a row with a null key. Example: {"bedMode":1} with
    // update true searches for the null key, finds nothing, and then throws at this step.
    if (obj == null) {
      if (json.has("deviceId")) {
        if (json.isNull("deviceId")) {
          obj = (io.realm.com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy) realm.createObjectInternal(AppBedInfo.class, null, true, excludeFields);
        } else {
          obj = (io.realm.com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy) realm.createObjectInternal(AppBedInfo.class, json.getString("deviceId"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'deviceId'.");
      }
    }
    // deviceId is not set again below, since its setter throws on a constructed proxy.
    final com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface objProxy = (com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface)obj;
    // A present null for a required int throws after the row already exists; the row and any
    // fields written before the failing key are not undone here.
    if (json.has("bedMode")) {
      if (json.isNull("bedMode")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'bedMode' to null.");
      } else {
        objProxy.realmSet$bedMode((int) json.getInt("bedMode"));
      }
    }
    // For nullable strings an explicit null clears the column and a value overwrites it.
    if (json.has("ipAddress")) {
      if (json.isNull("ipAddress")) {
        objProxy.realmSet$ipAddress(null);
      } else {
        objProxy.realmSet$ipAddress((String) json.getString("ipAddress"));
      }
    }
    if (json.has("bedType")) {
      if (json.isNull("bedType")) {
        objProxy.realmSet$bedType(null);
      } else {
        objProxy.realmSet$bedType((String) json.getString("bedType"));
      }
    }
    if (json.has("antiSnore")) {
      if (json.isNull("antiSnore")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'antiSnore' to null.");
      } else {
        objProxy.realmSet$antiSnore((int) json.getInt("antiSnore"));
      }
    }
    if (json.has("hardwareVersion")) {
      if (json.isNull("hardwareVersion")) {
        objProxy.realmSet$hardwareVersion(null);
      } else {
        objProxy.realmSet$hardwareVersion((String) json.getString("hardwareVersion"));
      }
    }
    if (json.has("softwareVersion")) {
      if (json.isNull("softwareVersion")) {
        objProxy.realmSet$softwareVersion(null);
      } else {
        objProxy.realmSet$softwareVersion((String) json.getString("softwareVersion"));
      }
    }
    if (json.has("dataSwitch")) {
      if (json.isNull("dataSwitch")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'dataSwitch' to null.");
      } else {
        objProxy.realmSet$dataSwitch((int) json.getInt("dataSwitch"));
      }
    }
    if (json.has("bestBedTypeId")) {
      if (json.isNull("bestBedTypeId")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'bestBedTypeId' to null.");
      } else {
        objProxy.realmSet$bestBedTypeId((int) json.getInt("bestBedTypeId"));
      }
    }
    if (json.has("shareFlag")) {
      if (json.isNull("shareFlag")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'shareFlag' to null.");
      } else {
        objProxy.realmSet$shareFlag((int) json.getInt("shareFlag"));
      }
    }
    if (json.has("bedTypeName")) {
      if (json.isNull("bedTypeName")) {
        objProxy.realmSet$bedTypeName(null);
      } else {
        objProxy.realmSet$bedTypeName((String) json.getString("bedTypeName"));
      }
    }
    if (json.has("bed_pad_thick")) {
      if (json.isNull("bed_pad_thick")) {
        objProxy.realmSet$bed_pad_thick(null);
      } else {
        objProxy.realmSet$bed_pad_thick((String) json.getString("bed_pad_thick"));
      }
    }
    // The returned object is the managed proxy bound to the row, not an unmanaged copy.
    return obj;
  }

  /**
   * Reads one JSON object from a stream into a new unmanaged AppBedInfo and then hands it to
   * copyToRealmOrUpdate, so the stream path always upserts by deviceId. Unlike the JSONObject
   * path, nothing touches the Realm until the whole object has been read.
   */
  @SuppressWarnings("cast")
  public static AppBedInfo createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    // obj is a plain AppBedInfo, not this proxy, so the realmSet$deviceId used below is the
    // model's own rather than the throwing proxy setter.
    final AppBedInfo obj = new AppBedInfo();
    final com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface objProxy = (com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) obj;
    reader.beginObject();
    // Tracks whether deviceId appeared at all: a null deviceId is accepted, but a missing one is
    // not.
    boolean hasDeviceId = false;
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("deviceId")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$deviceId((String) reader.nextString());
        } else {
          // skipValue consumes the null token before the field is set, keeping the reader
          // positioned at the next name.
          reader.skipValue();
          objProxy.realmSet$deviceId(null);
        }
        hasDeviceId = true;
      } else if (name.equals("bedMode")) {
        // A null for a required int is consumed first and then rejected; the exception leaves the
        // reader in the middle of the object.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'bedMode' to null.");
        } else {
          objProxy.realmSet$bedMode((int) reader.nextInt());
        }
      } else if (name.equals("ipAddress")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$ipAddress((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$ipAddress(null);
        }
      } else if (name.equals("bedType")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$bedType((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$bedType(null);
        }
      } else if (name.equals("antiSnore")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'antiSnore' to null.");
        } else {
          objProxy.realmSet$antiSnore((int) reader.nextInt());
        }
      } else if (name.equals("hardwareVersion")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$hardwareVersion((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$hardwareVersion(null);
        }
      } else if (name.equals("softwareVersion")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$softwareVersion((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$softwareVersion(null);
        }
      } else if (name.equals("dataSwitch")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'dataSwitch' to null.");
        } else {
          objProxy.realmSet$dataSwitch((int) reader.nextInt());
        }
      } else if (name.equals("bestBedTypeId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'bestBedTypeId' to null.");
        } else {
          objProxy.realmSet$bestBedTypeId((int) reader.nextInt());
        }
      } else if (name.equals("shareFlag")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'shareFlag' to null.");
        } else {
          objProxy.realmSet$shareFlag((int) reader.nextInt());
        }
      } else if (name.equals("bedTypeName")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$bedTypeName((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$bedTypeName(null);
        }
      } else if (name.equals("bed_pad_thick")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$bed_pad_thick((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$bed_pad_thick(null);
        }
      } else {
        // Unknown names are skipped together with their whole value, nested objects or arrays
        // included, so extra keys do not fail the import.
        reader.skipValue();
      }
    }
    reader.endObject();
    // Checked only after endObject, so deviceId may appear anywhere among the keys.
    if (!hasDeviceId) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'deviceId'.");
    }
    // Example: {"deviceId":"a","bedMode":2} updates the row keyed "a" if it exists or creates it;
    // fields absent from the stream are written with the unmanaged object's current values.
    return realm.copyToRealmOrUpdate(obj);
  }

  static com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy newProxyInstance(BaseRealm realm,
      Row row) {
    // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // Construction must happen between set and clear; the proxy copies the realm, row and column
    // info from the context during injection, so clearing afterwards does not unbind it.
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(AppBedInfo.class), false, Collections.<String> emptyList());
    io.realm.com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy obj = new io.realm.com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Returns a managed AppBedInfo for object in realm. A live proxy already in this Realm file
   * comes back unchanged, and one owned by another thread is rejected. Otherwise, with update true
   * and a row carrying the same deviceId, that row is overwritten by update; in every other case
   * copy creates a new row.
   */
  public static AppBedInfo copyOrUpdate(Realm realm, AppBedInfoColumnInfo columnInfo,
      AppBedInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    // Frozen proxies skip this shortcut and are copied like unmanaged objects.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // The thread check comes before the path check, so a proxy of the same file held on
        // another thread still throws.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        // Same file on the same thread: object is already managed here, so no copy is made.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps source objects already handled in this operation to their managed result, so
    // the same instance met twice yields one row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (AppBedInfo) cachedRealmObject;
    }

    com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy realmObject = null;
    // canUpdate drops to false when no row has this key, sending the object to copy even though
    // update was requested.
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(AppBedInfo.class);
      long pkColumnKey = columnInfo.deviceIdColKey;
      String value = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$deviceId();
      long rowIndex = Table.NO_MATCH;
      if (value == null) {
        rowIndex = table.findFirstNull(pkColumnKey);
      } else {
        rowIndex = table.findFirstString(pkColumnKey, value);
      }
      if (rowIndex != Table.NO_MATCH) {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new io.realm.com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy();
          // Cached before update runs, so later references to the same source reuse this proxy.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      } else {
        canUpdate = false;
      }
    }

    if (canUpdate) {
      return update(realm, columnInfo, realmObject, object, cache, flags);
    } else {
      return copy(realm, columnInfo, object, update, cache, flags);
    }
  }

  /**
   * Creates a new row from newObject: all twelve values, primary key included, are collected in an
   * OsObjectBuilder and written together by createNewObject, and the row is then wrapped in a
   * proxy.
   */
  public static AppBedInfo copy(Realm realm, AppBedInfoColumnInfo columnInfo, AppBedInfo newObject,
      boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A cache hit returns the proxy made earlier for the same source instance.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (AppBedInfo) cachedRealmObject;
    }

    com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface realmObjectSource = (com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) newObject;

    Table table = realm.getTable(AppBedInfo.class);
    // flags carries the caller's ImportFlag set into the builder.
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    builder.addString(columnInfo.deviceIdColKey, realmObjectSource.realmGet$deviceId());
    builder.addInteger(columnInfo.bedModeColKey, realmObjectSource.realmGet$bedMode());
    builder.addString(columnInfo.ipAddressColKey, realmObjectSource.realmGet$ipAddress());
    builder.addString(columnInfo.bedTypeColKey, realmObjectSource.realmGet$bedType());
    builder.addInteger(columnInfo.antiSnoreColKey, realmObjectSource.realmGet$antiSnore());
    builder.addString(columnInfo.hardwareVersionColKey, realmObjectSource.realmGet$hardwareVersion());
    builder.addString(columnInfo.softwareVersionColKey, realmObjectSource.realmGet$softwareVersion());
    builder.addInteger(columnInfo.dataSwitchColKey, realmObjectSource.realmGet$dataSwitch());
    builder.addInteger(columnInfo.bestBedTypeIdColKey, realmObjectSource.realmGet$bestBedTypeId());
    builder.addInteger(columnInfo.shareFlagColKey, realmObjectSource.realmGet$shareFlag());
    builder.addString(columnInfo.bedTypeNameColKey, realmObjectSource.realmGet$bedTypeName());
    builder.addString(columnInfo.bed_pad_thickColKey, realmObjectSource.realmGet$bed_pad_thick());

    // Creating the row with every value at once sets the primary key at creation, which
    // realmSet$deviceId could not do afterwards.
    Row row = builder.createNewObject();
    com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
    // Recorded so repeats of the same source later in this copy operation resolve to this row.
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  /**
   * Writes object as a new row through native table calls without building a proxy, and returns
   * its key. A live proxy already in this Realm file just returns its own key. An existing row
   * with the same deviceId makes throwDuplicatePrimaryKeyException throw, so this method never
   * overwrites.
   */
  public static long insert(Realm realm, AppBedInfo object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(AppBedInfo.class);
    // The native pointer is fetched once and reused for every column write below.
    long tableNativePtr = table.getNativePtr();
    AppBedInfoColumnInfo columnInfo = (AppBedInfoColumnInfo) realm.getSchema().getColumnInfo(AppBedInfo.class);
    long pkColumnKey = columnInfo.deviceIdColKey;
    long rowIndex = Table.NO_MATCH;
    String primaryKeyValue = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$deviceId();
    // A null key is looked up with findFirstNull, matching the nullable primary key in the schema.
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
    }
    if (rowIndex == Table.NO_MATCH) {
      // New rows are created with the key already set; the other columns are filled in afterwards.
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
    } else {
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // The result is cached under the source instance before any column is written.
    cache.put(object, rowIndex);
    Table.nativeSetLong(tableNativePtr, columnInfo.bedModeColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedMode(), false);
    String realmGet$ipAddress = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$ipAddress();
    // Null strings are not written, so the new row keeps the value it was created with;
    // insertOrUpdate instead writes an explicit null.
    if (realmGet$ipAddress != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.ipAddressColKey, rowIndex, realmGet$ipAddress, false);
    }
    String realmGet$bedType = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedType();
    if (realmGet$bedType != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.bedTypeColKey, rowIndex, realmGet$bedType, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.antiSnoreColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$antiSnore(), false);
    String realmGet$hardwareVersion = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$hardwareVersion();
    if (realmGet$hardwareVersion != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hardwareVersionColKey, rowIndex, realmGet$hardwareVersion, false);
    }
    String realmGet$softwareVersion = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$softwareVersion();
    if (realmGet$softwareVersion != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.softwareVersionColKey, rowIndex, realmGet$softwareVersion, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.dataSwitchColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$dataSwitch(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.bestBedTypeIdColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bestBedTypeId(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.shareFlagColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$shareFlag(), false);
    String realmGet$bedTypeName = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedTypeName();
    if (realmGet$bedTypeName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.bedTypeNameColKey, rowIndex, realmGet$bedTypeName, false);
    }
    String realmGet$bed_pad_thick = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bed_pad_thick();
    if (realmGet$bed_pad_thick != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.bed_pad_thickColKey, rowIndex, realmGet$bed_pad_thick, false);
    }
    return rowIndex;
  }

  /**
   * Batch form of insert: table, native pointer and column info are looked up once for the whole
   * iterator. Objects already in cache are skipped, so the same instance listed twice is written
   * once, while two distinct instances sharing a deviceId make the second one fail as a duplicate.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(AppBedInfo.class);
    long tableNativePtr = table.getNativePtr();
    AppBedInfoColumnInfo columnInfo = (AppBedInfoColumnInfo) realm.getSchema().getColumnInfo(AppBedInfo.class);
    long pkColumnKey = columnInfo.deviceIdColKey;
    while (objects.hasNext()) {
      // Each element is cast to AppBedInfo; an element of another model type fails here with
      // ClassCastException.
      com.belririo.smartbedsleep.sql.entity.AppBedInfo object = (com.belririo.smartbedsleep.sql.entity.AppBedInfo) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
          RealmObjectProxy proxy = (RealmObjectProxy) object;
          if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // Managed objects from this Realm file are recorded with their own key and are not
            // rewritten.
            cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
            continue;
          }
        }
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$deviceId();
        if (primaryKeyValue == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
          // The exception leaves the loop; rows already inserted for earlier elements stay in
          // place.
          Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.bedModeColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedMode(), false);
        String realmGet$ipAddress = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$ipAddress();
        if (realmGet$ipAddress != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.ipAddressColKey, rowIndex, realmGet$ipAddress, false);
        }
        String realmGet$bedType = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedType();
        if (realmGet$bedType != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.bedTypeColKey, rowIndex, realmGet$bedType, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.antiSnoreColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$antiSnore(), false);
        String realmGet$hardwareVersion = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$hardwareVersion();
        if (realmGet$hardwareVersion != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.hardwareVersionColKey, rowIndex, realmGet$hardwareVersion, false);
        }
        String realmGet$softwareVersion = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$softwareVersion();
        if (realmGet$softwareVersion != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.softwareVersionColKey, rowIndex, realmGet$softwareVersion, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.dataSwitchColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$dataSwitch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.bestBedTypeIdColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bestBedTypeId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.shareFlagColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$shareFlag(), false);
        String realmGet$bedTypeName = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedTypeName();
        if (realmGet$bedTypeName != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.bedTypeNameColKey, rowIndex, realmGet$bedTypeName, false);
        }
        String realmGet$bed_pad_thick = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bed_pad_thick();
        if (realmGet$bed_pad_thick != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.bed_pad_thickColKey, rowIndex, realmGet$bed_pad_thick, false);
        }
      }
    }
  }

  /**
   * Upsert counterpart of insert: a row with the same deviceId is reused instead of rejected, and
   * every column is rewritten from object, nulls included. Example: an existing row keyed "a" with
   * ipAddress set, given an object keyed "a" whose ipAddress is null, ends with ipAddress null.
   */
  public static long insertOrUpdate(Realm realm, AppBedInfo object,
      Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(AppBedInfo.class);
    long tableNativePtr = table.getNativePtr();
    AppBedInfoColumnInfo columnInfo = (AppBedInfoColumnInfo) realm.getSchema().getColumnInfo(AppBedInfo.class);
    long pkColumnKey = columnInfo.deviceIdColKey;
    long rowIndex = Table.NO_MATCH;
    String primaryKeyValue = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$deviceId();
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
    }
    // Only a missing key creates a row; a match falls through and has its columns overwritten.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
    }
    cache.put(object, rowIndex);
    Table.nativeSetLong(tableNativePtr, columnInfo.bedModeColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedMode(), false);
    String realmGet$ipAddress = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$ipAddress();
    if (realmGet$ipAddress != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.ipAddressColKey, rowIndex, realmGet$ipAddress, false);
    } else {
      // The explicit null write clears any stale value left in a reused row.
      Table.nativeSetNull(tableNativePtr, columnInfo.ipAddressColKey, rowIndex, false);
    }
    String realmGet$bedType = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedType();
    if (realmGet$bedType != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.bedTypeColKey, rowIndex, realmGet$bedType, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.bedTypeColKey, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.antiSnoreColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$antiSnore(), false);
    String realmGet$hardwareVersion = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$hardwareVersion();
    if (realmGet$hardwareVersion != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.hardwareVersionColKey, rowIndex, realmGet$hardwareVersion, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.hardwareVersionColKey, rowIndex, false);
    }
    String realmGet$softwareVersion = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$softwareVersion();
    if (realmGet$softwareVersion != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.softwareVersionColKey, rowIndex, realmGet$softwareVersion, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.softwareVersionColKey, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.dataSwitchColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$dataSwitch(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.bestBedTypeIdColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bestBedTypeId(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.shareFlagColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$shareFlag(), false);
    String realmGet$bedTypeName = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedTypeName();
    if (realmGet$bedTypeName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.bedTypeNameColKey, rowIndex, realmGet$bedTypeName, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.bedTypeNameColKey, rowIndex, false);
    }
    String realmGet$bed_pad_thick = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bed_pad_thick();
    if (realmGet$bed_pad_thick != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.bed_pad_thickColKey, rowIndex, realmGet$bed_pad_thick, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.bed_pad_thickColKey, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Batch upsert with the same skipping rules as the batch insert, except that a repeated deviceId
   * across distinct instances overwrites instead of throwing, so the last such instance in
   * iteration order wins.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(AppBedInfo.class);
    long tableNativePtr = table.getNativePtr();
    AppBedInfoColumnInfo columnInfo = (AppBedInfoColumnInfo) realm.getSchema().getColumnInfo(AppBedInfo.class);
    long pkColumnKey = columnInfo.deviceIdColKey;
    while (objects.hasNext()) {
      com.belririo.smartbedsleep.sql.entity.AppBedInfo object = (com.belririo.smartbedsleep.sql.entity.AppBedInfo) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
          RealmObjectProxy proxy = (RealmObjectProxy) object;
          if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
            continue;
          }
        }
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$deviceId();
        if (primaryKeyValue == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // The cache entry lets later elements that are the same instance skip straight past the
        // containsKey check.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.bedModeColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedMode(), false);
        String realmGet$ipAddress = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$ipAddress();
        if (realmGet$ipAddress != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.ipAddressColKey, rowIndex, realmGet$ipAddress, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.ipAddressColKey, rowIndex, false);
        }
        String realmGet$bedType = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedType();
        if (realmGet$bedType != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.bedTypeColKey, rowIndex, realmGet$bedType, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.bedTypeColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.antiSnoreColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$antiSnore(), false);
        String realmGet$hardwareVersion = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$hardwareVersion();
        if (realmGet$hardwareVersion != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.hardwareVersionColKey, rowIndex, realmGet$hardwareVersion, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.hardwareVersionColKey, rowIndex, false);
        }
        String realmGet$softwareVersion = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$softwareVersion();
        if (realmGet$softwareVersion != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.softwareVersionColKey, rowIndex, realmGet$softwareVersion, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.softwareVersionColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.dataSwitchColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$dataSwitch(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.bestBedTypeIdColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bestBedTypeId(), false);
        // Required integer columns are written unconditionally because they have no null state.
        Table.nativeSetLong(tableNativePtr, columnInfo.shareFlagColKey, rowIndex, ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$shareFlag(), false);
        String realmGet$bedTypeName = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bedTypeName();
        if (realmGet$bedTypeName != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.bedTypeNameColKey, rowIndex, realmGet$bedTypeName, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.bedTypeNameColKey, rowIndex, false);
        }
        String realmGet$bed_pad_thick = ((com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) object).realmGet$bed_pad_thick();
        if (realmGet$bed_pad_thick != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.bed_pad_thickColKey, rowIndex, realmGet$bed_pad_thick, false);
        } else {
          // As in the single-object upsert, null strings are written as null rather than skipped.
          Table.nativeSetNull(tableNativePtr, columnInfo.bed_pad_thickColKey, rowIndex, false);
        }
      }
    }
  }

  /**
   * Copies a managed object into a new unmanaged AppBedInfo, bounded by maxDepth. cache maps each
   * managed source to its copy and the smallest depth at which it was reached, so one source
   * yields one copy, and a source first seen deeper is refilled when met again nearer the root.
   */
  public static AppBedInfo createDetachedCopy(AppBedInfo realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // Past the depth limit, or given null, the result is null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    AppBedInfo unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new AppBedInfo();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (AppBedInfo) cachedObject.object;
      }
      // Example: a copy cached at minDepth 2 and reached now at depth 1 is refilled here and
      // minDepth becomes 1; reached at depth 3, the cached copy is returned as it is.
      unmanagedObject = (AppBedInfo) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface unmanagedCopy = (com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) unmanagedObject;
    com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface realmSource = (com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) realmObject;
    Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    // Each value is read from the managed source, so that source must still be valid. deviceId can
    // be assigned because the target is a plain AppBedInfo, not a proxy.
    unmanagedCopy.realmSet$deviceId(realmSource.realmGet$deviceId());
    unmanagedCopy.realmSet$bedMode(realmSource.realmGet$bedMode());
    unmanagedCopy.realmSet$ipAddress(realmSource.realmGet$ipAddress());
    unmanagedCopy.realmSet$bedType(realmSource.realmGet$bedType());
    unmanagedCopy.realmSet$antiSnore(realmSource.realmGet$antiSnore());
    unmanagedCopy.realmSet$hardwareVersion(realmSource.realmGet$hardwareVersion());
    unmanagedCopy.realmSet$softwareVersion(realmSource.realmGet$softwareVersion());
    unmanagedCopy.realmSet$dataSwitch(realmSource.realmGet$dataSwitch());
    unmanagedCopy.realmSet$bestBedTypeId(realmSource.realmGet$bestBedTypeId());
    unmanagedCopy.realmSet$shareFlag(realmSource.realmGet$shareFlag());
    unmanagedCopy.realmSet$bedTypeName(realmSource.realmGet$bedTypeName());
    unmanagedCopy.realmSet$bed_pad_thick(realmSource.realmGet$bed_pad_thick());

    return unmanagedObject;
  }

  /**
   * Overwrites the existing managed row with every value from newObject, deviceId included,
   * through updateExistingTopLevelObject, and returns the same managed object. copyOrUpdate calls
   * it only after finding a row whose key equals newObject's deviceId, so rewriting the key leaves
   * it unchanged.
   */
  static AppBedInfo update(Realm realm, AppBedInfoColumnInfo columnInfo, AppBedInfo realmObject,
      AppBedInfo newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface realmObjectTarget = (com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) realmObject;
    com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface realmObjectSource = (com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxyInterface) newObject;
    Table table = realm.getTable(AppBedInfo.class);
    // cache is not consulted here, since copyOrUpdate has already recorded realmObject for
    // newObject.
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    builder.addString(columnInfo.deviceIdColKey, realmObjectSource.realmGet$deviceId());
    builder.addInteger(columnInfo.bedModeColKey, realmObjectSource.realmGet$bedMode());
    builder.addString(columnInfo.ipAddressColKey, realmObjectSource.realmGet$ipAddress());
    builder.addString(columnInfo.bedTypeColKey, realmObjectSource.realmGet$bedType());
    builder.addInteger(columnInfo.antiSnoreColKey, realmObjectSource.realmGet$antiSnore());
    builder.addString(columnInfo.hardwareVersionColKey, realmObjectSource.realmGet$hardwareVersion());
    builder.addString(columnInfo.softwareVersionColKey, realmObjectSource.realmGet$softwareVersion());
    builder.addInteger(columnInfo.dataSwitchColKey, realmObjectSource.realmGet$dataSwitch());
    builder.addInteger(columnInfo.bestBedTypeIdColKey, realmObjectSource.realmGet$bestBedTypeId());
    builder.addInteger(columnInfo.shareFlagColKey, realmObjectSource.realmGet$shareFlag());
    builder.addString(columnInfo.bedTypeNameColKey, realmObjectSource.realmGet$bedTypeName());
    builder.addString(columnInfo.bed_pad_thickColKey, realmObjectSource.realmGet$bed_pad_thick());
    builder.updateExistingTopLevelObject();
    return realmObject;
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Hash mixes the Realm file path, the table name and the object key in the usual 17/31 scheme.
   * The version checked by equals is left out, which keeps the contract because equal proxies
   * still share path, table and key.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into an int: a key of 5 contributes 5, while 4294967296 contributes 1,
    // because its high word 1 is XORed into a low word of 0.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal only when they point at the same object key in the same table of the
   * same Realm file, at the same version and frozen state. An unmanaged AppBedInfo never equals a
   * proxy here, because getClass must match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy aAppBedInfo = (com_belririo_smartbedsleep_sql_entity_AppBedInfoRealmProxy)o;

    BaseRealm realm = proxyState.getRealm$realm();
    BaseRealm otherRealm = aAppBedInfo.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    // Example: the same row seen through a live Realm and through a frozen one already fails the
    // frozen check above, and two frozen Realms at different versions fail here.
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }
    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aAppBedInfo.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Keys are compared last; matching keys from different tables or Realm files were already
    // ruled out above.
    if (proxyState.getRow$realm().getObjectKey() != aAppBedInfo.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }
}
