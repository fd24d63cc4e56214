/*
 * Answers the app's backend requests in memory over the JDK HttpServer bound to 127.0.0.1. Each
 * request's JSON body is routed by path to answer, which finds the caller's phone from its token
 * and replies with stat 1, or stat 0 and a msg; unknown paths get 404, and ssf.html gives an HTML
 * page. State is kept in static maps: SMS codes, tokens, quotes and orders. reset empties them,
 * coin balances are recomputed from stored orders, and quotes and unpaid orders expire after 15
 * minutes. Hotel, city and funnel data are read again from JSON resources on each request. All
 * state is touched under the class lock, and the reply is written after the lock is released.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/** Stands for the app's backend: answers OrderProtocol from memory and the data files; SMS and payment are stand-ins. */
public final class StubServer
{
  private static final Gson gson = new Gson();
  private static final long TTL = 15 * 60 * 1000L;
  private static final double REACH = 50000; // metres: hotels answered around a point
  private static final Random random = new Random();
  private static final Map<String, String> codes = new HashMap<>();
  private static final Map<String, Long> sent = new HashMap<>(); // phone -> when its last code was sent
  private static final Map<String, String> tokens = new HashMap<>(); // token -> phone
  private static final Map<String, Integer> seen = new HashMap<>(); // phone -> coins last shown
  private static final Map<String, JsonObject> quotes = new HashMap<>();
  private static final Map<String, JsonObject> orders = new HashMap<>();
  private static HttpServer server;
  private static int seq;

  /** One HttpServer per JVM (kept in the system properties, as each Robolectric sandbox loads this class). */
  public static synchronized void start(int port) throws IOException
  {
    HttpServer shared = (HttpServer) System.getProperties().get(StubServer.class.getName());
    if (shared == null)
    {
      shared = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      shared.setExecutor(Executors.newCachedThreadPool());
      shared.start();
      System.getProperties().put(StubServer.class.getName(), shared);
    }
    else if (server != shared)
    {
      shared.removeContext("/");
    }
    if (server != shared)
    {
      shared.createContext("/", StubServer::handle);
      server = shared;
    }
  }

  public static synchronized void stop()
  {
    if (server != null)
    {
      server.stop(0);
      System.getProperties().remove(StubServer.class.getName());
      server = null;
    }
  }

  public static synchronized void reset()
  {
    codes.clear();
    sent.clear();
    tokens.clear();
    seen.clear();
    quotes.clear();
    orders.clear();
  }

  /** The last SMS code sent to the phone. */
  public static synchronized String code(String phone)
  {
    return codes.get(phone);
  }

  private static void handle(HttpExchange ex) throws IOException
  {
    String path = ex.getRequestURI().getPath().substring(1);
    String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    String body;
    synchronized (StubServer.class)
    {
      if (path.equals("ssf.html"))
      {
        String q = ex.getRequestURI().getQuery();
        body = page(q == null ? null : tokens.get(q.replace("token=", "")));
      }
      else
      {
        JsonObject p = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(),
            StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement answer = answer(path, p, base);
        body = answer == null ? null : gson.toJson(answer);
      }
    }
    if (body == null)
    {
      ex.sendResponseHeaders(404, -1);
    }
    else
    {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", (path.endsWith(".html") ? "text/html" : "application/json") + "; charset=utf-8");
      ex.sendResponseHeaders(200, bytes.length);
      ex.getResponseBody().write(bytes);
    }
    ex.close();
  }

