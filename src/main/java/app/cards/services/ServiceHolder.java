/*
 * Holds the card, notification and user API services and a VideoService, each set once in the
 * constructor into a final field; each getter returns the same instance every time.
 */
package app.cards.services;

import com.daltavex.video_public.networks.apis.VideoShortsApis;

import services.VideoService;

public class ServiceHolder {
    private final VideoShortsApis.CardService cardService;
    private final VideoShortsApis.NotificationService notificationService;
    private final VideoShortsApis.UserService userService;
    private final VideoService helper;

    /**
     * No null checks are made, so a null argument is stored as is and later returned by its
     * getter.
     */
    public ServiceHolder(VideoShortsApis.CardService cardService, VideoShortsApis.NotificationService notificationService, VideoShortsApis.UserService userService, VideoService helper) {
        this.cardService = cardService;
        this.notificationService = notificationService;
        this.userService = userService;
        this.helper = helper;
    }

    public VideoShortsApis.CardService getCardService() {
        return cardService;
    }

    public VideoShortsApis.NotificationService getNotificationService() {
        return notificationService;
    }

    public VideoShortsApis.UserService getUserService() {
        return userService;
    }
}
