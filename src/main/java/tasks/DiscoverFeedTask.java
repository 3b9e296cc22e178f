/*
 * Loads the discover screen in one background pass and fills the list holders of the given view. A
 * discover request returns four card sections plus popular tags, users and groups; the sections'
 * paging data and the popular lists go straight into the view. Off the first page, each section's
 * card metas are split into cards already current in the local Realm store and ids to fetch. One
 * batch request then resolves those ids and routes each card back to its sections, or to its
 * parent when it is a reply. Finally replies are attached to their parents, every list is sorted,
 * the metas are saved and the outcome is posted as a DiscoverFeedLoadedEvent.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.models.DiscoverResponse;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.CardMetadata;
import com.daltavex.video_public.ui.customviews.CardCacheSet;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import media.DiscoverFeedLoadedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFeedTask extends BaseApiTask<Boolean> {

    /**
     * ApiServiceBinderE writes this field directly; runInBackground needs it set before it runs.
     */
    ServiceHolder apiService;

    /**
     * Receives every result: section lists, reply maps, paging offsets and the popular stores.
     */
    private final CardCacheSet view;
    private String cursor;
    /**
     * Recomputed at the start of each run from the onboarding flag, so it is true until onboarding
     * is completed.
     */
    private boolean newUser;
    private boolean firstPage;
    Gson parser = new Gson();

    public DiscoverFeedTask(CardCacheSet view){
        this.view = view;
        MainApplication.getInstance().getAppComponent().inject(this);
    }
    /**
     * The four section maps are keyed by card id and hold the metas of the section's cards, local
     * and queued. They route fetched cards to their section and decide which parents get replies
     * attached.
     */
    Map<String, CardMeta> tagCards = new LinkedHashMap<>();
    Map<String, CardMeta> userCards = new LinkedHashMap<>();
    Map<String, CardMeta> videoCards = new LinkedHashMap<>();
    Map<String, CardMeta> localizationCards = new LinkedHashMap<>();
    /**
     * Metas of section cards queued for fetching, keyed by card id.
     */
    Map<String, CardMeta> pendingCardsById = new HashMap<>();
    /**
     * Maps a parent card id to the metas of its queued replies, keyed by reply id; fetched replies
     * take their meta fields and rank from here.
     */
    Map<String, Map<String, CardMeta>> repliesByParent = new LinkedHashMap<>();
    /**
     * Every card and reply id that needs a remote fetch, in encounter order; a card listed in two
     * sections is queued twice.
     */
    ArrayList<String> pendingIds = new ArrayList<>();
    /**
     * Maps a parent card id to its reply cards, both those loaded locally and those fetched;
     * applied to the sections at the end of the run.
     */
    Map<String, ArrayList<GenericCard>> replyCards = new LinkedHashMap<>();

    /**
     * Merges the section's metas into its map and hands the locally found cards to the matching
     * view list through setList. Fetched cards are appended to that list later, so this must run
     * before the batch fetch. The mapping is TRENDING_TAG to getCardPayloads, TRENDING_USER to
     * getCardInfluencers, TRENDING_VIDEOS to getCardTags and LOCALIZATION_CARDS to getCardExtras.
     */
    private void storeSection(Map<String, CardMeta> metaById, List<GenericCard> cards, Constants.DiscoverSections sections) {
        switch (sections) {
            case TRENDING_TAG: {
                tagCards.putAll(metaById);
                view.getCardPayloads().setList(cards);
                break;
            }
            case TRENDING_USER: {
                userCards.putAll(metaById);
                view.getCardInfluencers().setList(cards);
                break;
            }
            case TRENDING_VIDEOS: {
                videoCards.putAll(metaById);
                view.getCardTags().setList(cards);
                break;
            }
            case LOCALIZATION_CARDS: {
                localizationCards.putAll(metaById);
                view.getCardExtras().setList(cards);
                break;
            }
        }
    }

    /**
     * Splits one section's metas. A card whose stored version matches is taken from Realm and set
     * up for display now; any other card is queued in pendingIds for the batch fetch. Both kinds
     * are recorded in the section map so that fetched cards and replies can find their section,
     * and each parent's replies are split the same way. An empty list returns before storeSection,
     * so the section's view list is not touched.
     */
    private void processCards(List<CardMeta> metaDataList, Constants.DiscoverSections sections) {

        if(AppUtils.isCollectionEmpty(metaDataList)) {
            return;
        }

        Map<String, CardMeta> metaById = new HashMap<>();
        List<GenericCard> cards = new ArrayList<>();

        for(CardMeta cardMeta: metaDataList) {
            // Reply cards listed at section level are skipped; replies are taken only from a
            // parent's getReplies.
            if(cardMeta.getCardType().equalsIgnoreCase("UGC_REPLY")) {
                continue;
            }

            if(RealmHelper.getInstance().hasCardVersion(cardMeta.getId(), cardMeta.getVersion())) {
                GenericCard genericCard = RealmHelper.getInstance().getFeedCard(cardMeta.getId());
                genericCard.setFeedId(sectionFeedId(sections));
                genericCard.setUid();
                genericCard.setShowCard(true);
                genericCard.setMetaFields(cardMeta);
                genericCard.setAbsoluteRank(cardMeta.getRank());
                genericCard.setBucket(0);

                cards.add(genericCard);
                // Recorded for the section too, so its replies are attached to it.
                metaById.put(cardMeta.getId(), cardMeta);
            } else {
                pendingIds.add(cardMeta.getId());
                metaById.put(cardMeta.getId(), cardMeta);
                pendingCardsById.put(cardMeta.getId(), cardMeta);
            }

            if(cardMeta.getReplies() != null && cardMeta.getReplies().size() > 0) {
                // Collects this parent's replies that must be fetched; it is stored under the
                // parent even when empty, replacing any earlier entry for the same parent.
                Map<String, CardMeta> replyRemoteCards = new LinkedHashMap<>();

                for(CardMeta reply : cardMeta.getReplies()) {
                    if (RealmHelper.getInstance().isCardVersionCurrent(reply.getId(), reply.getVersion(), Constants.CategoryTab.REPLIES.toString())) {
                        GenericCard replyCard = RealmHelper.getInstance().getCard(reply.getId(), Constants.CategoryTab.REPLIES.toString());

                        // A current version with no stored card is dropped: it is neither shown
                        // nor queued.
                        if (replyCard != null) {
                            replyCard.setMetaFields(reply);
                            replyCard.setAbsoluteRank(reply.getRank());
                            replyCard.setShowCard(true);
                            replyCard.setBucket(0);

                            // Local replies are grouped under the parent id here and attached to
                            // the sections only after the fetch.
                            if(replyCards.containsKey(cardMeta.getId())) {
                                replyCards.get(cardMeta.getId()).add(replyCard);
                            } else {
                                ArrayList<GenericCard> replies = new ArrayList<>();
                                replies.add(replyCard);
                                replyCards.put(cardMeta.getId(), replies);
                            }
                        }
                    } else {
                        pendingIds.add(reply.getId());
                        replyRemoteCards.put(reply.getId(), reply);
                    }
                }

                repliesByParent.put(cardMeta.getId(), replyRemoteCards);
            }
        }

        storeSection(metaById, cards, sections);
    }

    /**
     * Maps a discover section to the feed tab string set on its local cards; any value outside the
     * four cases yields null.
     */
    private String sectionFeedId(Constants.DiscoverSections sections) {
        switch (sections) {
            case TRENDING_TAG: {
                return Constants.CategoryTab.TRENDING_HASH_TAG_FEED.toString();
            }
            case TRENDING_USER: {
                return Constants.CategoryTab.TRENDING_USER_FEED.toString();
            }
            case TRENDING_VIDEOS: {
                return Constants.CategoryTab.TRENDING_VIDEOS.toString();
            }
            case LOCALIZATION_CARDS: {
                return Constants.CategoryTab.LOCALIZATION_CARDS.toString();
            }
        }

        return null;
    }

    /**
     * Copies the section's meta and rank onto a fetched card and appends it to the given list. The
     * id must be in the map, or getRank is called on null, which is why every caller checks
     * containsKey first.
     */
    private void addCardWithMeta(GenericCard genericCard, Map<String, CardMeta> cardsById, CardListHolder<GenericCard, ?> cards) {
        genericCard.setMetaFields(cardsById.get(genericCard.getId()));
        genericCard.setAbsoluteRank(cardsById.get(genericCard.getId()).getRank());
        cards.addItem(genericCard);
    }

    /**
     * A cancelled run reports its result the same way as a finished one, and the event is built
     * only when something subscribes to it.
     */
    @Override
    protected void onCancelled(Boolean result) {
        if (EventBus.getDefault().hasSubscriberForEvent(DiscoverFeedLoadedEvent.class)) {
            EventBus.getDefault().post(new DiscoverFeedLoadedEvent(result));
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (EventBus.getDefault().hasSubscriberForEvent(DiscoverFeedLoadedEvent.class)) {
            EventBus.getDefault().post(new DiscoverFeedLoadedEvent(result));
        }
    }

    @Override
    public Boolean runInBackground() {
        newUser = !MainApplication.getSettings().getBooleanValue("ONBOARDING_COMPLETED", false);

        try {
            // execute() runs the request synchronously, so this method blocks until a response
            // arrives or an exception is thrown.
            retrofit2.Response<DiscoverResponse> response = apiService.getCardService().fetchDiscoverFeed(
                               AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                                       newUser,
                                       firstPage, cursor, new CardGroup(null)   ).execute();

            // An unsuccessful response skips everything below and returns false without touching
            // the view.
            if(response.isSuccessful()) {
                Gson converter = new Gson();

                DiscoverResponse discoverResponse = response.body();

                // Gathers the metas of all four sections; they are saved to Realm at the end of
                // every successful run, first page or not.
                List<CardMeta> cardMetaList = new ArrayList<>();

                if(discoverResponse.getTrendingTag() != null) {
                    view.getCardPayloads().setModel(discoverResponse.getTrendingTag().getTagModel());
                    view.getCardPayloads().setOffset(discoverResponse.getTrendingTag().getMinCardId());
                    view.getCardPayloads().setReloadRequired(discoverResponse.getTrendingTag().isReloadRequired());
                    if(discoverResponse.getTrendingTag().getCardMetaDataList() != null) {
                        cardMetaList.addAll(discoverResponse.getTrendingTag().getCardMetaDataList());
                    }
                }

                if(discoverResponse.getTrendingUser() != null) {
                    view.getCardInfluencers().setModel(discoverResponse.getTrendingUser().getUserInfoModel());
                    view.getCardInfluencers().setOffset(discoverResponse.getTrendingUser().getMinCardId());
                    view.getCardInfluencers().setReloadRequired(discoverResponse.getTrendingUser().isReloadRequired());
                    if(discoverResponse.getTrendingUser().getCardMetaDataList() != null) {
                        cardMetaList.addAll(discoverResponse.getTrendingUser().getCardMetaDataList());
                    }
                }

                if(discoverResponse.getTrendingVideos() != null) {
                    view.getCardTags().setOffset(discoverResponse.getTrendingVideos().getMinCardId());
                    view.getCardTags().setReloadRequired(discoverResponse.getTrendingVideos().isReloadRequired());
                    if(discoverResponse.getTrendingVideos().getCardMetaDataList() != null) {
                        cardMetaList.addAll(discoverResponse.getTrendingVideos().getCardMetaDataList());
                    }
                }

                if(discoverResponse.getLocalizationCards() != null) {
                    view.getCardExtras().setOffset(discoverResponse.getLocalizationCards().getMinCardId());
                    view.getCardExtras().setReloadRequired(discoverResponse.getLocalizationCards().isReloadRequired());
                    if(discoverResponse.getLocalizationCards().getCardMetaDataList() != null) {
                        cardMetaList.addAll(discoverResponse.getLocalizationCards().getCardMetaDataList());
                    }
                }

                // The popular tags, users and groups arrive as complete lists in the response and
                // need no local lookup.
                if(discoverResponse.getPopularTags()  != null) {
                    view.getPayloadStore().setOffset(discoverResponse.getPopularTags().getOffset());
                    view.getPayloadStore().setReloadRequired(discoverResponse.getPopularTags().isReloadRequired());

                    view.getPayloadStore().setList(discoverResponse.getPopularTags().getTagsList());
                }

                if(discoverResponse.getPopularUsers() != null) {
                    view.getInfluencerStore().setOffset(discoverResponse.getPopularUsers().getOffset());
                    view.getInfluencerStore().setReloadRequired(discoverResponse.getPopularUsers().isReloadRequired());
                    view.getInfluencerStore().setList(discoverResponse.getPopularUsers().getUserList());
                }

                if(discoverResponse.getPopularGroups() != null) {
                    view.getMetaStore().setOffset(discoverResponse.getPopularGroups().getOffset());
                    view.getMetaStore().setReloadRequired(discoverResponse.getPopularGroups().isReloadRequired());
                    view.getMetaStore().setList(discoverResponse.getPopularGroups().getGroupList());
                }

                // On the first page a card is built from the card data embedded in each meta,
                // serialized back to JSON with Gson.
                if(firstPage) {
                    for(CardMeta cardMeta: cardMetaList) {
                        GenericCard genericCard = GenericCard.getGenericCard(converter.toJson(cardMeta.getCardData()));
                        genericCard.setMetaFields(cardMeta);
                        genericCard.setAbsoluteRank(cardMeta.getRank());
                    }
                } else {
                    // The four sections must be processed before the batch fetch below, because
                    // they fill pendingIds and the section maps that it relies on.
                    if(discoverResponse.getTrendingTag() != null) {
                        processCards(discoverResponse.getTrendingTag().getCardMetaDataList(), Constants.DiscoverSections.TRENDING_TAG);
                    }

                    if(discoverResponse.getTrendingUser() != null) {
                        processCards(discoverResponse.getTrendingUser().getCardMetaDataList(), Constants.DiscoverSections.TRENDING_USER);
                    }

                    if(discoverResponse.getTrendingVideos() != null) {
                        processCards(discoverResponse.getTrendingVideos().getCardMetaDataList(), Constants.DiscoverSections.TRENDING_VIDEOS);
                    }

                    if(discoverResponse.getLocalizationCards() != null) {
                        processCards(discoverResponse.getLocalizationCards().getCardMetaDataList(), Constants.DiscoverSections.LOCALIZATION_CARDS);
                    }

                    if(!AppUtils.isCollectionEmpty(pendingIds)) {
                        // One request resolves every queued card and reply id; if it fails, only
                        // the locally found cards remain in the lists.
                        retrofit2.Response<CardMetadata> cardMetadataResponse = apiService.getCardService().getCards(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), new CardGroup(pendingIds)).execute();
                        if(cardMetadataResponse.isSuccessful()) {
                            CardMetadata cardMetadata = cardMetadataResponse.body();
                            Map<String, Object> cardMap = cardMetadata.getCardObjMap();

                            for(String cardId: cardMap.keySet()) {
                                final GenericCard pushCard = GenericCard.getGenericCard(converter.toJson(cardMap.get(cardId)), Constants.CategoryTab.USER_POSTS_TAB.toString());

                                // When the parsed card lacks either URL, both are read from the
                                // nested data bundle of its raw data string, so the one that was
                                // present is overwritten too.
                                if(TextUtils.isEmpty(pushCard.getVideoUrl()) || TextUtils.isEmpty(pushCard.getThumbnailUrl())) {
                                    Bundle bundle = AppUtils.parseBundle(pushCard.getDataStr());
                                    pushCard.setVideoUrl(bundle.getBundle("data").getString("video_url"));
                                    pushCard.setThumbnailUrl(bundle.getBundle("data").getString("thumbnail_url"));
                                }

                                // Copies local fields from the stored feed copy onto the fetched
                                // card when such a copy exists.
                                if (RealmHelper.getInstance().isCardInFeed(pushCard.getId())) {
                                    GenericCard localCard = RealmHelper.getInstance().getFeedCard(pushCard.getId());
                                    pushCard.setLocalFields(localCard);
                                }

                                // Replies are routed by parent id and never into a section list; a
                                // reply with no queued meta keeps what the parsed card holds.
                                if (pushCard.isReplyCard()) {
                                    CardMeta meta = null;

                                    if(repliesByParent.get(pushCard.getParentId()) != null) {
                                        meta = repliesByParent.get(pushCard.getParentId()).get(pushCard.getId());
                                    }

                                    if(meta != null) {
                                        pushCard.setMetaFields(meta);
                                        pushCard.setAbsoluteRank(meta.getRank());
                                    }

                                    if(replyCards.containsKey(pushCard.getParentId())) {
                                        replyCards.get(pushCard.getParentId()).add(pushCard);
                                    } else {
                                        ArrayList<GenericCard> replies = new ArrayList<>();
                                        replies.add(pushCard);
                                        replyCards.put(pushCard.getParentId(), replies);
                                    }

                                    continue;
                                }

                                // A card is added to every section whose map holds its id, so one
                                // card can appear in several sections.
                                if(tagCards.containsKey(pushCard.getId())) {
                                    addCardWithMeta(pushCard, tagCards, view.getCardPayloads());
                                }

                                if(userCards.containsKey(pushCard.getId())) {
                                    addCardWithMeta(pushCard, userCards, view.getCardInfluencers());
                                }

                                if(videoCards.containsKey(pushCard.getId())) {
                                    addCardWithMeta(pushCard, videoCards, view.getCardTags());
                                }

                                if(localizationCards.containsKey(pushCard.getId())) {
                                    addCardWithMeta(pushCard, localizationCards, view.getCardExtras());
                                }
                            }
                        }
                    }
                }

                // Each parent gets its replies attached in every section whose map holds its id,
                // whether it was found locally or fetched.
                if(!AppUtils.isMapEmpty(replyCards)) {
                    for(String id: replyCards.keySet()) {
                        if(tagCards.containsKey(id)) {
                            view.getCardPayloads().addReplyMap(id, replyCards.get(id));
                        }

                        if(userCards.containsKey(id)) {
                            view.getCardInfluencers().addReplyMap(id, replyCards.get(id));
                        }

                        if(videoCards.containsKey(id)) {
                            view.getCardTags().addReplyMap(id, replyCards.get(id));
                        }

                        if(localizationCards.containsKey(id)) {
                            view.getCardExtras().addReplyMap(id, replyCards.get(id));
                        }
                    }
                }

                //sort view lists
                view.sortAll();

                RealmHelper.getInstance().updateCardMeta(cardMetaList);

                return true;
            }
        } catch (Exception e) {
            // Any exception, including one from a missing body or a parsing step, is logged and
            // the run reports false.
            AppLogger.logException(e);
        }
        return false;
    }
}
