/*
 * Declares Retrofit service interfaces whose annotated methods each describe one HTTP request,
 * with path segments filled from @Path arguments, query strings from @Query arguments and bodies
 * from @Body objects. CardService mostly reads feeds, comments, locations, configuration and
 * remote files, NotificationService registers push devices and polls notifications, and
 * UserService carries account, social, posting, payment, booking, document and leave actions. Most
 * methods return Call objects, which send nothing until the caller executes or enqueues them. The
 * Observable and Completable methods rely on an RxJava call adapter registered with Retrofit and
 * issue their request on subscription. The interfaces hold no shared state, so calls need no
 * particular order.
 */
package com.daltavex.video_public.networks.apis;

import com.daltavex.video_public.models.AdBooking;
import com.daltavex.video_public.models.AuthResponse;
import com.daltavex.video_public.models.AuthToken;
import com.daltavex.video_public.models.BookingTemplateGroups;
import com.daltavex.video_public.models.BookingTemplatesList;
import com.daltavex.video_public.models.CancellationStatus;
import com.daltavex.video_public.models.CardDetails;
import com.daltavex.video_public.models.CardUploadRequest;
import com.daltavex.video_public.models.ConfigModel;
import com.daltavex.video_public.models.DirectSubscribeBody;
import com.daltavex.video_public.models.DiscoverResponse;
import com.daltavex.video_public.models.DocumentUrls;
import com.daltavex.video_public.models.FeedResponse;
import com.daltavex.video_public.models.HeaderTagListResponse;
import com.daltavex.video_public.models.IdBasedModel;
import com.daltavex.video_public.models.IdHolder;
import com.daltavex.video_public.models.IvsBroadCastRequest;
import com.daltavex.video_public.models.IvsBroadCastResponse;
import com.daltavex.video_public.models.KycDocumentStatus;
import com.daltavex.video_public.models.LeaveInfo;
import com.daltavex.video_public.models.LeaveStatus;
import com.daltavex.video_public.models.LiveMatch;
import com.daltavex.video_public.models.LocationStats;
import com.daltavex.video_public.models.UploadedMediaInfo;
import com.daltavex.video_public.models.PackageResponse;
import com.daltavex.video_public.models.PaymentOrder;
import com.daltavex.video_public.models.PaymentPlansResponse;
import com.daltavex.video_public.models.PhotoModel;
import com.daltavex.video_public.models.Placeholder;
import com.daltavex.video_public.models.PollAnswer;
import com.daltavex.video_public.models.PollCard;
import com.daltavex.video_public.models.PushRegistration;
import com.daltavex.video_public.models.ReportersResponse;
import com.daltavex.video_public.models.SearchRequest;
import com.daltavex.video_public.models.SearchRequest2;
import com.daltavex.video_public.models.SearchResponse;
import com.daltavex.video_public.models.ServiceBooking;
import com.daltavex.video_public.models.SubscriptionRequest;
import com.daltavex.video_public.models.TagsResponseWrapper;
import com.daltavex.video_public.models.TargetSummary;
import com.daltavex.video_public.models.UserListByDate;
import com.daltavex.video_public.models.UserProfile;
import com.daltavex.video_public.models.UsersResponseWrapper;
import com.daltavex.video_public.networks.models.AdBookingIdsRequest;
import com.daltavex.video_public.networks.models.AdBookingListResponse;
import com.daltavex.video_public.networks.models.BackgroundAudiosResponse;
import com.daltavex.video_public.networks.models.BlockUpdateRequest;
import com.daltavex.video_public.networks.models.BookingResponseFromApi;
import com.daltavex.video_public.networks.models.BookingsResponse;
import com.daltavex.video_public.networks.models.CardFeedResponse;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMetadata;
import com.daltavex.video_public.networks.models.CommentRequest;
import com.daltavex.video_public.networks.models.CommentsResponse;
import com.daltavex.video_public.networks.models.ContactSyncRequest;
import com.daltavex.video_public.networks.models.CovidStatsByRegion;
import com.daltavex.video_public.networks.models.DeactivateRequest;
import com.daltavex.video_public.networks.models.DeckResponse;
import com.daltavex.video_public.networks.models.FollowUpdateRequest;
import com.daltavex.video_public.networks.models.JoinGroupsRequest;
import com.daltavex.video_public.networks.models.GroupInfoResponse;
import com.daltavex.video_public.networks.models.HashTagFeed;
import com.daltavex.video_public.networks.models.IncidentListResponse;
import com.daltavex.video_public.networks.models.LikeIdsRequest;
import com.daltavex.video_public.networks.models.LikeUnlikeRequest;
import com.daltavex.video_public.networks.models.LocationFeedback;
import com.daltavex.video_public.networks.models.LocationGroup;
import com.daltavex.video_public.networks.models.LocationInfo;
import com.daltavex.video_public.networks.models.NotificationResponse;
import com.daltavex.video_public.networks.models.PaymentInfoFeed;
import com.daltavex.video_public.networks.models.PaymentInfoResponse;
import com.daltavex.video_public.networks.models.PromotionalClientsResponse;
import com.daltavex.video_public.networks.models.RateMonitorResponse;
import com.daltavex.video_public.networks.models.ReplyCommentRequest;
import com.daltavex.video_public.networks.models.ReportCardRequest;
import com.daltavex.video_public.networks.models.ReportCommentRequest;
import com.daltavex.video_public.networks.models.ReportUserRequest;
import com.daltavex.video_public.networks.models.ServiceAmount;
import com.daltavex.video_public.networks.models.ServiceRequest;
import com.daltavex.video_public.networks.models.SmallCardsResponse;
import com.daltavex.video_public.networks.models.TagListResponse;
import com.daltavex.video_public.networks.models.TrendingQueryParams;
import com.daltavex.video_public.networks.models.UserBonusSummary;
import com.daltavex.video_public.networks.models.UserInfoWrapperResponse;
import com.daltavex.video_public.networks.models.UserListResponse;
import com.daltavex.video_public.networks.models.WidgetIdsRequest;
import com.daltavex.video_public.networks.models.networks.BlockedUsersResponse;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.networks.models.networks.GroupListResponse;

