/*
 * Opens the Location entry from the side menu of the main screen, then reads the map view's marker
 * rows as plain text. It checks their labels, order and the camera position, then clicks one row
 * and checks which contact the app then shows.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.MyMapFragment;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/** The stand-in map's marker rows. */
	static ViewGroup markers(MapView map) {
		// The map view's first child holds one TextView per marker, so the casts here and in the
		// loop assume that layout.
		return (ViewGroup) map.getChildAt(0);
	}

	@Test
	public void theMapMarksEveryContactAndItsInfoWindowOpensTheContact() throws Exception {
		myPlace main = Device.mainScreen();
		Screen.chooseSideMenu(main, "Location");
		assertTrue(Screen.content() instanceof MyMapFragment);
		MapView map = main.findViewById(R.id.map);

		List<String> rows = new ArrayList<>();
		for (int i = 0; i < markers(map).getChildCount(); i++)
			rows.add(((TextView) markers(map).getChildAt(i)).getText().toString());
		// Each row reads as a title, a newline and an address.
		assertEquals(List.of("City Hall\nPraca do Municipio 1", "Tourist Office\nRua Augusta 2", "City Museum\nCampo Grande 245",
				"Water Museum\nRua do Alviela 12", "Lost and Found\nPraca Duque de Saldanha"), rows);
		assertEquals(new CameraPosition.Builder().target(new LatLng(38.73239304133167, -9.150581024587154)).zoom(4).build(),
				map.getMap().getCameraPosition());

		// Index 3 is the fourth row, "Water Museum"; clicking it acts as the info window click.
		markers(map).getChildAt(3).performClick();
		assertEquals("Water Museum", ContactListTest.shownContact(main));
	}
}
