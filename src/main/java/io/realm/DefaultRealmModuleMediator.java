/*
 * Routes Realm operations that need a concrete model type to the matching per-class proxy, for a
 * fixed list of 24 model classes spread over three packages. Each method first finds the model
 * class. It takes it from a Class argument or a simple-name string, or it peels a proxy object
 * back to its superclass. It then walks the same if-else chain in the same order, calls that
 * proxy's static method or constructor, and casts the result back with clazz.cast. The only shared
 * state is the unmodifiable MODEL_CLASSES set, built once in the static initializer. newInstance
 * also fills and clears the BaseRealm object context around each proxy constructor.
 */
package io.realm;

import android.util.JsonReader;

import com.daltavex.video_public.models.BookmarkCard;
import com.daltavex.video_public.models.ChatModel;
import com.daltavex.video_public.models.DocumentUploadModel;
import com.daltavex.video_public.models.FollowUser;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.JoinGroup;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.LikeCommentCacheModel;
import com.daltavex.video_public.models.NotificationReceived;
import com.daltavex.video_public.models.PhoneContact;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.RecentSearchModel;
import com.daltavex.video_public.models.UploadVideoModel;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks this class as the Realm module whose mediator it is. It extends RealmProxyMediator, which
 * declares the hooks overridden below and supplies checkClass, checkClassName,
 * getMissingProxyClassException and getNotEmbeddedClassException, since none of them is defined in
 * this class. The class is package-private, so only code in io.realm can name or construct it.
 * Adding a model class means touching the set, every dispatch chain, the schema map, both name
 * lookups and, if it has a primary key, hasPrimaryKeyImpl.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the 24 model classes this mediator serves, and getModelClasses returns it as is. It
     * must list exactly the classes the if-else chains test. A class present here but missing from
     * a chain would look registered to any caller that consults the set, and would then fail with
     * the missing-proxy exception when dispatched. The static initializer below fills it once when
     * the class loads, and nothing afterwards can change it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 24 equals the number of add calls below. HashSet rounds it up to a
        // 32-bucket table whose resize threshold is 32 × 0.75 = 24, so all 24 adds fit without a
        // rehash. A 25th model class would push the size past the threshold and cause one resize,
        // which changes only speed, not the result.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(24);
        // This is the only class from the networks.models package. The set compares Class objects,
        // so a class with the same simple name in another package would be a separate entry here.
        // It would still collide in getClazzImpl, which matches on simple names only.
        modelClasses.add(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class);
        modelClasses.add(com.daltavex.video_public.models.WidgetCta.class);
        modelClasses.add(com.daltavex.video_public.models.UserDetails.class);
        modelClasses.add(com.daltavex.video_public.models.UploadVideoModel.class);
        modelClasses.add(com.daltavex.video_public.models.TopBarCta.class);
        modelClasses.add(com.daltavex.video_public.models.SubscribeCta.class);
        modelClasses.add(com.daltavex.video_public.models.SkipConfig.class);
        modelClasses.add(com.daltavex.video_public.models.RecentSearchModel.class);
        modelClasses.add(com.daltavex.video_public.models.PlaceModel.class);
        modelClasses.add(com.daltavex.video_public.models.PhoneContact.class);
        modelClasses.add(com.daltavex.video_public.models.NotificationReceived.class);
        // MediaInfo is added here between NotificationReceived and LikeCommentCacheModel, and it
        // keeps that position in every chain below. The order of the chains has no effect on which
        // branch matches, because each class equals exactly one tested class, but it does set how
        // many comparisons a call costs.
        modelClasses.add(com.daltavex.video_public.models.MediaInfo.class);
        modelClasses.add(com.daltavex.video_public.models.LikeCommentCacheModel.class);
        modelClasses.add(com.daltavex.video_public.models.LikeCacheModel.class);
        modelClasses.add(com.daltavex.video_public.models.JoinGroup.class);
        modelClasses.add(com.daltavex.video_public.models.GenericCard.class);
        modelClasses.add(com.daltavex.video_public.models.FollowUser.class);
        modelClasses.add(com.daltavex.video_public.models.FollowHashTag.class);
        modelClasses.add(com.daltavex.video_public.models.DocumentUploadModel.class);
        modelClasses.add(com.daltavex.video_public.models.ClickAction.class);
        modelClasses.add(com.daltavex.video_public.models.ChatModel.class);
        modelClasses.add(com.daltavex.video_public.models.BottomBarCta.class);
        modelClasses.add(com.daltavex.video_public.models.BookmarkCard.class);
        // This is the only class from the ads.models package and the last class in every chain. A
        // dispatch for AdSizeObj therefore runs 23 failed equals comparisons before it reaches its
        // own branch.
        modelClasses.add(com.daltavex.video_public.ads.models.AdSizeObj.class);
        // The unmodifiable wrapper makes add, remove or clear by any caller of getModelClasses
        // throw UnsupportedOperationException. Callers can therefore never make the set disagree
        // with the chains. The wrapper is a view over modelClasses, and no code keeps a reference
        // to that local after this line, so the contents stay fixed.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Holds no instance state. Every method works only from its arguments and the static
     * MODEL_CLASSES, so one instance can serve any number of calls, and calls do not depend on
     * each other's order.
     */
    public DefaultRealmModuleMediator() {}

    /**
     * Finds the model class of obj and fetches that class's ColumnInfo from realm.getSchema(). It
     * passes obj, the update flag, the cache and the import flags to the proxy's static
     * copyOrUpdate. The cache maps each source model to the proxy already produced for it and is
     * handed down unchanged. The proxy's result is typed as the model class of the branch, and
     * clazz.cast turns it into E without changing the object.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // clazz is always a model class and never a proxy class, so equals matches at most one
        // branch. For a managed UserDetails, the runtime class is
        // com_daltavex_video_public_models_UserDetailsRealmProxy, its superclass is UserDetails,
        // and the third test succeeds. For a plain UserDetails created with new, getClass already
        // yields UserDetails. A subclass of a model class that is not a proxy matches no equals
        // test and reaches the final else.
        if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
            // The schema returns the base ColumnInfo type, which is cast here to this proxy's
            // nested BottomBarDfpForCardMetaColumnInfo. The cast holds only when the column info
            // registered for this model class is that proxy's own subtype. createColumnInfo below
            // produces exactly that, because each of its branches delegates to the same proxy that
            // this branch casts for.
            return clazz.cast(com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.BottomBarDfpForCardMetaColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class), (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
            // The same three steps repeat in every branch: get the column info by model class,
            // cast it to the proxy's subtype, and cast obj to the model class. All three must name
            // the same class. Pairing WidgetCta's column info with another proxy would fail the
            // cast at runtime instead of at compile time.
            return clazz.cast(com_daltavex_video_public_models_WidgetCtaRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_WidgetCtaRealmProxy.WidgetCtaColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.WidgetCta.class), (com.daltavex.video_public.models.WidgetCta) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
            return clazz.cast(com_daltavex_video_public_models_UserDetailsRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_UserDetailsRealmProxy.UserDetailsColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.UserDetails.class), (com.daltavex.video_public.models.UserDetails) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
            // UploadVideoModel is the first of the 13 classes that hasPrimaryKeyImpl reports as
            // keyed. For an unkeyed class such as TopBarCta two branches below, the same update
            // flag is still passed through unchanged. Whatever difference the flag makes is
            // decided inside the proxy, not in this chain.
            return clazz.cast(com_daltavex_video_public_models_UploadVideoModelRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_UploadVideoModelRealmProxy.UploadVideoModelColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.UploadVideoModel.class), (com.daltavex.video_public.models.UploadVideoModel) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_TopBarCtaRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_TopBarCtaRealmProxy.TopBarCtaColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.TopBarCta.class), (com.daltavex.video_public.models.TopBarCta) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_SubscribeCtaRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_SubscribeCtaRealmProxy.SubscribeCtaColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.SubscribeCta.class), (com.daltavex.video_public.models.SubscribeCta) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
            return clazz.cast(com_daltavex_video_public_models_SkipConfigRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_SkipConfigRealmProxy.SkipConfigColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.SkipConfig.class), (com.daltavex.video_public.models.SkipConfig) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_RecentSearchModelRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_RecentSearchModelRealmProxy.RecentSearchModelColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.RecentSearchModel.class), (com.daltavex.video_public.models.RecentSearchModel) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_PlaceModelRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_PlaceModelRealmProxy.PlaceModelColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.PlaceModel.class), (com.daltavex.video_public.models.PlaceModel) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
            return clazz.cast(com_daltavex_video_public_models_PhoneContactRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_PhoneContactRealmProxy.PhoneContactColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.PhoneContact.class), (com.daltavex.video_public.models.PhoneContact) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
            return clazz.cast(com_daltavex_video_public_models_NotificationReceivedRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_NotificationReceivedRealmProxy.NotificationReceivedColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.NotificationReceived.class), (com.daltavex.video_public.models.NotificationReceived) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
            // MediaInfo is one of the 11 classes without a primary key according to
            // hasPrimaryKeyImpl. Its branch has the same shape as the keyed ones, so this chain
            // treats every class alike and does not check the update flag against whether a key
            // exists.
            return clazz.cast(com_daltavex_video_public_models_MediaInfoRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_MediaInfoRealmProxy.MediaInfoColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.MediaInfo.class), (com.daltavex.video_public.models.MediaInfo) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.LikeCommentCacheModelColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.LikeCommentCacheModel.class), (com.daltavex.video_public.models.LikeCommentCacheModel) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_LikeCacheModelRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_LikeCacheModelRealmProxy.LikeCacheModelColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.LikeCacheModel.class), (com.daltavex.video_public.models.LikeCacheModel) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
            return clazz.cast(com_daltavex_video_public_models_JoinGroupRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_JoinGroupRealmProxy.JoinGroupColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.JoinGroup.class), (com.daltavex.video_public.models.JoinGroup) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
            return clazz.cast(com_daltavex_video_public_models_GenericCardRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_GenericCardRealmProxy.GenericCardColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.GenericCard.class), (com.daltavex.video_public.models.GenericCard) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
            return clazz.cast(com_daltavex_video_public_models_FollowUserRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_FollowUserRealmProxy.FollowUserColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.FollowUser.class), (com.daltavex.video_public.models.FollowUser) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
            return clazz.cast(com_daltavex_video_public_models_FollowHashTagRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_FollowHashTagRealmProxy.FollowHashTagColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.FollowHashTag.class), (com.daltavex.video_public.models.FollowHashTag) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_DocumentUploadModelRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_DocumentUploadModelRealmProxy.DocumentUploadModelColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.DocumentUploadModel.class), (com.daltavex.video_public.models.DocumentUploadModel) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
            return clazz.cast(com_daltavex_video_public_models_ClickActionRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_ClickActionRealmProxy.ClickActionColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.ClickAction.class), (com.daltavex.video_public.models.ClickAction) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_ChatModelRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_ChatModelRealmProxy.ChatModelColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.ChatModel.class), (com.daltavex.video_public.models.ChatModel) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_BottomBarCtaRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_BottomBarCtaRealmProxy.BottomBarCtaColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.BottomBarCta.class), (com.daltavex.video_public.models.BottomBarCta) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
            return clazz.cast(com_daltavex_video_public_models_BookmarkCardRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_models_BookmarkCardRealmProxy.BookmarkCardColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.models.BookmarkCard.class), (com.daltavex.video_public.models.BookmarkCard) obj, update, cache, flags));
        } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
            // This is the last explicit test. A class reaches the else only after all 24
            // comparisons have failed, so an unregistered class costs 24 equals calls before the
            // exception is built.
            return clazz.cast(com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.copyOrUpdate(realm, (com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.AdSizeObjColumnInfo) realm.getSchema().getColumnInfo(com.daltavex.video_public.ads.models.AdSizeObj.class), (com.daltavex.video_public.ads.models.AdSizeObj) obj, update, cache, flags));
        } else {
            // Reached for any class outside the list, for example a model class that has a proxy
            // but was never added to this mediator. The inherited factory builds the exception and
            // this line throws it, so the method never returns null.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the column-index table for one model class from the native schema description in
     * schemaInfo, by delegating to that proxy's static createColumnInfo. The object returned is of
     * the proxy's own ColumnInfo subtype. copyOrUpdate casts the schema's column info to that same
     * subtype, so each branch here must pair a class with its own proxy.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Unlike copyOrUpdate, this method receives the class directly, and it runs the inherited
        // checkClass on it before any equals comparison. The base-class check always sees the
        // argument first, and only afterwards is the class matched against the 24 branches.
        checkClass(clazz);

        if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
            // schemaInfo is passed through unchanged to every branch, so each proxy reads its part
            // of the shared native schema description itself. This mediator never inspects
            // schemaInfo.
            return com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
            return com_daltavex_video_public_models_WidgetCtaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
            return com_daltavex_video_public_models_UserDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
            return com_daltavex_video_public_models_UploadVideoModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
            return com_daltavex_video_public_models_TopBarCtaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
            return com_daltavex_video_public_models_SubscribeCtaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
            return com_daltavex_video_public_models_SkipConfigRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
            return com_daltavex_video_public_models_RecentSearchModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
            return com_daltavex_video_public_models_PlaceModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
            return com_daltavex_video_public_models_PhoneContactRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
            return com_daltavex_video_public_models_NotificationReceivedRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
            return com_daltavex_video_public_models_MediaInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
            return com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
            return com_daltavex_video_public_models_LikeCacheModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
            return com_daltavex_video_public_models_JoinGroupRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
            return com_daltavex_video_public_models_GenericCardRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
            return com_daltavex_video_public_models_FollowUserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
            return com_daltavex_video_public_models_FollowHashTagRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
            return com_daltavex_video_public_models_DocumentUploadModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
            return com_daltavex_video_public_models_ClickActionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
            return com_daltavex_video_public_models_ChatModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
            return com_daltavex_video_public_models_BottomBarCtaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
            return com_daltavex_video_public_models_BookmarkCardRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
            // AdSizeObj's column info comes from the ads.models proxy, whose class name carries
            // the ads_models segment. The proxy name follows the package path, with dots replaced
            // by underscores, plus the simple name and RealmProxy, which is the same pattern every
            // branch uses.
            return com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Because checkClass ran first, this else handles whatever passes that check but has
            // no branch here. It throws the same missing-proxy exception as the other chains, so a
            // registered class without a branch fails the same way in every method.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a copy of a managed object that is detached from the realm by calling the proxy's
     * static createDetachedCopy. It passes a starting depth of 0 and the caller's maxDepth. The
     * cache, typed as model to CacheData, is passed through unchanged. The top object and
     * everything the proxy reaches from it therefore share one map within this call.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because realmObject is a generated RealmProxy
        // whose superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Unlike copyOrUpdate and insert, no instanceof test guards the superclass lookup, so
        // realmObject is expected to be a proxy instance. A UserDetails proxy resolves to
        // UserDetails and takes the third branch. A plain UserDetails would instead resolve to
        // whatever UserDetails itself extends, not to UserDetails.
        if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
            // The literal 0 is the starting depth passed ahead of maxDepth, and maxDepth is
            // forwarded unchanged. Any limit on how far the copy reaches is applied inside the
            // proxy, not in this mediator. Callers who want a deeper or shallower copy change
            // maxDepth, not this 0.
            return clazz.cast(com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.createDetachedCopy((com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_WidgetCtaRealmProxy.createDetachedCopy((com.daltavex.video_public.models.WidgetCta) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
            return clazz.cast(com_daltavex_video_public_models_UserDetailsRealmProxy.createDetachedCopy((com.daltavex.video_public.models.UserDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_UploadVideoModelRealmProxy.createDetachedCopy((com.daltavex.video_public.models.UploadVideoModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_TopBarCtaRealmProxy.createDetachedCopy((com.daltavex.video_public.models.TopBarCta) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_SubscribeCtaRealmProxy.createDetachedCopy((com.daltavex.video_public.models.SubscribeCta) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
            return clazz.cast(com_daltavex_video_public_models_SkipConfigRealmProxy.createDetachedCopy((com.daltavex.video_public.models.SkipConfig) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_RecentSearchModelRealmProxy.createDetachedCopy((com.daltavex.video_public.models.RecentSearchModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_PlaceModelRealmProxy.createDetachedCopy((com.daltavex.video_public.models.PlaceModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
            return clazz.cast(com_daltavex_video_public_models_PhoneContactRealmProxy.createDetachedCopy((com.daltavex.video_public.models.PhoneContact) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
            return clazz.cast(com_daltavex_video_public_models_NotificationReceivedRealmProxy.createDetachedCopy((com.daltavex.video_public.models.NotificationReceived) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
            return clazz.cast(com_daltavex_video_public_models_MediaInfoRealmProxy.createDetachedCopy((com.daltavex.video_public.models.MediaInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.createDetachedCopy((com.daltavex.video_public.models.LikeCommentCacheModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_LikeCacheModelRealmProxy.createDetachedCopy((com.daltavex.video_public.models.LikeCacheModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
            return clazz.cast(com_daltavex_video_public_models_JoinGroupRealmProxy.createDetachedCopy((com.daltavex.video_public.models.JoinGroup) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
            return clazz.cast(com_daltavex_video_public_models_GenericCardRealmProxy.createDetachedCopy((com.daltavex.video_public.models.GenericCard) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
            return clazz.cast(com_daltavex_video_public_models_FollowUserRealmProxy.createDetachedCopy((com.daltavex.video_public.models.FollowUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
            return clazz.cast(com_daltavex_video_public_models_FollowHashTagRealmProxy.createDetachedCopy((com.daltavex.video_public.models.FollowHashTag) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_DocumentUploadModelRealmProxy.createDetachedCopy((com.daltavex.video_public.models.DocumentUploadModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
            return clazz.cast(com_daltavex_video_public_models_ClickActionRealmProxy.createDetachedCopy((com.daltavex.video_public.models.ClickAction) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_ChatModelRealmProxy.createDetachedCopy((com.daltavex.video_public.models.ChatModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_BottomBarCtaRealmProxy.createDetachedCopy((com.daltavex.video_public.models.BottomBarCta) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
            return clazz.cast(com_daltavex_video_public_models_BookmarkCardRealmProxy.createDetachedCopy((com.daltavex.video_public.models.BookmarkCard) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
            // AdSizeObj gets the same starting depth of 0 as every other class. The depth limit is
            // therefore set only by the caller's maxDepth, whichever of the 24 types the top
            // object has.
            return clazz.cast(com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.createDetachedCopy((com.daltavex.video_public.ads.models.AdSizeObj) realmObject, 0, maxDepth, cache));
        } else {
            // Reached when the superclass of realmObject is not one of the 24 classes. This
            // includes a plain model instance, which resolves to its own parent class instead of
            // itself.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates or updates one object of clazz in realm from an org.json JSONObject, delegating to
     * that proxy's static method with the update flag unchanged. No branch catches anything, so a
     * JSONException from reading the object reaches the caller as is, which is why the throws
     * clause names it.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The base-class check on clazz runs before json is passed anywhere, so for a class it
        // rejects the JSON object is never handed to a proxy.
        checkClass(clazz);

        if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
            // clazz.cast turns the proxy's model-typed result into E. clazz is the exact class
            // just tested, so the cast only restores the generic type and does not convert the
            // object.
            return clazz.cast(com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_WidgetCtaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
            return clazz.cast(com_daltavex_video_public_models_UserDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_UploadVideoModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_TopBarCtaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_SubscribeCtaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
            // SkipConfig, like every class in this chain, gets the same realm, json and update
            // arguments in the same order. The JSON layout each class accepts is defined by its
            // proxy, not by this dispatch.
            return clazz.cast(com_daltavex_video_public_models_SkipConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_RecentSearchModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_PlaceModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
            return clazz.cast(com_daltavex_video_public_models_PhoneContactRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
            return clazz.cast(com_daltavex_video_public_models_NotificationReceivedRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
            return clazz.cast(com_daltavex_video_public_models_MediaInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_LikeCacheModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
            return clazz.cast(com_daltavex_video_public_models_JoinGroupRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
            return clazz.cast(com_daltavex_video_public_models_GenericCardRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
            return clazz.cast(com_daltavex_video_public_models_FollowUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
            return clazz.cast(com_daltavex_video_public_models_FollowHashTagRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_DocumentUploadModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
            return clazz.cast(com_daltavex_video_public_models_ClickActionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_ChatModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_BottomBarCtaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
            return clazz.cast(com_daltavex_video_public_models_BookmarkCardRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
            return clazz.cast(com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // Reached only for a class with no branch here. The JSON object is left unread on this
            // path, because no proxy was called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Streams one object of clazz from an Android JsonReader into realm. This method has no update
     * parameter, so unlike createOrUpdateUsingJsonObject the caller cannot choose update behaviour
     * through this path. An IOException from the reader passes through unchanged. The reader's
     * position after the call is wherever the proxy leaves it.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The class check runs before the reader is handed to any proxy. A failing check therefore
        // leaves the stream where the caller left it.
        checkClass(clazz);

        if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
            // Only realm and reader are forwarded, and there is no flag or cache. Each streamed
            // object is handled by its proxy alone, with no state carried over from earlier calls.
            return clazz.cast(com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_WidgetCtaRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
            return clazz.cast(com_daltavex_video_public_models_UserDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_UploadVideoModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_TopBarCtaRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_SubscribeCtaRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
            return clazz.cast(com_daltavex_video_public_models_SkipConfigRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_RecentSearchModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_PlaceModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
            return clazz.cast(com_daltavex_video_public_models_PhoneContactRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
            return clazz.cast(com_daltavex_video_public_models_NotificationReceivedRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
            return clazz.cast(com_daltavex_video_public_models_MediaInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_LikeCacheModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
            return clazz.cast(com_daltavex_video_public_models_JoinGroupRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
            return clazz.cast(com_daltavex_video_public_models_GenericCardRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
            return clazz.cast(com_daltavex_video_public_models_FollowUserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
            return clazz.cast(com_daltavex_video_public_models_FollowHashTagRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_DocumentUploadModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
            return clazz.cast(com_daltavex_video_public_models_ClickActionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
            return clazz.cast(com_daltavex_video_public_models_ChatModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
            return clazz.cast(com_daltavex_video_public_models_BottomBarCtaRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
            return clazz.cast(com_daltavex_video_public_models_BookmarkCardRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
            return clazz.cast(com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Reached only for a class without a branch. Nothing has been read from the reader at
            // this point.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a simple class name back to its model class and is the inverse of
     * getSimpleClassNameImpl. The two must use identical strings. For example, "AdSizeObj" maps to
     * ads.models.AdSizeObj here and returns as "AdSizeObj" there. A mismatch would let one
     * direction succeed while the other throws.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // checkClassName from the base class runs before any comparison. The comparisons call
        // className.equals, so a null name that got past that check would throw
        // NullPointerException at the first test instead of reaching the final else.
        checkClassName(className);

        // Names are simple, not package-qualified, so the networks.models, models and ads.models
        // packages share one namespace. Two model classes with the same simple name in different
        // packages could not be told apart here, and only the first matching branch would ever
        // return.
        if (className.equals("BottomBarDfpForCardMeta")) {
            return com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class;
        } else if (className.equals("WidgetCta")) {
            return com.daltavex.video_public.models.WidgetCta.class;
        } else if (className.equals("UserDetails")) {
            return com.daltavex.video_public.models.UserDetails.class;
        } else if (className.equals("UploadVideoModel")) {
            return com.daltavex.video_public.models.UploadVideoModel.class;
        } else if (className.equals("TopBarCta")) {
            return com.daltavex.video_public.models.TopBarCta.class;
        } else if (className.equals("SubscribeCta")) {
            return com.daltavex.video_public.models.SubscribeCta.class;
        } else if (className.equals("SkipConfig")) {
            return com.daltavex.video_public.models.SkipConfig.class;
        } else if (className.equals("RecentSearchModel")) {
            return com.daltavex.video_public.models.RecentSearchModel.class;
        } else if (className.equals("PlaceModel")) {
            return com.daltavex.video_public.models.PlaceModel.class;
        } else if (className.equals("PhoneContact")) {
            return com.daltavex.video_public.models.PhoneContact.class;
        } else if (className.equals("NotificationReceived")) {
            return com.daltavex.video_public.models.NotificationReceived.class;
        } else if (className.equals("MediaInfo")) {
            // Matching uses String.equals, which is case-sensitive, so "mediainfo" or "MediaInfo "
            // with a trailing space matches nothing and ends in the exception. No trimming or case
            // folding happens in this method.
            return com.daltavex.video_public.models.MediaInfo.class;
        } else if (className.equals("LikeCommentCacheModel")) {
            return com.daltavex.video_public.models.LikeCommentCacheModel.class;
        } else if (className.equals("LikeCacheModel")) {
            return com.daltavex.video_public.models.LikeCacheModel.class;
        } else if (className.equals("JoinGroup")) {
            return com.daltavex.video_public.models.JoinGroup.class;
        } else if (className.equals("GenericCard")) {
            return com.daltavex.video_public.models.GenericCard.class;
        } else if (className.equals("FollowUser")) {
            return com.daltavex.video_public.models.FollowUser.class;
        } else if (className.equals("FollowHashTag")) {
            return com.daltavex.video_public.models.FollowHashTag.class;
        } else if (className.equals("DocumentUploadModel")) {
            return com.daltavex.video_public.models.DocumentUploadModel.class;
        } else if (className.equals("ClickAction")) {
            return com.daltavex.video_public.models.ClickAction.class;
        } else if (className.equals("ChatModel")) {
            return com.daltavex.video_public.models.ChatModel.class;
        } else if (className.equals("BottomBarCta")) {
            return com.daltavex.video_public.models.BottomBarCta.class;
        } else if (className.equals("BookmarkCard")) {
            return com.daltavex.video_public.models.BookmarkCard.class;
        } else if (className.equals("AdSizeObj")) {
            // The returned Class object is the same one listed in MODEL_CLASSES and used as a key
            // in getExpectedObjectSchemaInfoMap, so a class found here is also present in both of
            // those.
            return com.daltavex.video_public.ads.models.AdSizeObj.class;
        } else {
            // This uses the String overload of the missing-proxy exception, because no Class
            // object exists for an unknown name.
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Collects, for each of the 24 model classes, the schema description its proxy expects, keyed
     * by model class. A new HashMap is built on every call, so a caller may change the result
     * without affecting later calls or MODEL_CLASSES. Each call invokes
     * getExpectedObjectSchemaInfo on all 24 proxies.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Capacity 24 gives a 32-bucket table with a resize threshold of 24, which is exactly the
        // number of puts below, so the map fills without rehashing.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(24);
        // Keys are the same Class objects held in MODEL_CLASSES. A class added to the set must
        // also get a put here, or its expected schema would be missing from the map while the
        // class still counts as registered.
        infoMap.put(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class, com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.WidgetCta.class, com_daltavex_video_public_models_WidgetCtaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.UserDetails.class, com_daltavex_video_public_models_UserDetailsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.UploadVideoModel.class, com_daltavex_video_public_models_UploadVideoModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.TopBarCta.class, com_daltavex_video_public_models_TopBarCtaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.SubscribeCta.class, com_daltavex_video_public_models_SubscribeCtaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.SkipConfig.class, com_daltavex_video_public_models_SkipConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.RecentSearchModel.class, com_daltavex_video_public_models_RecentSearchModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.PlaceModel.class, com_daltavex_video_public_models_PlaceModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.PhoneContact.class, com_daltavex_video_public_models_PhoneContactRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.NotificationReceived.class, com_daltavex_video_public_models_NotificationReceivedRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.MediaInfo.class, com_daltavex_video_public_models_MediaInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.LikeCommentCacheModel.class, com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.LikeCacheModel.class, com_daltavex_video_public_models_LikeCacheModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.JoinGroup.class, com_daltavex_video_public_models_JoinGroupRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.GenericCard.class, com_daltavex_video_public_models_GenericCardRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.FollowUser.class, com_daltavex_video_public_models_FollowUserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.FollowHashTag.class, com_daltavex_video_public_models_FollowHashTagRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.DocumentUploadModel.class, com_daltavex_video_public_models_DocumentUploadModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.ClickAction.class, com_daltavex_video_public_models_ClickActionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.ChatModel.class, com_daltavex_video_public_models_ChatModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.BottomBarCta.class, com_daltavex_video_public_models_BottomBarCtaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.models.BookmarkCard.class, com_daltavex_video_public_models_BookmarkCardRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.daltavex.video_public.ads.models.AdSizeObj.class, com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.getExpectedObjectSchemaInfo());
        // The map holds 24 entries, one per put, because every key is a distinct class and no put
        // overwrites another.
        return infoMap;
    }

    /**
     * Returns the shared unmodifiable set, the same instance on every call, not a copy. Callers
     * can read and iterate it but cannot change it.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Returns the simple name of a model class as a fixed literal. Each literal equals the class's
     * Java simple name, with no package prefix. For example,
     * networks.models.BottomBarDfpForCardMeta gives "BottomBarDfpForCardMeta". getClazzImpl
     * accepts exactly these strings, so the two methods form a round trip for every registered
     * class.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // The inherited class check runs first, as in the other Class-taking lookups, so
        // registration is checked before any name is produced.
        checkClass(clazz);

        // Matching is by equals against the model class, so a proxy class passed here matches no
        // branch, even though it extends the model class. Callers must pass the model class
        // itself.
        if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
            return "BottomBarDfpForCardMeta";
        } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
            return "WidgetCta";
        } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
            return "UserDetails";
        } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
            return "UploadVideoModel";
        } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
            return "TopBarCta";
        } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
            return "SubscribeCta";
        } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
            return "SkipConfig";
        } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
            return "RecentSearchModel";
        } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
            return "PlaceModel";
        } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
            return "PhoneContact";
        } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
            return "NotificationReceived";
        } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
            return "MediaInfo";
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
            return "LikeCommentCacheModel";
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
            return "LikeCacheModel";
        } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
            return "JoinGroup";
        } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
            return "GenericCard";
        } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
            return "FollowUser";
        } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
            return "FollowHashTag";
        } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
            return "DocumentUploadModel";
        } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
            return "ClickAction";
        } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
            return "ChatModel";
        } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
            return "BottomBarCta";
        } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
            return "BookmarkCard";
        } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
            // The last literal belongs to the ads.models class. Its package never appears in the
            // result, which is why simple names must be unique across all three packages.
            return "AdSizeObj";
        } else {
            // Reached for a class with no branch. No name is made up from clazz.getSimpleName as a
            // fallback.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true for 13 of the 24 classes and false for the other 11: BottomBarDfpForCardMeta,
     * WidgetCta, UserDetails, TopBarCta, SubscribeCta, SkipConfig, MediaInfo, FollowHashTag,
     * ClickAction, BottomBarCta and AdSizeObj. It tests with isAssignableFrom instead of equals,
     * so a proxy class passed in, such as the ChatModel proxy class, also returns true without
     * first being mapped back to ChatModel.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // This chain calls no checkClass and has no throwing branch. Only these 13 classes are
        // referred to by their imported short names, which is why they are the ones imported at
        // the top of the file.
        if (UploadVideoModel.class.isAssignableFrom(clazz)) {
            return true;
        } else if (RecentSearchModel.class.isAssignableFrom(clazz)) {
            return true;
        } else if (PlaceModel.class.isAssignableFrom(clazz)) {
            return true;
        } else if (PhoneContact.class.isAssignableFrom(clazz)) {
            return true;
        } else if (NotificationReceived.class.isAssignableFrom(clazz)) {
            return true;
        } else if (LikeCommentCacheModel.class.isAssignableFrom(clazz)) {
            return true;
        } else if (LikeCacheModel.class.isAssignableFrom(clazz)) {
            return true;
        } else if (JoinGroup.class.isAssignableFrom(clazz)) {
            // JoinGroup's test also holds for any subclass of JoinGroup, registered or not,
            // because isAssignableFrom looks at the type hierarchy rather than at the entries in
            // MODEL_CLASSES.
            return true;
        } else if (GenericCard.class.isAssignableFrom(clazz)) {
            return true;
        } else if (FollowUser.class.isAssignableFrom(clazz)) {
            return true;
        } else if (DocumentUploadModel.class.isAssignableFrom(clazz)) {
            return true;
        } else if (ChatModel.class.isAssignableFrom(clazz)) {
            return true;
        } else if (BookmarkCard.class.isAssignableFrom(clazz)) {
            return true;
        } else {
            // Returned both for the 11 registered unkeyed classes and for any class outside the
            // module. A false result therefore does not tell a caller whether clazz belongs here,
            // but getModelClasses does.
            return false;
        }
    }

    /**
     * Writes one object into realm through the proxy's static insert and returns the long that the
     * proxy produces, unchanged. The cache maps objects already handled to such longs and is
     * handed to the proxy as is. The collection overload below shares one such map across all
     * elements of a batch.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Class resolution matches copyOrUpdate: a proxy is mapped to its superclass and a plain
        // instance is used as is. A given model type therefore reaches the same proxy insert
        // whether or not the object is already managed.
        if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
            return com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.insert(realm, (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
            return com_daltavex_video_public_models_WidgetCtaRealmProxy.insert(realm, (com.daltavex.video_public.models.WidgetCta) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
            return com_daltavex_video_public_models_UserDetailsRealmProxy.insert(realm, (com.daltavex.video_public.models.UserDetails) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
            return com_daltavex_video_public_models_UploadVideoModelRealmProxy.insert(realm, (com.daltavex.video_public.models.UploadVideoModel) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
            return com_daltavex_video_public_models_TopBarCtaRealmProxy.insert(realm, (com.daltavex.video_public.models.TopBarCta) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
            return com_daltavex_video_public_models_SubscribeCtaRealmProxy.insert(realm, (com.daltavex.video_public.models.SubscribeCta) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
            return com_daltavex_video_public_models_SkipConfigRealmProxy.insert(realm, (com.daltavex.video_public.models.SkipConfig) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
            return com_daltavex_video_public_models_RecentSearchModelRealmProxy.insert(realm, (com.daltavex.video_public.models.RecentSearchModel) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
            return com_daltavex_video_public_models_PlaceModelRealmProxy.insert(realm, (com.daltavex.video_public.models.PlaceModel) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
            return com_daltavex_video_public_models_PhoneContactRealmProxy.insert(realm, (com.daltavex.video_public.models.PhoneContact) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
            return com_daltavex_video_public_models_NotificationReceivedRealmProxy.insert(realm, (com.daltavex.video_public.models.NotificationReceived) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
            return com_daltavex_video_public_models_MediaInfoRealmProxy.insert(realm, (com.daltavex.video_public.models.MediaInfo) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
            return com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.insert(realm, (com.daltavex.video_public.models.LikeCommentCacheModel) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
            return com_daltavex_video_public_models_LikeCacheModelRealmProxy.insert(realm, (com.daltavex.video_public.models.LikeCacheModel) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
            return com_daltavex_video_public_models_JoinGroupRealmProxy.insert(realm, (com.daltavex.video_public.models.JoinGroup) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
            return com_daltavex_video_public_models_GenericCardRealmProxy.insert(realm, (com.daltavex.video_public.models.GenericCard) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
            return com_daltavex_video_public_models_FollowUserRealmProxy.insert(realm, (com.daltavex.video_public.models.FollowUser) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
            return com_daltavex_video_public_models_FollowHashTagRealmProxy.insert(realm, (com.daltavex.video_public.models.FollowHashTag) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
            return com_daltavex_video_public_models_DocumentUploadModelRealmProxy.insert(realm, (com.daltavex.video_public.models.DocumentUploadModel) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
            return com_daltavex_video_public_models_ClickActionRealmProxy.insert(realm, (com.daltavex.video_public.models.ClickAction) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
            return com_daltavex_video_public_models_ChatModelRealmProxy.insert(realm, (com.daltavex.video_public.models.ChatModel) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
            return com_daltavex_video_public_models_BottomBarCtaRealmProxy.insert(realm, (com.daltavex.video_public.models.BottomBarCta) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
            return com_daltavex_video_public_models_BookmarkCardRealmProxy.insert(realm, (com.daltavex.video_public.models.BookmarkCard) object, cache);
        } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
            return com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insert(realm, (com.daltavex.video_public.ads.models.AdSizeObj) object, cache);
        } else {
            // Reached for an object whose resolved class has no branch. Nothing has been written
            // at this point, because no proxy was called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Routes the same way as the single-object insert, but to each proxy's insertOrUpdate, passing
     * the same kind of cache and returning its long. The two chains must stay aligned class by
     * class. A class missing from only one of them would succeed in one method and throw in the
     * other.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // As in insert, clazz is the model class after the proxy layer is removed, so a managed
        // ChatModel and a plain ChatModel both reach the ChatModel branch.
        if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
            return com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
            return com_daltavex_video_public_models_WidgetCtaRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.WidgetCta) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
            return com_daltavex_video_public_models_UserDetailsRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.UserDetails) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
            return com_daltavex_video_public_models_UploadVideoModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.UploadVideoModel) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
            return com_daltavex_video_public_models_TopBarCtaRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.TopBarCta) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
            return com_daltavex_video_public_models_SubscribeCtaRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.SubscribeCta) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
            return com_daltavex_video_public_models_SkipConfigRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.SkipConfig) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
            return com_daltavex_video_public_models_RecentSearchModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.RecentSearchModel) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
            return com_daltavex_video_public_models_PlaceModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.PlaceModel) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
            return com_daltavex_video_public_models_PhoneContactRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.PhoneContact) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
            return com_daltavex_video_public_models_NotificationReceivedRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.NotificationReceived) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
            return com_daltavex_video_public_models_MediaInfoRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.MediaInfo) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
            return com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.LikeCommentCacheModel) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
            return com_daltavex_video_public_models_LikeCacheModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.LikeCacheModel) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
            return com_daltavex_video_public_models_JoinGroupRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.JoinGroup) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
            return com_daltavex_video_public_models_GenericCardRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.GenericCard) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
            return com_daltavex_video_public_models_FollowUserRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.FollowUser) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
            return com_daltavex_video_public_models_FollowHashTagRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.FollowHashTag) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
            return com_daltavex_video_public_models_DocumentUploadModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.DocumentUploadModel) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
            return com_daltavex_video_public_models_ClickActionRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.ClickAction) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
            return com_daltavex_video_public_models_ChatModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.ChatModel) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
            return com_daltavex_video_public_models_BottomBarCtaRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.BottomBarCta) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
            return com_daltavex_video_public_models_BookmarkCardRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.BookmarkCard) obj, cache);
        } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
            return com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.ads.models.AdSizeObj) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports whether a class is an embedded type. All 24 registered classes return false, and an
     * unregistered class throws instead of returning. That result agrees with
     * updateEmbeddedObject, which rejects every registered class as not embedded.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // No checkClass call comes before the chain, so the missing-proxy exception in the last
        // else is the only path for a class outside the module. Matching is by equals, so passing
        // a proxy class here also throws instead of returning false.
        if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
            return false;
        } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy bound to an existing row. The proxy constructors take no arguments, so the
     * realm, row, column info, default-value flag and excluded field names are first stored in the
     * BaseRealm object context for the constructor to pick up. The finally block clears the
     * context on every exit, whether a proxy is returned or an exception is thrown.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched before the try, so that the finally block clears the very same context object
        // that set filled.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm in the argument list. A value
            // of another type throws ClassCastException before set runs, but inside the try, so
            // clear still runs. Because set runs before checkClass, a failing class check also
            // leaves a filled context for the finally block to clear.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
                // The proxy is constructed while the context holds this row's settings. clazz.cast
                // is needed because the constructor's static type is the proxy class, not E, even
                // though the proxy extends the matched model class.
                return clazz.cast(new com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
                return clazz.cast(new com_daltavex_video_public_models_WidgetCtaRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
                return clazz.cast(new com_daltavex_video_public_models_UserDetailsRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
                return clazz.cast(new com_daltavex_video_public_models_UploadVideoModelRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
                return clazz.cast(new com_daltavex_video_public_models_TopBarCtaRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
                return clazz.cast(new com_daltavex_video_public_models_SubscribeCtaRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
                return clazz.cast(new com_daltavex_video_public_models_SkipConfigRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
                return clazz.cast(new com_daltavex_video_public_models_RecentSearchModelRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
                return clazz.cast(new com_daltavex_video_public_models_PlaceModelRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
                return clazz.cast(new com_daltavex_video_public_models_PhoneContactRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
                return clazz.cast(new com_daltavex_video_public_models_NotificationReceivedRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
                return clazz.cast(new com_daltavex_video_public_models_MediaInfoRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
                return clazz.cast(new com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
                return clazz.cast(new com_daltavex_video_public_models_LikeCacheModelRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
                return clazz.cast(new com_daltavex_video_public_models_JoinGroupRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
                return clazz.cast(new com_daltavex_video_public_models_GenericCardRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
                return clazz.cast(new com_daltavex_video_public_models_FollowUserRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
                return clazz.cast(new com_daltavex_video_public_models_FollowHashTagRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
                return clazz.cast(new com_daltavex_video_public_models_DocumentUploadModelRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
                return clazz.cast(new com_daltavex_video_public_models_ClickActionRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
                return clazz.cast(new com_daltavex_video_public_models_ChatModelRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
                return clazz.cast(new com_daltavex_video_public_models_BottomBarCtaRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
                return clazz.cast(new com_daltavex_video_public_models_BookmarkCardRealmProxy());
            } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
                return clazz.cast(new com_daltavex_video_public_ads_models_AdSizeObjRealmProxy());
            } else {
                // The throw happens inside the try, so the context filled by set is cleared before
                // the exception leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally means the realm, row and field settings of this call never
            // remain in the context after it returns or throws.
            objectContext.clear();
        }
    }

    /**
     * Works only on embedded classes, and none of the 24 registered classes is embedded. Every
     * registered branch therefore throws getNotEmbeddedClassException, an unknown class throws the
     * missing-proxy exception, and the method never returns normally. unmanagedRealm,
     * unmanagedSource, cache and flags are never read.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm unmanagedRealm, E unmanagedSource, E managedTarget, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The superclass of managedTarget is taken without an instanceof test, since the target is
        // treated as a managed proxy. The resulting model class decides which exception is thrown.
        Class<?> clazz = managedTarget.getClass().getSuperclass();
        if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
            // The message uses the fully qualified name, unlike getSimpleClassNameImpl. For this
            // class, the networks.models package appears in full, so the error tells apart classes
            // that share a simple name.
            throw getNotEmbeddedClassException("com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta");
        } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.WidgetCta");
        } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.UserDetails");
        } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.UploadVideoModel");
        } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.TopBarCta");
        } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.SubscribeCta");
        } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.SkipConfig");
        } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.RecentSearchModel");
        } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.PlaceModel");
        } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.PhoneContact");
        } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.NotificationReceived");
        } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.MediaInfo");
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.LikeCommentCacheModel");
        } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.LikeCacheModel");
        } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.JoinGroup");
        } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.GenericCard");
        } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.FollowUser");
        } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.FollowHashTag");
        } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.DocumentUploadModel");
        } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.ClickAction");
        } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.ChatModel");
        } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.BottomBarCta");
        } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
            throw getNotEmbeddedClassException("com.daltavex.video_public.models.BookmarkCard");
        } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
            // AdSizeObj, the last registered class, also ends in the not-embedded exception. Every
            // branch of this chain throws, so adding an embedded class would need a branch that
            // calls its proxy instead.
            throw getNotEmbeddedClassException("com.daltavex.video_public.ads.models.AdSizeObj");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection with one shared cache map. The class of the first element selects
     * both the single-object insert used for it and the iterator-based insert used for the rest.
     * The collection is therefore routed as if every element had the first element's class, and
     * this method does not inspect the later elements. An empty collection writes nothing.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized to the element count, so 10 objects give new HashMap<>(10). The map
        // is created even for an empty collection and then simply dropped.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // Guarding on hasNext makes an empty collection do nothing, with no exception, even though
        // no class can be determined.
        if (iterator.hasNext()) {
            //  First iteration is special
            object = iterator.next();
            // Taken from the first element only. For [a, b, c] of managed ChatModel proxies, a's
            // proxy class has superclass ChatModel, and ChatModel then drives both chains below.
            // No instanceof check is made on b or c here.
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element goes through the same single-object insert as insert(Realm,
            // RealmModel, Map) and records its entry in the shared cache before the remaining
            // elements are handled.
            if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
                com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.insert(realm, (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
                com_daltavex_video_public_models_WidgetCtaRealmProxy.insert(realm, (com.daltavex.video_public.models.WidgetCta) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
                com_daltavex_video_public_models_UserDetailsRealmProxy.insert(realm, (com.daltavex.video_public.models.UserDetails) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
                com_daltavex_video_public_models_UploadVideoModelRealmProxy.insert(realm, (com.daltavex.video_public.models.UploadVideoModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
                com_daltavex_video_public_models_TopBarCtaRealmProxy.insert(realm, (com.daltavex.video_public.models.TopBarCta) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
                com_daltavex_video_public_models_SubscribeCtaRealmProxy.insert(realm, (com.daltavex.video_public.models.SubscribeCta) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
                com_daltavex_video_public_models_SkipConfigRealmProxy.insert(realm, (com.daltavex.video_public.models.SkipConfig) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
                com_daltavex_video_public_models_RecentSearchModelRealmProxy.insert(realm, (com.daltavex.video_public.models.RecentSearchModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
                com_daltavex_video_public_models_PlaceModelRealmProxy.insert(realm, (com.daltavex.video_public.models.PlaceModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
                com_daltavex_video_public_models_PhoneContactRealmProxy.insert(realm, (com.daltavex.video_public.models.PhoneContact) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
                com_daltavex_video_public_models_NotificationReceivedRealmProxy.insert(realm, (com.daltavex.video_public.models.NotificationReceived) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
                com_daltavex_video_public_models_MediaInfoRealmProxy.insert(realm, (com.daltavex.video_public.models.MediaInfo) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
                com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.insert(realm, (com.daltavex.video_public.models.LikeCommentCacheModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
                com_daltavex_video_public_models_LikeCacheModelRealmProxy.insert(realm, (com.daltavex.video_public.models.LikeCacheModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
                com_daltavex_video_public_models_JoinGroupRealmProxy.insert(realm, (com.daltavex.video_public.models.JoinGroup) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
                com_daltavex_video_public_models_GenericCardRealmProxy.insert(realm, (com.daltavex.video_public.models.GenericCard) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
                com_daltavex_video_public_models_FollowUserRealmProxy.insert(realm, (com.daltavex.video_public.models.FollowUser) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
                com_daltavex_video_public_models_FollowHashTagRealmProxy.insert(realm, (com.daltavex.video_public.models.FollowHashTag) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
                com_daltavex_video_public_models_DocumentUploadModelRealmProxy.insert(realm, (com.daltavex.video_public.models.DocumentUploadModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
                com_daltavex_video_public_models_ClickActionRealmProxy.insert(realm, (com.daltavex.video_public.models.ClickAction) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
                com_daltavex_video_public_models_ChatModelRealmProxy.insert(realm, (com.daltavex.video_public.models.ChatModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
                com_daltavex_video_public_models_BottomBarCtaRealmProxy.insert(realm, (com.daltavex.video_public.models.BottomBarCta) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
                com_daltavex_video_public_models_BookmarkCardRealmProxy.insert(realm, (com.daltavex.video_public.models.BookmarkCard) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
                com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insert(realm, (com.daltavex.video_public.ads.models.AdSizeObj) object, cache);
            } else {
                // An unregistered first element throws before anything is written, and the
                // remaining elements are never looked at.
                throw getMissingProxyClassException(clazz);
            }
            // next() has already consumed the first element, so the iterator now points at the
            // second, and passing it on hands the proxy only the remaining elements. For [a, b,
            // c], a was written above, and b and c are left for the iterator overload. A
            // one-element collection fails this test and stops after the first chain.
            if (iterator.hasNext()) {
                if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
                    // The iterator overload receives the same cache map that the first insert
                    // wrote to, so the entry recorded for a is present while b and c are
                    // processed.
                    com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
                    com_daltavex_video_public_models_WidgetCtaRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
                    com_daltavex_video_public_models_UserDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
                    com_daltavex_video_public_models_UploadVideoModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
                    com_daltavex_video_public_models_TopBarCtaRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
                    com_daltavex_video_public_models_SubscribeCtaRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
                    com_daltavex_video_public_models_SkipConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
                    com_daltavex_video_public_models_RecentSearchModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
                    com_daltavex_video_public_models_PlaceModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
                    com_daltavex_video_public_models_PhoneContactRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
                    com_daltavex_video_public_models_NotificationReceivedRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
                    com_daltavex_video_public_models_MediaInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
                    com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
                    com_daltavex_video_public_models_LikeCacheModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
                    com_daltavex_video_public_models_JoinGroupRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
                    com_daltavex_video_public_models_GenericCardRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
                    com_daltavex_video_public_models_FollowUserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
                    com_daltavex_video_public_models_FollowHashTagRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
                    com_daltavex_video_public_models_DocumentUploadModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
                    com_daltavex_video_public_models_ClickActionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
                    com_daltavex_video_public_models_ChatModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
                    com_daltavex_video_public_models_BottomBarCtaRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
                    com_daltavex_video_public_models_BookmarkCardRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
                    // The AdSizeObj iterator overload receives every remaining element as
                    // AdSizeObj traffic, because routing was fixed by the first element's class.
                    com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Does the same as the collection insert, but through each proxy's insertOrUpdate: one cache
     * sized to the collection, the first element written alone, and the rest handed over through
     * the iterator. Routing again follows only the first element's class, and an empty collection
     * writes nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // As in insert, the capacity equals objects.size(), and the one map serves both the first
        // element and the iterator overload.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  First iteration is special
            object = iterator.next();
            // The model class comes from the first element alone, with the proxy layer removed
            // when present. A plain first element and a managed first element of the same model
            // type therefore take the same branches.
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is upserted through the single-object insertOrUpdate, the same
            // entry point used by insertOrUpdate(Realm, RealmModel, Map).
            if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
                com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
                com_daltavex_video_public_models_WidgetCtaRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.WidgetCta) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
                com_daltavex_video_public_models_UserDetailsRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.UserDetails) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
                com_daltavex_video_public_models_UploadVideoModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.UploadVideoModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
                com_daltavex_video_public_models_TopBarCtaRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.TopBarCta) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
                com_daltavex_video_public_models_SubscribeCtaRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.SubscribeCta) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
                com_daltavex_video_public_models_SkipConfigRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.SkipConfig) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
                com_daltavex_video_public_models_RecentSearchModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.RecentSearchModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
                com_daltavex_video_public_models_PlaceModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.PlaceModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
                com_daltavex_video_public_models_PhoneContactRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.PhoneContact) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
                com_daltavex_video_public_models_NotificationReceivedRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.NotificationReceived) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
                com_daltavex_video_public_models_MediaInfoRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.MediaInfo) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
                com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.LikeCommentCacheModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
                com_daltavex_video_public_models_LikeCacheModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.LikeCacheModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
                com_daltavex_video_public_models_JoinGroupRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.JoinGroup) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
                com_daltavex_video_public_models_GenericCardRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.GenericCard) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
                com_daltavex_video_public_models_FollowUserRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.FollowUser) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
                com_daltavex_video_public_models_FollowHashTagRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.FollowHashTag) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
                com_daltavex_video_public_models_DocumentUploadModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.DocumentUploadModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
                com_daltavex_video_public_models_ClickActionRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.ClickAction) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
                com_daltavex_video_public_models_ChatModelRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.ChatModel) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
                com_daltavex_video_public_models_BottomBarCtaRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.BottomBarCta) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
                com_daltavex_video_public_models_BookmarkCardRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.models.BookmarkCard) object, cache);
            } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
                com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insertOrUpdate(realm, (com.daltavex.video_public.ads.models.AdSizeObj) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // After the first next(), only the second and later elements remain in the iterator.
            // For a two-element list [x, y], x is handled above and the proxy's iterator overload
            // sees only y.
            if (iterator.hasNext()) {
                if (clazz.equals(com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta.class)) {
                    // This receives the cache filled by the first element's call, so both stages
                    // of one batch write into a single map.
                    com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.WidgetCta.class)) {
                    com_daltavex_video_public_models_WidgetCtaRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.UserDetails.class)) {
                    com_daltavex_video_public_models_UserDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.UploadVideoModel.class)) {
                    com_daltavex_video_public_models_UploadVideoModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.TopBarCta.class)) {
                    com_daltavex_video_public_models_TopBarCtaRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.SubscribeCta.class)) {
                    com_daltavex_video_public_models_SubscribeCtaRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.SkipConfig.class)) {
                    com_daltavex_video_public_models_SkipConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.RecentSearchModel.class)) {
                    com_daltavex_video_public_models_RecentSearchModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.PlaceModel.class)) {
                    com_daltavex_video_public_models_PlaceModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.PhoneContact.class)) {
                    com_daltavex_video_public_models_PhoneContactRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.NotificationReceived.class)) {
                    com_daltavex_video_public_models_NotificationReceivedRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.MediaInfo.class)) {
                    com_daltavex_video_public_models_MediaInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.LikeCommentCacheModel.class)) {
                    com_daltavex_video_public_models_LikeCommentCacheModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.LikeCacheModel.class)) {
                    com_daltavex_video_public_models_LikeCacheModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.JoinGroup.class)) {
                    com_daltavex_video_public_models_JoinGroupRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.GenericCard.class)) {
                    com_daltavex_video_public_models_GenericCardRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.FollowUser.class)) {
                    com_daltavex_video_public_models_FollowUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.FollowHashTag.class)) {
                    com_daltavex_video_public_models_FollowHashTagRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.DocumentUploadModel.class)) {
                    com_daltavex_video_public_models_DocumentUploadModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.ClickAction.class)) {
                    com_daltavex_video_public_models_ClickActionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.ChatModel.class)) {
                    com_daltavex_video_public_models_ChatModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.BottomBarCta.class)) {
                    com_daltavex_video_public_models_BottomBarCtaRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.models.BookmarkCard.class)) {
                    com_daltavex_video_public_models_BookmarkCardRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.daltavex.video_public.ads.models.AdSizeObj.class)) {
                    com_daltavex_video_public_ads_models_AdSizeObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Returns the constant true. No argument or field affects it, and nothing in this class reads
     * or changes it.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