import java.util.Map;

import magazine.Card2;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import overlay.OverlayRequest;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Serves only as a namespace for the nested service interfaces and declares no request methods
 * itself.
 */
public interface VideoShortsApis {

    /**
     * Most paths here begin with a {tenant} segment, and in each such method it is filled from the
     * first argument.
     */
    interface CardService {

        /**
         * Takes no arguments, so each call requests the same resource from the host root.
         */
        @GET("/v1/corona")
        Call<CovidStatsByRegion> fetchCovidData();

        /**
         * comment_offset is sent as given, and Retrofit leaves the parameter out of the URL
         * entirely when the argument is null.
         */
        @GET("/{tenant}/v1/card_comments/{card_id}")
        Call<CommentsResponse> fetchComments(@Path("tenant") String tenantId,
                                             @Path("card_id") String id,
                                             @Query("comment_offset") String commentOffset);

        /**
         * Same query and response type as fetchComments, but the path is keyed by a comment id
         * under the inner segment.
         */
        @GET("/{tenant}/v1/inner/card_comments/{comment_id}")
        Call<CommentsResponse> fetchInnerComments(@Path("tenant") String tenantId,
                                                  @Path("comment_id") String id,
                                                  @Query("comment_offset") String commentOffset);

        /**
         * This path and the next few lack a leading slash, so Retrofit resolves them relative to
         * the base URL's path. With a base URL that ends in '/' and has no further path, as in
         * ApiBaseUrl, they reach the same address a slash-prefixed path would.
         */
        @POST("{tenant}/v1/card/meta/search")
        Call<CardFeedResponse> getCardMetaFields(@Path("tenant") String tenant, @Body CardGroup request);

        /**
         * Posts the same CardGroup criteria as getCardMetaFields, but to the card search path, and
         * returns CardMetadata instead of a feed response.
         */
        @POST("{tenant}/v1/card/search")
        Call<CardMetadata> getCards(@Path("tenant") String tenant, @Body CardGroup request);

        @POST("{tenant}/v1/deck/search")
        Call<CardMetadata> getDeckCards(@Path("tenant") String tenant, @Body CardGroup request);

        /**
         * Primitive booleans are always sent, as 'true' or 'false'. card_offset is omitted when
         * null, and the CardGroup body is serialized by whatever converter Retrofit was built
         * with.
         */
        @POST("{tenant}/v1/feed/all_card")
        Call<CardFeedResponse> getCardMetadata(@Path("tenant") String tenant, @Query("first_login") boolean firstLogin, @Query("include_card_data") boolean includeAll, @Query("card_offset") String cardOffset, @Body CardGroup request);

