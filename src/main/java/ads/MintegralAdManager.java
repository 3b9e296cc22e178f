/*
 * Keeps per-placement pools of loaded ads for the bottom bar and hands them out by position.
 * loadConfig reads the bottom bar slot config, keeps MINTEGRAL entries sorted by descending
 * priority, maps each configured position to its placements and builds one AdSlot per placement,
 * reusing existing slots whose placement is equal. refreshAll trims each slot, asks its
 * MintegralLoader for another ad when too few unbound ads remain, then reposts itself two minutes
 * later on the shared Handler. Loaders answer through onAdLoaded and onAdFailed, which count down
 * pendingRequests; once that reaches zero after a success, one EmptyEvent is posted on EventBus.
 */
package ads;

import android.os.Handler;

import app.ads.AdItem;
import app.ads.BannerAdItem;
import app.ads.NativeHandlerAdItem;
import app.media.EmptyEvent;
import app.media.AppLogger;
import app.media.AppPreferences;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdUnitConfig;
import com.daltavex.video_public.models.CustomAdSlotDfp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class MintegralAdManager {

	/**
	 * Pairs one placement with its loader; pollAd hands out ads only from loadedAds.
	 */
	static class AdSlot {

		final AdUnitConfig placement;
		final MintegralLoader loader;
		List<AdItem> loadedAds = new ArrayList<>();
		List<AdItem> cachedAds = new ArrayList<>();


		AdSlot(AdUnitConfig placement, MintegralLoader loader) {
			this.placement = placement;
			this.loader = loader;
		}
	}

	/**
	 * Position to the placements configured for it, filled from the priority-sorted list, so
	 * pollAd tries them highest priority first.
	 */
	Map<Integer, List<AdUnitConfig>> adsByPosition = new TreeMap<>();
	private List<AdSlot> slots;
	static boolean requesting;
	private final AppPreferences settings;
	/**
	 * maxLoaded comes from the fetch range setting, defaulting to 5 when negative; playerPosition
	 * is set by setPlayerPosition.
	 */
	private int maxLoaded, playerPosition;
	private long lastRefreshTime, refreshDelayMs;
	/**
	 * Incremented for each doLoad call and decremented by each loader callback; notifications wait
	 * until it is back to zero.
	 */
	private int pendingRequests = 0;
	private boolean notifyPending;
	/**
	 * Created without a Looper argument, so it is bound to the constructing thread's Looper and
	 * every delayed task here runs on that thread.
	 */
	private final Handler handler = new Handler();
	private Runnable refreshTask = this::onRefreshTick;

	public MintegralAdManager() {
		settings = MainApplication.getSettings();
		notifyPending = false;
		// Until this runs, slots is null, so refreshAll and pollAd return early.
		handler.postDelayed(this::loadConfig, 100);
	}

	// Every loaded ad is currently accepted.
	private static boolean isAdValid(AdItem ad) {
		return true;
	}

	/**
	 * Appends while the slot holds fewer ads than it has positions. When full, replaces the first
	 * ad that is visible or expired, releasing it; if none qualifies the list grows past the cap
	 * until a later trim. Example: 2 positions, [A visible, B fresh] plus C gives [C, B].
	 */
	private void addAd(AdItem ad, AdSlot slot) {
		if (!isAdValid(ad)) {
			return;
		}
		int max = slot.placement.getPositions().size();
		if (slot.loadedAds.size() < max) {
			slot.loadedAds.add(ad);
			notifyLoaded();
			return;
		}

		long now = System.currentTimeMillis();
		int replaceIndex = -1;
		for (int i = 0; i < slot.loadedAds.size(); i++) {
			AdItem existing = slot.loadedAds.get(i);
			if (existing.isVisible() || existing.getDuration() <= now) {
				replaceIndex = i;
				break;
			}
		}

		if (replaceIndex >= 0) {
			releaseAd(slot.loadedAds.get(replaceIndex));
			slot.loadedAds.set(replaceIndex, ad);
		} else {
			slot.loadedAds.add(ad);
		}
	}

	/**
	 * Removes visible or expired ads in list order until the size is back to the position count;
	 * fresh unshown ads are kept even if that leaves the list over the cap. Example: max 2, [A
	 * fresh, B expired, C visible, D fresh] gives toRemove 2 and [A, D].
	 */
	private void trimLoadedAds(AdSlot slot) {
		if (slot == null) {
			return;
		}
		int max = slot.placement.getPositions().size();
		int size = slot.loadedAds.size();
		if (size <= max) {
			return;
		}
		int toRemove = size - max;
		long now = System.currentTimeMillis();
		List<AdItem> updated = new ArrayList<>();
		for (AdItem item : slot.loadedAds) {
			if (toRemove > 0 && (item.isVisible() || item.getDuration() <= now)) {
				toRemove--;
				releaseAd(item);
				continue;
			}
			updated.add(item);
		}
		slot.loadedAds = updated;
	}

	/**
	 * Same rule as trimLoadedAds, applied to cachedAds.
	 */
	private void trimCachedAds(AdSlot slot) {
		if (slot == null) {
			return;
		}
		int max = slot.placement.getPositions().size();
		int size = slot.cachedAds.size();
		if (size <= max) {
			return;
		}
		int toRemove = size - max;
		long now = System.currentTimeMillis();
		List<AdItem> updated = new ArrayList<>();
		for (AdItem item : slot.cachedAds) {
			if (toRemove > 0 && (item.isVisible() || item.getDuration() <= now)) {
				toRemove--;
				releaseAd(item);
				continue;
			}
			updated.add(item);
		}
		slot.cachedAds = updated;
	}

	/**
	 * Counts unexpired ads not yet bound to a position (-1). A null or empty list gives 0.
	 */
	private static int countUnfilled(List<AdItem> ads, long now, int position) {
		if (AppUtils.isCollectionEmpty(ads)) {
			return 0;
		}
		int count = 0;
		for (AdItem ad : ads) {
			if (ad.getPosition() == -1 && ad.getDuration() > now) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Frees resources held by the ad: banner views are released and native campaign lists cleared;
	 * other types are left as they are. Callers remove the ad from its list themselves.
	 */
	private void releaseAd(AdItem ad) {
		if (ad == null) {
			return;
		}
		if (ad instanceof BannerAdItem) {
			BannerAdItem banner = (BannerAdItem) ad;
			if (banner.getBannerView() != null) {
				banner.getBannerView().release();
			}
		} else if (ad instanceof NativeHandlerAdItem) {
			NativeHandlerAdItem nativeAd = (NativeHandlerAdItem) ad;
			if (nativeAd.getCampaigns() != null) {
				nativeAd.getCampaigns().clear();
			}
		}
	}

	private void refreshSlot(AdSlot slot, boolean forced, long startTime) {
		if (slot == null) {
			return;
		}
		// Both callers pass the current time as startTime.
		long requestTime = System.currentTimeMillis();
		long totalTime = requestTime - startTime;
		// Requests older than 30 seconds are dropped.
		if (totalTime > 30000) return;
		long now = System.currentTimeMillis();
		// Trims before counting so released ads are out of the lists.
		trimLoadedAds(slot);
		trimCachedAds(slot);
		// Example: maxLoaded 5 with 3 unbound unexpired ads triggers loadSlotAd; with 5 or more,
		// only a forced call from onAdLoaded notifies.
		int needed = countUnfilled(slot.loadedAds, now, playerPosition + maxLoaded);
		if (needed < maxLoaded) {
			loadSlotAd(slot);
		} else if (forced) {
			notifyLoaded();
		}
	}

	/**
	 * Debounces refreshes from player moves: within refreshDelayMs of the last tick the pending
	 * tick is pushed a full delay out, otherwise one is posted at once. Example: last tick 1000 ms
	 * ago reposts it 1500 ms out; a negative elapsed time posts immediately.
	 */
	private void scheduleRefresh() {
		try {
			if (AppUtils.isCollectionEmpty(slots)
					|| !MainApplication.getInstance().isNetworkAvailable() || !settings.getIsAdsEnabled()) {
				return;
			}

			long remaining = (System.currentTimeMillis() - lastRefreshTime);
			if (remaining >= 0 && remaining < refreshDelayMs) {
				handler.removeCallbacks(refreshTask);
				handler.postDelayed(refreshTask, refreshDelayMs);
				return;
			}
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 0);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	/**
	 * Returns the first unexpired ad already bound to this position, so repeated polls for one
	 * position get the same ad.
	 */
	private static AdItem findReadyAd(List<AdItem> ads, long now, int position) {
		if (AppUtils.isCollectionEmpty(ads)) {
			return null;
		}
		for (AdItem ad : ads) {
			if (ad.getDuration() > now && ad.getPosition() == position) {
				return ad;
			}
		}
		return null;
	}

	private AdSlot findSlot(AdUnitConfig placement) {
		if (AppUtils.isCollectionEmpty(slots)) {
			return null;
		}
		for (AdSlot slot : slots) {
			if (slot.placement == placement) {
				return slot;
			}
		}
		return null;
	}

	/**
	 * Returns the first unexpired ad not yet bound to a position.
	 */
	private static AdItem findUnfilledAd(List<AdItem> ads, long now) {
		if (AppUtils.isCollectionEmpty(ads)) {
			return null;
		}
		for (AdItem ad : ads) {
			if (ad.getDuration() > now && ad.getPosition() < 0) {
				return ad;
			}
		}
		return null;
	}

	private void onRefreshTick() {
		try {
			// Records the tick time that scheduleRefresh measures against.
			lastRefreshTime = System.currentTimeMillis();
			refreshAll();
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	private void loadConfig() {
		List<AdUnitConfig> newConfig = new ArrayList<>();
		List<CustomAdSlotDfp> bottombar = CustomAdSlotDfp.fromJson(settings.getConfigBottomBarSlot());
		if (bottombar != null) {
			for (AdUnitConfig card : bottombar) {
				if ("MINTEGRAL".equalsIgnoreCase(card.getAdProvider())) {
					newConfig.add(card);
				}
			}
		}
		// Orders higher priority first: priorities 1, 3, 2 sort to 3, 2, 1.
		Collections.sort(newConfig, new Comparator<AdUnitConfig>() {
			@Override
			public int compare(AdUnitConfig o1, AdUnitConfig o2) {
				if (o1.getPriority() < o2.getPriority()) {
					return 1;
				}
				// Compares intValue because getPriority returns a boxed value and == on the
				// objects would test identity.
				if (o1.getPriority().intValue() == o2.getPriority().intValue()) {
					return 0;
				}
				return -1;
			}
		});
		List<AdSlot> newSlots = new ArrayList<>();
		// Each position collects every placement listing it, in priority order; e.g. P (priority
		// 3) and Q (priority 1) both at position 4 give 4 → [P, Q].
		adsByPosition.clear();
		if (!AppUtils.isCollectionEmpty(newConfig)) {
			Set<Integer> usedSlots = new HashSet<>();
			for (AdUnitConfig ad : newConfig) {
				for (int i = 0; i < ad.getPositions().size(); i++) {
					if (!adsByPosition.containsKey(ad.getPositions().get(i))) {
						List<AdUnitConfig> newAds = new ArrayList<>();
						newAds.add(ad);
						adsByPosition.put(ad.getPositions().get(i), newAds);
					} else if (adsByPosition.get(ad.getPositions().get(i)) != null) {
						List<AdUnitConfig> tempAdConfig = new ArrayList<>();
						tempAdConfig = adsByPosition.get(ad.getPositions().get(i));
						tempAdConfig.add(ad);
						adsByPosition.put(ad.getPositions().get(i), tempAdConfig);
					}
				}
			}
			// Old slots whose placement equals a new entry are kept with their loader and ads;
			// usedSlots lets each new index match at most once, and unmatched old slots are
			// dropped.
			if (!AppUtils.isCollectionEmpty(slots)) {
				for (AdSlot slot : slots) {
					int index = -1;
					for (int k = 0; k < newConfig.size() && index < 0; k++) {
						if (!usedSlots.contains(k) && slot.placement.equals(newConfig.get(k))) index = k;
					}
					if (index >= 0) {
						usedSlots.add(index);
						newSlots.add(slot);
					}
				}
			}
			// Entries not matched get a fresh slot and loader.
			for (int i = 0; i < newConfig.size(); i++) {
				if (!usedSlots.contains(i)) {
					AdUnitConfig card = newConfig.get(i);
					newSlots.add(new AdSlot(card, new MintegralLoader(MainApplication.getInstance(), this, card)));
				}
			}
		}
		slots = newSlots;
		int range = settings.getConfigCustomAdsFetchRange();
		maxLoaded = range < 0 ? 5 : range;
		// The debounce window used by scheduleRefresh.
		refreshDelayMs = 1500;

		refreshAll();
	}

	/**
	 * Posts at most one EmptyEvent per batch: only once all in-flight requests have answered and a
	 * success arrived since the last post.
	 */
	private void notifyLoaded() {
		if (pendingRequests == 0 && notifyPending) {
			EventBus.getDefault().post(new EmptyEvent());
			notifyPending = false;
		}
	}

	/**
	 * Skips a busy loader; pendingRequests is counted only when doLoad is actually called, so
	 * offline calls change nothing.
	 */
	private void loadSlotAd(final AdSlot slot) {
		if (slot.loader.isLoading()) {
			return;
		}
		if (MainApplication.getInstance().isNetworkAvailable()) {
			pendingRequests++;
			slot.loader.doLoad();
		}
	}

	/**
	 * Replaces any pending tick, so after each refreshAll the next automatic tick is two minutes
	 * out.
	 */
	private void scheduleNextRefresh() {
		try {
			handler.removeCallbacks(refreshTask);
			long delay = 2 * 60 * 1000;
			handler.postDelayed(refreshTask, delay);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	/**
	 * When slots are empty, the network is down or ads are disabled it returns before
	 * rescheduling, so the periodic cycle stops until scheduleRefresh or another call restarts it.
	 */
	public void refreshAll() {
		if (AppUtils.isCollectionEmpty(slots)  || !MainApplication.getInstance().isNetworkAvailable()
				|| !settings.getIsAdsEnabled()) {
			return;
		}
		for (AdSlot slot : slots) {
			if ("MINTEGRAL".equalsIgnoreCase(slot.placement.getAdProvider())) {
				refreshSlot(slot, false, System.currentTimeMillis());
			}
		}
		scheduleNextRefresh();
	}

	/**
	 * Walks the position's placements by priority and matches slots by type and placement id,
	 * ignoring case: an ad already bound to this position wins, else the first unbound unexpired
	 * ad is bound here. The ad stays in loadedAds; null when nothing fits.
	 */
	public AdItem pollAd(int position) {
		if (AppUtils.isCollectionEmpty(slots)) {
			return null;
		}
		if (!adsByPosition.containsKey(position)) {
			return null;
		}
		long now = System.currentTimeMillis();
		for (AdUnitConfig adConfig : Objects.requireNonNull(adsByPosition.get(position))) {
			String adType = adConfig.getType();
			String adId = adConfig.getPlacementId();

			for (AdSlot slot : slots) {
				if (slot.placement != null && adType.equalsIgnoreCase(slot.placement.getType())
						&& adId.equalsIgnoreCase(slot.placement.getPlacementId())) {
					AdItem ad = findReadyAd(slot.loadedAds, now, position);
					if (ad != null) {
						return ad;
					}
					AdItem unfilled = findUnfilledAd(slot.loadedAds, now);
					if (unfilled != null) {
						unfilled.setPosition(position);
						return unfilled;
					}
				}
			}
		}
		return null;
	}

	public boolean hasPosition(int position) {
		return adsByPosition.containsKey(position);
	}

	void onAdLoaded(MintegralLoader loader, AdItem ad) {
		if (settings.getEnableAdditionalEvent()) {
			AnalyticsLogger.logBottomBarAdRequestSuccess(ad.getTag(), ad.getPosition(), ad.getCard().getPlacementId(), ad.getCard().getType());
		}
		AdSlot slot = findSlot(loader.getAdConfig());
		// Counted down even when the slot vanished after a config reload; otherwise the ad is
		// stored and a forced refreshSlot either requests more or notifies.
		pendingRequests--;
		if (slot == null) {
			return;
		}

		notifyPending = true;
		addAd(ad, slot);
		refreshSlot(slot, true, System.currentTimeMillis());
	}

	void onAdFailed(MintegralLoader loader) {
		// A failure still counts down and may post the batch notification if earlier loads
		// succeeded.
		pendingRequests--;
		notifyLoaded();
	}

	public void setPlayerPosition(int playerPosition) {
		this.playerPosition = playerPosition;
		// Every player move goes through the debounce in scheduleRefresh.
		scheduleRefresh();
	}
}
