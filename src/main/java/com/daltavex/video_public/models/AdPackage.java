/*
 * A Gson-mapped list of ad packages under a title, where each PackageInfo holds an id, its bullet
 * points and a price. There are no setters; values come only from JSON.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdPackage implements Serializable {

    @SerializedName("packages_info")
    private List<PackageInfo> packagesInfo;
    @SerializedName("title")
    private String title;

    public List<PackageInfo> getPackagesInfo() {
        return packagesInfo;
    }

    public String getTitle() {
        return title;
    }

    public static class PackageInfo implements Serializable{
        @SerializedName("package_id")
        private String packageId;

        @SerializedName("package_points")
        private List<String> packagePoints;

        /**
         * A float price that defaults to 0 when the key is missing from the JSON.
         */
        @SerializedName("package_price")
        private float packagePrice;

        public String getPackageId() {
            return packageId;
        }

        public List<String> getPackagePoints() {
            return packagePoints;
        }

        public float getPackagePrice() {
            return packagePrice;
        }
    }
}