        /**
         * Fills two path segments, tenant and user id, and sends the same first_login,
         * include_card_data and card_offset query trio as getCardMetadata alongside the CardGroup
         * body.
         */
        @POST("/{tenant}/v1/feed/user/{uid}")
        Call<UserInfoWrapperResponse> fetchUserPostsWithInfo(@Path("tenant") String tenantId, @Path("uid") String userId,
                @Query("first_login") boolean firstLogin,
                @Query("include_card_data") boolean includeAll, @Query("card_offset") String cardOffset, @Body CardGroup listCriteria);

        /**
         * Same parameters and response type as fetchUserPostsWithInfo; only the mentions path
         * segment differs.
         */
        @POST("/{tenant}/v1/feed/mentions/user/{uid}")
        Call<UserInfoWrapperResponse> fetchUserMentionsWithInfo(@Path("tenant") String tenantId, @Path("uid") String userId,
                @Query("first_login") boolean firstLogin,
                @Query("include_card_data") boolean includeAll, @Query("card_offset") String cardOffset, @Body CardGroup listCriteria);

        /**
         * Unlike the posts and mentions variants, sends no first_login or include_card_data flags,
         * only the offset and the body.
         */
        @POST("/{tenant}/v1/feed/replies/user/{uid}")
        Call<UserInfoWrapperResponse> fetchUserRepliesWithInfo(@Path("tenant") String tenantId, @Path("uid") String userId,
                @Query("card_offset") String cardOffset, @Body CardGroup listCriteria);


        /**
         * Device details travel as the model, manufacturer, available_memory and total_memory
         * request headers rather than as query parameters, and Retrofit skips any header whose
         * argument is null.
         */
        @GET("{tenant}/v1/config/android_config")
        Call<ConfigModel> getConfig(@Path("tenant") String tenant, @Query("first_login") boolean firstLogin,
                                    @Header("model") String model,
                                    @Header("manufacturer") String manufacturer,
                                    @Header("available_memory") String availableMemory,
                                    @Header("total_memory") String totalMemory);

        /**
         * Shares the query trio of getCardMetadata but returns a DiscoverResponse;
         * fetchNewDiscoverFeed targets the v2 path with a different body type.
         */
        @POST("{tenant}/v1/feed/discover")
        Call<DiscoverResponse> fetchDiscoverFeed(@Path("tenant") String tenant, @Query("first_login") boolean firstLogin,
                @Query("include_card_data") boolean includeAll, @Query("card_offset") String cardOffset, @Body CardGroup request);

        /**
         * Has no tenant segment, so the request is defined by the AdBookingIdsRequest body alone.
         */
        @POST("v1/feed/ad_bookings")
        Call<AdBookingListResponse> getCta(@Body AdBookingIdsRequest request);

        /**
         * Follows the same tenant-free, body-driven pattern as getCta, posting a WidgetIdsRequest
         * instead.
         */
        @POST("v1/feed/widgets")
        Call<SmallCardsResponse> getWidgets(@Body WidgetIdsRequest request);

        /**
         * The cardid path segment is filled from the second argument, and paging uses card_offset
         * as in the feed requests.
         */
        @GET("/{tenant}/v1/replies/{cardid}")
        Call<CardFeedResponse> fetchRepliesForCard(@Path("tenant") String tenant, @Path("cardid") String commentId,
                @Query("card_offset") String cardOffset);

        /**
         * level is written as a decimal integer and tenant_only as 'true' or 'false'. A null code
         * or tenantCode drops its parameter from the query.
         */
        @GET("/{tenant}/v1/locations")
        Call<LocationGroup> fetchLocationList(@Path("tenant") String tenant, @Query("sub_district_code") String code,
                @Query("level") int level, @Query("tenant_only") boolean tenantOnly, @Query("tenant_val") String tenantCode);

        /**
         * Takes only the tenant and no filters, unlike fetchLocationList.
         */
        @GET("/{tenant}/v1/other_districts")
        Call<LocationGroup> fetchTextLocationList(@Path("tenant") String tenant);

        @POST("/v1/feed/rate_monitor")
        Call<RateMonitorResponse> fetchRateMonitorWidgetData(@Body Placeholder placeholder);

