/*
 * Wraps the reporters list from a Gson-mapped response; it is null when the key is absent.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportersResponse {
    @SerializedName("reporters")
    List<Reporter> reporters;

    public List<Reporter> getReporters() {
        return reporters;
    }
}
