/*
 * Answers reward queries over a map from placement names to PlacementReward records held by its
 * Builder. Per-placement getters look up one entry, while the totals add up one field across all
 * entries, optionally limited to placements whose model, as reported by IAdvManager, matches. Each
 * call reads the builder's fields, so later changes to that builder show up in an already built
 * GReward.
 */
package ai.pelvovik;

import ai.pelvovik.core.IAdvManager;
import ai.pelvovik.sdk.code.PlacementReward;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Map;
import java.util.Set;

@Keep
public class GReward {
   private final GReward.Builder builder;
   private static final String TYPE_AVAILABLE = "available";
   private static final String TYPE_SPENT = "spent";
   private static final String TYPE_REWARDS = "rewards";

   public GReward(GReward.Builder builder) {
      this.builder = builder;
   }

   /**
    * Adds the field named by str to n and returns the sum; an unrecognised type returns n
    * unchanged.
    */
   private int calculateSum(PlacementReward placementReward, int n, String str) {
      if (TextUtils.equals(TYPE_REWARDS, str)) {
         n += placementReward.rewards;
      } else if (TextUtils.equals(TYPE_SPENT, str)) {
         n += placementReward.spent;
      } else if (TextUtils.equals(TYPE_AVAILABLE, str)) {
         n += placementReward.available;
      }
      return n;
   }

   public static GReward.Builder createBuilder() {
      return new GReward.Builder();
   }

   /**
    * Entries whose key maps to a different model are skipped; with two model-0 placements holding
    * 3 and 5 available, the type available gives 8.
    */
   private int getTotalByModelAndType(int model, String type) {
      Map<String, PlacementReward> placementRewardMap = this.builder.placementRewardMap;
      int total = 0;
      if (placementRewardMap != null && !placementRewardMap.isEmpty()) {
         Set<Map.Entry<String, PlacementReward>> prmEntrySet = placementRewardMap.entrySet();

         for (Map.Entry<String, PlacementReward> prmEntry : prmEntrySet) {
            if (prmEntry != null && IAdvManager.getPlacementModel(prmEntry.getKey()) == model) {
               PlacementReward prmValue = prmEntry.getValue();
               total = this.calculateSum(prmValue, total, type);
            }
         }
      }

      return total;
   }

   /**
    * Same sum as getTotalByModelAndType but without the model filter; a null or empty map gives 0.
    */
   private int total(String type) {
      Map<String, PlacementReward> placementRewardMap = this.builder.placementRewardMap;
      int total = 0;
      if (placementRewardMap != null && !placementRewardMap.isEmpty()) {
         Set<Map.Entry<String, PlacementReward>> prmEntrySet = placementRewardMap.entrySet();

         for (Map.Entry<String, PlacementReward> prmEntry : prmEntrySet) {
            if (prmEntry != null) {
               PlacementReward prmValue = prmEntry.getValue();
               total = this.calculateSum(prmValue, total, type);
            }
         }
      }

      return total;
   }

   public int getAvailableByPlacement(String placement) {
      // A null map or an unknown placement yields 0 rather than an exception.
      PlacementReward prmValue = this.builder.placementRewardMap == null ? null : this.builder.placementRewardMap.get(placement);
      if (prmValue == null) {
         return 0;
      } else {
         return prmValue.available;
      }
   }

   public String getExtraInfoByPlacement(String placement) {
      // Falls back to an empty string when there is no entry; otherwise returns the stored
      // extraInfo as it is.
      PlacementReward prmValue = this.builder.placementRewardMap == null ? null : this.builder.placementRewardMap.get(placement);
      if (prmValue == null) {
         return "";
      } else {
         return prmValue.extraInfo;
      }
   }

   public int getInteractiveAvailable() {
      // Interactive totals cover placements of model 0.
      return this.getTotalByModelAndType(0, TYPE_AVAILABLE);
   }

   public int getInteractiveTotalRewards() {
      return this.getTotalByModelAndType(0, TYPE_REWARDS);
   }

   public int getInteractiveTotalSpent() {
      return this.getTotalByModelAndType(0, TYPE_SPENT);
   }

   public int getInterstitialAvailable() {
      // Uses model 0, the same filter as the interactive getters, so both families return the same
      // sums.
      return this.getTotalByModelAndType(0, TYPE_AVAILABLE);
   }

   public int getInterstitialTotalRewards() {
      return this.getTotalByModelAndType(0, TYPE_REWARDS);
   }

   public int getInterstitialTotalSpent() {
      return this.getTotalByModelAndType(0, TYPE_SPENT);
   }

   public int getOfferWallAvailable() {
      // Offer wall totals cover placements of model 1.
      return this.getTotalByModelAndType(1, TYPE_AVAILABLE);
   }

   public int getOfferWallTotalRewards() {
      return this.getTotalByModelAndType(1, TYPE_REWARDS);
   }

   public int getOfferWallTotalSpent() {
      return this.getTotalByModelAndType(1, TYPE_SPENT);
   }

   public int getRewardsByPlacement(String placement) {
      PlacementReward placementReward = this.builder.placementRewardMap == null ? null : this.builder.placementRewardMap.get(placement);
      if (placementReward == null) {
         return 0;
      } else {
         return placementReward.rewards;
      }
   }

   public int getSpentByPlacement(String placement) {
      PlacementReward prmValue = this.builder.placementRewardMap == null ? null : this.builder.placementRewardMap.get(placement);
      if (prmValue == null) {
         return 0;
      } else {
         return prmValue.spent;
      }
   }

   public int getTotalAvailable() {
      return this.total(TYPE_AVAILABLE);
   }

   public int getTotalRewards() {
      return this.total(TYPE_REWARDS);
   }

   public int getTotalSpent() {
      return this.total(TYPE_SPENT);
   }

   public String toString() {
      // Returns the raw string passed to Builder.original, which is null if it was never set.
      return this.builder != null ? this.builder.original : "";
   }

   /**
    * Setters return the builder for chaining; build hands this builder itself, not a copy, to the
    * new GReward.
    */
   @Keep
   public static class Builder {
      private String original;
      private Map<String, PlacementReward> placementRewardMap;

      public GReward build() {
         return new GReward(this);
      }

      public GReward.Builder original(String str) {
         this.original = str;
         return this;
      }

      public GReward.Builder prm(Map<String, PlacementReward> placementRewardMap) {
         // The map is kept by reference, so later changes to it change the sums.
         this.placementRewardMap = placementRewardMap;
         return this;
      }
   }
}