        /**
         * Call<Object> leaves the reply untyped, so callers receive whatever generic structure the
         * registered converter produces.
         */
        @POST("/v1/poll/answer/{id}")
        Call<Object> answerPoll(@Path("id") String id, @Body PollAnswer answer);

        /**
         * Paging and filtering come from the TrendingQueryParams body rather than from query
         * parameters.
         */
        @POST("{tenant}/v2/feed/discover")
        Call<FeedResponse> fetchNewDiscoverFeed(@Path("tenant") String tenant, @Body TrendingQueryParams queryParams);

        /**
         * The fully qualified return type selects the models-package UserListResponse, not the
         * networks.models class of the same name that is imported and used by fetchLikeList.
         */
        @GET("/{tenant}/v1/popular/users")
        Call<com.daltavex.video_public.models.UserListResponse> fetchPopularUsers(@Path("tenant") String tenant, @Query("offset") String offset);

        @GET("/{tenant}/v1/popular/tags")
        Call<HeaderTagListResponse> fetchPopularTags(@Path("tenant") String tenant);

        /**
         * fetchTrendingGroups and fetchGroupsSuggestions return the networks.models.networks
         * GroupListResponse, while fetchPopularGroups returns the models-package class of the same
         * simple name.
         */
        @GET("/{tenant}/v1/trending/groups")
        Call<GroupListResponse> fetchTrendingGroups(@Path("tenant") String tenant, @Query("offset") String offset);

        @GET("/{tenant}/v1/suggested/groups")
        Call<GroupListResponse> fetchGroupsSuggestions(@Path("tenant") String tenant, @Query("offset") String offset);

        /**
         * Returns an Observable, so the request runs only when subscribed, and a non-2xx reply
         * reaches the subscriber as an error rather than a value.
         */
        @GET("{tenant}/v1/config/featured_card_individual_native/{magazine_id}")
        Observable<Card2> getMagazineCardData(@Path("tenant") String tenant, @Path("magazine_id") String cardId,
                                        @Query("type") String whatsappLink);

        /**
         * Takes no user id or offset; all listing criteria come from the CardGroup body.
         */
        @POST("/{tenant}/v1/feed/polls")
        Call<UserInfoWrapperResponse> fetchUserPolls(@Path("tenant") String tenantId, @Body CardGroup listCriteria);

        /**
         * deck_id fills the path and include_card_data is the only query flag; CardGroup supplies
         * the remaining criteria.
         */
        @POST("/{tenant}/v1/feed/deck/{deck_id}")
        Call<DeckResponse> fetchDeckCards(@Path("tenant") String tenantId, @Path("deck_id") String deckId,
                @Query("include_card_data") boolean includeAll, @Body CardGroup query);


        /**
         * A host-root path with no tenant; incident_offset is appended only when it is non-null.
         */
        @GET("/support_inbox/incidents")
        Observable<IncidentListResponse> fetchSupportInbox(@Query("incident_offset") String offset);

        /**
         * Returns the networks.models UserListResponse, unlike fetchPopularUsers, even though both
         * page with an offset query.
         */
        @GET("/{tenant}/v1/likes/{cardId}")
        Call<UserListResponse> fetchLikeList(@Path("tenant") String tenant, @Path("cardId") String cardId,
                                             @Query("offset") String offset);

        @GET("/{tenant}/v1/popular/groups")
        Call<com.daltavex.video_public.models.GroupListResponse> fetchPopularGroups(@Path("tenant") String tenantId, @Query("offset") String offset);


        /**
         * Takes no tenant or parameters, so the request is identical on every call.
         */
        @GET("/v1/dyn_headers")
        Call<HeaderTagListResponse> fetchDynamicHeader();

        /**
         * Adds disable_block to the usual feed flags. Because every flag is a primitive boolean,
         * all of them are always sent.
         */
        @POST("/{tenant}/v1/feed/dynamic_header")
        Call<HashTagFeed> fetchDynamicHeaderFeed(@Path("tenant") String tenant,
                @Query("first_login") boolean firstLogin, @Query("include_card_data") boolean includeAll,
                @Query("card_offset") String cardOffset, @Query("disable_block") boolean disabled,
                @Body CardGroup request);


