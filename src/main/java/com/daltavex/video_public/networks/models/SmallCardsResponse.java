/*
 * Wraps the "widgets" array, which Gson reads as WeatherCard objects; the list is null when the
 * key is absent.
 */
package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.WeatherCard;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmallCardsResponse {
    @SerializedName("widgets")
    List<WeatherCard> smallCardInfoModels;

    public List<WeatherCard> getSmallCardInfoModels() {
        return smallCardInfoModels;
    }
}
