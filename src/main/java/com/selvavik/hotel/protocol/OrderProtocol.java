/*
 * Every server call goes through call. It turns alternating key/value strings into a JSON object,
 * adds the user's token, POSTs it to the configured server URL plus a path, and parses the JSON
 * answer into the requested type with Gson. The public methods differ only in path, answer type
 * and parameters, and order calls share orderParams. Calls block on network I/O, so the shown
 * callers run them in background tasks.
 */
package com.selvavik.hotel.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvavik.hotel.SixForFive.Sixforfive;
import com.selvavik.hotel.SixForFive.SixforfiveDialog;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.model.OrderPriceResult;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.model.VarifyPhone;
import com.selvavik.hotel.utility.UserManager;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.kflq.view.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Server calls: string params (+ the user's token) POSTed as JSON to R.string.server_url + path. */
public final class OrderProtocol
{
  private static final Gson gson = new Gson();

  private static <T> T call(String path, Type type, String... params)
  {
    Map<String, String> body = new HashMap<String, String>();
    // params must come in pairs, with the key at an even index and its value at the next one. An
    // odd count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
    for (int i = 0; i < params.length; i += 2)
    {
      body.put(params[i], params[i + 1]);
    }
    // Added last, so it overrides any token passed in params.
    body.put("token", UserManager.getInstance().getToken());
    try
    {
      URL url = new URL(InnmallApp.getInstance().getString(R.string.server_url) + path);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      // Allows 5 s to connect and 15 s per read; exceeding either throws an IOException subclass,
      // which is caught below.
      conn.setConnectTimeout(5000);
      conn.setReadTimeout(15000);
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      try (OutputStream out = conn.getOutputStream())
      {
        out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
      }
      // Any status other than 200 counts as failure, even when the body holds a server answer.
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
      {
        throw new IOException("HTTP " + conn.getResponseCode());
      }
      try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))
      {
        return gson.fromJson(in, type);
      }
    }
    catch (IOException e)
    {
      // Every I/O failure becomes an unchecked exception carrying the user-facing network text
      // that ExceptionHandler shows. Gson parse errors are not caught here and pass on unchanged.
      throw new RuntimeException("网络异常，请检查网络后重试", e);
    }
  }

  /** Also takes the coins-gained message. */
  public static Sixforfive getSixforfive()
  {
    // Same path as getCoinStatus; only the extra dialog=1 pair differs.
    return call("ssf", Sixforfive.class, "dialog", "1");
  }

  public static Sixforfive getCoinStatus()
  {
    return call("ssf", Sixforfive.class);
  }

  public static SixforfiveDialog getDialogInfo()
  {
    return call("dialog", SixforfiveDialog.class);
  }

  public static VarifyPhone getVerifyCode(String phone)
  {
    return call("code", VarifyPhone.class, "phone", phone);
  }

  public static UserAuthResult authPhone(String phone, String code)
  {
    return call("auth", UserAuthResult.class, "phone", phone, "code", code);
  }

  public static Hotels searchHotels(double lat, double lng, String keyword, String in, String out, int count)
  {
    // keyword may be null, as HotelPreloader passes it; coordinates go as decimal strings from
    // String.valueOf.
    return call("hotels", Hotels.class, "lat", String.valueOf(lat), "lng", String.valueOf(lng),
        "keyword", keyword, "in", in, "out", out, "count", String.valueOf(count));
  }

  public static ArrayList<City> getCities()
  {
    // A TypeToken carries the generic list type, which a Class literal cannot express.
    return call("cities", new TypeToken<ArrayList<City>>() {}.getType());
  }

  public static FunnelForm getFunnelForm()
  {
    return call("funnel", FunnelForm.class);
  }

  public static InnLocation locate(double lat, double lng)
  {
    return call("locate", InnLocation.class, "lat", String.valueOf(lat), "lng", String.valueOf(lng));
  }

  private static String[] orderParams(Order o, ArrayList<String> more)
  {
    // Order fields are appended after the extra pairs, so in the body map they override a request
    // param with the same key. Example: requestParams {selectCoupon: 1} with 2 rooms and useCoin
    // false give selectCoupon, hotelId, in, out, rooms "2", useCoin "false" and quoteId, plus the
    // token.
    more.addAll(Arrays.asList("hotelId", o.getHotelId(), "in", o.getIn(), "out", o.getOut(), "rooms",
        String.valueOf(o.getRooms()), "useCoin", String.valueOf(o.isUseCoin()), "quoteId", o.getQuoteId()));
    return more.toArray(new String[0]);
  }

  /** Re-prices with the form's request params; stat 0 with info "ErrorAction" = "Login" when the quote or token is unknown. */
  public static OrderPriceResult priceOrder(Order order, HashMap<String, String> requestParams)
  {
    ArrayList<String> more = new ArrayList<String>();
    // A null map sends only the order fields.
    if (requestParams != null)
    {
      for (Map.Entry<String, String> e : requestParams.entrySet())
      {
        more.add(e.getKey());
        more.add(e.getValue());
      }
    }
    return call("price", OrderPriceResult.class, orderParams(order, more));
  }

  public static OrderCreateInfo submitOrder(Order order)
  {
    // Sends the same order fields as priceOrder, with no extra params.
    return call("submit", OrderCreateInfo.class, orderParams(order, new ArrayList<String>()));
  }

  public static OrderCreateInfo getOrder(String orderId)
  {
    return call("order", OrderCreateInfo.class, "orderId", orderId);
  }

  public static OrderCreateInfo payOrder(String orderId)
  {
    return call("pay", OrderCreateInfo.class, "orderId", orderId);
  }
}
