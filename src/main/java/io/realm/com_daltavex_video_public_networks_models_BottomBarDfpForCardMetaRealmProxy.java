/*
 * Backs a persisted model with a row in a Realm database. The class extends the model, and every
 * realmGet$/realmSet$ accessor reads or writes a column of the row held in proxyState instead of a
 * Java field. The nested ColumnInfo subclass maps each field to its column index in the live
 * schema. The static helpers create, copy, bulk-insert, parse JSON into and detach objects of this
 * type, and they recurse into the AdSizeObj proxy for the size link list. A proxy only works after
 * realm$injectObjectContext has taken the Realm, row and column info from the thread-local object
 * context, which newProxyInstance fills just before construction.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of the model: its accessors override the model's and go to the database row, so
 * reads and writes are only valid while the owning Realm is open and usable on this thread.
 */
public class com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy extends com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta
    implements RealmObjectProxy {

    /**
     * Holds the column index of each of the nine persisted fields for the current schema; every
     * accessor and static writer reads these indexes rather than looking columns up by name.
     */
    static final class BottomBarDfpForCardMetaColumnInfo extends ColumnInfo {
        long adUnitIndex;
        long adTypeIndex;
        long adWidthIndex;
        long adHeightIndex;
        long templatesIndex;
        long showAnchoredAdaptiveBannerIndex;
        long showInlineAdaptiveBannerIndex;
        long sizeIndex;
        long inlineAdaptiveBannerMaxHeightIndex;
        /**
         * Highest column index of the table, handed to OsObjectBuilder in copy so the builder can
         * size its column buffer.
         */
        long maxColumnIndexValue;

        BottomBarDfpForCardMetaColumnInfo(OsSchemaInfo schemaInfo) {
            // The 9 passed here is the field count and matches the nine addColumnDetails calls
            // below and the nine properties declared in createExpectedObjectSchemaInfo; adding a
            // field means updating all three.
            super(9);
            // The table is found by the internal class name, which must equal the name used in
            // createExpectedObjectSchemaInfo, getSimpleClassName and ClassNameHelper.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BottomBarDfpForCardMeta");
            // Each call takes the Java field name and then the column name, which are identical
            // for every field here, and returns the index stored in the matching field.
            this.adUnitIndex = addColumnDetails("adUnit", "adUnit", objectSchemaInfo);
            this.adTypeIndex = addColumnDetails("adType", "adType", objectSchemaInfo);
            this.adWidthIndex = addColumnDetails("adWidth", "adWidth", objectSchemaInfo);
            this.adHeightIndex = addColumnDetails("adHeight", "adHeight", objectSchemaInfo);
            this.templatesIndex = addColumnDetails("templates", "templates", objectSchemaInfo);
            this.showAnchoredAdaptiveBannerIndex = addColumnDetails("showAnchoredAdaptiveBanner", "showAnchoredAdaptiveBanner", objectSchemaInfo);
            this.showInlineAdaptiveBannerIndex = addColumnDetails("showInlineAdaptiveBanner", "showInlineAdaptiveBanner", objectSchemaInfo);
            this.sizeIndex = addColumnDetails("size", "size", objectSchemaInfo);
            this.inlineAdaptiveBannerMaxHeightIndex = addColumnDetails("inlineAdaptiveBannerMaxHeight", "inlineAdaptiveBannerMaxHeight", objectSchemaInfo);
            // Recorded after all columns are registered, so it reflects the table's full column
            // range.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor reached through copy(boolean); the base constructor gets the source,
         * then the field-by-field copy below fills every index of this subclass.
         */
        BottomBarDfpForCardMetaColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this line the new instance would keep all index fields at 0 and every
            // accessor would hit the first column.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new BottomBarDfpForCardMetaColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final BottomBarDfpForCardMetaColumnInfo src = (BottomBarDfpForCardMetaColumnInfo) rawSrc;
            final BottomBarDfpForCardMetaColumnInfo dst = (BottomBarDfpForCardMetaColumnInfo) rawDst;
            dst.adUnitIndex = src.adUnitIndex;
            dst.adTypeIndex = src.adTypeIndex;
            dst.adWidthIndex = src.adWidthIndex;
            dst.adHeightIndex = src.adHeightIndex;
            dst.templatesIndex = src.templatesIndex;
            dst.showAnchoredAdaptiveBannerIndex = src.showAnchoredAdaptiveBannerIndex;
            dst.showInlineAdaptiveBannerIndex = src.showInlineAdaptiveBannerIndex;
            dst.sizeIndex = src.sizeIndex;
            dst.inlineAdaptiveBannerMaxHeightIndex = src.inlineAdaptiveBannerMaxHeightIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo; it
     * describes the table this proxy expects to find.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext; every accessor dereferences it, so it must be set
     * before any field is touched.
     */
    private BottomBarDfpForCardMetaColumnInfo columnInfo;
    /**
     * Holds the Realm, the row and the construction flags; the setters branch on its
     * under-construction flag.
     */
    private ProxyState<com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta> proxyState;
    /**
     * Lazily built wrapper around the row's string list; once created, realmGet$templates returns
     * this same instance on every call.
     */
    private RealmList<String> templatesRealmList;
    /**
     * Lazily built wrapper around the row's AdSizeObj link list, cached the same way as the
     * templates wrapper.
     */
    private RealmList<com.daltavex.video_public.ads.models.AdSizeObj> sizeRealmList;

    /**
     * Constructed by newProxyInstance with the object context already set for this thread.
     */
    com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy() {
        // proxyState must already be set at this point, by realm$injectObjectContext running
        // during superclass construction, or this line throws NullPointerException. Marking
        // construction finished switches every setter from the default-value path to the normal
        // write path.
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls the Realm, row, column info and construction flags out of the thread-local context set
     * by newProxyInstance.
     */
    @Override
    public void realm$injectObjectContext() {
        // Makes the method idempotent: once proxyState exists, later calls leave the existing
        // context untouched.
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread, so this must run on the thread that called objectContext.set
        // and before that thread clears it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BottomBarDfpForCardMetaColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // newProxyInstance passes false here, so defaults the model assigns during construction do
        // not overwrite data that is already in the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names of fields whose defaults must be skipped; createOrUpdateUsingJsonObject fills this
        // with the list fields present in its JSON.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$adUnit() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.adUnitIndex);
    }

    /**
     * Same two-phase pattern as every setter here: while under construction the write is a default
     * value, and afterwards it is a normal checked row write.
     */
    public void realmSet$adUnit(String value) {
        // While the superclass constructor is still running, writes are model defaults rather than
        // user writes.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // Defaults are dropped when the context was created with acceptDefaultValue false,
                // which keeps an existing row's stored value.
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // The Table-level write with the trailing true records the value as a default on
                // the row's index, instead of going through the Row API.
                row.getTable().setNull(columnInfo.adUnitIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.adUnitIndex, row.getIndex(), value, true);
            return;
        }

        // Once construction is done, the Realm's validity is checked before the row is changed.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // The column is nullable (not required in the schema), so null is stored as null
            // rather than rejected.
            proxyState.getRow$realm().setNull(columnInfo.adUnitIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.adUnitIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$adType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.adTypeIndex);
    }

    /**
     * Mirrors realmSet$adUnit for the adType column, including the default-value path during
     * construction.
     */
    public void realmSet$adType(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.adTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.adTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.adTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.adTypeIndex, value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$adWidth() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.adWidthIndex)) {
            return null;
        }
        // The column stores a long; the int cast keeps the low 32 bits, which is exact for any
        // value these setters wrote from an Integer.
        return (int) proxyState.getRow$realm().getLong(columnInfo.adWidthIndex);
    }

    /**
     * Writes the nullable integer adWidth column; the Integer is unboxed and widened to long for
     * storage.
     */
    public void realmSet$adWidth(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.adWidthIndex, row.getIndex(), true);
                return;
            }
            // Default-value write during construction; the Integer is unboxed, so the null case
            // must be handled above first.
            row.getTable().setLong(columnInfo.adWidthIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.adWidthIndex);
            return;
        }
        // The Integer is unboxed and widened to long; this line is only reached with a non-null
        // value.
        proxyState.getRow$realm().setLong(columnInfo.adWidthIndex, value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$adHeight() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.adHeightIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.adHeightIndex);
    }

    /**
     * Mirrors realmSet$adWidth for the adHeight column.
     */
    public void realmSet$adHeight(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.adHeightIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setLong(columnInfo.adHeightIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.adHeightIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.adHeightIndex, value);
    }

    /**
     * Returns a live RealmList over the row's string list, so changes made to it are written to
     * the database directly.
     */
    public RealmList<String> realmGet$templates() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (templatesRealmList != null) {
            return templatesRealmList;
        } else {
            // STRING_LIST asks the row for its primitive value list rather than a link list.
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.templatesIndex, RealmFieldType.STRING_LIST);
            templatesRealmList = new RealmList<String>(String.class, osList, proxyState.getRealm$realm());
            return templatesRealmList;
        }
    }

    /**
     * Replaces the whole templates list in the row with the given values.
     */
    public void realmSet$templates(RealmList<String> value) {
        // During construction a default list is applied only when defaults are accepted and the
        // field is not excluded; otherwise the method falls through to the normal write below.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipping excluded fields keeps a constructor default from being written when JSON
            // input is about to fill this list.
            if (proxyState.getExcludeFields$realm().contains("templates")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        // Writes go to a fresh OsList for the column, not to the cached wrapper.
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.templatesIndex, RealmFieldType.STRING_LIST);
        // Every existing entry is removed first, so the result holds exactly the given values; a
        // null argument leaves the list empty.
        osList.removeAll();
        if (value == null) {
            return;
        }
        for (String linkedObject : value) {
            // Null elements are stored as nulls, which the schema allows because the value list is
            // declared not required.
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addString(linkedObject);
            }
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$showAnchoredAdaptiveBanner() {
        proxyState.getRealm$realm().checkIfValid();
        // getBoolean already yields a boolean; the cast changes nothing.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.showAnchoredAdaptiveBannerIndex);
    }

    /**
     * Boolean setter with no null branch, since the primitive parameter cannot be null and the
     * column is required.
     */
    public void realmSet$showAnchoredAdaptiveBanner(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Default-value write during construction, using the row index as the setters above
            // do.
            row.getTable().setBoolean(columnInfo.showAnchoredAdaptiveBannerIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.showAnchoredAdaptiveBannerIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$showInlineAdaptiveBanner() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.showInlineAdaptiveBannerIndex);
    }

    /**
     * Mirrors realmSet$showAnchoredAdaptiveBanner for the showInlineAdaptiveBanner column.
     */
    public void realmSet$showInlineAdaptiveBanner(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.showInlineAdaptiveBannerIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.showInlineAdaptiveBannerIndex, value);
    }

    /**
     * Returns a live list of links to AdSizeObj rows; it is cached like the templates wrapper.
     */
    public RealmList<com.daltavex.video_public.ads.models.AdSizeObj> realmGet$size() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (sizeRealmList != null) {
            return sizeRealmList;
        } else {
            // getModelList returns the link list of the column, whose entries are row references
            // into the AdSizeObj table.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.sizeIndex);
            sizeRealmList = new RealmList<com.daltavex.video_public.ads.models.AdSizeObj>(com.daltavex.video_public.ads.models.AdSizeObj.class, osList, proxyState.getRealm$realm());
            return sizeRealmList;
        }
    }

    /**
     * Replaces the links in the size column with the given objects, which must end up as managed
     * objects of this Realm.
     */
    public void realmSet$size(RealmList<com.daltavex.video_public.ads.models.AdSizeObj> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Same exclusion rule as templates; JSON input that carries size suppresses the
            // default.
            if (proxyState.getExcludeFields$realm().contains("size")) {
                return;
            }
            // A default list that is not managed is rebuilt so that each unmanaged element is
            // first copied into this Realm with copyToRealm; managed and null elements are kept as
            // they are.
            if (value != null && !value.isManaged()) {
                // The cast requires the owning instance to be a Realm; copyToRealm is called on it
                // below.
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.daltavex.video_public.ads.models.AdSizeObj> original = value;
                value = new RealmList<com.daltavex.video_public.ads.models.AdSizeObj>();
                for (com.daltavex.video_public.ads.models.AdSizeObj item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // Each unmanaged item becomes a new managed object, and the list keeps the
                        // managed copy instead of the original.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // No return in the construction branch above, so the rebuilt list continues into the
        // normal write below.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.sizeIndex);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.daltavex.video_public.ads.models.AdSizeObj linkedObject = value.get(i);
                // Rejects an element that is not a valid managed object of this Realm, so only
                // real row references are linked.
                proxyState.checkValidObject(linkedObject);
                // The element is cast to RealmObjectProxy to get its row index; an unmanaged
                // element would already have been rejected by the check above.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // For lengths that differ, or a null argument, the list is cleared and rebuilt; a null
            // value leaves the link list empty.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.daltavex.video_public.ads.models.AdSizeObj linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // addRow appends a reference to the AdSizeObj row, in the same order as the given
                // list.
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$inlineAdaptiveBannerMaxHeight() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.inlineAdaptiveBannerMaxHeightIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.inlineAdaptiveBannerMaxHeightIndex);
    }

    /**
     * Mirrors realmSet$adWidth for the inlineAdaptiveBannerMaxHeight column.
     */
    public void realmSet$inlineAdaptiveBannerMaxHeight(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.inlineAdaptiveBannerMaxHeightIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setLong(columnInfo.inlineAdaptiveBannerMaxHeightIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.inlineAdaptiveBannerMaxHeightIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.inlineAdaptiveBannerMaxHeightIndex, value);
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted row or closed Realm would make the getters below throw, so this returns a
        // fixed marker instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BottomBarDfpForCardMeta = proxy[");
        stringBuilder.append("{adUnit:");
        // Each getter is called twice per field, once for the null test and once for the value.
        stringBuilder.append(realmGet$adUnit() != null ? realmGet$adUnit() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adType:");
        stringBuilder.append(realmGet$adType() != null ? realmGet$adType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adWidth:");
        stringBuilder.append(realmGet$adWidth() != null ? realmGet$adWidth() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adHeight:");
        stringBuilder.append(realmGet$adHeight() != null ? realmGet$adHeight() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{templates:");
        stringBuilder.append("RealmList<String>[").append(realmGet$templates().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showAnchoredAdaptiveBanner:");
        stringBuilder.append(realmGet$showAnchoredAdaptiveBanner());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showInlineAdaptiveBanner:");
        stringBuilder.append(realmGet$showInlineAdaptiveBanner());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{size:");
        // Link list shown only as its element count, so the linked AdSizeObj rows are not
        // traversed.
        stringBuilder.append("RealmList<AdSizeObj>[").append(realmGet$size().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{inlineAdaptiveBannerMaxHeight:");
        stringBuilder.append(realmGet$inlineAdaptiveBannerMaxHeight() != null ? realmGet$inlineAdaptiveBannerMaxHeight() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Exposes the Realm/row state so static helpers and other proxies can reach this object's
        // row and Realm.
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination; either name being null adds 0 for that part.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR of its high and low halves: index 5 gives 5,
        // and index 2^32 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact same proxy class, so a plain unmanaged model object never equals a
        // proxy.
        if (getClass() != o.getClass()) return false;

        com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy aBottomBarDfpForCardMeta = (com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aBottomBarDfpForCardMeta.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, one null and one non-null do
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBottomBarDfpForCardMeta.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indexes are compared last, after the cheaper string checks have already matched.
        if (proxyState.getRow$realm().getIndex() != aBottomBarDfpForCardMeta.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Declares the table shape this proxy expects: 9 persisted properties and 0 computed ones.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BottomBarDfpForCardMeta", 9, 0);
        // The three flags are primary key, indexed and required; all false here, so adUnit accepts
        // null.
        builder.addPersistedProperty("adUnit", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("adType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("adWidth", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("adHeight", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedValueListProperty("templates", RealmFieldType.STRING_LIST, false);
        // Required is true for both booleans, which is why the JSON readers throw on null for
        // them.
        builder.addPersistedProperty("showAnchoredAdaptiveBanner", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("showInlineAdaptiveBanner", RealmFieldType.BOOLEAN, false, false, true);
        // Link list pointing at the AdSizeObj table, so that class's schema must exist in the same
        // Realm.
        builder.addPersistedLinkProperty("size", RealmFieldType.LIST, "AdSizeObj");
        builder.addPersistedProperty("inlineAdaptiveBannerMaxHeight", RealmFieldType.INTEGER, false, false, false);
        return builder.build();
    }

    /**
     * Returns the schema built once at class load.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info against a live schema; the constructor fails to resolve columns if
     * the table is named differently.
     */
    public static BottomBarDfpForCardMetaColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BottomBarDfpForCardMetaColumnInfo(schemaInfo);
    }

    /**
     * Internal table name of this type, the same string as ClassNameHelper.INTERNAL_CLASS_NAME.
     */
    public static String getSimpleClassName() {
        return "BottomBarDfpForCardMeta";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "BottomBarDfpForCardMeta";
    }

    /**
     * Creates a new managed object and fills it from a JSONObject. A key that is absent leaves
     * that field at its default, and a JSON null clears nullable fields but throws for the
     * required booleans. The update flag is passed only to nested AdSizeObj creation.
     */
    @SuppressWarnings("cast")
    public static com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 2 covers the two list fields, the only ones that can be excluded.
        final List<String> excludeFields = new ArrayList<String>(2);
        // A list field present in the JSON is excluded so the default value from construction is
        // not written before the JSON content replaces it.
        if (json.has("templates")) {
            excludeFields.add("templates");
        }
        if (json.has("size")) {
            excludeFields.add("size");
        }
        // The true argument lets constructor defaults be accepted for every field not in
        // excludeFields.
        com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta obj = realm.createObjectInternal(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class, true, excludeFields);

        if (json.has("adUnit")) {
            // has() and isNull() are checked separately, so a missing key leaves the field alone
            // while an explicit null writes null.
            if (json.isNull("adUnit")) {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adUnit(null);
            } else {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adUnit((String) json.getString("adUnit"));
            }
        }
        if (json.has("adType")) {
            if (json.isNull("adType")) {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adType(null);
            } else {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adType((String) json.getString("adType"));
            }
        }
        // getInt coerces numbers and numeric strings, so 320.7 becomes 320; a non-numeric value
        // throws JSONException.
        if (json.has("adWidth")) {
            if (json.isNull("adWidth")) {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adWidth(null);
            } else {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adWidth((int) json.getInt("adWidth"));
            }
        }
        if (json.has("adHeight")) {
            if (json.isNull("adHeight")) {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adHeight(null);
            } else {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adHeight((int) json.getInt("adHeight"));
            }
        }
        // The templates list is filled from the JSON key through ProxyUtils, on the live list
        // returned by the getter.
        ProxyUtils.setRealmListWithJsonObject(((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmGet$templates(), json, "templates");
        if (json.has("showAnchoredAdaptiveBanner")) {
            if (json.isNull("showAnchoredAdaptiveBanner")) {
                // Required column: a JSON null is rejected with IllegalArgumentException instead
                // of being stored.
                throw new IllegalArgumentException("Trying to set non-nullable field 'showAnchoredAdaptiveBanner' to null.");
            } else {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$showAnchoredAdaptiveBanner((boolean) json.getBoolean("showAnchoredAdaptiveBanner"));
            }
        }
        if (json.has("showInlineAdaptiveBanner")) {
            if (json.isNull("showInlineAdaptiveBanner")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'showInlineAdaptiveBanner' to null.");
            } else {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$showInlineAdaptiveBanner((boolean) json.getBoolean("showInlineAdaptiveBanner"));
            }
        }
        // A JSON null clears the link list; an array replaces its contents.
        if (json.has("size")) {
            if (json.isNull("size")) {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$size(null);
            } else {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmGet$size().clear();
                // Every element must be a JSON object, or getJSONObject throws JSONException.
                JSONArray array = json.getJSONArray("size");
                for (int i = 0; i < array.length(); i++) {
                    // Each element becomes its own managed AdSizeObj created through that type's
                    // proxy, and the list links to it in array order.
                    com.daltavex.video_public.ads.models.AdSizeObj item = com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmGet$size().add(item);
                }
            }
        }
        if (json.has("inlineAdaptiveBannerMaxHeight")) {
            if (json.isNull("inlineAdaptiveBannerMaxHeight")) {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$inlineAdaptiveBannerMaxHeight(null);
            } else {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$inlineAdaptiveBannerMaxHeight((int) json.getInt("inlineAdaptiveBannerMaxHeight"));
            }
        }
        // Returns the managed proxy created by createObjectInternal, now holding the JSON values.
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged instance, then copies it into the Realm in one
     * step. Keys may arrive in any order, and unknown keys are skipped.
     */
    @TargetApi(11)
    @SuppressWarnings("cast")
    public static com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Unmanaged model instance, so the setters below just store values on the object until
        // copyToRealm.
        final com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta obj = new com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta();
        // Expects the reader to be positioned at the start of an object; anything else makes
        // JsonReader throw.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("adUnit")) {
                // A NULL token must still be consumed with skipValue, or the reader would stay on
                // it and the next nextName would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adUnit(null);
                } else {
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adUnit((String) reader.nextString());
                }
            } else if (name.equals("adType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adType(null);
                } else {
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adType((String) reader.nextString());
                }
            } else if (name.equals("adWidth")) {
                // nextInt accepts only values that fit an int exactly; a value such as 320.5 makes
                // it throw NumberFormatException.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adWidth(null);
                } else {
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adWidth((int) reader.nextInt());
                }
            } else if (name.equals("adHeight")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adHeight(null);
                } else {
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$adHeight((int) reader.nextInt());
                }
            } else if (name.equals("templates")) {
                ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$templates((RealmList<java.lang.String>) ProxyUtils.createRealmListWithJsonStream(java.lang.String.class, reader));
            } else if (name.equals("showAnchoredAdaptiveBanner")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, but the exception still ends the
                    // parse.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'showAnchoredAdaptiveBanner' to null.");
                } else {
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$showAnchoredAdaptiveBanner((boolean) reader.nextBoolean());
                }
            } else if (name.equals("showInlineAdaptiveBanner")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'showInlineAdaptiveBanner' to null.");
                } else {
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$showInlineAdaptiveBanner((boolean) reader.nextBoolean());
                }
            } else if (name.equals("size")) {
                // null clears the list; otherwise a new list is set and filled from the array that
                // follows.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$size(null);
                } else {
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$size(new RealmList<com.daltavex.video_public.ads.models.AdSizeObj>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each array element is parsed as a full AdSizeObj object through that
                        // type's stream reader.
                        com.daltavex.video_public.ads.models.AdSizeObj item = com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmGet$size().add(item);
                    }
                    // Closes the array so the outer loop resumes at the next key of this object.
                    reader.endArray();
                }
            } else if (name.equals("inlineAdaptiveBannerMaxHeight")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$inlineAdaptiveBannerMaxHeight(null);
                } else {
                    ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) obj).realmSet$inlineAdaptiveBannerMaxHeight((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped whole, including any nested object or array value.
                reader.skipValue();
            }
        }
        // Consumes the closing brace; the reader must be at the end of this object's members here.
        reader.endObject();
        // The unmanaged object and its size list are copied into the Realm; the returned managed
        // copy is what callers receive.
        return realm.copyToRealm(obj);
    }

    /**
     * Creates a proxy bound to an existing row by filling the thread-local context for the
     * duration of the constructor.
     */
    private static com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Sets the Realm, row, column info, acceptDefaultValue false and no excluded fields, so
        // construction cannot overwrite the row's data.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class), false, Collections.<String>emptyList());
        com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy obj = new com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy();
        // Clearing afterwards keeps a later construction on this thread from picking up this row
        // by mistake.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed equivalent of the object: a proxy already in a Realm at the same path is
     * returned as it is, a previously copied object comes from the cache, and anything else is
     * copied.
     */
    public static com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta copyOrUpdate(Realm realm, BottomBarDfpForCardMetaColumnInfo columnInfo, com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            // An unmanaged proxy has a null Realm and skips these checks, going on to copy.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // Objects owned by a Realm on another thread cannot be copied here, so this throws
                // IllegalArgumentException.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object already lives in this Realm and needs no copy; a
                // different path falls through to copy.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their new proxies, so an object reached twice in one
        // graph is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Inserts a new row built from the source's fields, caches the resulting proxy, then links the
     * size list, copying each AdSizeObj as needed.
     */
    public static com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta copy(Realm realm, BottomBarDfpForCardMetaColumnInfo columnInfo, com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Repeats the cache check because copy can also be reached without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) cachedRealmObject;
        }

        Table table = realm.getTable(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class);
        // The builder collects all scalar and value-list columns before creating the row in one
        // step.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.addString(columnInfo.adUnitIndex, newObject.realmGet$adUnit());
        builder.addString(columnInfo.adTypeIndex, newObject.realmGet$adType());
        // addInteger takes the nullable Integer, so a null width is passed as null rather than 0.
        builder.addInteger(columnInfo.adWidthIndex, newObject.realmGet$adWidth());
        builder.addInteger(columnInfo.adHeightIndex, newObject.realmGet$adHeight());
        // The templates string list is written with the row, unlike the size links, which need
        // target rows to exist first.
        builder.addStringList(columnInfo.templatesIndex, newObject.realmGet$templates());
        builder.addBoolean(columnInfo.showAnchoredAdaptiveBannerIndex, newObject.realmGet$showAnchoredAdaptiveBanner());
        builder.addBoolean(columnInfo.showInlineAdaptiveBannerIndex, newObject.realmGet$showInlineAdaptiveBanner());
        builder.addInteger(columnInfo.inlineAdaptiveBannerMaxHeightIndex, newObject.realmGet$inlineAdaptiveBannerMaxHeight());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // Wraps the new row in a proxy through newProxyInstance, so construction defaults do not
        // overwrite the values just written.
        com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Key is the source object and value the new proxy; nested copies that refer back to the
        // source reuse this entry.
        cache.put(newObject, realmObjectCopy);

        RealmList<com.daltavex.video_public.ads.models.AdSizeObj> sizeList = newObject.realmGet$size();
        if (sizeList != null) {
            RealmList<com.daltavex.video_public.ads.models.AdSizeObj> sizeRealmList = realmObjectCopy.realmGet$size();
            // The new row's link list is cleared before appending, so it ends up holding exactly
            // the source's elements.
            sizeRealmList.clear();
            for (int i = 0; i < sizeList.size(); i++) {
                com.daltavex.video_public.ads.models.AdSizeObj sizeItem = sizeList.get(i);
                // Elements already copied in this pass are linked to their existing copy instead
                // of being copied again.
                com.daltavex.video_public.ads.models.AdSizeObj cachesize = (com.daltavex.video_public.ads.models.AdSizeObj) cache.get(sizeItem);
                if (cachesize != null) {
                    sizeRealmList.add(cachesize);
                } else {
                    // Otherwise the element is copied or updated through the AdSizeObj proxy with
                    // that type's column info, sharing the same cache and flags.
                    sizeRealmList.add(com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.AdSizeObjColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.ads.models.AdSizeObj.class), sizeItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes the object into a new row through the native Table API without building a proxy, and
     * returns the row key. A managed object already in a Realm at this path just returns its own
     * row index.
     */
    public static long insert(Realm realm, com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The native table pointer and column info are fetched once and reused for every column
        // write below.
        Table table = realm.getTable(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class);
        long tableNativePtr = table.getNativePtr();
        BottomBarDfpForCardMetaColumnInfo columnInfo = (BottomBarDfpForCardMetaColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class);
        // colKey receives the new row's key from createRow and is then passed as the row argument
        // to every native setter.
        long colKey = OsObject.createRow(table);
        // The cache entry is added before any links, so nested objects that point back here
        // resolve to this row.
        cache.put(object, colKey);
        String realmGet$adUnit = object.realmGet$adUnit();
        // Null fields are skipped rather than written, leaving the new row's column with its
        // initial value.
        if (realmGet$adUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adUnitIndex, colKey, realmGet$adUnit, false);
        }
        String realmGet$adType = object.realmGet$adType();
        if (realmGet$adType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adTypeIndex, colKey, realmGet$adType, false);
        }
        Number realmGet$adWidth = object.realmGet$adWidth();
        if (realmGet$adWidth != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.adWidthIndex, colKey, realmGet$adWidth.longValue(), false);
        }
        Number realmGet$adHeight = object.realmGet$adHeight();
        if (realmGet$adHeight != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.adHeightIndex, colKey, realmGet$adHeight.longValue(), false);
        }

        RealmList<String> templatesList = object.realmGet$templates();
        if (templatesList != null) {
            // The unchecked row wraps the newly created row key so its string list can be appended
            // to directly.
            OsList templatesOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.templatesIndex);
            for (java.lang.String templatesItem : templatesList) {
                if (templatesItem == null) {
                    templatesOsList.addNull();
                } else {
                    templatesOsList.addString(templatesItem);
                }
            }
        }
        // Booleans are always written because they cannot be null.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showAnchoredAdaptiveBannerIndex, colKey, object.realmGet$showAnchoredAdaptiveBanner(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showInlineAdaptiveBannerIndex, colKey, object.realmGet$showInlineAdaptiveBanner(), false);

        RealmList<com.daltavex.video_public.ads.models.AdSizeObj> sizeList = object.realmGet$size();
        if (sizeList != null) {
            OsList sizeOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.sizeIndex);
            for (com.daltavex.video_public.ads.models.AdSizeObj sizeItem : sizeList) {
                // A cached element is linked by its existing row key; otherwise it is inserted
                // first through the AdSizeObj proxy and its returned key is linked.
                Long cacheItemIndexsize = cache.get(sizeItem);
                if (cacheItemIndexsize == null) {
                    cacheItemIndexsize = com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insert(realm, sizeItem, cache);
                }
                sizeOsList.addRow(cacheItemIndexsize);
            }
        }

        Number realmGet$inlineAdaptiveBannerMaxHeight = object.realmGet$inlineAdaptiveBannerMaxHeight();
        if (realmGet$inlineAdaptiveBannerMaxHeight != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.inlineAdaptiveBannerMaxHeightIndex, colKey, realmGet$inlineAdaptiveBannerMaxHeight.longValue(), false);
        }
        // The key of the new row, also recorded in the cache for this object.
        return colKey;
    }

    /**
     * Bulk form of insert: the table, native pointer and column info are fetched once and shared
     * across all objects of the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class);
        long tableNativePtr = table.getNativePtr();
        BottomBarDfpForCardMetaColumnInfo columnInfo = (BottomBarDfpForCardMetaColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class);
        com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta object = null;
        while (objects.hasNext()) {
            object = (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) objects.next();
            // Objects already in the cache, such as duplicates in the iterator or rows written as
            // nested links earlier, are skipped entirely.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object at the same path gets its existing row index recorded and
                    // is not written again.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long colKey = OsObject.createRow(table);
                // As in single insert, the cache entry precedes the link writes so cycles back to
                // this object resolve.
                cache.put(object, colKey);
                String realmGet$adUnit = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$adUnit();
                if (realmGet$adUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adUnitIndex, colKey, realmGet$adUnit, false);
                }
                String realmGet$adType = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$adType();
                if (realmGet$adType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adTypeIndex, colKey, realmGet$adType, false);
                }
                Number realmGet$adWidth = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$adWidth();
                if (realmGet$adWidth != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.adWidthIndex, colKey, realmGet$adWidth.longValue(), false);
                }
                Number realmGet$adHeight = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$adHeight();
                if (realmGet$adHeight != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.adHeightIndex, colKey, realmGet$adHeight.longValue(), false);
                }

                RealmList<String> templatesList = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$templates();
                if (templatesList != null) {
                    OsList templatesOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.templatesIndex);
                    for (java.lang.String templatesItem : templatesList) {
                        if (templatesItem == null) {
                            templatesOsList.addNull();
                        } else {
                            templatesOsList.addString(templatesItem);
                        }
                    }
                }
                // Both required booleans are written unconditionally for each new row.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showAnchoredAdaptiveBannerIndex, colKey, ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$showAnchoredAdaptiveBanner(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showInlineAdaptiveBannerIndex, colKey, ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$showInlineAdaptiveBanner(), false);

                RealmList<com.daltavex.video_public.ads.models.AdSizeObj> sizeList = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$size();
                if (sizeList != null) {
                    OsList sizeOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.sizeIndex);
                    for (com.daltavex.video_public.ads.models.AdSizeObj sizeItem : sizeList) {
                        // Nested AdSizeObj rows are reused from the cache or inserted with insert,
                        // never with insertOrUpdate, in this bulk path.
                        Long cacheItemIndexsize = cache.get(sizeItem);
                        if (cacheItemIndexsize == null) {
                            cacheItemIndexsize = com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insert(realm, sizeItem, cache);
                        }
                        sizeOsList.addRow(cacheItemIndexsize);
                    }
                }

                Number realmGet$inlineAdaptiveBannerMaxHeight = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$inlineAdaptiveBannerMaxHeight();
                if (realmGet$inlineAdaptiveBannerMaxHeight != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.inlineAdaptiveBannerMaxHeightIndex, colKey, realmGet$inlineAdaptiveBannerMaxHeight.longValue(), false);
                }
            }
        }
    }

    /**
     * Like insert, but every nullable column is written explicitly, null included, and both lists
     * are cleared before refilling. A new row is created on each call, since the schema declares
     * no primary key.
     */
    public static long insertOrUpdate(Realm realm, com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // A managed object at the same path is returned by row index without rewriting any
            // column.
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class);
        long tableNativePtr = table.getNativePtr();
        BottomBarDfpForCardMetaColumnInfo columnInfo = (BottomBarDfpForCardMetaColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class);
        long colKey = OsObject.createRow(table);
        cache.put(object, colKey);
        String realmGet$adUnit = object.realmGet$adUnit();
        if (realmGet$adUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adUnitIndex, colKey, realmGet$adUnit, false);
        } else {
            // An explicit null is written, unlike insert, which skips null fields.
            Table.nativeSetNull(tableNativePtr, columnInfo.adUnitIndex, colKey, false);
        }
        String realmGet$adType = object.realmGet$adType();
        if (realmGet$adType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adTypeIndex, colKey, realmGet$adType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adTypeIndex, colKey, false);
        }
        Number realmGet$adWidth = object.realmGet$adWidth();
        if (realmGet$adWidth != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.adWidthIndex, colKey, realmGet$adWidth.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adWidthIndex, colKey, false);
        }
        Number realmGet$adHeight = object.realmGet$adHeight();
        if (realmGet$adHeight != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.adHeightIndex, colKey, realmGet$adHeight.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adHeightIndex, colKey, false);
        }

        OsList templatesOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.templatesIndex);
        // The string list is emptied first so it holds exactly the source items afterward; a null
        // source list leaves it empty.
        templatesOsList.removeAll();
        RealmList<String> templatesList = object.realmGet$templates();
        if (templatesList != null) {
            for (java.lang.String templatesItem : templatesList) {
                if (templatesItem == null) {
                    templatesOsList.addNull();
                } else {
                    templatesOsList.addString(templatesItem);
                }
            }
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showAnchoredAdaptiveBannerIndex, colKey, object.realmGet$showAnchoredAdaptiveBanner(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showInlineAdaptiveBannerIndex, colKey, object.realmGet$showInlineAdaptiveBanner(), false);

        OsList sizeOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.sizeIndex);
        RealmList<com.daltavex.video_public.ads.models.AdSizeObj> sizeList = object.realmGet$size();
        // Same in-place rule as realmSet$size: equal lengths overwrite slot by slot, so a source
        // of 0 items against an empty list loops zero times.
        if (sizeList != null && sizeList.size() == sizeOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = sizeList.size();
            for (int i = 0; i < objects; i++) {
                com.daltavex.video_public.ads.models.AdSizeObj sizeItem = sizeList.get(i);
                Long cacheItemIndexsize = cache.get(sizeItem);
                if (cacheItemIndexsize == null) {
                    // Nested elements go through AdSizeObj insertOrUpdate here, keeping the update
                    // semantics through the whole graph.
                    cacheItemIndexsize = com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insertOrUpdate(realm, sizeItem, cache);
                }
                // setRow replaces the link at index i, keeping the list length unchanged.
                sizeOsList.setRow(i, cacheItemIndexsize);
            }
        } else {
            // Differing lengths or a null source list: clear, then append whatever the source
            // holds.
            sizeOsList.removeAll();
            if (sizeList != null) {
                for (com.daltavex.video_public.ads.models.AdSizeObj sizeItem : sizeList) {
                    Long cacheItemIndexsize = cache.get(sizeItem);
                    if (cacheItemIndexsize == null) {
                        cacheItemIndexsize = com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insertOrUpdate(realm, sizeItem, cache);
                    }
                    sizeOsList.addRow(cacheItemIndexsize);
                }
            }
        }

        Number realmGet$inlineAdaptiveBannerMaxHeight = object.realmGet$inlineAdaptiveBannerMaxHeight();
        if (realmGet$inlineAdaptiveBannerMaxHeight != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.inlineAdaptiveBannerMaxHeightIndex, colKey, realmGet$inlineAdaptiveBannerMaxHeight.longValue(), false);
        } else {
            // The last nullable column, also written as an explicit null when the source value is
            // null.
            Table.nativeSetNull(tableNativePtr, columnInfo.inlineAdaptiveBannerMaxHeightIndex, colKey, false);
        }
        return colKey;
    }

    /**
     * Bulk insertOrUpdate: shares table lookups across the iterator and applies the single-object
     * insertOrUpdate steps to each uncached object.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class);
        long tableNativePtr = table.getNativePtr();
        BottomBarDfpForCardMetaColumnInfo columnInfo = (BottomBarDfpForCardMetaColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class);
        com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta object = null;
        while (objects.hasNext()) {
            object = (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) objects.next();
            // A cached object has already been written in this pass and is skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects at this path keep their row and are only recorded in the
                    // cache.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long colKey = OsObject.createRow(table);
                cache.put(object, colKey);
                String realmGet$adUnit = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$adUnit();
                if (realmGet$adUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adUnitIndex, colKey, realmGet$adUnit, false);
                } else {
                    // A null value is written explicitly, matching single-object insertOrUpdate.
                    Table.nativeSetNull(tableNativePtr, columnInfo.adUnitIndex, colKey, false);
                }
                String realmGet$adType = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$adType();
                if (realmGet$adType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adTypeIndex, colKey, realmGet$adType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adTypeIndex, colKey, false);
                }
                Number realmGet$adWidth = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$adWidth();
                if (realmGet$adWidth != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.adWidthIndex, colKey, realmGet$adWidth.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adWidthIndex, colKey, false);
                }
                Number realmGet$adHeight = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$adHeight();
                if (realmGet$adHeight != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.adHeightIndex, colKey, realmGet$adHeight.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adHeightIndex, colKey, false);
                }

                OsList templatesOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.templatesIndex);
                // The string list is cleared before the source values are appended.
                templatesOsList.removeAll();
                RealmList<String> templatesList = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$templates();
                if (templatesList != null) {
                    for (java.lang.String templatesItem : templatesList) {
                        if (templatesItem == null) {
                            templatesOsList.addNull();
                        } else {
                            templatesOsList.addString(templatesItem);
                        }
                    }
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showAnchoredAdaptiveBannerIndex, colKey, ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$showAnchoredAdaptiveBanner(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.showInlineAdaptiveBannerIndex, colKey, ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$showInlineAdaptiveBanner(), false);

                OsList sizeOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.sizeIndex);
                RealmList<com.daltavex.video_public.ads.models.AdSizeObj> sizeList = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$size();
                // Equal lengths take the slot-by-slot path, as in the single-object version.
                if (sizeList != null && sizeList.size() == sizeOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectCount = sizeList.size();
                    for (int i = 0; i < objectCount; i++) {
                        com.daltavex.video_public.ads.models.AdSizeObj sizeItem = sizeList.get(i);
                        Long cacheItemIndexsize = cache.get(sizeItem);
                        if (cacheItemIndexsize == null) {
                            cacheItemIndexsize = com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insertOrUpdate(realm, sizeItem, cache);
                        }
                        sizeOsList.setRow(i, cacheItemIndexsize);
                    }
                } else {
                    // Otherwise the link list is rebuilt from scratch; a null source list leaves
                    // it empty.
                    sizeOsList.removeAll();
                    if (sizeList != null) {
                        for (com.daltavex.video_public.ads.models.AdSizeObj sizeItem : sizeList) {
                            Long cacheItemIndexsize = cache.get(sizeItem);
                            if (cacheItemIndexsize == null) {
                                cacheItemIndexsize = com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insertOrUpdate(realm, sizeItem, cache);
                            }
                            sizeOsList.addRow(cacheItemIndexsize);
                        }
                    }
                }

                Number realmGet$inlineAdaptiveBannerMaxHeight = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) object).realmGet$inlineAdaptiveBannerMaxHeight();
                if (realmGet$inlineAdaptiveBannerMaxHeight != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.inlineAdaptiveBannerMaxHeightIndex, colKey, realmGet$inlineAdaptiveBannerMaxHeight.longValue(), false);
                } else {
                    // Explicit null for the last nullable column, closing the per-object write.
                    Table.nativeSetNull(tableNativePtr, columnInfo.inlineAdaptiveBannerMaxHeightIndex, colKey, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links down to maxDepth. Scalars and
     * templates are always copied, while size is followed only below maxDepth. For example, with
     * maxDepth 0 size becomes null, and with maxDepth 1 the AdSizeObj elements are copied at depth
     * 1.
     */
    public static com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta createDetachedCopy(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond the depth limit, or for a null input, null is returned so the caller stores no
        // link.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached and whether it was explicitly copied to this depth before.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) cachedObject.object;
            } else {
                // The cached instance is refilled in place, so every reference already handed out
                // sees the deeper copy.
                unmanagedObject = (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // The new object is cached before its fields are filled, so a cycle back to
            // realmObject returns this instance.
            unmanagedObject = new com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmSet$adUnit(((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) realmObject).realmGet$adUnit());
        ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmSet$adType(((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) realmObject).realmGet$adType());
        ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmSet$adWidth(((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) realmObject).realmGet$adWidth());
        ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmSet$adHeight(((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) realmObject).realmGet$adHeight());

        // Value lists are copied regardless of depth
        ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmSet$templates(new RealmList<java.lang.String>());
        ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmGet$templates().addAll(((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) realmObject).realmGet$templates());

        ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmSet$showAnchoredAdaptiveBanner(((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) realmObject).realmGet$showAnchoredAdaptiveBanner());
        ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmSet$showInlineAdaptiveBanner(((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) realmObject).realmGet$showInlineAdaptiveBanner());

        // Deep copy of size
        if (currentDepth == maxDepth) {
            ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmSet$size(null);
        } else {
            RealmList<com.daltavex.video_public.ads.models.AdSizeObj> managedsizeList = ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) realmObject).realmGet$size();
            RealmList<com.daltavex.video_public.ads.models.AdSizeObj> unmanagedsizeList = new RealmList<com.daltavex.video_public.ads.models.AdSizeObj>();
            ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmSet$size(unmanagedsizeList);
            // Linked elements are copied one level deeper, which is how the depth limit eventually
            // stops recursion.
            int nextDepth = currentDepth + 1;
            int size = managedsizeList.size();
            for (int i = 0; i < size; i++) {
                // Each element is detached through the AdSizeObj proxy with the same shared cache,
                // keeping the list order.
                com.daltavex.video_public.ads.models.AdSizeObj item = com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.createDetachedCopy(managedsizeList.get(i), nextDepth, maxDepth, cache);
                unmanagedsizeList.add(item);
            }
        }

        ((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) unmanagedObject).realmSet$inlineAdaptiveBannerMaxHeight(((com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface) realmObject).realmGet$inlineAdaptiveBannerMaxHeight());
        // The unmanaged object, no longer tied to any Realm or thread.
        return unmanagedObject;
    }
}