  private static JsonElement answer(String path, JsonObject p, String base)
  {
    String token = s(p, "token");
    String phone = tokens.get(token);
    int coins = coins(phone);
    JsonObject r = ok();
    switch (path)
    {
    case "ssf":
      r.addProperty("activity", 1);
      r.addProperty("activityurl", base + "ssf.html");
      r.addProperty("mycoin", coins);
      r.addProperty("cangetcoin", phone != null);
      if (phone != null)
      {
        r.addProperty("mycoinurl", base + "ssf.html?token=" + token);
        int gained = coins - seen.getOrDefault(phone, 0);
        if (p.has("dialog"))
        {
          seen.put(phone, coins);
          if (gained > 0)
          {
            r.add("dialog", dialog("恭喜您获得" + gained + "枚鹰币，现共有" + coins + "枚", coins));
          }
        }
      }
      return r;
    case "dialog":
      return dialog(phone == null ? "绑定手机号，每单得1枚鹰币，集齐5枚免费住一晚" : coins >= 5
          ? "您有" + coins + "枚鹰币，可免费兑换1间房" : "您有" + coins + "枚鹰币，再集" + (5 - coins) + "枚可免费住一晚", coins);
    case "code":
      if (System.currentTimeMillis() - sent.getOrDefault(s(p, "phone"), 0L) < 60000)
      {
        return fail("验证码已发送，请60秒后再试");
      }
      sent.put(s(p, "phone"), System.currentTimeMillis());
      codes.put(s(p, "phone"), String.format("%04d", random.nextInt(10000)));
      r.addProperty("validateCode", "0");
      return r;
    case "auth":
      String ph = s(p, "phone");
      if (s(p, "code") == null || !s(p, "code").equals(codes.get(ph)))
      {
        return fail("验证码错误，请重新获取");
      }
      codes.remove(ph);
      String t = null;
      for (Map.Entry<String, String> e : tokens.entrySet())
      {
        t = e.getValue().equals(ph) ? e.getKey() : t;
      }
      if (t == null)
      {
        t = "T" + Long.toHexString(random.nextLong());
        tokens.put(t, ph);
      }
      r.addProperty("token", t);
      return r;
    case "hotels":
      return hotels(d(p, "lat"), d(p, "lng"), s(p, "keyword"), Integer.parseInt(s(p, "count")), r);
    case "cities":
      return data("cities.json");
    case "funnel":
      JsonObject f = data("funnel.json").getAsJsonObject();
      f.addProperty("stat", 1);
      return f;
    case "locate":
      return locate(d(p, "lat"), d(p, "lng"));
    case "price":
    case "submit":
      String qid = s(p, "quoteId");
      JsonObject old = qid == null ? null : quotes.get(qid);
      if ((token != null && phone == null) || (qid != null && (old == null
          || old.get("expireTime").getAsLong() < System.currentTimeMillis())))
      {
        JsonObject info = new JsonObject();
        info.addProperty("ErrorAction", "Login");
        r = fail("长时间未操作，请求已过期，请重新预订~");
        r.add("info", info);
        return r;
      }
      String coupon = p.has("selectCoupon") ? s(p, "selectCoupon") : old == null ? "1" : s(old, "coupon");
      JsonObject o = order(p, phone, coins, coupon);
      if (o.has("stat"))
      {
        return o;
      }
      return path.equals("price") ? quote(o, phone, base, r) : submit(o, phone, base, qid);
    case "order":
    case "pay":
      o = orders.get(s(p, "orderId"));
      if (o == null)
      {
        return fail("订单不存在");
      }
      return created(path.equals("pay") ? fail("暂不支持在线支付，订单仍待支付") : r, o);
    default:
      return null;
    }
  }

