/*
 * Holds shared enums and static values: group, document, card and tab kinds, notification sources,
 * the default tenant, the notification permission list, image host names and the public storage
 * path. GCM's name is passed as the source label when pushes are posted.
 */
package com.daltavex.video_public.helpers;

import android.os.Environment;

import com.daltavex.video_public.models.Tenant;

import java.io.File;

public class Constants {

	public enum GroupType
	{
		PUBLIC, PRIVATE
	}
	/**
	 * Computed once when the class loads, as the external storage root plus "Public".
	 */
	public static final String publicStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Public";

	public enum DocumentType
		{
			PRESS_ID, PAN_ID, BANK_ACC_DETAILS, PAN_DETAILS, BANK_ID

		}

	public enum DiscoverSections {
		TRENDING_TAG, TRENDING_USER, TRENDING_VIDEOS, POPULAR_TAGS, POPULAR_USERS, LOCALIZATION_CARDS
	}

	public enum NotificationSource
	{
		POLL, GCM, POLL_STICKY, GCM_STICKY
	}

	public enum CameraOrientation{
		PORTRAIT, LANDSCAPE
	}

	/**
	 * Not final, so any code can change it at runtime.
	 */
	public static int maxItems = 5;

	public static String mediaControlTag = "media_control";

	public enum BookingPaymentStatus
	{
		PENDING, FAILED, COMPLETE
	}
	/**
	 * Always null.
	 */
	public static final String placeholder = null;

	public enum BookingAdStatus
	{
		IN_REVIEW, READY, REJECTED
	}

	public enum LocationSelectionType {
		MMI, Google
	}

	public enum PostTypeChooser {
		Y, N, AI
	}

	public enum CardType {
		IMAGE_CARD,
		UGC_TEXT,
		UGC_IMAGE,
		YOUTUBE_VIDEO, VIDEO_CARD, UGC_VIDEO, UGC_REPOST, UGC_REPLY, UPDATE_CARD, USER_STAR_VIEW, STAR_CRITERIA_VIEW, INFLUENCER_VIEW, DFP_ROADBLOCK_AD,
		CUSTOM_CARD, POLL_CARD, MULTI_INFLUENCER_VIEW, CLASSIFIED_VIEW, GROUP_SUGGESTION_CARD, AD_VIEW, NOTIFICATION_PERMISSION,
		PHONE_NUMBER_VERIFICATION, LIVE_VIDEO, DECK_CARD, EXPLORE_DECK, MULTI_DECK, FULL_VIDEO, VERTICAL_VIDEO, WEB_MEDIA, IN_TMPL, IN_VID, IN_FPU
	}

	public static final Tenant defaultTenant = Tenant.HINDI;

	/**
	 * The runtime permission the app requests before posting notifications.
	 */
	public static final String[] notificationPermissions = {
		android.Manifest.permission.POST_NOTIFICATIONS
	};

	/**
	 * The arrays are final, but their elements can still be reassigned.
	 */
	public static final String[] trustedImageHosts = {
		"assets.mediahub.example", "assets.newsapp.example", "static.newsapp.example", "static.mediahub.example", "newsapp.pc.cdn.example"
	};

	public enum Seek {
		BACK, FORWARD
	}


	public enum CategoryTab {
		REPLIES,
		FEED_TAB,
		SAVED_CONTENT_TAB,
		USER_POSTS_TAB,
		USER_MENTIONS_TAB,
		USER_REPLIES_TAB,
		HASH_TAG_TAB,
		TRENDING_VIDEOS,
		TRENDING_HASH_TAG_FEED,
		TRENDING_USER_FEED,
		SINGLE_CARD,
		GROUP_FEED,
		PAYMENT_FEED,
		DECK_FEED,
		LOCALIZATION_CARDS
	}
}
