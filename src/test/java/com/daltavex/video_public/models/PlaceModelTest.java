/*
 * Checks how PlaceModel takes its fields from a Places Place or from explicit strings. The address
 * components are matched by their type lists; a Place without coordinates or components leaves
 * zero latitude and longitude and null parts. A model built from strings keeps its values through
 * a Parcel round trip read back by CREATOR.
 */
package com.daltavex.video_public.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlusCode;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceModelTest {

    /**
     * The components cover one type each, plus a part carrying two types and an untyped part, so
     * the model's matching is tried on each kind of entry.
     */
    private static Place aarhus() {
        AddressComponents parts = new AddressComponents(Arrays.asList(
                new AddressComponent("8000", Arrays.asList("postal_code", "locality")),
                new AddressComponent("Region Midtjylland", Collections.singletonList("administrative_area_level_1")),
                new AddressComponent("Aarhus Kommune", Collections.singletonList("administrative_area_level_2")),
                new AddressComponent("Aarhus", Collections.singletonList("locality")),
                new AddressComponent("Unnamed", Collections.<String>emptyList())));
        // The Place carries both a position and a plus code, which the first test reads back.
        return new Place("place-1", "Aarhus C", "8000 Aarhus C, Denmark", parts,
                new LatLng(56.1567, 10.2108), new PlusCode("9F8JFX4H+2R"));
    }

    @Test
    public void picksAddressPartsFromAPlace() {
        PlaceModel model = new PlaceModel(aarhus());

        assertEquals("place-1", model.getId());
        assertEquals("Aarhus C", model.getName());
        // A part typed both postal_code and locality only sets the postal code.
        assertEquals("8000", model.getPostalCode());
        assertEquals("Region Midtjylland", model.getAdminArea());
        assertEquals("Aarhus Kommune", model.getSubAdminArea());
        assertEquals("Aarhus", model.getLocality());
        assertEquals(56.1567, model.getLatitude(), 1e-9);
        assertEquals("9F8JFX4H+2R", model.getPlusCode());
        // The sub-district code stays null when the model is built from a Place.
        assertNull(model.getSubDistrictCode());
    }

    @Test
    public void placeWithoutPositionOrComponentsUsesZeroAndNulls() {
        // Null address, components, position and plus code must not throw.
        PlaceModel model = new PlaceModel(new Place("p2", "Somewhere", null, null, null, null));

        assertEquals(0.0, model.getLatitude(), 0);
        assertEquals(0.0, model.getLongitude(), 0);
        assertNull(model.getLocality());
        assertNull(model.getPlusCode());
    }

    @Test
    public void survivesAParcelRoundTrip() {
        // The last argument serves as both the id and the sub-district code, as the assertions
        // below show.
        PlaceModel original = new PlaceModel("Skejby", "Nord", "Aarhus Kommune", "Midtjylland", "D-751");
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinds the parcel; reading from the write position would find nothing left.
        parcel.setDataPosition(0);

        // Goes through CREATOR, as the platform does when unparcelling.
        PlaceModel copy = (PlaceModel) PlaceModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("D-751", copy.getId());
        assertEquals("D-751", copy.getSubDistrictCode());
        assertEquals("Skejby", copy.getLocality());
        assertEquals("Nord", copy.getSubDistrict());
        // Fields the string constructor never set come back as -1.0 for latitude and an empty
        // postal code, not as zero or null.
        assertEquals(-1.0, copy.getLatitude(), 0);
        assertEquals("", copy.getPostalCode());
    }
}
