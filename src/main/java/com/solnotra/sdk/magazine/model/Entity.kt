/*
 * Groups one position's area classifiers and gathers their impression URLs in list order, giving
 * an empty list when the classifiers are null and dropping empty URLs.
 */
package com.solnotra.sdk.magazine.model

import com.google.gson.annotations.SerializedName

data class Entity(
    @field:SerializedName("position")
    val position: Int = 0,

    @field:SerializedName("area_classifier")
    val areaClassifiers: List<AreaClassifier>? = null,
) {
    val impressionUrls
        get() = areaClassifiers.orEmpty().asSequence()
            .map(AreaClassifier::impressionUrl)
            .filter(String::isNotEmpty)
            .toList()
}
