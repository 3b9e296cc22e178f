/*
 * Passes magazine requests straight to MagazineDataSource. The tenant is converted with string(),
 * and the source's Observable and Completable are returned unchanged.
 */
package magazine.data

import com.daltavex.video_public.models.Tenant
import magazine.Card2
import remote.MagazineDataSource

class MagazineRepository(private val remoteDataSource: MagazineDataSource) {

    fun fetchMagazine(
        tenant: Tenant,
        magazineId: String,
        type: String
    ): io.reactivex.rxjava3.core.Observable<Card2> = remoteDataSource.fetchMagazine(tenant.string(), magazineId, type)

    fun requestWithHeaders(
        headerMap: Map<String, String>,
        url: String
    ): io.reactivex.rxjava3.core.Completable = remoteDataSource.requestWithHeaders(headerMap, url)
}
