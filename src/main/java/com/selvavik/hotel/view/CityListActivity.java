/*
 * Loads the city list from the server on a TaskRunner thread behind a loading dialog. It then
 * shows the list, with the last known location, if any, as an extra first row. Tapping a row ends
 * the screen with RESULT_OK and either the location or the chosen City.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.kflq.view.R;

import java.util.ArrayList;

/** The cities, after my place when known; answers "city" (a City) or "currentCity". */
public class CityListActivity extends InnBaseActivity {

    @InjectView(id = R.id.list)
    ListView listView;

    @Override
    protected String getPageName() {
        return "citylist";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        setContentView(R.layout.list_activity);
        // Read once at creation; the same value decides the first row and the click offset, so the
        // two stay in step.
        final InnLocation current = InnmallApp.getInstance().locationManager.getLastLocation();
        ProgressTask task = new ProgressTask(this, "加载中...") {
            @Override
            protected Object runInBackground() {
                return OrderProtocol.getCities();
            }
        };
        task.setResultListener((result, e) -> {
            // On failure the error message is shown and the list stays empty.
            if (e != null) {
                showMessage(e.getMessage(), null);
                return;
            }
            final ArrayList<City> cities = (ArrayList<City>) result;
            ArrayList<String> names = new ArrayList<>();
            if (current != null) {
                names.add("当前位置: " + current.getCity());
            }
            for (City city : cities) {
                names.add(city.cityName);
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                Intent data = new Intent();
                // With a location, row 0 is the location and row n maps to city n-1, so position 3
                // returns cities.get(2); without one, rows map directly.
                if (current != null && position == 0) {
                    data.putExtra("currentCity", current);
                } else {
                    data.putExtra("city", cities.get(current != null ? position - 1 : position));
                }
                setResult(RESULT_OK, data);
                finish();
            });
        });
        TaskRunner.submit(task);
    }
}