        /**
         * tagId fills the uid path segment, and type is an extra string query that is omitted when
         * null.
         */
        @POST("/{tenant}/v1/feed/tag/{uid}")
        Call<HashTagFeed> fetchHashTagFeed(@Path("tenant") String tenantId, @Path("uid") String tagId,
                @Query("first_login") boolean firstLogin,
                @Query("include_card_data") boolean includeAll, @Query("card_offset") String cardOffset,
                @Query("type") String type, @Body CardGroup listCriteria);

        @GET("/v1/bg/audio")
        Call<BackgroundAudiosResponse> fetchBackgroundMusicList();

        @GET
        Call<NotificationResponse> getPollNotificationsFromCdn(@Url String url);

        /**
         * Same full-URL pattern as getPollNotificationsFromCdn, but the untyped Object result
         * leaves interpretation of the reply to the caller.
         */
        @GET
        Call<Object> getCardFromCdn(@Url String url);

        /**
         * card_type is an extra string query that, like card_offset, is dropped from the URL when
         * null.
         */
        @POST("/{tenant}/v1/feed/payments")
        Call<PaymentInfoFeed> fetchPaymentPostsWithInfo(@Path("tenant") String tenantId,
                @Query("include_card_data") boolean includeAll, @Query("card_offset") String cardOffset,
                @Query("card_type") String cardType, @Body CardGroup listCriteria);

        /**
         * A tenant-scoped GET with no other inputs; fetchCoverageQuality follows the same form on
         * the coverage path.
         */
        @GET("/{tenant}/v1/districts/count")
        Call<LocationStats> fetchDailyCount(@Path("tenant") String tenant);

        @GET("/{tenant}/v1/districts/coverage")
        Call<UserListByDate> fetchCoverageQuality(@Path("tenant") String tenant);

        /**
         * group_id fills the path, and the same query trio as the user and tag feeds accompanies
         * the CardGroup body.
         */
        @POST("/{tenant}/v1/feed/group/{group_id}")
        Call<GroupInfoResponse> fetchGroupFeed(@Path("tenant") String tenantId, @Path("group_id") String groupId,
                @Query("first_login") boolean firstLogin, @Query("include_card_data") boolean includeAll,
                @Query("card_offset") String cardOffset, @Body CardGroup listCriteria);

        /**
         * Only card_offset is sent as a query here, with no first_login or include_card_data
         * flags.
         */
        @POST("/{tenant}/v1/feed/trending")
        Call<IdBasedModel> fetchTrendingVideos(@Path("tenant") String tenantId,
                @Query("card_offset") String offset, @Body CardGroup query);

        @GET
        @Streaming
        Call<ResponseBody> getData(@Url String url);

        /**
         * Wrapping the body in Response lets the subscriber see the status code and headers. With
         * this wrapper a non-2xx status arrives as a value, and only transport failures become
         * errors.
         */
        @Streaming
        @GET
        Observable<Response<ResponseBody>> downloadFromUrl(@Url String url);

        /**
         * match_id fills the only path variable, and the request has no tenant segment.
         */
        @GET("/cricket/cwc/score/{match_id}")
        Observable<LiveMatch> getLiveScore(@Path("match_id") String matchId);

        @GET("/{tenant}/v1/verified/count")
        Call<UserBonusSummary> fetchVerifiedPerformance(@Path("tenant") String tenantId);

        /**
         * Completable signals only completion or error and discards any body. Each headerMap entry
         * becomes a request header, and Retrofit rejects a null key or value in the map when
         * building the request.
         */
        @GET
        Completable hitTracker(@HeaderMap Map<String, String> headerMap, @Url String url);
    }

    /**
     * Each path here starts with a tenant segment and lacks a leading slash.
     */
    interface NotificationService {

        @GET("{tenant}/notification/poll")
        Call<NotificationResponse> pollNotifications(@Path("tenant") String tenantId);

        /**
         * Creates an installation from the PushRegistration body; updateDeviceToken sends the same
         * body type with PUT to a path that also names the object.
         */
        @POST("{tenant}/installation")
        Call<AuthToken> registerDevice(@Path("tenant") String tenantId, @Body PushRegistration request);

        /**
         * The target object is named through objId in the path, so the caller must already hold
         * that id.
         */
        @PUT("{tenant}/installation/{object_id}")
        Call<AuthToken> updateDeviceToken(@Path("tenant") String tenantId, @Path("object_id") String objId, @Body PushRegistration request);
    }

