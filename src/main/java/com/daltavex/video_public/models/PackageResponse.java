/*
 * Wraps the ad_packages JSON array as a list; if that key is absent, Gson leaves the list null.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackageResponse implements Serializable {

    @SerializedName("ad_packages")
    private List<AdPackage> adPackages;

    public List<AdPackage> getAdPackages() {
        return adPackages;
    }
}
