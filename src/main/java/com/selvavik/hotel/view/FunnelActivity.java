/*
 * Fragment that loads the filter form and shows every item as a chip, highlighted when the search
 * option already holds it. Tapping a chip builds a new funnel map for the FunnelActionListener
 * rather than changing option.funnels. render reads option.funnels afresh each time, so the
 * highlight follows whatever the screen stores there. Group 3 holds keywords: its chips only
 * report the keyword, and selectCategory later makes the choice that group's filter.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.kflq.view.R;

import java.util.ArrayList;
import java.util.HashMap;

/** The filter form's items as chips, "筛选" and a notice while filters are on (tap = clear). */
public class FunnelActivity extends InnFragment implements View.OnClickListener {

    FunnelForm funnelForm;
    private HotelSearchActivity.SearchOption option;
    private FunnelActionListener listener;
    private ViewGroup items;
    private TextView notice;
    /**
     * The last tapped keyword chip, kept for selectCategory and cleared by resetFunnel.
     */
    private FunnelForm.FunnelItem keywordItem;

    public static FunnelActivity newInstance(HotelSearchActivity.SearchOption option, FunnelActionListener listener) {
        FunnelActivity fragment = new FunnelActivity();
        fragment.option = option;
        fragment.listener = listener;
        return fragment;
    }

    /** Opens the full filter screen; it answers request 1 with "funnels". */
    public static void start(Activity activity, HotelSearchActivity.SearchOption option) {
        activity.startActivityForResult(new Intent(activity, FunnelFilterActivity.class)
                .putExtra("mSearchOption", option), 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.funnel_fragment, container, false);
        items = (ViewGroup) view.findViewById(R.id.funnel_items);
        notice = (TextView) view.findViewById(R.id.hotel_funnel_notice);
        notice.setOnClickListener(this);
        ProgressTask task = new ProgressTask(getActivity()) {
            @Override
            protected Object runInBackground() {
                return OrderProtocol.getFunnelForm();
            }
        };
        // A failed load delivers a null result, so funnelForm stays null and render draws nothing.
        task.setResultListener((result, e) -> {
            funnelForm = (FunnelForm) result;
            render();
        });
        TaskRunner.submit(task);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        render(); // the filter screen may have changed the funnels
    }

    /** Clears the chosen filters. */
    public void resetFunnel() {
        keywordItem = null;
        // Reports no funnels and category 0; the chips redraw from option.funnels as the screen
        // holds it.
        listener.onFunnelsChanged(null, 0);
        render();
    }

    /** The chosen keyword becomes the keyword group's (3) filter, in the given category. */
    public void selectCategory(int category) {
        // The keyword group's list is replaced by the one chosen keyword, so at most one keyword
        // filter is reported.
        HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels = copy(3);
        funnels.get(3).clear();
        funnels.get(3).add(keywordItem);
        listener.onFunnelsChanged(funnels, category);
        render();
    }

    /** The chosen funnels, the group's list copied. */
    private HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> copy(int group) {
        HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels = new HashMap<>();
        if (option.funnels != null) {
            // Other groups' lists stay shared with option.funnels but are never changed here. Only
            // the given group's list is new, so editing it leaves the option intact. For example,
            // {0:[a], 2:[b]} with copy(2) shares [a] and copies [b].
            funnels.putAll(option.funnels);
        }
        funnels.put(group, funnels.get(group) == null ? new ArrayList<>() : new ArrayList<>(funnels.get(group)));
        return funnels;
    }

    /** The chosen item of the group with item's field and value, or null. */
    static FunnelForm.FunnelItem chosen(HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels,
                                        int group, FunnelForm.FunnelItem item) {
        if (funnels != null && funnels.get(group) != null) {
            for (FunnelForm.FunnelItem f : funnels.get(group)) {
                // Matching is by value and field, not identity, so an item from a freshly loaded
                // form still finds the stored one.
                if (f.getValue().equals(item.getValue()) && f.getField().equals(item.getField())) {
                    return f;
                }
            }
        }
        return null;
    }

    private void render() {
        // render may run from onResume before the form loads or the view exists, hence the early
        // return.
        if (funnelForm == null || items == null) {
            return;
        }
        items.removeAllViews();
        addChip("筛选", null, false);
        int count = 0;
        // The group index is the condition list's position in the form, the same key used in
        // option.funnels and in FunnelFilterActivity's rows.
        for (int group = 0; group < funnelForm.getContitions().size(); group++) {
            for (FunnelForm.Condition condition : funnelForm.getContitions().get(group)) {
                for (FunnelForm.FunnelItem item : condition.getCondition()) {
                    boolean on = chosen(option.funnels, group, item) != null;
                    count += on ? 1 : 0;
                    addChip(item.getName(), new Object[]{group, item}, on);
                }
            }
        }
        boolean shown = notice.getVisibility() == View.VISIBLE;
        notice.setText("已选" + count + "个筛选条件，点此清除");
        notice.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The listener hears only changes. Going from hidden to 2 chosen items sends 1, from shown
        // to 0 sends 2, and staying visible sends nothing.
        if (shown != count > 0) {
            listener.onFunnelNoticeAction(count > 0 ? 1 : 2);
        }
    }

    private void addChip(String text, Object tag, boolean on) {
        TextView chip = new TextView(getActivity());
        chip.setText(text);
        chip.setTag(tag);
        chip.setPadding(24, 24, 24, 24);
        chip.setBackgroundColor(on ? 0xFF90CAF9 : 0xFFFFFFFF);
        chip.setOnClickListener(this);
        items.addView(chip);
    }

    @Override
    public void onClick(View v) {
        // The notice and the 筛选 chip carry no tag, so the cast gives null for both; the notice is
        // checked first to tell them apart.
        Object[] tag = (Object[]) v.getTag();
        if (v == notice) {
            listener.showFunnel();
        } else if (tag == null) {
            listener.openFunnel();
        } else if ((Integer) tag[0] == 3) {
            keywordItem = (FunnelForm.FunnelItem) tag[1];
            listener.onKeywordSelected(keywordItem.getValue());
        } else {
            HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels = copy((Integer) tag[0]);
            FunnelForm.FunnelItem item = (FunnelForm.FunnelItem) tag[1];
            FunnelForm.FunnelItem old = chosen(funnels, (Integer) tag[0], item);
            // Toggles the item. A chosen one is removed; when none was chosen, remove(null)
            // returns false and the tapped item is added.
            if (!funnels.get(tag[0]).remove(old)) {
                funnels.get(tag[0]).add(item);
            }
            listener.onFunnelsChanged(funnels, option.categoty);
            render();
        }
    }
}
