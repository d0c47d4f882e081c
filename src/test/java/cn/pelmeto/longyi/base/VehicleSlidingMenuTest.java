/*
 * A single Robolectric test logs in, opens HistoricalDataActivity for vehicle 1001 and builds its
 * sliding vehicle menu. It filters the three listed vehicles by the plate prefix "闽D2" with the
 * Enter key, taps the one match and checks that the query button then starts an activity carrying
 * vid 1002 rather than 1001.
 */
package cn.pelmeto.longyi.base;

import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.ui.HistoricalDataActivity;

@RunWith(RobolectricTestRunner.class)
public class VehicleSlidingMenuTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void theVehicleMenuFiltersByPlateAndATapSelectsTheVehicle() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalDataActivity.class)
                .putExtra("vid", "1001").putExtra("carNo", "闽D12345");
        HistoricalDataActivity activity = Robolectric.buildActivity(HistoricalDataActivity.class, intent).setup().get();
        // The menu is built explicitly before its list view is looked up.
        activity.initSlidingMenu();
        ListView vehicles = (ListView) activity.findViewById(R.id.list_vehicles);
        // Three vehicles belong to this login before any filter is applied.
        assertEquals(3, vehicles.getAdapter().getCount());

        EditText plate = (EditText) activity.findViewById(R.id.txt_vehicle);
        plate.setText("闽D2");
        // Only an Enter key-down is dispatched; it applies the typed prefix and leaves one
        // vehicle.
        plate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, vehicles.getAdapter().getCount());
        // A null view is enough for performItemClick to reach the item listener for position 0.
        vehicles.performItemClick(null, 0, 0);

        // the page shown now queries the chosen vehicle
        activity.findViewById(R.id.btn_query).performClick();
        Intent query = shadowOf(activity).getNextStartedActivity();
        // The vehicle started with was 1001, so 1002 proves the tapped vehicle replaced it.
        assertEquals("1002", query.getStringExtra("vid"));
    }
}
