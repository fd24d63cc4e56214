/*
 * Plain JUnit tests of pure rules, without Robolectric. They cover funnel filtering over hotels
 * parsed from lenient Gson JSON, next-day and remaining-time formatting, and mainland mobile
 * number checks. Each step changes one input and checks the result, so the assertions read like a
 * truth table of the rules.
 */
package com.selvavik.hotel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.model.Hotel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/** FunnelFilter's, DateUtils' and PhoneNumberUtil's rules. */
public class RulesTest {
    static final Gson gson = new Gson();

    /**
     * Parses a JSON array of items into a mutable ArrayList, the type the filter map holds.
     */
    static ArrayList<FunnelForm.FunnelItem> items(String json) {
        return new ArrayList<>(Arrays.asList(gson.fromJson(json, FunnelForm.FunnelItem[].class)));
    }

    @Test
    public void funnelsKeepHotelsMatchingOneItemOfEachGroup() {
        ArrayList<Hotel> hotels = new ArrayList<>(Arrays.asList(gson.fromJson("[{name:A,address:王府井,brand:如家,price:299,star:2},"
                + "{name:B,address:长安街,brand:汉庭,price:300,star:2},{name:C,address:南京路,brand:如家,price:900,star:5}]", Hotel[].class)));
        // Null hotels give null, and a null filter map keeps all three hotels.
        assertNull(FunnelFilter.filter(null, null));
        assertEquals(3, FunnelFilter.filter(hotels, null).size());
        HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> f = new HashMap<>();
        // Items within one group are alternatives, here brand 如家 or 汉庭. Groups must all match, so
        // with price 0-300 and its max excluded, only A at 299 remains.
        f.put(0, items("[{field:brand,value:如家},{field:brand,value:汉庭}]"));
        f.put(1, items("[{field:price,value:'0-300'}]")); // max excluded
        assertEquals("[A]", names(FunnelFilter.filter(hotels, f)));
        // 300- has no upper bound, keeping B at 300 and C at 900. An empty group adds no rule.
        f.put(1, items("[{field:price,value:'300-'}]")); // no max
        f.put(2, items("[]")); // no choice: no rule
        assertEquals("[B, C]", names(FunnelFilter.filter(hotels, f)));
        // Only B's address 长安街 contains 长安, so only B is kept.
        f.put(3, items("[{field:keyword,value:长安}]"));
        assertEquals("[B]", names(FunnelFilter.filter(hotels, f)));
        // Star 5 would keep only C, but the keyword already excludes C, so nothing remains.
        f.put(2, items("[{field:star,value:'5'}]"));
        assertEquals("[]", names(FunnelFilter.filter(hotels, f)));
    }

    static String names(ArrayList<Hotel> hotels) {
        return hotels.stream().map(Hotel::getName).toList().toString();
    }

    @Test
    public void datesAndRemainingTime() {
        // nextDay rolls over the year boundary.
        assertEquals("2025-01-01", DateUtils.nextDay("2024-12-31"));
        Date now = new Date(0);
        // 4,509,000 ms is 75 min 9 s: minutes are not folded into hours, and seconds take two
        // digits. Equal dates give an empty string.
        assertEquals("75分09秒", DateUtils.formatRemaining(now, new Date(4_509_000)));
        assertEquals("", DateUtils.formatRemaining(now, now));
    }

    @Test
    public void phoneNumbersAreMainlandMobiles() {
        // Eleven digits starting with 1 pass. Ten or twelve digits, a leading 2, or a letter all
        // fail.
        assertTrue(PhoneNumberUtil.isValid("13912345678"));
        assertFalse(PhoneNumberUtil.isValid("1391234567"));
        assertFalse(PhoneNumberUtil.isValid("139123456789"));
        assertFalse(PhoneNumberUtil.isValid("23912345678"));
        assertFalse(PhoneNumberUtil.isValid("1391234567a"));
    }
}