  /** rooms x nights x price; coins pay one night of one room; coupon 2 takes 20. */
  private static JsonObject order(JsonObject p, String phone, int coins, String coupon)
  {
    JsonObject h = null;
    for (JsonElement e : data("hotels.json").getAsJsonArray())
    {
      h = s(e.getAsJsonObject(), "id").equals(s(p, "hotelId")) ? e.getAsJsonObject() : h;
    }
    if (h == null)
    {
      return fail("酒店不存在");
    }
    boolean coin = "true".equals(s(p, "useCoin"));
    if (coin && coins < 5)
    {
      return fail("鹰币不足5枚，暂不能兑换");
    }
    int rooms = coin ? 1 : Integer.parseInt(s(p, "rooms"));
    long nights = ChronoUnit.DAYS.between(LocalDate.parse(s(p, "in")), LocalDate.parse(s(p, "out")));
    int price = h.get("price").getAsInt();
    long total = rooms * nights * price - (coin ? price : 0) - ("2".equals(coupon) ? 20 : 0);
    JsonObject o = new JsonObject();
    for (String k : new String[] {"hotelId", "in", "out"})
    {
      o.add(k, p.get(k));
    }
    o.add("groupId", h.get("groupId"));
    o.add("hotelName", h.get("name"));
    o.add("phone", h.get("phone"));
    o.addProperty("useCoin", coin);
    o.addProperty("rooms", rooms);
    o.addProperty("total", Math.max(0, total));
    o.addProperty("payCoin", coin ? 5 : 0);
    o.addProperty("getCoin", phone != null && !coin ? 1 : 0);
    o.addProperty("coupon", coupon);
    return o;
  }

  private static JsonObject quote(JsonObject o, String phone, String base, JsonObject r)
  {
    String id = "Q" + ++seq;
    o.addProperty("quoteId", id);
    o.addProperty("timeTip", "请在${time}内提交订单，超时需重新预订");
    o.addProperty("expireTime", System.currentTimeMillis() + TTL);
    quotes.put(id, o);
    JsonArray form = new JsonArray();
    JsonObject rooms = item("rooms", "addRoom", "房间数", o.get("rooms").getAsInt() + "间");
    rooms.addProperty("roomMaxNum", o.get("useCoin").getAsBoolean() ? 1 : 5);
    form.add(rooms);
    JsonObject c = item("selectCoupon", "choice", "优惠券", "2".equals(s(o, "coupon")) ? "立减20元" : "不使用优惠券");
    JsonArray choices = new JsonArray();
    choices.add(item(null, null, "不使用优惠券", "1"));
    choices.add(item(null, null, "立减20元", "2"));
    c.add("choice_data", choices);
    form.add(c);
    JsonObject w = item("cancel", "window", "取消规则", "不可取消");
    w.addProperty("window_title", "取消规则");
    w.addProperty("window_detail", "订单提交后不可取消及修改，未入住将扣除首晚房费。");
    form.add(w);
    JsonObject tel = item("tel", "tel", "酒店电话", s(o, "phone"));
    tel.add("tel", o.get("phone"));
    form.add(tel);
    JsonObject url = item("rule", "url", "5送1活动", "规则");
    url.addProperty("url", base + "ssf.html");
    form.add(url);
    form.add(item("guest", "hold", "入住人", phone == null ? "到店登记" : phone));
    o.add("formItems", form);
    r.add("order", o);
    return r;
  }

  private static JsonObject submit(JsonObject o, String phone, String base, String qid)
  {
    if (qid == null)
    {
      return fail("请先确认订单价格");
    }
    quotes.remove(qid);
    String id = String.valueOf(100000 + ++seq);
    boolean group = s(o, "groupId").startsWith("8");
    boolean paid = o.get("total").getAsInt() == 0;
    o.addProperty("orderId", id);
    o.addProperty("bookingType", group ? 2 : 1);
    o.addProperty("outOid", group ? s(o, "groupId") + id : null);
    o.addProperty("statusDesc", paid ? "预订成功" : "待支付");
    o.addProperty("tips", (paid ? "" : "请在${time}内完成支付，逾期订单自动取消###") + "订单号：<c color=\"#FFA811\">"
        + id + "</c>###" + s(o, "in") + "入住，" + s(o, "out") + "离店，共" + s(o, "rooms") + "间，"
        + s(o, "total") + "元###详见<a href=\"" + base + "ssf.html\">5送1活动规则</a>");
    o.addProperty("payDeadline", System.currentTimeMillis() + TTL);
    o.addProperty("owner", phone);
    orders.put(id, o);
    return created(ok(), o);
  }