    /**
     * No path in this interface has a tenant segment; requests are identified only by their path
     * values, queries and bodies.
     */
    interface UserService {

        @POST("/v1/registration/register_device")
        Call<AuthResponse> registerDevice(@Body UserProfile userProfile);

        @Multipart
        @POST("/v1/user/upload_image")
        Call<PhotoModel> updateUserProfile(@Part MultipartBody.Part imageUrl);

        /**
         * Same single-part multipart form as updateUserProfile, posted to the media upload path
         * and returning UploadedMediaInfo.
         */
        @Multipart
        @POST("/v1/upload_media")
        Call<UploadedMediaInfo> uploadMedia(@Part MultipartBody.Part media);

        @POST("/v1/poll")
        Call<Object> createPoll(@Body PollCard userUpdateRequest);

        /**
         * Call<Void> discards the response body, so callers learn only success or failure from the
         * status.
         */
        @POST("/v1/post/block/user")
        Call<Void> blockUser(@Body BlockUpdateRequest blockUpdateRequest);

        @POST("/v1/post/video/repost")
        Call<Void> repost(@Body CardDetails userRequest);

        /**
         * followUsers and followHashTags share the FollowUpdateRequest body type and differ only
         * by the user or tag path segment.
         */
        @POST("/v1/post/follow/user")
        Call<Object> followUsers(@Body FollowUpdateRequest followUpdateRequest);

        @POST("/v1/post/follow/tag")
        Call<Object> followHashTags(@Body FollowUpdateRequest followUpdateRequest);

        @POST("/v1/post/likes")
        Call<Object> syncMeta(@Body LikeUnlikeRequest likeUnlikeRequest);

        /**
         * Comment likes post a LikeIdsRequest to their own path, separate from the post likes sent
         * by syncMeta.
         */
        @POST("/v1/comments/likes")
        Call<Object> commentLikes(@Body LikeIdsRequest likeIdsRequest);

        /**
         * Both comment posts return a CommentsResponse, the same type the CardService comment
         * fetches return.
         */
        @POST("/v1/post/comments")
        Call<CommentsResponse> postComment(@Body CommentRequest request);

        @POST("/v1/post/inner/comments")
        Call<CommentsResponse> postInnerComment(@Body ReplyCommentRequest request);

        /**
         * globalSearch takes SearchRequest, while the user and tag searches take the separate
         * SearchRequest2 type.
         */
        @POST("/v1/search")
        Call<SearchResponse> globalSearch(@Body SearchRequest searchRequest);

        @POST("/v1/search/user")
        Call<UsersResponseWrapper> searchUsers(@Body SearchRequest2 searchRequest2);

        @POST("/v1/search/tag")
        Call<TagsResponseWrapper> searchHashTags(@Body SearchRequest2 searchRequest2);

        /**
         * userId fills the path and offset pages the list; a null offset is omitted from the
         * query.
         */
        @GET("/v1/post/follow/tag/{userId}")
        Call<TagListResponse> fetchFollowingHashtags(@Path("userId") String userId, @Query("offset") String offset);

        @GET("/v1/post/user/{userId}")
        Call<UserInfoWrapperResponse> fetchUserInfoWithPosts(@Path("userId") String userId, @Query("offset") String offset);

        @GET("/v1/post/user/{userId}")
        Call<UserInfoWrapperResponse> fetchUserInfoWithMentions(@Path("userId") String userId, @Query("offset") String offset);

        /**
         * The followers and following lists use different path roots but the same offset query and
         * response type.
         */
        @GET("/v1/post/follow/user/{userId}")
        Call<UserListResponse> fetchFollowersList(@Path("userId") String userId, @Query("offset") String offset);

        @GET("/v1/post/following/user/{userId}")
        Call<UserListResponse> fetchFollowingList(@Path("userId") String userId, @Query("offset") String offset);

        @GET("/v1/post/block/user")
        Call<BlockedUsersResponse> fetchBlockedList();

        /**
         * Both queries are optional strings, and either one is left out of the URL when its
         * argument is null.
         */
        @GET("/v1/inpix/all_plans/native")
        Call<PaymentPlansResponse> fetchInpixPaymentPlans(@Query("discount_code") String disCode, @Query("product") String product);

