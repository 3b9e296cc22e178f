/*
 * Lists the reasons a received push is not displayed, each with a readable text that getReason
 * returns for analytics logging.
 */
package com.daltavex.video_public.fcm;

public enum NotificationNotShownCause {

        NOT_A_VALID_NOTIFICATION("The Notification was not found to be a valid Notification"),
        RELEVANCY_WAS_RED("Relevance was red"), NEWS_READ("The news is read"), NOT_SAME_TENANT("The tenant of news and app were not same"),
        NOT_SAME_LOCATION("The location of news and app were not same"), IS_DUPLICATE_NOTIFICATION("The notification was duplicate"),
        NOTIFICATION_PREFERENCE_DISABLED("The notification preference was disabled"), NOTIFICATION_DISABLED_SETTINGS("Notification disabled from settings"), UNKNOWN("Reason is unknown");

        /**
         * Set only by the constructor, once for each constant.
         */
        String reason;

        NotificationNotShownCause(String reason) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }
    }