  private static JsonObject created(JsonObject r, JsonObject o)
  {
    r.add("order", o);
    r.add("payDeadline", o.get("payDeadline"));
    return r;
  }

  private static int coins(String phone)
  {
    int c = 0;
    for (JsonObject o : orders.values())
    {
      if (phone != null && phone.equals(s(o, "owner")))
      {
        c += o.get("getCoin").getAsInt() - o.get("payCoin").getAsInt();
      }
    }
    return c;
  }

  private static JsonObject dialog(String msg, int coins)
  {
    JsonObject r = ok();
    r.addProperty("msg", msg);
    r.addProperty("canbuyone", coins >= 5 ? 1 : 0);
    return r;
  }

  private static JsonObject hotels(double lat, double lng, String keyword, int count, JsonObject r)
  {
    List<JsonObject> list = new ArrayList<>();
    for (JsonElement e : data("hotels.json").getAsJsonArray())
    {
      JsonObject h = e.getAsJsonObject();
      h.addProperty("distance", dist(lat, lng, d(h, "latitude"), d(h, "longitude")));
      if (d(h, "distance") <= REACH && (keyword == null || (s(h, "name") + s(h, "address") + s(h, "brand")).contains(keyword)))
      {
        list.add(h);
      }
    }
    list.sort(Comparator.comparingDouble(h -> d(h, "distance")));
    JsonArray a = new JsonArray();
    list.stream().limit(count).forEach(a::add);
    r.add("hotels", a);
    return r;
  }

  private static JsonObject locate(double lat, double lng)
  {
    JsonObject r = new JsonObject();
    r.addProperty("latitude", lat);
    r.addProperty("longitude", lng);
    double best = Double.MAX_VALUE;
    for (JsonElement e : data("cities.json").getAsJsonArray())
    {
      JsonObject c = e.getAsJsonObject();
      double dc = dist(lat, lng, d(c, "latitude"), d(c, "longitude"));
      if (dc < best)
      {
        best = dc;
        r.add("city", c.get("cityName"));
      }
    }
    JsonArray near = hotels(lat, lng, null, 1, new JsonObject()).getAsJsonArray("hotels");
    JsonObject h = near.size() == 0 ? null : near.get(0).getAsJsonObject();
    r.addProperty("address", (h == null ? s(r, "city") : s(h, "address")) + "附近");
    r.addProperty("shortAddress", (h == null ? s(r, "city") : s(h, "name")) + "附近");
    return r;
  }

  private static String page(String phone)
  {
    return "<html><body><h3>住5送1</h3><p>绑定手机号后每张订单得1枚鹰币，集齐5枚可免费兑换一间房一晚（每次限订1间）。</p>"
        + (phone == null ? "" : "<p>我的鹰币：" + coins(phone) + "枚</p>") + "</body></html>";
  }

  private static JsonObject item(String id, String type, String key, String value)
  {
    JsonObject i = new JsonObject();
    i.addProperty("id", id);
    i.addProperty("type", type);
    i.addProperty("key", key);
    i.addProperty("value", value);
    return i;
  }

  /** Metres (haversine). */
  private static double dist(double lat1, double lng1, double lat2, double lng2)
  {
    double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
        * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
    return 2 * 6371000 * Math.asin(Math.sqrt(a));
  }

  private static JsonElement data(String name)
  {
    return JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("/" + name),
        StandardCharsets.UTF_8));
  }

  private static JsonObject ok()
  {
    JsonObject r = new JsonObject();
    r.addProperty("stat", 1);
    return r;
  }

  private static JsonObject fail(String msg)
  {
    JsonObject r = new JsonObject();
    r.addProperty("stat", 0);
    r.addProperty("msg", msg);
    return r;
  }

  private static String s(JsonObject o, String k)
  {
    JsonElement e = o.get(k);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  private static double d(JsonObject o, String k)
  {
    return Double.parseDouble(s(o, k));
  }
}
