/*
 * Keeps the hotels that satisfy the chosen filters. filter combines the groups into one verdict
 * per hotel, and matches tests one item against one hotel by the item's field.
 */
package com.selvavik.hotel.utility;

import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.model.Hotel;

import java.util.ArrayList;
import java.util.HashMap;

/** Applies the chosen filter items (by form group) to hotels. */
public final class FunnelFilter {

    /** The hotels matching one chosen item of every group. */
    public static ArrayList<Hotel> filter(ArrayList<Hotel> hotels,
                                          HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels) {
        if (hotels == null) {
            return null;
        }
        ArrayList<Hotel> result = new ArrayList<>();
        for (Hotel hotel : hotels) {
            boolean pass = true;
            if (funnels != null) {
                for (ArrayList<FunnelForm.FunnelItem> items : funnels.values()) {
                    // Groups are ANDed and items within a group ORed, and a null or empty group
                    // passes every hotel. With the groups {brand A, brand B} and {star 4}, a
                    // four-star brand B hotel passes and a brand C hotel fails.
                    boolean any = items == null || items.isEmpty();
                    for (int i = 0; !any && i < items.size(); i++) {
                        any = matches(hotel, items.get(i));
                    }
                    pass &= any;
                }
            }
            if (pass) {
                result.add(hotel);
            }
        }
        return result;
    }

    /** price: "min-max", max excluded and optional; other fields: a keyword in name or address. */
    public static boolean matches(Hotel hotel, FunnelForm.FunnelItem item) {
        String value = item.getValue();
        // String.valueOf turns a null field into "null", which falls to the keyword case.
        switch (String.valueOf(item.getField())) {
            case "brand":
                return value.equals(hotel.getBrand());
            case "star":
                return Integer.parseInt(value) == hotel.getStar();
            case "price":
                // Limit -1 keeps a trailing empty part, so "300-" has no upper bound and "100-300"
                // keeps prices 100 to 299; the value must contain a dash.
                String[] range = value.split("-", -1);
                return hotel.getPrice() >= Integer.parseInt(range[0])
                        && (range[1].isEmpty() || hotel.getPrice() < Integer.parseInt(range[1]));
            default:
                // Name and address are joined, so a keyword may also span the point where they
                // meet.
                return (hotel.getName() + hotel.getAddress()).contains(value);
        }
    }
}
