/*
 * Appends query parameters through UrlUtils in this order: the placement id, then, from a non-null
 * campaign, the positive tid and ptid values and a non-empty cids string.
 */
package ai.pelvovik.sdk.code;

/** A placement page's address with the campaign of the last ad answer added. */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String build(String placementId, String url, CampaignRegistry.Campaign2 campaign) {
        String result = UrlUtils.appendQueryParam(url, "pid", placementId);
        if (campaign != null) {
            // Zero or negative ids are left out; for example, tid 0 adds nothing while tid 42 adds
            // tid=42.
            if (campaign.tid > 0) {
                result = UrlUtils.appendQueryParam(result, "tid", String.valueOf(campaign.tid));
            }
            if (campaign.ptid > 0) {
                result = UrlUtils.appendQueryParam(result, "ptid", String.valueOf(campaign.ptid));
            }
            if (campaign.cids != null && !campaign.cids.isEmpty()) {
                result = UrlUtils.appendQueryParam(result, "cids", campaign.cids);
            }
        }
        return result;
    }
}
