/*
 * Fills CountrySelectorAdapter with three CountryCode entries in the order IN 91, US 1, GB 44. The
 * tests then check a row's text, the section index, lookups of position by section and by name,
 * and the section of a position. The sections are the region codes in input order, not sorted.
 */
package app.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.CountryCode;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountrySelectorAdapterTest {

    private CountrySelectorAdapter populated() {
        CountrySelectorAdapter adapter = new CountrySelectorAdapter(ApplicationProvider.getApplicationContext());
        // The input is not in alphabetical order, so the tests can show that sections keep it as
        // given.
        adapter.populate(Arrays.asList(
                new CountryCode(new Locale("", "IN"), 91),
                new CountryCode(new Locale("", "US"), 1),
                new CountryCode(new Locale("", "GB"), 44)));
        return adapter;
    }

    @Test
    public void eachRowShowsItsCountryAndDialCode() {
        CountrySelectorAdapter adapter = populated();
        FrameLayout parent = new FrameLayout(ApplicationProvider.getApplicationContext());

        // Row 1 is US; its dial-code view shows that entry's toString.
        TextView row = adapter.getView(1, null, parent).findViewById(R.id.country_phone_code);

        assertEquals(3, adapter.getCount());
        assertEquals(new CountryCode(new Locale("", "US"), 1).toString(), row.getText().toString());
    }

    @Test
    public void sectionsFollowTheInputOrderAndNamesFindTheirRow() {
        CountrySelectorAdapter adapter = populated();

        assertArrayEquals(new Object[]{"IN", "US", "GB"}, adapter.getSections());
        assertEquals(1, adapter.getPositionForSection(1));
        // Section 9 is past the three sections and resolves to the last row, 2.
        assertEquals(2, adapter.getPositionForSection(9));
        // The name is the locale's display name for GB, so the lookup matches whatever the test
        // locale prints.
        assertEquals(2, adapter.getPositionForName(new Locale("", "GB").getDisplayCountry()));
        // A name that no entry has gives row 0.
        assertEquals(0, adapter.getPositionForName("Atlantis"));
    }

    @Test
    public void aRowInTheLastSectionBelongsToIt() {
        CountrySelectorAdapter adapter = populated();

        assertEquals(0, adapter.getSectionForPosition(0));
        // The last row, 2, maps to the last section.
        assertEquals(2, adapter.getSectionForPosition(2));
    }
}
