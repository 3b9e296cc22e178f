/*
 * Constant error codes and message texts reported by the SDK, held as interface fields so each is
 * implicitly public, static and final. Codes are grouped by hundreds digit: 1xx for initialization
 * and runtime config, 2xx for placement load, show and banner, 3xx interstitial, 4xx offer wall,
 * 5xx reward and 6xx user center. Messages containing %1s are String.format templates taking one
 * argument. Those ending in ": " are prefixes meant to have a cause appended.
 */
package ai.pelvovik.utils;

import androidx.annotation.Keep;

@Keep
public interface ErrorCode {
    /**
     * sdk init
     */
    int ERROR_CODE_EMPTY_APPKEY = 101;
    /**
     * Codes 102 to 114 continue the init and runtime block; keeping new values below 200 preserves
     * the hundreds-digit grouping.
     */
    int ERROR_CODE_INIT_REQUEST_EXCEPTION = 102;
    int ERROR_CODE_INIT_RESPONSE_EMPTY = 103;
    int ERROR_CODE_INIT_RESPONSE_PLACEMENT_EMPTY = 104;
    int ERROR_CODE_RUNTIME_CONFIG_ERROR = 105;
    int ERROR_CODE_RUNTIME_PLACEMENT_ID_EMPTY = 106;
    int ERROR_CODE_RUNTIME_PLACEMENT_NOT_IN_CONFIG = 107;
    int ERROR_CODE_INIT_GET_HOST_EMPTY = 108;
    int ERROR_CODE_INIT_WEBVIEW_NOT_AVAILABLE = 109;
    int ERROR_CODE_WV_PAGE_ERROR = 110;
    int ERROR_CODE_MISS_MATCH = 111;
    int ERROR_CODE_PLACEMENT_EMPTY = 112;
    int ERROR_CODE_NO_ACTIVITY = 113;
    int ERROR_CODE_PLACEMENT_TML_EMPTY = 114;


    /**
     * placement load and show
     */
    int ERROR_CODE_PLACEMENT_LOAD_CAP = 201;
    int ERROR_CODE_PLACEMENT_SHOW_CAP = 202;

    /**
     * banner
     */
    int ERROR_CODE_BANNER_NO_TML = 203;
    /**
     * These codes share the 2xx block with the placement caps above, although they sit under the
     * banner heading; 204 and 209 name load failures in general.
     */
    int ERROR_CODE_LOAD_EXCEPTION = 204;
    int ERROR_CODE_BANNER_SHOW_FAILED = 205;
    int ERROR_CODE_BANNER_SHOW_EXCEPTION = 206;
    int ERROR_CODE_NO_NETWORK = 207;
    int ERROR_CODE_NO_RESPONSE = 208;

    int ERROR_CODE_LOAD_NO_RESPONSE = 209;


    /**
     * reward
     */
    int ERROR_CODE_QUERY_REWARD = 501;
    /**
     * Reward codes take the 5xx block although they are declared before the 3xx and 4xx groups;
     * declaration order has no effect on the values.
     */
    int ERROR_CODE_PAYOUT = 502;
    int ERROR_CODE_COMPLETE_TASKS = 503;
    int ERROR_CODE_QUERY_UC_REWARD = 504;
    int ERROR_CODE_DO_UC_PAYOUT = 505;

    /**
     * Interstitial
     */
    int ERROR_CODE_INTERSTITIAL_SHOW_CAP = 301;
    int ERROR_CODE_INTERSTITIAL_SHOW_EXCEPTION = 302;

    /**
     * offer wall
     */
    int ERROR_CODE_OFFER_WALL_SHOW_CAP = 401;
    int ERROR_CODE_OFFER_WALL_SHOW_EXCEPTION = 402;

    /**
     * uc
     */
    int ERROR_CODE_UC_SHOW_CAP = 601;
    int ERROR_CODE_UC_SHOW_EXCEPTION = 602;

