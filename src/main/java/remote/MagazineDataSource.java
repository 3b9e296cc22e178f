/*
 * Hands the card service's RxJava calls to callers unchanged: fetchMagazine asks for a magazine's
 * card data by tenant, id and type, and requestWithHeaders sends a tracker request to a URL with
 * the given headers, completing without a value.
 */
package remote;

import com.daltavex.video_public.networks.apis.VideoShortsApis;

import java.util.Map;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import magazine.Card2;

/**
 * The server side of the magazine cards, read through the card service.
 */
public class MagazineDataSource {
    private final VideoShortsApis.CardService cardService;

    public MagazineDataSource(VideoShortsApis.CardService cardService) {
        this.cardService = cardService;
    }

    public Observable<Card2> fetchMagazine(String tenant, String magazineId, String type) {
        return cardService.getMagazineCardData(tenant, magazineId, type);
    }

    public Completable requestWithHeaders(Map<String, String> headerMap, String url) {
        return cardService.hitTracker(headerMap, url);
    }
}
