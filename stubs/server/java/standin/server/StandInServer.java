/*
 * Stand-in for the app's REST server, written for this project (the real server can't be had).
 * A small working replacement: JDK's com.sun.net.httpserver and Gson. It reads its data from a
 * JSON file (collections of items in the field names of the app's models), serves the paths of
 * the app's Retrofit interfaces (see Routes), and computes each answer from the request and the
 * stored data: lists are filtered and paged, details looked up, favourites, subscriptions,
 * evaluations and the like are stored (in memory; reload() drops them), login hands out sessions.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Request parameters that never filter a list by themselves */
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList(
            "startrow", "rowcount", "ssid", "index", "size", "sort", "highlightTag"));
    /** Route options that are settings rather than field filters */
    private static final Set<String> SETTINGS = new HashSet<>(Arrays.asList(
            "order", "limit", "fav", "favs", "count", "cat", "idp", "idf", "reply", "by", "rel", "check", "target"));
    /** "@+5d 09:30" in the data file: a date that many days from the loading day */
    private static final Pattern RELATIVE_DATE = Pattern.compile("@([+-]?\\d+)d(?: (\\d{1,2}):(\\d{2}))?");
    private static final Pattern DOTNET_DATE = Pattern.compile("Date\\((-?\\d+)");
    /** Gson's default date text (the app's meeting model reads it with Locale.ENGLISH) */
    private static final String DATE_ENGLISH = "MMM d, yyyy h:mm:ss a";
    private static final String DATE_PLAIN = "yyyy-MM-dd HH:mm:ss";

    private final Path m_dataFile;
    private final HttpServer m_http;
    private final ExecutorService m_executor;
    private final List<Route> m_routes = new ArrayList<>();
    /** session id → user id */
    private final Map<String, String> m_sessions = new HashMap<>();
    private JsonObject m_data;
    private long m_nextId;

    private StandInServer(int port, Path dataFile) throws IOException {
        m_dataFile = dataFile;
        for (String line : Routes.TABLE) {
            m_routes.add(new Route(line.replace("$NEWS", Routes.NEWS)));
        }
        // literal paths before paths with {variables}: v1/news/mainpage before v1/news/{id}
        m_routes.sort(Comparator.comparingInt(r -> r.m_nVars));
        reload();
        m_http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        m_executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        m_http.setExecutor(m_executor);
        m_http.createContext("/", this::Handle);
    }

    /** Starts a server on the port (0 = a free one) with the data of the file */
    public static StandInServer start(int port, Path dataFile) {
        try {
            StandInServer server = new StandInServer(port, dataFile);
            server.m_http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return m_http.getAddress().getPort();
    }

    public void stop() {
        m_http.stop(0);
        m_executor.shutdownNow();
    }

    /** Re-reads the data file: stored changes and sessions are dropped */
    public synchronized void reload() {
        try {
            String text = new String(Files.readAllBytes(m_dataFile), StandardCharsets.UTF_8);
            JsonObject data = new JsonParser().parse(text).getAsJsonObject();
            data.remove("_about");
            JsonObject defaults = data.has("_defaults") ? data.remove("_defaults").getAsJsonObject() : new JsonObject();
            for (Map.Entry<String, JsonElement> coll : data.entrySet()) {
                JsonObject def = defaults.has(coll.getKey()) ? defaults.getAsJsonObject(coll.getKey()) : null;
                for (JsonElement item : coll.getValue().getAsJsonArray()) {
                    if (def != null) {
                        for (Map.Entry<String, JsonElement> entry : def.entrySet()) {
                            if (!item.getAsJsonObject().has(entry.getKey())) {
                                item.getAsJsonObject().add(entry.getKey(), entry.getValue().deepCopy());
                            }
                        }
                    }
                    ResolveDates(item);
                }
            }
            m_data = data;
            m_sessions.clear();
            m_nextId = 900000;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Arguments: [data file] [port], by default stubs/server/data.json and 8080 */
    public static void main(String[] args) {
        Path dataFile = Paths.get(args.length > 0 ? args[0] : "stubs/server/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        StandInServer server = start(port, dataFile);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + server.port() + "/");
    }

    // ------------------------------------------------------------------ HTTP

    private void Handle(HttpExchange exchange) throws IOException {
        int status;
        JsonElement body;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            ParseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                try (InputStream in = exchange.getRequestBody()) {
                    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    ParseForm(new String(bytes.toByteArray(), StandardCharsets.UTF_8), params);
                }
            }
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            synchronized (this) {
                body = Dispatch(exchange.getRequestMethod(), path.split("/"), params);
            }
            status = 200;
        } catch (HttpError e) {
            status = e.m_nStatus;
            body = Ret(e.m_szRet, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = Ret("error", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Form or query text into params; values are trimmed (also of full-width spaces) */
    private static void ParseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = Decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : Decode(pair.substring(eq + 1));
            params.put(name, value.replaceAll("^[\\s\\u3000]+|[\\s\\u3000]+$", ""));
        }
    }

    private static String Decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return text; // sent unencoded (SearchService's keyword is declared encoded=true)
        }
    }

    private JsonElement Dispatch(String method, String[] segs, Map<String, String> params) {
        boolean pathKnown = false;
        for (Route route : m_routes) {
            String var = route.Match(segs, params);
            if (var == null) {
                continue;
            }
            pathKnown = true;
            if (route.m_szMethod.equals(method)) {
                return Serve(route, var.isEmpty() ? null : var, params);
            }
        }
        throw pathKnown ? new HttpError(405, "方法不支持: " + method) : new HttpError(404, "没有这个接口");
    }

    // ------------------------------------------------------------------ handlers

    private JsonElement Serve(Route r, String var, Map<String, String> p) {
        JsonObject user = User(p);
        switch (r.m_szHandler) {
            case "list":
                return Out(r, user, Page(p, Select(r, p, user)));
            case "packets": {
                JsonArray packets = new JsonArray();
                for (JsonObject item : Page(p, Select(r, p, user))) {
                    packets.add(new JsonPrimitive(GSON.toJson(item)));
                }
                return packets;
            }
            case "get": {
                JsonObject item = r.Opt("by") == null ? Find(r.m_szColl, var, r) : null;
                for (JsonElement e : r.Opt("by") == null ? new JsonArray() : Coll(r.m_szColl)) {
                    if (item == null && var.equals(Str(e.getAsJsonObject(), r.Opt("by")))) {
                        item = e.getAsJsonObject();
                    }
                }
                if (item == null) {
                    throw new HttpError(404, "没有找到: " + var);
                }
                if (r.Opt("count") != null) {
                    item.addProperty(r.Opt("count"), Num(item, r.Opt("count")) + 1);
                }
                JsonElement one = Out(r, user, Collections.singletonList(item)).get(0);
                return r.m_flags.contains("packet") ? new JsonPrimitive(GSON.toJson(one)) : one;
            }
            case "first": {
                List<JsonObject> items = Select(r, p, user);
                if (items.isEmpty()) {
                    throw new HttpError(404, "没有数据");
                }
                return Out(r, user, items.subList(0, 1)).get(0);
            }
            case "images": {
                JsonObject item = Find(r.m_szColl, var, r);
                if (item == null) {
                    throw new HttpError(404, "没有找到: " + var);
                }
                JsonArray packets = new JsonArray();
                JsonArray pics = item.has("picList") ? item.getAsJsonArray("picList") : new JsonArray();
                for (JsonElement pic : pics) {
                    JsonObject packet = new JsonObject();
                    packet.add("img", pic);
                    packets.add(new JsonPrimitive(GSON.toJson(packet)));
                }
                return packets;
            }
            case "favadd":
                return FavoriteAdd(r, p, Need(user));
            case "favdel":
            case "favclear": {
                String uid = Uid(Need(user));
                Set<String> ids = new HashSet<>();
                if (var != null) {
                    ids.add(var);
                } else if (p.containsKey("ids")) {
                    ids.addAll(Arrays.asList(p.get("ids").split(",")));
                }
                boolean all = r.m_szHandler.equals("favclear");
                RemoveIf(Coll("favorites"), f -> uid.equals(Str(f, "userid")) && (all || ids.contains(Str(f, "relId"))));
                return Ret("ok", null);
            }
            case "collect":
                return Collect(p, Uid(Need(user)));
            case "add":
                return Add(r, p, user);
            case "related":
                return Out(r, user, Page(p, Related(r, p, Need(user))));
            case "link":
                return Link(r, p, Need(user));
            case "notice":
                return Notice(p, Need(user));
            case "svcevals": {
                List<JsonObject> comments = new ArrayList<>();
                for (JsonElement e : Coll(r.m_szColl)) {
                    JsonObject order = e.getAsJsonObject();
                    if (var.equals(Str(order, "fwService.base_Id")) && order.has("orderComment")) {
                        for (JsonElement c : order.getAsJsonArray("orderComment")) {
                            comments.add(c.getAsJsonObject());
                        }
                    }
                }
                comments.sort((a, b) -> Long.compare(ParseDate(Str(b, "comment_Date")), ParseDate(Str(a, "comment_Date"))));
                return ToArray(Page(p, comments));
            }
            case "sendmsg": {
                List<String> names = new ArrayList<>();
                for (String id : p.getOrDefault("agencyIds", "").split(",")) {
                    JsonObject agency = Find("agencies", id, null);
                    if (agency == null) {
                        throw new HttpError(404, "没有这个服务机构: " + id);
                    }
                    names.add(Str(agency, "base_Name"));
                }
                p.put("agencyNames", String.join(",", names));
                p.put("create_Date", "/Date(" + System.currentTimeMillis() + ")/");
                return Add(r, p, user);
            }
            case "card": {
                JsonObject stored = Need(user);
                String[][] fields = {{"realname", "m_szRealName"}, {"company", "m_szCompany"}, {"position", "m_szPosition"},
                        {"industry", "m_szIndustry"}, {"companyAddress", "m_szCompanyAdd"}};
                for (String[] f : fields) {
                    if (p.containsKey(f[0])) {
                        stored.addProperty(f[1], p.get(f[0]));
                    }
                }
                stored.addProperty("publics", ToInt(p.get("publics"), 1));
                JsonObject card = new JsonObject();
                card.add("imsUserInfo", Out(r, user, Collections.singletonList(stored)).get(0));
                card.addProperty("company", Str(stored, "m_szCompany"));
                card.addProperty("position", Str(stored, "m_szPosition"));
                card.addProperty("publics", Num(stored, "publics"));
                card.addProperty("companyAddress", Str(stored, "m_szCompanyAdd"));
                card.addProperty("industry", Str(stored, "m_szIndustry"));
                return card;
            }
            case "login":
                return Login(p);
            case "search":
                return Search(p);
            case "evaluate":
                return Evaluate(p, Uid(Need(user)));
            case "evaluation": {
                JsonObject order = Find("orders", var, null);
                if (order == null || !Uid(Need(user)).equals(Str(order, "userid"))) {
                    throw new HttpError(404, "没有这个订单: " + var);
                }
                return order.deepCopy();
            }
            default:
                throw new IllegalStateException("unknown handler " + r.m_szHandler);
        }
    }

    /** Items of the route's collection that the request keeps, in the route's order */
    private List<JsonObject> Select(Route r, Map<String, String> p, JsonObject user) {
        List<JsonObject> items = new ArrayList<>();
        Set<String> fieldNames = new HashSet<>();
        for (JsonElement e : Coll(r.m_szColl)) {
            fieldNames.addAll(e.getAsJsonObject().keySet());
        }
        // a parameter that names a field and has no rule of its own filters by exact match
        List<String[]> filters = new ArrayList<>(r.m_filters);
        for (String name : p.keySet()) {
            if (!NOT_FILTERS.contains(name) && !r.Mapped(name) && fieldNames.contains(name)) {
                filters.add(new String[]{name, "=", name});
            }
        }
        String uid = null;
        if (r.m_flags.contains("own")) {
            uid = Uid(Need(user));
        }
        next:
        for (JsonElement e : Coll(r.m_szColl)) {
            JsonObject item = e.getAsJsonObject();
            if (uid != null && !uid.equals(Str(item, "userid")) || !r.Constants(item)
                    || r.m_flags.contains("notself") && user != null && Uid(user).equals(Str(item, "m_ulUserID"))) {
                continue;
            }
            for (String[] f : filters) {
                String value = p.get(f[0]);
                if (value == null || value.isEmpty()) {
                    continue;
                }
                value = r.m_valueMaps.getOrDefault(f[0], Collections.<String, String>emptyMap()).getOrDefault(value, value);
                if (!value.isEmpty() && !Matches(item, f[1], f[2].split("\\|"), value)) {
                    continue next;
                }
            }
            for (Map.Entry<String, String[]> range : r.m_ranges.entrySet()) {
                if (!InRange(item, range.getValue(), p.get(range.getKey()))) {
                    continue next;
                }
            }
            for (Map.Entry<String, String> part : r.m_dateParts.entrySet()) {
                String want = p.get(part.getKey());
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTimeInMillis(ParseDate(Str(item, part.getValue())));
                int have = part.getKey().equals("year") ? cal.get(java.util.Calendar.YEAR) : cal.get(java.util.Calendar.MONTH) + 1;
                if (want != null && !want.isEmpty() && !want.equals(String.valueOf(have))) {
                    continue next;
                }
            }
            for (Map.Entry<String, String> days : r.m_days.entrySet()) {
                if (!WithinDays(Str(item, days.getValue()), p.get(days.getKey()))) {
                    continue next;
                }
            }
            items.add(item);
        }
        String order = r.m_sorts.getOrDefault(p.getOrDefault("sort", ""), r.Opt("order"));
        if (order != null) {
            String field = order.substring(0, order.length() - 1);
            Comparator<JsonObject> cmp = (a, b) -> CompareValues(Str(a, field), Str(b, field));
            items.sort(order.endsWith("-") ? cmp.reversed() : cmp);
        }
        if (r.Opt("limit") != null && items.size() > Integer.parseInt(r.Opt("limit"))) {
            items = items.subList(0, Integer.parseInt(r.Opt("limit")));
        }
        return items;
    }

    private static boolean Matches(JsonObject item, String op, String[] fields, String value) {
        for (String field : fields) {
            String have = Str(item, field);
            if (have == null) {
                continue;
            }
            if (op.equals("=") && have.equals(value) || op.equals("~") && have.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /** "6个月及以下": the item's range starts at or below 6; "1000万以上": it reaches above 1000 */
    private static boolean InRange(JsonObject item, String[] fromTo, String label) {
        Matcher m = Pattern.compile("(\\d+(?:\\.\\d+)?)").matcher(label == null ? "" : label);
        if (!m.find()) {
            return true;
        }
        double limit = Double.parseDouble(m.group(1));
        if (label.contains("以上")) {
            return ToDouble(Str(item, fromTo[1])) > limit;
        }
        return ToDouble(Str(item, fromTo[0])) <= limit;
    }

    /** "1".."3": the date is from now to 7, 14 or 30 days ahead; "4": later than 30 days */
    private static boolean WithinDays(String date, String code) {
        if (code == null || !code.matches("[1-4]")) {
            return true;
        }
        long time = ParseDate(date);
        if (time <= 0) {
            return false;
        }
        double days = (time - System.currentTimeMillis()) / 86400000.0;
        int[] limits = {0, 7, 14, 30};
        int n = Integer.parseInt(code);
        return n == 4 ? days > 30 : days >= 0 && days <= limits[n];
    }

    private static List<JsonObject> Page(Map<String, String> p, List<JsonObject> items) {
        int start = Math.max(0, ToInt(p.get("startrow"), 0));
        int count = ToInt(p.get("rowcount"), 0);
        int end = count > 0 ? Math.min(items.size(), start + count) : items.size();
        return start >= end ? new ArrayList<>() : items.subList(start, end);
    }

    /** Copies for the answer, with the route's favourite flag set for the session user */
    private JsonArray Out(Route r, JsonObject user, List<JsonObject> items) {
        String fav = r.Opt("fav") != null ? r.Opt("fav") : r.Opt("favs");
        Set<String> favIds = new HashSet<>();
        if (fav != null && user != null) {
            for (JsonObject f : Favorites(Uid(user))) {
                favIds.add(Str(f, "relId"));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            JsonObject copy = item.deepCopy();
            copy.remove("m_szPassword");
            if (fav != null) {
                boolean on = favIds.contains(IdOf(item));
                if (r.Opt("favs") != null) {
                    copy.addProperty(fav, on ? "1" : "0");
                } else {
                    copy.addProperty(fav, on ? 1 : 0);
                }
            }
            out.add(copy);
        }
        return out;
    }

    /** A favourite of the route's category, or else of the kind of item that the id names (the app's category is not) */
    private JsonElement FavoriteAdd(Route r, Map<String, String> p, JsonObject user) {
        String id = p.get(r.Opt("idp"));
        String key = null;
        JsonObject item = null;
        for (String[] cat : Routes.CATEGORIES) {
            if (item == null && id != null && !id.isEmpty() && (r.Opt("cat") == null || r.Opt("cat").equals(cat[0]))) {
                item = Find(cat[2], id, null);
                key = cat[0];
            }
        }
        if (item == null) {
            throw new HttpError(404, "收藏的对象不存在: " + id);
        }
        String uid = Uid(user);
        String relId = IdOf(item);
        for (JsonObject f : Favorites(uid)) {
            if (relId.equals(Str(f, "relId")) && key.equals(Str(f, "cat"))) {
                return Ret("exist", "已收藏");
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("userid", Long.parseLong(uid));
        f.addProperty("relId", relId);
        f.addProperty("cat", key);
        f.addProperty("createtime", new SimpleDateFormat(DATE_PLAIN, Locale.CHINA).format(new Date()));
        Coll("favorites").add(f);
        return Ret("ok", null);
    }

    /** My collects (ImsCollect), newest first: category, the item's domain and the item itself */
    private JsonElement Collect(Map<String, String> p, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> favorites = Favorites(uid);
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JsonObject f = favorites.get(i);
            String[] cat = Category(Str(f, "cat"));
            JsonObject item = cat == null || cat[1].isEmpty() ? null : Find(cat[2], Str(f, "relId"), null);
            if (item == null) {
                continue;
            }
            // ImsCollect1 holds plain fields only (and kindFirst): nested objects are left out
            JsonObject value = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
                if (entry.getValue().isJsonPrimitive() || entry.getKey().equals("kindFirst")) {
                    value.add(entry.getKey(), entry.getValue().deepCopy());
                }
            }
            value.addProperty("m_ulIsCollection", 1);
            JsonObject row = new JsonObject();
            row.addProperty("relId", Str(f, "relId"));
            row.addProperty("category", cat[1]);
            row.addProperty("categorySecond", item.has("domain") ? Str(item, "domain") : "");
            row.addProperty("createtime", Str(f, "createtime"));
            row.add("value", value);
            rows.add(row);
        }
        return ToArray(Page(p, rows));
    }

    /** Stores the request's fields as a new item of the route's collection */
    private JsonElement Add(Route r, Map<String, String> p, JsonObject user) {
        JsonObject item = new JsonObject();
        String id = String.valueOf(++m_nextId);
        item.addProperty(r.Opt("idf") != null ? r.Opt("idf") : "id", id);
        for (Map.Entry<String, String> entry : p.entrySet()) {
            if (!entry.getKey().equals("ssid")) {
                item.addProperty(r.m_renames.getOrDefault(entry.getKey(), entry.getKey()), entry.getValue());
            }
        }
        if (r.m_flags.contains("own")) {
            item.addProperty("userid", Long.parseLong(Uid(Need(user))));
        }
        item.addProperty("time", System.currentTimeMillis());
        Coll(r.m_szColl).add(item);
        if ("list".equals(r.Opt("reply"))) {
            JsonArray list = new JsonArray();
            list.add(item.deepCopy());
            return list;
        }
        JsonObject ret = Ret("ok", null);
        ret.addProperty("id", id);
        return ret;
    }

    /**
     * Items with (or, flag "not", without) a record of the user in the relation collection:
     * rel=coll:relField=itemField, e.g. groups the user has joined, users who are the user's friends
     */
    private List<JsonObject> Related(Route r, Map<String, String> p, JsonObject user) {
        String[] rel = r.Opt("rel").split("[:=]");
        Set<String> linked = new HashSet<>();
        for (JsonElement e : Coll(rel[0])) {
            if (Uid(user).equals(Str(e.getAsJsonObject(), "userid"))) {
                linked.add(Str(e.getAsJsonObject(), rel[1]));
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : Select(r, p, user)) {
            if (linked.contains(Str(item, rel[2])) != r.m_flags.contains("not")) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * A relation record of the user (joining a group, inviting a friend): target=coll:field names
     * the item that must exist, check= the collections where an existing record answers "exist"
     */
    private JsonElement Link(Route r, Map<String, String> p, JsonObject user) {
        String[] target = r.Opt("target").split(":");
        String param = r.m_renames.keySet().iterator().next();
        String field = r.m_renames.get(param);
        String value = p.getOrDefault(param, "");
        boolean found = false;
        for (JsonElement e : Coll(target[0])) {
            found |= value.equals(Str(e.getAsJsonObject(), target[1]));
        }
        if (!found || value.equals(Uid(user))) {
            throw new HttpError(404, "没有找到: " + value);
        }
        for (String coll : r.Opt("check").split(",")) {
            for (JsonElement e : Coll(coll)) {
                if (Uid(user).equals(Str(e.getAsJsonObject(), "userid")) && value.equals(Str(e.getAsJsonObject(), field))) {
                    return Ret("exist", null);
                }
            }
        }
        JsonObject link = new JsonObject();
        link.addProperty("userid", Long.parseLong(Uid(user)));
        link.addProperty(field, Long.parseLong(value));
        link.addProperty("time", System.currentTimeMillis());
        Coll(r.m_szColl).add(link);
        return Ret("ok", null);
    }

    /** A notice to each member ([{"userid":..,"username":..}]): one ImsSysMsg per recipient */
    private JsonElement Notice(Map<String, String> p, JsonObject user) {
        JsonArray members;
        try {
            members = new JsonParser().parse(p.getOrDefault("member", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new HttpError(400, "收件人格式错误");
        }
        for (JsonElement m : members) {
            JsonObject msg = new JsonObject();
            msg.addProperty("m_ulMsgID", ++m_nextId);
            msg.addProperty("userid", Num(m.getAsJsonObject(), "userid"));
            msg.addProperty("m_szMsgType", "通知");
            msg.addProperty("m_szMsgTitle", p.getOrDefault("title", ""));
            msg.addProperty("m_szMsgIntro", p.getOrDefault("content", ""));
            msg.addProperty("m_szMsgURL", "");
            msg.addProperty("m_bMsgIsRead", false);
            msg.addProperty("m_ulMsgTime", System.currentTimeMillis() / 1000);
            msg.addProperty("m_ulSendUserID", Long.parseLong(Uid(user)));
            msg.addProperty("m_szSendUser", Str(user, "m_szRealName"));
            Coll("orgnotices").add(msg);
        }
        return Ret("ok", null);
    }

    private JsonElement Login(Map<String, String> p) {
        for (JsonElement e : Coll("users")) {
            JsonObject user = e.getAsJsonObject();
            if (p.get("username") != null && p.get("username").equals(Str(user, "m_szUserName"))
                    && p.getOrDefault("password", "").equals(Str(user, "m_szPassword"))) {
                String ssid = UUID.randomUUID().toString().replace("-", "");
                m_sessions.put(ssid, Uid(user));
                JsonObject info = user.deepCopy();
                info.remove("m_szPassword");
                JsonObject ret = Ret("ok", null);
                ret.addProperty("ssid", ssid);
                ret.add("userinfo", info);
                return ret;
            }
        }
        return Ret("error", "用户名或密码错误");
    }

    /** The web search: ImsNewsWeb {datas: {datas: [ImsNewsWebDatas]}}; index is a page number from 0 */
    private JsonElement Search(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        String field = p.getOrDefault("field", "");
        String keyword = p.getOrDefault("keyword", "");
        String tag = p.getOrDefault("highlightTag", "");
        List<JsonObject> rows = new ArrayList<>();
        for (String[] spec : Routes.SEARCH) {
            if (!spec[0].equals(type) || !field.isEmpty() && !spec[1].equals(field)) {
                continue;
            }
            for (JsonElement e : Coll(spec[2])) {
                JsonObject item = e.getAsJsonObject();
                if (!spec[3].isEmpty()) {
                    String[] kv = spec[3].split("=");
                    if (!kv[1].equals(Str(item, kv[0]))) {
                        continue;
                    }
                }
                String name = "";
                for (String f : spec[5].split("\\|")) {
                    if (name.isEmpty() && Str(item, f) != null) {
                        name = Str(item, f);
                    }
                }
                if (!name.contains(keyword)) {
                    continue;
                }
                if (!tag.isEmpty() && !keyword.isEmpty()) {
                    name = name.replace(keyword, "<" + tag + ">" + keyword + "</" + tag + ">");
                }
                long time = ParseDate(Str(item, spec[6]));
                JsonObject row = new JsonObject();
                row.addProperty("BaseId", Str(item, spec[4]));
                row.addProperty("Name", name);
                row.addProperty("UpdateTime", time > 0 ? "/Date(" + time + ")/" : "");
                row.addProperty("ImagePath", Str(item, spec[7]) == null ? "" : Str(item, spec[7]));
                row.addProperty("m_ulIsCollection", 0);
                rows.add(row);
            }
        }
        int size = ToInt(p.get("size"), 10);
        int index = Math.max(0, ToInt(p.get("index"), 0));
        Map<String, String> page = new HashMap<>();
        page.put("startrow", String.valueOf(index * size));
        page.put("rowcount", String.valueOf(size));
        JsonObject content = new JsonObject();
        content.add("datas", ToArray(Page(page, rows)));
        content.addProperty("total", rows.size());
        JsonObject web = new JsonObject();
        web.add("datas", content);
        return web;
    }

    /** Order evaluation: the order gets its comments, the service its latest comment */
    private JsonElement Evaluate(Map<String, String> p, String uid) {
        JsonObject order = Find("orders", p.get("orderId"), null);
        if (order == null || !uid.equals(Str(order, "userid"))) {
            throw new HttpError(404, "没有这个订单: " + p.get("orderId"));
        }
        if (order.has("orderComment") && order.getAsJsonArray("orderComment").size() > 0) {
            return Ret("exist", "已评价");
        }
        JsonObject service = order.has("fwService") ? order.getAsJsonObject("fwService") : new JsonObject();
        JsonObject comment = new JsonObject();
        comment.addProperty("service_Name", Str(order, "product_Name"));
        comment.addProperty("product_Pic", Str(service, "image"));
        comment.addProperty("comment_Date", "/Date(" + System.currentTimeMillis() + ")/");
        comment.addProperty("rank1", ToInt(p.get("serviceScore"), 0));
        comment.addProperty("rank2", ToInt(p.get("attitudeScore"), 0));
        comment.addProperty("note", p.getOrDefault("serviceComment", ""));
        JsonObject platform = new JsonObject();
        platform.addProperty("rank", ToInt(p.get("deliveryScore"), 0));
        platform.addProperty("note", p.getOrDefault("platformComment", ""));
        JsonArray comments = new JsonArray();
        comments.add(comment);
        JsonArray platforms = new JsonArray();
        platforms.add(platform);
        order.add("orderComment", comments);
        order.add("platformComments", platforms);
        JsonObject stored = Find("services", Str(service, "base_Id"), null);
        if (stored != null) {
            JsonObject latest = new JsonObject();
            latest.add("rank1", comment.get("rank1"));
            latest.add("rank2", comment.get("rank2"));
            latest.add("note", comment.get("note"));
            stored.add("sysOrderComment", latest);
        }
        return Ret("ok", null);
    }

    // ------------------------------------------------------------------ data helpers

    private JsonArray Coll(String name) {
        if (!m_data.has(name)) {
            m_data.add(name, new JsonArray());
        }
        return m_data.getAsJsonArray(name);
    }

    /** The item of the collection with this id (and the route's fixed filters) */
    private JsonObject Find(String coll, String id, Route r) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : Coll(coll)) {
            JsonObject item = e.getAsJsonObject();
            if (MatchesId(item, id) && (r == null || r.Constants(item))) {
                return item;
            }
        }
        return null;
    }

    private static boolean MatchesId(JsonObject item, String id) {
        for (String field : Routes.ID_FIELDS) {
            if (id.equals(Str(item, field))) {
                return true;
            }
        }
        return false;
    }

    private static String IdOf(JsonObject item) {
        for (String field : Routes.ID_FIELDS) {
            if (Str(item, field) != null && !Str(item, field).isEmpty()) {
                return Str(item, field);
            }
        }
        return "";
    }

    private List<JsonObject> Favorites(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Coll("favorites")) {
            if (uid.equals(Str(e.getAsJsonObject(), "userid"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static String[] Category(String key) {
        for (String[] cat : Routes.CATEGORIES) {
            if (cat[0].equals(key)) {
                return cat;
            }
        }
        return null;
    }

    private JsonObject User(Map<String, String> p) {
        String uid = p.get("ssid") == null ? null : m_sessions.get(p.get("ssid"));
        if (uid == null) {
            return null;
        }
        for (JsonElement e : Coll("users")) {
            if (uid.equals(Uid(e.getAsJsonObject()))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean RemoveIf(JsonArray array, java.util.function.Predicate<JsonObject> test) {
        boolean removed = false;
        for (int i = array.size() - 1; i >= 0; i--) {
            if (test.test(array.get(i).getAsJsonObject())) {
                array.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static JsonObject Need(JsonObject user) {
        if (user == null) {
            throw new HttpError(401, "请先登录");
        }
        return user;
    }

    private static String Uid(JsonObject user) {
        return Str(user, "m_ulUserID");
    }

    private static JsonObject Ret(String ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        return o;
    }

    private static JsonArray ToArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item.deepCopy());
        }
        return array;
    }

    /** A plain value at a dotted path as text (numbers as written), or null */
    static String Str(JsonObject item, String path) {
        JsonElement e = item;
        for (String part : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) {
                return null;
            }
            e = e.getAsJsonObject().get(part);
        }
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static long Num(JsonObject item, String field) {
        return (long) ToDouble(Str(item, field));
    }

    private static double ToDouble(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int ToInt(String text, int def) {
        try {
            return text == null || text.isEmpty() ? def : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int CompareValues(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            long ta = ParseDate(a);
            long tb = ParseDate(b);
            return ta > 0 && tb > 0 ? Long.compare(ta, tb) : a.compareTo(b);
        }
    }

    /** Milliseconds of "/Date(ms)/", a number (seconds or ms), Gson's English date or "yyyy-MM-dd HH:mm:ss"; 0 if none */
    private static long ParseDate(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        Matcher m = DOTNET_DATE.matcher(text);
        if (m.find()) {
            return Long.parseLong(m.group(1));
        }
        if (text.matches("\\d+")) {
            long n = Long.parseLong(text);
            return n < 100000000000L ? n * 1000 : n;
        }
        for (String[] f : new String[][]{{DATE_ENGLISH, "en"}, {DATE_PLAIN, "zh"}}) {
            Date date = new SimpleDateFormat(f[0], Locale.forLanguageTag(f[1])).parse(text, new ParsePosition(0));
            if (date != null) {
                return date.getTime();
            }
        }
        return 0;
    }

    /** "@+5d 09:30" values become dates (Gson's English form) relative to today */
    private static void ResolveDates(JsonElement e) {
        if (!e.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            JsonElement v = entry.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                Matcher m = RELATIVE_DATE.matcher(v.getAsString());
                if (m.matches()) {
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                    cal.set(java.util.Calendar.HOUR_OF_DAY, m.group(2) == null ? 9 : Integer.parseInt(m.group(2)));
                    cal.set(java.util.Calendar.MINUTE, m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
                    cal.set(java.util.Calendar.SECOND, 0);
                    entry.setValue(new JsonPrimitive(new SimpleDateFormat(DATE_ENGLISH, Locale.ENGLISH).format(cal.getTime())));
                }
            } else {
                ResolveDates(v);
            }
        }
    }

    // ------------------------------------------------------------------ routes

    /** One line of Routes.TABLE */
    private static final class Route {
        final String m_szMethod;
        final String[] m_segs;
        final String m_szHandler;
        final String m_szColl;
        final int m_nVars;
        final Set<String> m_flags = new HashSet<>();                // own, not, notself, packet
        final List<String[]> m_filters = new ArrayList<>();        // {param, op, fields}
        final List<String[]> m_constants = new ArrayList<>();      // {field, value}
        final Map<String, String> m_options = new HashMap<>();
        final Map<String, String> m_renames = new HashMap<>();
        final Map<String, Map<String, String>> m_valueMaps = new HashMap<>();
        final Map<String, String[]> m_ranges = new HashMap<>();
        final Map<String, String> m_days = new HashMap<>();
        final Map<String, String> m_dateParts = new HashMap<>();   // year|month → date field
        final Map<String, String> m_sorts = new HashMap<>();

        Route(String line) {
            String[] tokens = line.trim().split("\\s+");
            m_szMethod = tokens[0];
            m_segs = tokens[1].split("/");
            m_szHandler = tokens[2];
            m_szColl = tokens[3];
            m_nVars = (int) Arrays.stream(m_segs).filter(s -> s.startsWith("{")).count();
            for (String t : Arrays.copyOfRange(tokens, 4, tokens.length)) {
                int eq = t.indexOf('=');
                if (t.matches("[a-z]+")) {
                    m_flags.add(t);
                } else if (t.startsWith("!")) {
                    m_constants.add(new String[]{t.substring(1, eq), t.substring(eq + 1)});
                } else if (t.startsWith("val:")) {
                    Map<String, String> map = new HashMap<>();
                    for (String pair : t.substring(eq + 1).split(",")) {
                        map.put(pair.split(">", -1)[0], pair.split(">", -1)[1]);
                    }
                    m_valueMaps.put(t.substring(4, eq), map);
                } else if (t.startsWith("range:")) {
                    m_ranges.put(t.substring(6, eq), t.substring(eq + 1).split("\\|"));
                } else if (t.startsWith("datepart:")) {
                    m_dateParts.put(t.substring(9, eq), t.substring(eq + 1));
                } else if (t.startsWith("days:")) {
                    m_days.put(t.substring(5, eq), t.substring(eq + 1));
                } else if (t.startsWith("sort:")) {
                    m_sorts.put(t.substring(5, eq), t.substring(eq + 1));
                } else if (t.indexOf('~') > 0) {
                    m_filters.add(new String[]{t.substring(0, t.indexOf('~')), "~", t.substring(t.indexOf('~') + 1)});
                } else if (eq < 0 && t.indexOf('>') > 0) {
                    m_renames.put(t.substring(0, t.indexOf('>')), t.substring(t.indexOf('>') + 1));
                } else if (eq > 0 && SETTINGS.contains(t.substring(0, eq))) {
                    m_options.put(t.substring(0, eq), t.substring(eq + 1));
                } else if (eq > 0) {
                    m_filters.add(new String[]{t.substring(0, eq), "=", t.substring(eq + 1)});
                } else {
                    throw new IllegalArgumentException("bad route option " + t + " in " + line);
                }
            }
        }

        String Opt(String name) {
            return m_options.get(name);
        }

        /** Whether the parameter has a rule of its own */
        boolean Mapped(String param) {
            for (String[] f : m_filters) {
                if (f[0].equals(param)) {
                    return true;
                }
            }
            return m_ranges.containsKey(param) || m_days.containsKey(param) || m_valueMaps.containsKey(param)
                    || m_dateParts.containsKey(param);
        }

        boolean Constants(JsonObject item) {
            for (String[] c : m_constants) {
                if (!c[1].equals(Str(item, c[0]))) {
                    return false;
                }
            }
            return true;
        }

        /** null if the path doesn't fit; else the first {variable}'s value ("" if none), all put into params */
        String Match(String[] segs, Map<String, String> params) {
            if (segs.length != m_segs.length) {
                return null;
            }
            String first = null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                if (m_segs[i].startsWith("{")) {
                    vars.put(m_segs[i].substring(1, m_segs[i].length() - 1), segs[i]);
                    first = first == null ? segs[i] : first;
                } else if (!m_segs[i].equals(segs[i])) {
                    return null;
                }
            }
            params.putAll(vars);
            return first == null ? "" : first;
        }
    }

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int m_nStatus;
        final String m_szRet;

        HttpError(int status, String message) {
            super(message);
            m_nStatus = status;
            m_szRet = "error";
        }
    }
}