        @GET("/v1/accounts/user")
        Call<UserListResponse> fetchAddedAccounts(@Query("offset") String offset);

        @GET("/v1/user/sub_reporters")
        Call<ReportersResponse> fetchSubstituteReporters();

        @POST("/v1/ivs/broadcast")
        Call<IvsBroadCastResponse> fetchIvsBroadCastInfo(@Body IvsBroadCastRequest ivsBroadCastRequest);

        /**
         * Returns the networks.models.networks GroupListResponse, the same type as CardService's
         * trending and suggested group lists.
         */
        @GET("/v1/group/user/{userId}")
        Call<GroupListResponse> fetchGroupsForUser(@Path("userId") String userId, @Query("offset") String offset);

        @POST("/v1/group/follow")
        Call<Object> joinGroups(@Body JoinGroupsRequest joinGroupsRequest);

        @GET("/v1/group/members/{group_id}")
        Call<UserListResponse> fetchMembersList(@Path("group_id") String groupId, @Query("offset") String offset);

        @POST("/v1/user/sync_contacts")
        Call<Void> syncContacts(@Body ContactSyncRequest contactSyncRequest);

        /**
         * Like hitTracker, emits only completion or an error, so no data comes back from the
         * overlay sync.
         */
        @POST("/v1/overlay/sync")
        Completable syncOverlaysClicked(@Body OverlayRequest overlayRequest);

        /**
         * The path lacks a leading slash. The Response wrapper exposes status and headers, and
         * non-2xx statuses arrive as values, not errors.
         */
        @POST("v1/post/text")
        Observable<Response<Object>> textPost(@Body CardUploadRequest cardRequest);

        @POST("/v1/ad_booking/amount")
        Call<ServiceAmount> getBookingAmount(@Body ServiceRequest requestBooking);

        @POST("/v1/payments/request")
        Call<PaymentInfoResponse> getPaymentLink(@Query("card_type") String cardType);

        /**
         * Retrofit matches annotations, not argument positions, so the body can come before the
         * path value. The body is the models-package CardMetadata, not the networks.models class
         * used by CardService.
         */
        @PUT("/v1/post/{cardId}")
        Call<Object> editPost(@Body com.daltavex.video_public.models.CardMetadata postEditRequest, @Path("cardId") String cardId);

        /**
         * The primitive booleans become the header values 'true' or 'false' and are always sent,
         * since they can never be null.
         */
        @POST("/v1/registration/register_location")
        Call<LocationInfo> updateUserLocation(@Header("x-selected-location") boolean isUserSelectionAllowed,
                                              @Header("x-level-required") boolean isLevelReturned,
                                              @Body LocationFeedback locationRequest);

        @POST("/v1/user/deactivate")
        Call<Void> deactivateAccount(@Body DeactivateRequest deactivateRequest);

        // Payment apis
        @POST("/v1/inpix/subscribe")
        Call<PaymentOrder> fetchSubscriptionInfo(@Body SubscriptionRequest subscriptionRequest);

        /**
         * DirectSubscribe and PostSubscribed return the same PaymentOrder type as
         * fetchSubscriptionInfo, and PostSubscribed also fills sub_id from its first argument.
         */
        @POST("/v1/inpix/subscribe/direct")
        Call<PaymentOrder> DirectSubscribe(@Body DirectSubscribeBody directSubscribeBody);

        @POST("/v1/inpix/subscription/{sub_id}")
        Call<PaymentOrder> PostSubscribed(@Path("sub_id") String subId, @Body CancellationStatus cancellationStatus);

        /**
         * userId fills the path, and Call<Void> leaves only the status to check.
         */
        @DELETE("/v1/user/{userId}")
        Call<Void> deleteAccount(@Path("userId") String userId);

        /**
         * reportUser, reportComment and sendCardFeedback each post a dedicated request type under
         * the report root and return untyped replies.
         */
        @POST("/v1/report/user")
        Call<Object> reportUser(@Body ReportUserRequest reportUserRequest);

        @POST("/v1/report/comment")
        Call<Object> reportComment(@Body ReportCommentRequest reportCommentRequest);

        @POST("/v1/report/post")
        Call<Object> sendCardFeedback(@Body ReportCardRequest reportCardRequest);

        @GET("/v1/user/post_target")
        Call<TargetSummary> fetchPostTarget();

