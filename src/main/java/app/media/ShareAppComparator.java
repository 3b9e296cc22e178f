/*
 * Orders share targets so that packages in a fixed preference list come first, in list order, and
 * all other packages follow alphabetically. The constructor picks the shorter or longer list and
 * turns it into a package-to-rank map, which compare then reads.
 */
package app.media;

import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ShareAppComparator implements Comparator<ResolveInfo> {

    private static final String[] preferredPackages = new String[]{
            "com.whatsapp",
            "com.facebook.orca",
            "com.google.android.talk",
            "com.bsb.hike",
            "com.facebook.katana",
            "com.twitter.android",
            "com.google.android.apps.plus",
        };

    private static final String[] defaultPackages = new String[]{
            "com.whatsapp",
            "com.twitter.android",
            "com.facebook.orca",
            "com.bsb.hike",
            "com.facebook.katana",
            "com.linkedin.android",
            "com.google.android.talk",
            "com.google.android.apps.plus",
    };

    private Map<String, Integer> packageRanks;

    public ShareAppComparator(boolean useShortNetworkList) {
        buildRanks(useShortNetworkList ? preferredPackages : defaultPackages);
    }

    /**
     * A package's rank is its array index; a package listed twice would keep its later index.
     */
    private void buildRanks(String[] packages) {
        packageRanks = new HashMap<>();
        if (packages != null) {
            for (int i = 0; i < packages.length; i++) {
                packageRanks.put(packages[i], i);
            }
        }
    }

    /**
     * An unlisted package gets a rank equal to the list size, e.g. 7 for the short list, which
     * places it after every listed one. Equal ranks fall back to case-insensitive name order. For
     * example, with the short list com.whatsapp (rank 0) against com.twitter.android (rank 5)
     * returns -1.
     */
    @Override
    public int compare(ResolveInfo one, ResolveInfo other) {
        int defaultRank = packageRanks.size();

        String packageOne = one.activityInfo.packageName;
        String packageTwo = other.activityInfo.packageName;

        int rankOne = packageRanks.containsKey(packageOne) ? packageRanks.get(packageOne) : defaultRank;
        int rankTwo = packageRanks.containsKey(packageTwo) ? packageRanks.get(packageTwo) : defaultRank;

        if (rankOne == rankTwo) {
            // sort alphabetically
            return packageOne.compareToIgnoreCase(packageTwo);
        } else {
            // sort by rank
            return rankOne < rankTwo ? -1 : 1;
        }
    }

}
