/*
 * Fetches daily location statistics for the current tenant, sorts the user ranking, and turns the
 * district and state entries into rank-sorted card lists that are stored back on the response.
 * Entries whose card version is already stored locally reuse the Realm copy. All other entries are
 * gathered into one batched getCards request and built from JSON. The filled LocationStats sits in
 * the result field, which onPostExecute passes to the callback together with the boolean from
 * runInBackground. A failed stats request or any exception yields false.
 */
package tasks;

import com.google.gson.Gson;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.LocationStats;
import com.daltavex.video_public.models.SectionCardItem;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.CardMetadata;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import app.cards.callbacks.ResultCallback;
import app.media.AppLogger;
import app.cards.services.ServiceHolder;

public class FetchDailyCountTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    /**
     * Gson re-serialises the loosely typed card objects of the batch response into JSON for
     * GenericCard.getGenericCard.
     */
    private Gson gson = new Gson();
    private ResultCallback<LocationStats> callback;
    /**
     * Set as soon as the stats request succeeds, and null before that. After a later exception,
     * the callback therefore gets false together with a partly processed object.
     */
    private LocationStats result;

    public FetchDailyCountTask(ResultCallback<LocationStats> callback) {
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation reports false with no stats.
        callback.onResult(false, null);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if(callback != null) {
            callback.onResult(aBoolean, result);
        }
    }

    @Override
    public Boolean runInBackground() {

        try {
            // The two maps key pending entries by card id, so fetched cards can be matched back to
            // their section and rank. The single id list feeds one request covering both sections.
            Map<String, CardMeta> stateInfoMap = new HashMap<>();
            Map<String, CardMeta> districtInfoMap = new HashMap<>();
            ArrayList<String> missingCardIds = new ArrayList<>();
            ArrayList<SectionCardItem> districtCards = new ArrayList<>();
            ArrayList<SectionCardItem> stateCards = new ArrayList<>();

            retrofit2.Response<LocationStats> stateDistrictRank = apiClient.getCardService().fetchDailyCount(AppUtils.getTenantString(MainApplication.getSettings().getTenant()))
                    .execute();

            if (stateDistrictRank.isSuccessful()) {
                result = stateDistrictRank.body();

                List<UserProfile> userList = result.getUserList();

                // Sorted in place by rank; a null or empty list is left untouched.
                if(userList != null && userList.size() > 0) {

                    Collections.sort(userList, new Comparator<UserProfile>() {
                        @Override
                        public int compare(UserProfile o1, UserProfile o2) {
                            return AppUtils.compareInts(o1.getRank(), o2.getRank());
                        }
                    });
                    result.setUserList(userList);
                }

                if(!AppUtils.isCollectionEmpty(result.getDistricList())) {

                    for (CardMeta districtItem : result.getDistricList()) {
                        // A card whose stored version matches is reused. Its meta fields and rank
                        // come from the new entry, and it is shown in bucket 0 under section index
                        // 0 for districts.
                        if (RealmHelper.getInstance().hasCardVersion(districtItem.getId(), districtItem.getVersion())) {
                            GenericCard districtCard = RealmHelper.getInstance().getFeedCard(districtItem.getId());
                            districtCard.setMetaFields(districtItem);
                            districtCard.setAbsoluteRank(districtItem.getRank());
                            districtCard.setShowCard(true);
                            districtCard.setBucket(0);
                            districtCards.add(new SectionCardItem(districtCard, 0, districtItem.getRank()));
                        } else {
                            // Version missing or outdated: the entry is tagged section 0 and kept
                            // for the batch fetch.
                            missingCardIds.add(districtItem.getId());
                            districtItem.setSectionIndex(0);
                            districtInfoMap.put(districtItem.getId(), districtItem);
                        }
                    }
                }

                if(!AppUtils.isCollectionEmpty(result.getStateList())) {

                    for (CardMeta stateItem : result.getStateList()) {
                        // Same handling as districts, but with section index 1 for states.
                        if (RealmHelper.getInstance().hasCardVersion(stateItem.getId(), stateItem.getVersion())) {
                            GenericCard stateCard = RealmHelper.getInstance().getFeedCard(stateItem.getId());
                            stateCard.setMetaFields(stateItem);
                            stateCard.setAbsoluteRank(stateItem.getRank());
                            stateCard.setShowCard(true);
                            stateCard.setBucket(0);
                            stateCards.add(new SectionCardItem(stateCard, 1, stateItem.getRank()));
                        } else {
                            missingCardIds.add(stateItem.getId());
                            stateItem.setSectionIndex(1);
                            stateInfoMap.put(stateItem.getId(), stateItem);
                        }
                    }
                }

                // Skipped when every card was found locally. If this request fails, the pending
                // entries drop out of both lists while the method still returns true.
                if (!AppUtils.isCollectionEmpty(missingCardIds)) {
                    retrofit2.Response<CardMetadata> cardMetaDataResponse = apiClient.getCardService().getCards(AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                            new CardGroup(missingCardIds)).execute();

                    if (cardMetaDataResponse.isSuccessful()) {

                        Map<String, Object> genericCardMap = cardMetaDataResponse.body().getCardObjMap();
                        for (String key : genericCardMap.keySet()) {
                            GenericCard genericCard = GenericCard.getGenericCard(gson.toJson(genericCardMap.get(key)));
                            // When either URL is empty, both are read from the nested "data"
                            // bundle of the card's raw data string, replacing any URL already set.
                            if (TextUtils.isEmpty(genericCard.getVideoUrl()) || TextUtils.isEmpty(genericCard.getThumbnailUrl())) {
                                Bundle bundle = AppUtils.parseBundle(genericCard.getDataStr());
                                genericCard.setVideoUrl(bundle.getBundle("data").getString("video_url"));
                                genericCard.setThumbnailUrl(bundle.getBundle("data").getString("thumbnail_url"));
                            }
                            if (RealmHelper.getInstance().isCardInFeed(genericCard.getId())) {
                                genericCard.setLocalFields(RealmHelper.getInstance().getFeedCard(genericCard.getId()));
                            }

                            // An id pending in both sections adds the same card object to both
                            // lists. Its meta fields end up from the district entry, because that
                            // check runs last.
                            if(stateInfoMap.containsKey(genericCard.getId())) {
                                genericCard.setMetaFields(stateInfoMap.get(genericCard.getId()));
                                stateCards.add(new SectionCardItem(genericCard, 1, stateInfoMap.get(genericCard.getId()).getRank()));
                            }

                            if(districtInfoMap.containsKey(genericCard.getId())) {
                                genericCard.setMetaFields(districtInfoMap.get(genericCard.getId()));
                                districtCards.add(new SectionCardItem(genericCard, 0, districtInfoMap.get(genericCard.getId()).getRank()));
                            }
                        }
                    }
                }

                if(districtCards.size() > 0) {
                    // Ascending by rank, so ranks 3, 1, 2 become 1, 2, 3; cached and fetched cards
                    // are interleaved by this sort.
                    Collections.sort(districtCards, new Comparator<SectionCardItem>() {
                        @Override
                        public int compare(SectionCardItem o1, SectionCardItem o2) {
                            return Integer.compare(o1.getRank(), o2.getRank());
                        }
                    });
                }

                if(stateCards.size() > 0) {
                    Collections.sort(stateCards, new Comparator<SectionCardItem>() {
                        @Override
                        public int compare(SectionCardItem o1, SectionCardItem o2) {
                            return Integer.compare(o1.getRank(), o2.getRank());
                        }
                    });
                }

                // Both lists are stored, possibly empty, before success is returned.
                result.setUpdatedDistrictList(districtCards);
                result.setUpdatedStateList(stateCards);

                return true;
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return false;
    }
}
