/*
 * Declares the accessor contract for one persisted card record under Realm. Each stored field
 * appears as a realmGet$ and realmSet$ pair of matching type, so code that reads or writes the
 * model goes through these methods rather than through fields, and the implementing class decides
 * where the values live. Most pairs carry scalar columns as Java primitives or String. One flag
 * uses boxed Boolean so it can hold null. The rest link to other model objects or to a list of
 * them.
 */
package io.realm;

import com.daltavex.video_public.models.BottomBarCta;
import com.daltavex.video_public.models.MediaInfo;
import com.daltavex.video_public.models.TopBarCta;
import com.daltavex.video_public.models.UserDetails;
import com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta;

/**
 * Any implementing class must supply every pair below. A getter and setter sharing a name must
 * agree on type, since a value written through the setter is read back through the getter.
 */
public interface com_daltavex_video_public_models_GenericCardRealmProxyInterface {
    /**
     * uidHash is a long, separate from the String uid further down. Nothing in this interface
     * keeps the two in step, so code that changes one must update the other itself.
     */
    public long realmGet$uidHash();
    public void realmSet$uidHash(long value);
    /**
     * String getters here may return null when no value was set. The int, long, float and boolean
     * getters cannot, because Java primitives always hold a value.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$cardFeedId();
    public void realmSet$cardFeedId(String value);
    /**
     * share is declared as int, separately from the boolean disableShare and the int shareCount.
     * The three are independent pairs with no link between them in this interface.
     */
    public int realmGet$share();
    public void realmSet$share(int value);
    public int realmGet$priorityScore();
    public void realmSet$priorityScore(int value);
    public int realmGet$absoluteRank();
    public void realmSet$absoluteRank(int value);
    public String realmGet$locationCode();
    public void realmSet$locationCode(String value);
    public String realmGet$subTypeId();
    public void realmSet$subTypeId(String value);
    public String realmGet$parentId();
    public void realmSet$parentId(String value);
    public String realmGet$feedId();
    public void realmSet$feedId(String value);
    public String realmGet$locationName();
    public void realmSet$locationName(String value);
    public String realmGet$parentState();
    public void realmSet$parentState(String value);
    public String realmGet$bottomBarType();
    public void realmSet$bottomBarType(String value);
    public int realmGet$bucket();
    public void realmSet$bucket(int value);
    public String realmGet$byLine();
    public void realmSet$byLine(String value);
    public String realmGet$tenant();
    public void realmSet$tenant(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$stateText();
    public void realmSet$stateText(String value);
    /**
     * This is the only boxed Boolean in the interface, so it is the one flag whose getter can
     * return null. Unboxing it straight into a boolean throws NullPointerException when nothing is
     * stored.
     */
    public Boolean realmGet$isOverlaySupported();
    public void realmSet$isOverlaySupported(Boolean value);
    public boolean realmGet$disableShare();
    public void realmSet$disableShare(boolean value);
    public boolean realmGet$showCard();
    public void realmSet$showCard(boolean value);
    public int realmGet$version();
    public void realmSet$version(int value);
    public boolean realmGet$isBlocked();
    public void realmSet$isBlocked(boolean value);
    public boolean realmGet$sensitiveData();
    public void realmSet$sensitiveData(boolean value);
    public boolean realmGet$sponsored();
    public void realmSet$sponsored(boolean value);
    public boolean realmGet$promotionalVideo();
    public void realmSet$promotionalVideo(boolean value);
    public boolean realmGet$clickDisabled();
    public void realmSet$clickDisabled(boolean value);
    public String realmGet$promotionalClientName();
    public void realmSet$promotionalClientName(String value);
    public String realmGet$promotionalClientId();
    public void realmSet$promotionalClientId(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$summaryText();
    public void realmSet$summaryText(String value);
    public String realmGet$bottomPanelLink();
    public void realmSet$bottomPanelLink(String value);
    public String realmGet$shareMedia();
    public void realmSet$shareMedia(String value);
    public String realmGet$shareText();
    public void realmSet$shareText(String value);
    public String realmGet$clickTrackUrl();
    public void realmSet$clickTrackUrl(String value);
    public String realmGet$shareImage();
    public void realmSet$shareImage(String value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$videoUrl();
    public void realmSet$videoUrl(String value);
    public String realmGet$thumbnailUrl();
    public void realmSet$thumbnailUrl(String value);
    public String realmGet$videoUrlFs();
    public void realmSet$videoUrlFs(String value);
    public String realmGet$videoSource();
    public void realmSet$videoSource(String value);
    public String realmGet$bottomText();
    public void realmSet$bottomText(String value);
    public String realmGet$categoriesStr();
    public void realmSet$categoriesStr(String value);
    public String realmGet$adTagUrl();
    public void realmSet$adTagUrl(String value);
    public boolean realmGet$doPrefetch();
    public void realmSet$doPrefetch(boolean value);
    public boolean realmGet$isUserPost();
    public void realmSet$isUserPost(boolean value);
    public String realmGet$notificationType();
    public void realmSet$notificationType(String value);
    public String realmGet$bottomHeadline();
    public void realmSet$bottomHeadline(String value);
    public String realmGet$mediaType();
    public void realmSet$mediaType(String value);
    /**
     * hwRatio and score are the only float accessors here. Assigning a double to them needs an
     * explicit cast, and values lose precision beyond float range.
     */
    public float realmGet$hwRatio();
    public void realmSet$hwRatio(float value);
    /**
     * createdAt and paidOn, together with uidHash, are the three long pairs. Narrowing their
     * values into an int would silently truncate anything above 2147483647.
     */
    public long realmGet$createdAt();
    public void realmSet$createdAt(long value);
    public long realmGet$paidOn();
    public void realmSet$paidOn(long value);
    public String realmGet$roleType();
    public void realmSet$roleType(String value);
    public String realmGet$earning();
    public void realmSet$earning(String value);
    /**
     * dataStr and categoriesStr each hold their content as one String. This interface imposes no
     * format, so any parsing or joining happens in the code that calls these accessors.
     */
    public String realmGet$dataStr();
    public void realmSet$dataStr(String value);
    public float realmGet$score();
    public void realmSet$score(float value);
    public int realmGet$shareCount();
    public void realmSet$shareCount(int value);
    public int realmGet$viewCount();
    public void realmSet$viewCount(int value);
    public int realmGet$likeCount();
    public void realmSet$likeCount(int value);
    public int realmGet$commentCount();
    public void realmSet$commentCount(int value);
    public String realmGet$replyOffset();
    public void realmSet$replyOffset(String value);
    public int realmGet$replyCount();
    public void realmSet$replyCount(int value);
    /**
     * The three customEvent pairs are separate String fields numbered 1 to 3. Adding another means
     * adding a new pair here and implementing it in every class that implements this interface.
     */
    public String realmGet$customEvent1();
    public void realmSet$customEvent1(String value);
    public String realmGet$customEvent2();
    public void realmSet$customEvent2(String value);
    public String realmGet$customEvent3();
    public void realmSet$customEvent3(String value);
    /**
     * mediaList is the only list-valued pair in this interface. The getter returns a RealmList of
     * MediaInfo objects, and the setter takes a whole RealmList rather than a single element.
     */
    public RealmList<MediaInfo> realmGet$mediaList();
    public void realmSet$mediaList(RealmList<MediaInfo> value);
    /**
     * likedUser, bottomBarCta, bottomBarDfp and topBarCta are single links to other model objects.
     * Their getters can return null when no object is linked, so callers should check before
     * dereferencing.
     */
    public UserDetails realmGet$likedUser();
    public void realmSet$likedUser(UserDetails value);
    public boolean realmGet$isGroupFollowing();
    public void realmSet$isGroupFollowing(boolean value);
    public boolean realmGet$isFollowing();
    public void realmSet$isFollowing(boolean value);
    public boolean realmGet$isPollAnswered();
    public void realmSet$isPollAnswered(boolean value);
    public boolean realmGet$read();
    public void realmSet$read(boolean value);
    public boolean realmGet$bookmark();
    public void realmSet$bookmark(boolean value);
    public boolean realmGet$markReadLater();
    public void realmSet$markReadLater(boolean value);
    public boolean realmGet$editable();
    public void realmSet$editable(boolean value);
    public boolean realmGet$like();
    public void realmSet$like(boolean value);
    public boolean realmGet$feedbackSent();
    public void realmSet$feedbackSent(boolean value);
    public BottomBarCta realmGet$bottomBarCta();
    public void realmSet$bottomBarCta(BottomBarCta value);
    /**
     * BottomBarDfpForCardMeta is imported from a different models package than the other linked
     * types. It is still stored as an ordinary object link through this pair.
     */
    public BottomBarDfpForCardMeta realmGet$bottomBarDfp();
    public void realmSet$bottomBarDfp(BottomBarDfpForCardMeta value);
    public TopBarCta realmGet$topBarCta();
    public void realmSet$topBarCta(TopBarCta value);
    public String realmGet$topBarType();
    public void realmSet$topBarType(String value);
    public boolean realmGet$interviewNews();
    public void realmSet$interviewNews(boolean value);
    /**
     * youtubeUrl is a plain String pair, like videoUrl and videoUrlFs. Nothing in this interface
     * relates it to those fields or checks its content.
     */
    public String realmGet$youtubeUrl();
    public void realmSet$youtubeUrl(String value);
}
