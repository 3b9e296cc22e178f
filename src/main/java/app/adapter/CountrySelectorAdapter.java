/*
 * Lists country codes for a fast-scroll list, with one section for each distinct country code of
 * the entries' locales. populate appends entries and records two positions: the first position of
 * each section key, in first-seen order, and the last position of each display country name. It
 * then publishes the section array that the SectionIndexer methods read.
 */
package app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.CountryCode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class CountrySelectorAdapter extends ArrayAdapter<CountryCode> implements SectionIndexer {

    /**
     * Maps each section key to its first position. The LinkedHashMap keeps keys in the order
     * entries first appear.
     */
    private final HashMap<String, Integer> nameIndex = new LinkedHashMap<>();
    private final HashMap<String, Integer> codeIndex = new LinkedHashMap<>();

    private String[] sectionLetters;

    public CountrySelectorAdapter(Context context) {
        super(context, R.layout.item_country_selector, R.id.country_phone_code);
    }

    public int getPositionForName(String name) {
        // Looks the name up among display country names; an unknown name gives position 0.
        Integer pos = codeIndex.get(name);
        return pos == null ? 0 : pos;
    }

    public void populate(List<CountryCode> countryCodes) {
        int index = 0;
        for (CountryCode countryCode : countryCodes) {
            String charName = countryCode.getLocale().getCountry();
            if (!nameIndex.containsKey(charName)) {
                nameIndex.put(charName, index);
            }
            // A repeated display name keeps the last position.
            codeIndex.put(countryCode.getLocale().getDisplayCountry(), index);
            index++;
            add(countryCode);
        }
        // The section array is rebuilt from every key seen so far, in first-seen order.
        sectionLetters = new String[nameIndex.size()];
        nameIndex.keySet().toArray(sectionLetters);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionLetters == null) {
            return 0;
        }
        // Indexes of zero or below map to position 0, and indexes past the end clamp to the last
        // section. For example, with 3 sections, index 7 reads section 2.
        if (sectionIndex <= 0) {
            return 0;
        }
        if (sectionIndex >= sectionLetters.length) {
            sectionIndex = sectionLetters.length - 1;
        }
        return nameIndex.get(sectionLetters[sectionIndex]);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sectionLetters == null) {
            return 0;
        }
        // Returns the section before the first section that starts after position. For example,
        // with sections starting at 0, 4 and 9 and position 5, section 2 starts at 9, which is
        // past 5, so the result is 1.
        for (int i = 0; i < sectionLetters.length; i++) {
            if (getPositionForSection(i) > position) {
                return i - 1;
            }
        }
        // No section starts past position, so it lies in the last section.
        return sectionLetters.length > 0 ? sectionLetters.length - 1 : 0;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }
}