    /**************************************************Error Msg***********************************************************************/
    /**
     * sdk init
     */
    String ERROR_MSG_EMPTY_APPKEY = "AppKey is empty";
    String ERROR_MSG_RUNTIME_PLACEMENT_ID_EMPTY = "PlacementId is empty";
    String ERROR_MSG_INIT_GET_HOST_EMPTY = "Get init host error";
    String ERROR_MSG_INIT_WEBVIEW_NOT_AVAILABLE = "WebView is not available on this device";
    String ERROR_MSG_WV_PAGE_ERROR = "WebView load page occurs error";
    String ERROR_MSG_RUNTIME_CONFIG_ERROR = "Config error, cause not initialized or init failed";
    String ERROR_MSG_RUNTIME_PLACEMENT_NOT_IN_CONFIG = "Config has not contain this placement";
    /**
     * %1s is a string conversion with a minimum width of one, not the positional %1$s form, so a
     * null argument prints "null" and an empty one prints a single space;
     * String.format(ERROR_MSG_MISS_MATCH, "p1") gives "This placement p1 is missing match the
     * specified type".
     */
    String ERROR_MSG_MISS_MATCH = "This placement %1s is missing match the specified type";
    /**
     * Has no format specifier and ends with ": ", so the failure reason is concatenated directly
     * after it.
     */
    String ERROR_MSG_INIT_RESPONSE_EMPTY = "Init Failed: ";
    String ERROR_MSG_INIT_RESPONSE_PLACEMENT_EMPTY = "No placements in config";
    String ERROR_MSG_INIT_REQUEST_EXCEPTION = "Init occurs exception ";
    String ERROR_MSG_PLACEMENT_EMPTY = "Get Placement %1s Empty";
    String ERROR_MSG_PLACEMENT_TML_EMPTY = "Get Placement %1s tml Empty";
    String ERROR_MSG_NO_RESPONSE = "Placement %1s load failed: Unknown error";
    /**
     * No ERROR_CODE constant is named for no-fill; the template takes the placement id, and a
     * reason is appended after the colon.
     */
    String ERROR_MSG_PLACEMENT_NO_FILL = "Placement %1s load no fill: ";

    String ERROR_MSG_NO_ACTIVITY = "No Activity";

    String ERROR_MSG_NO_REWARD = "No RewardAd Module";

    /**
     * interstitial
     */
    String ERROR_MSG_SHOW_CAP_INTERSTITIAL = "Interstitial %1s show failed: Placement show cap";
    String ERROR_MSG_INTERSTITIAL_SHOW_FAILED = "Interstitial %1s show failed: ";

    /**
     * banner
     */
    String ERROR_MSG_NO_NETWORK = "Banner %1s show failed: Network error";
    String ERROR_MSG_BANNER_SHOW_FAILED = "Banner %1s show failed: ";

    /**
     * A fully worded no-fill variant: formatting with "p1" gives "Placement p1 load no fill:
     * Response is empty", leaving nothing to append.
     */
    String ERROR_MSG_LOAD_NO_RESPONSE = "Placement %1s load no fill: Response is empty";


    /**
     * reward
     */
    String ERROR_MSG_QUERY_REWARD = "Query rewards failed: No available rewards to be used";
    String ERROR_MSG_PAYOUT = "Payout failed: No available rewards to be payout";
    /**
     * The query and payout messages above are complete sentences, while this one and the two below
     * end in ": " to take a cause.
     */
    String ERROR_MSG_COMPLETE_TASKS = "Complete tasks failed: ";
    String ERROR_MSG_QUERY_UC_REWARD = "Query UserCenter rewards failed: ";
    String ERROR_MSG_DO_UC_PAYOUT = "Do UserCenter payout failed: ";

    /**
     * offer wall
     */
    String ERROR_MSG_SHOW_CAP_OFFER_WALL = "OfferWall %1s show failed: Placement show cap";
    String ERROR_MSG_OFFER_WALL_SHOW_FAILED = "OfferWall %1s show failed: ";

    /**
     * uc
     */
    String ERROR_MSG_SHOW_CAP_UC = "UserCenter %1s show failed: Placement show cap";
    String ERROR_MSG_UC_SHOW_FAILED = "UserCenter %1s show failed: ";

}