        /**
         * Creating a creative returns an IdHolder, while createBooking and updateBooking return
         * BookingResponseFromApi.
         */
        @POST("/v1/public/ad/creative")
        Call<IdHolder> createAdBooking(@Body AdBooking adBooking);

        /**
         * fetchBookings and fetchAdvertisementList share the offset query and the BookingsResponse
         * type, differ only by the selection suffix, and have paths without a leading slash.
         */
        @GET("v1/public/ad/booking")
        Call<BookingsResponse> fetchBookings(@Query("offset") String offset);

        @GET("v1/public/ad/booking/selection")
        Call<BookingsResponse> fetchAdvertisementList(@Query("offset") String offset);

        @GET("/v1/public/ad/client")
        Call<PromotionalClientsResponse> fetchBookingClients();

        @GET("v1/public/ad/packages")
        Call<PackageResponse> fetchPackages();

        @POST("/v1/public/ad/booking")
        Call<BookingResponseFromApi> createBooking(@Body ServiceBooking serviceBooking);

        /**
         * bookingId names the booking in the path, and the body is the same ServiceBooking type
         * that createBooking posts.
         */
        @PUT("/v1/public/ad/booking/{bookingId}")
        Call<BookingResponseFromApi> updateBooking(@Path("bookingId") String bookingId, @Body ServiceBooking serviceBooking);

        @DELETE("/v1/post/{cardId}")
        Call<Object> deletePost(@Path("cardId") String cardId);

        @DELETE("/v1/post/video/comments/{cardId}")
        Call<Object> deleteReplyPost(@Path("cardId") String cardId);

        /**
         * Comment deletions return a CommentsResponse rather than Void, so the reply body is
         * parsed.
         */
        @DELETE("/v1/post/comments/{commentId}")
        Call<CommentsResponse> deleteComment(@Path("commentId") String commentId);

        @DELETE("/v1/post/inner/comments/{commentId}")
        Call<CommentsResponse> deleteInnerComment(@Path("commentId") String commentId);

        @DELETE("/v1/poll/{id}")
        Call<Object> deletePoll(@Path("id") String id);

        /**
         * GET and POST share the documents path: one reads the status and the other sends
         * DocumentUrls, and both return KycDocumentStatus.
         */
        @GET  ("/v1/documents")
        Call<KycDocumentStatus> getDocumentStatus();

        @POST("/v1/documents")
        Call<KycDocumentStatus> updateDocumentUrl(@Body DocumentUrls documentUrls);

        /**
         * Leave requests are read from the plural path and created on the singular one, and both
         * return LeaveStatus.
         */
        @GET  ("/v1/user/leaves")
        Call<LeaveStatus> fetchAllLeaveRequests();

        @POST("/v1/user/leave")
        Call<LeaveStatus> createNewLeaveRequest(@Body LeaveInfo leaveInfo);

        /**
         * encoded = true inserts request_id into the path without percent-encoding, so characters
         * such as '/' in the id become part of the URL path.
         */
        @DELETE("/v1/user/leave/{id}")
        Call<Void> deleteLeaveRequest(@Path(encoded = true, value = "id") String request_id);

        /**
         * Both template queries are optional strings that are left out of the URL when null.
         */
        @GET("v1/public/ad/templates")
        Call<BookingTemplatesList> fetchTemplateById(@Query("template_id") String template,
                                                     @Query("service_type") String type);

        @GET("v1/public/ad/template/groups")
        Call<BookingTemplateGroups> fetchTemplates(@Query("offset") String offset,
                                                   @Query("service_type") String type);

        /**
         * PUT without a body makes Retrofit send an empty request body, and the reply is parsed as
         * BookingsModel.
         */
        @PUT("/v1/public/ad/regenerate_payment_link/{bookingId}")
        Call<BookingsModel> regeneratePaymentLink(@Path("bookingId") String bookingId);

        @DELETE("/v1/public/ad/booking/{bookingId}")
        Call<Object> deleteBooking(@Path("bookingId") String bookingId);

        /**
         * The primitive long is written in decimal in the path. Response<Void> exposes the status
         * while discarding the body, so non-2xx replies arrive as values.
         */
        @DELETE("/report/incident/{incidentNum}")
        Observable<Response<Void>> deleteIncident(@Path("incidentNum") long incidentNum);
    }
}
