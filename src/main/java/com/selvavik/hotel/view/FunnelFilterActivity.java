/*
 * Full-screen filter list. It loads the filter form and lists every item with how many of the
 * hotels that InnmallApp holds for FunnelActivity.class it matches on its own. Items already in
 * the intent's search option start checked. The confirm footer turns the checked rows into a
 * group-to-items map and returns it as "funnels" with RESULT_OK.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.hotel.utility.FunnelFilter;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.kflq.view.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Every filter item with the number of loaded hotels it keeps; "确定" answers "funnels". */
public class FunnelFilterActivity extends InnBaseActivity {

    @InjectView(id = R.id.list)
    ListView listView;

    /**
     * Parallel to the list: row i's label sits at adapter position i, which is how checked
     * positions map back to items.
     */
    private final ArrayList<Object[]> rows = new ArrayList<>(); // {group, item}

    @Override
    protected String getPageName() {
        return "funnel";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("筛选");
        setContentView(R.layout.list_activity);
        // The footer is added after all rows, so its position, rows.size(), is never read back as
        // a filter.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> finishWithFunnels());
        listView.addFooterView(ok);
        ProgressTask task = new ProgressTask(this, "加载中...") {
            @Override
            protected Object runInBackground() {
                return OrderProtocol.getFunnelForm();
            }
        };
        task.setResultListener((result, e) -> {
            // On failure nothing is listed, and confirming then returns an empty map.
            if (e == null) {
                show((FunnelForm) result);
            }
        });
        TaskRunner.submit(task);
    }

    private void show(FunnelForm form) {
        HotelSearchActivity.SearchOption option =
                (HotelSearchActivity.SearchOption) getIntent().getSerializableExtra("mSearchOption");
        Hotels hotels = (Hotels) InnmallApp.getInstance().getData(FunnelActivity.class);
        ArrayList<String> labels = new ArrayList<>();
        for (int group = 0; group < form.getContitions().size(); group++) {
            for (FunnelForm.Condition condition : form.getContitions().get(group)) {
                for (FunnelForm.FunnelItem item : condition.getCondition()) {
                    int count = 0;
                    // A missing entry or hotel list gives 0 for every item.
                    if (hotels != null && hotels.getHotels() != null) {
                        for (Hotel hotel : hotels.getHotels()) {
                            // Each count tests one item alone, not combined with the other chosen
                            // filters.
                            count += FunnelFilter.matches(hotel, item) ? 1 : 0;
                        }
                    }
                    labels.add(condition.getName() + ": " + item.getName() + " (" + count + "家)");
                    rows.add(new Object[]{group, item});
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < rows.size(); i++) {
            // Without a search option nothing starts checked.
            listView.setItemChecked(i, option != null && FunnelActivity.chosen(option.funnels,
                    (Integer) rows.get(i)[0], (FunnelForm.FunnelItem) rows.get(i)[1]) != null);
        }
    }

    private void finishWithFunnels() {
        HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels = new HashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            if (listView.isItemChecked(i)) {
                // Only groups with a checked row get a key. Checking rows 0 and 2, both in group
                // 1, gives {1:[item0, item2]}.
                funnels.computeIfAbsent((Integer) rows.get(i)[0], group -> new ArrayList<>())
                        .add((FunnelForm.FunnelItem) rows.get(i)[1]);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("funnels", funnels));
        finish();
    }
}
