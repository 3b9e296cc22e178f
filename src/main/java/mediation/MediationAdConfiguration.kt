package mediation

import android.content.Context
import android.media.AudioManager
import android.view.ViewGroup

import androidx.media3.ui.PlayerView

import com.dorvador.sdk.mediation.Placement
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.amazon.PricePoints

/**
 * Configuration object for mediating advertisement requests.
 *
 * This class encapsulates all necessary information for requesting, loading, and displaying
 * advertisements through the mediation framework. It includes details such as ad unit ID,
 * ad targeting parameters, ad size, and display duration.
 */
class MediationAdConfiguration(

    /**
     * The request id of this ad request.
     */
    val reqId: String,

    /**
     * Placement for this ad.
     */
    val placement: Placement,

    /**
     * The sdk name of this ad response.
     */
    val sdk_name: SDK,

    /**
     * Context used for the ad request.
     */
    val context: Context,

    /**
     * The ad unit id used for the ad request.
     */
    val adUnitId: String,

    /**
     * Key-value pairs appended to ad requests.
     */
    val adTargeting: MutableMap<String, String?>? = null,

    /**
     * The ad slot of the ad request.
     */
    val adSlot: String? = null,

    /**
     * Contains formats of custom native ads that the publisher has opted to serve.
     */
    val nativeCustomFormatId: List<String>? = null,

    /**
     * An integer indicating the minimum ad duration.
     */
    val minAdDuration: Int? = null,

    /**
     * An integer indicating the maximum ad duration.
     */
    val maxAdDuration: Int? = null,

    /**
     * The collection of ad sizes for the request.
     */
    val adSize: List<MediationAdSize>? = null,

    /**
     * Contains a string that the publisher has opted to identify the user.
     */
    val publisherProvidedId: String? = null,

    /**
     * Custom key-value pairs for the ad request.
     */
    val customTargetingValues: Map<String, String>? = null,

    /**
     * List of PricePoint objects.
     */
    val pricePoints: List<PricePoints>? = null,

    /**
     * The ad width for adaptive banner format.
     */
    val adaptiveAdWidth: Int? = null,

    /**
     * The adaptive banner type.
     */
    val adaptiveType: String? = null,

    /**
     * The ad height for adaptive banner format.
     */
    val adaptiveAdHeight: Int? = null,

    /**
     * The TTL (time-to-live) of the ad.
     */
    val ttl: Long = 0,

    /**
     * The mediation partner, indicating which advertising partner is providing the ad.
     */
    val mmPartner: String? = null,

    /**
     * A flag indicating whether this ad is a header bidding ad.
     */
    val isHeadersBinding: Boolean = false,

    /**
     * Estimated CPM for the ad.
     */
    val eCPM: Double? = null,

    private var videoView: ViewGroup? = null,

    /**
     * Player view to bind with player controller.
     */
    var playerView: PlayerView? = null,

    var audioManager: AudioManager? = null,

    var contentUrl: String? = null
) {

    /**
     * Multiply-by-31 accumulation over every constructor field. Int overflow wraps silently, so
     * the result may be negative. Null fields and a zero ttl each add 0 before the next multiply.
     */
    override fun hashCode(): Int {
        var result = reqId.hashCode()
        result *= 31
        result += placement.hashCode()
        result *= 31
        result += sdk_name.hashCode()
        result *= 31
        result += context.hashCode()
        result *= 31
        // adUnitId goes through HashCombiner instead of the inline multiply-add. No "*= 31"
        // follows before adTargeting.
        result = HashCombiner.combine(adUnitId, result, 31)
        result += (adTargeting?.hashCode() ?: 0)
        result *= 31
        result += (adSlot?.hashCode() ?: 0)
        result *= 31
        result += (nativeCustomFormatId?.hashCode() ?: 0)
        result *= 31
        result += (minAdDuration?.hashCode() ?: 0)
        result *= 31
        result += (maxAdDuration?.hashCode() ?: 0)
        result *= 31
        result += (adSize?.hashCode() ?: 0)
        result *= 31
        result += (publisherProvidedId?.hashCode() ?: 0)
        result *= 31
        result += (customTargetingValues?.hashCode() ?: 0)
        result *= 31
        result += (pricePoints?.hashCode() ?: 0)
        result *= 31
        result += (adaptiveAdWidth?.hashCode() ?: 0)
        result *= 31
        result += (adaptiveType?.hashCode() ?: 0)
        result *= 31
        result += (adaptiveAdHeight?.hashCode() ?: 0)
        result *= 31
        result += ttl.hashCode()
        result *= 31
        result += (mmPartner?.hashCode() ?: 0)
        result *= 31
        // The Boolean adds 1 or 0.
        result += if (isHeadersBinding) 1 else 0
        result *= 31
        result += (eCPM?.hashCode() ?: 0)
        result *= 31
        // videoView, playerView, audioManager and contentUrl are mutable vars but still feed the
        // hash. Reassigning one while the object is a map key or set member moves it to a
        // different bucket, and lookups then miss.
        result += (videoView?.hashCode() ?: 0)
        result *= 31
        result += (playerView?.hashCode() ?: 0)
        result *= 31
        result += (audioManager?.hashCode() ?: 0)
        result *= 31
        result += (contentUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares the same fields, in the same order, as hashCode. Any field added to one must be
     * added to the other or the equals/hashCode contract breaks.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MediationAdConfiguration) {
            return false
        }
        if (reqId != other.reqId) {
            return false
        }
        if (placement != other.placement) {
            return false
        }
        if (sdk_name != other.sdk_name) {
            return false
        }
        // Context and the view and audio fields are compared with their own equals. Two
        // configurations that differ only in these instances are equal only if those objects say
        // so.
        if (context != other.context) {
            return false
        }
        if (adUnitId != other.adUnitId) {
            return false
        }
        if (adTargeting != other.adTargeting) {
            return false
        }
        if (adSlot != other.adSlot) {
            return false
        }
        if (nativeCustomFormatId != other.nativeCustomFormatId) {
            return false
        }
        if (minAdDuration != other.minAdDuration) {
            return false
        }
        if (maxAdDuration != other.maxAdDuration) {
            return false
        }
        if (adSize != other.adSize) {
            return false
        }
        if (publisherProvidedId != other.publisherProvidedId) {
            return false
        }
        if (customTargetingValues != other.customTargetingValues) {
            return false
        }
        if (pricePoints != other.pricePoints) {
            return false
        }
        if (adaptiveAdWidth != other.adaptiveAdWidth) {
            return false
        }
        if (adaptiveType != other.adaptiveType) {
            return false
        }
        if (adaptiveAdHeight != other.adaptiveAdHeight) {
            return false
        }
        if (ttl != other.ttl) {
            return false
        }
        if (mmPartner != other.mmPartner) {
            return false
        }
        if (isHeadersBinding != other.isHeadersBinding) {
            return false
        }
        // Double? == goes through equals, so NaN matches NaN while 0.0 and -0.0 differ. This
        // agrees with Double.hashCode.
        if (eCPM != other.eCPM) {
            return false
        }
        if (videoView != other.videoView) {
            return false
        }
        if (playerView != other.playerView) {
            return false
        }
        if (audioManager != other.audioManager) {
            return false
        }
        if (contentUrl != other.contentUrl) {
            return false
        }
        return true
    }

    /**
     * Prints every field, including publisherProvidedId and both targeting maps, so logging this
     * exposes those values.
     */
    override fun toString(): String {
        return "MediationAdConfiguration(reqId=$reqId, placement=$placement, sdk_name=$sdk_name, context=$context, adUnitId=$adUnitId, adTargeting=$adTargeting, adSlot=$adSlot, nativeCustomFormatId=$nativeCustomFormatId, minAdDuration=$minAdDuration, maxAdDuration=$maxAdDuration, adSize=$adSize, publisherProvidedId=$publisherProvidedId, customTargetingValues=$customTargetingValues, pricePoints=$pricePoints, adaptiveAdWidth=$adaptiveAdWidth, adaptiveType=$adaptiveType, adaptiveAdHeight=$adaptiveAdHeight, ttl=$ttl, mmPartner=$mmPartner, isHeadersBinding=$isHeadersBinding, eCPM=$eCPM, videoView=$videoView, playerView=$playerView, audioManager=$audioManager, contentUrl=$contentUrl)"
    }
}
