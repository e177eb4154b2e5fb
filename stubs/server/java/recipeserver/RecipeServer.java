// Stands in for the app's recipe server: service.php (all requests), recipe/category/user/sticker images, share and terms pages.
package recipeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velbelix.foodrecipe.commonclass.Consts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads seed.json, keeps users, likes, counts, comments and push tokens in memory and answers every
 * request from that state. Listens on 127.0.0.1 only.
 */
public class RecipeServer {

    // Recipe lists page by 10; comments by 25, because the comment tab asks for page 2 only past 20 rows.
    private static final int PAGE = 10, COMMENT_PAGE = 25, PREVIEW = 6;
    /**
     * Serves the recipe app from state loaded once at construction: seed.json supplies categories,
     * recipes, users, likes, comments, regions, the version record, sticker types and the terms
     * page, and every image path it names becomes a URL on this server and is recorded so handle
     * can answer it with one of the six bundled colour PNGs. handle routes by path; service.php
     * bodies go through api, which decodes the Base64 params and switches on request/mode,
     * building recipe rows with row and comment objects with comment. Requests, setVersion and
     * answer all lock on this server.
     */
    private static final String[] COLOURS = {"red", "green", "blue", "orange", "purple", "teal"};
    /**
     * Only these six names pass recipe/getByFilter; each is also a key of score, and any other
     * filter gives Status False.
     */
    private static final List<String> FILTERS = Arrays.asList("main", "new", "view", "like", "comment", "share");

    private final HttpServer http;
    private final String base;
    private final List<JSONObject> types = new ArrayList<>(), recipes = new ArrayList<>(); // recipes newest first
    private final Map<String, JSONObject> recipeById = new HashMap<>();
    /**
     * typeNames maps recipe_type_id to its name for rows; pushTokens maps a device id (imeinumber)
     * to its latest push token.
     */
    private final Map<String, String> typeNames = new HashMap<>(), pushTokens = new HashMap<>();
    private final Map<String, String> answers = new HashMap<>(); // "request/mode" -> reply text set by a test
    /**
     * Every seed recipe gets both counters in the constructor; view/add_view and share/add_share
     * raise them by one.
     */
    private final Map<String, Integer> views = new HashMap<>(), shares = new HashMap<>();
    private final Map<String, String[]> users = new LinkedHashMap<>(); // user_id -> {facebook_id, facebook_name}
    private final Set<String> likes = new LinkedHashSet<>(); // "user_id|recipe_id", oldest like first
    private final List<String[]> comments = new ArrayList<>(); // {comment_id, recipe_id, user_id, text, creationdate}, oldest first
    private final Set<String> images = new HashSet<>(); // paths served as placeholder PNGs
    /**
     * One PNG per colour; handle picks one from the path's hash, so the same path always gets the
     * same colour.
     */
    private final byte[][] pngs = new byte[COLOURS.length][];
    /**
     * Taken from seed.json as they are; setVersion changes version in place.
     */
    private final JSONObject regions, version;
    private final JSONArray stickers;
    private final String terms;

    /**
     * Binds before reading the seed so base already holds the real port, which image needs when it
     * turns seed paths into URLs; serving starts only once all state is loaded.
     */
    private RecipeServer(int port) throws Exception {
        // Loopback only; a backlog of 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        // A missing resource makes getResourceAsStream give null, read throw, and start fail.
        JSONObject seed = new JSONObject(new String(read(RecipeServer.class.getResourceAsStream("seed.json")), "UTF-8"));
        regions = seed.getJSONObject("regions");
        version = seed.getJSONObject("Version");
        stickers = seed.getJSONArray("StickerType");
        terms = seed.getString("terms");
        JSONArray a = seed.getJSONArray("categories");
        for (int i = 0; i < a.length(); i++) {
            JSONObject t = a.getJSONObject(i);
            // put returns the same object, so the stored type carries its image as a full URL on
            // this server, and the path is registered for serving.
            types.add(t.put("recipe_type_image", image(t.getString("recipe_type_image"))));
            typeNames.put(t.getString("recipe_type_id"), t.getString("recipe_type_name"));
        }
        a = seed.getJSONArray("recipes");
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.getJSONObject(i);
            String id = r.getString("recipe_id");
            JSONArray paths = r.getJSONArray("images"), urls = new JSONArray();
            // The recipe keeps this URL array from here on; its paths are registered for serving.
            for (int k = 0; k < paths.length(); k++) urls.put(image(paths.getString(k)));
            r.put("images", urls);
            // Inserting at the front reverses the seed order, so the seed's last recipe comes
            // first and counts as newest.
            recipes.add(0, r);
            recipeById.put(id, r);
            // Rows read these live counters, not the seed fields.
            views.put(id, r.getInt("total_view"));
            shares.put(id, r.getInt("total_share"));
        }
        a = seed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject u = a.getJSONObject(i);
            addUser(u.getString("user_id"), u.getString("facebook_id"), u.getString("facebook_name"));
        }
        a = seed.getJSONArray("likes");
        // Each like is a pair [user_id, recipe_id] joined into the same key form used everywhere;
        // a duplicate pair collapses into one like.
        for (int i = 0; i < a.length(); i++) likes.add(a.getJSONArray(i).getString(0) + "|" + a.getJSONArray(i).getString(1));
        a = seed.getJSONArray("comments");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i);
            // Seed comments get ids 1, 2, 3 in seed order, matching the size-plus-one rule
            // add_comment uses afterwards.
            comments.add(new String[]{String.valueOf(i + 1), c.getString("recipe_id"), c.getString("user_id"), c.getString("comment_detail"), c.getString("creationdate")});
        }
        for (int i = 0; i < stickers.length(); i++) {
            JSONObject t = stickers.getJSONObject(i);
            // Stickers are served under uploads/sticker/<type id>/<name>.png, the folder
            // startForApp hands the app as Consts.urlSticker.
            String dir = "uploads/sticker/" + t.getString("sticker_type_id") + "/";
            images.add(dir + t.getString("icon") + ".png");
            for (int k = 0; k < t.getJSONArray("Sticker").length(); k++) images.add(dir + t.getJSONArray("Sticker").getJSONObject(k).getString("sticker_name") + ".png");
        }
        for (int i = 0; i < COLOURS.length; i++) pngs[i] = read(RecipeServer.class.getResourceAsStream(COLOURS[i] + ".png"));
        // One context at / sends every path to handle.
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 takes a free port). */
    public static RecipeServer start(int port) {
        // Any failure, from a busy port to a bad seed, comes out as one unchecked exception.
        try {
            return new RecipeServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("recipe server did not start", e);
        }
    }

    /** Starts on the port of system property recipe.server.port and points the app's Consts at it. */
    public static RecipeServer startForApp() {
        // Integer.getInteger gives 0 when the property is absent or not a number, so a free port
        // is taken.
        RecipeServer server = start(Integer.getInteger("recipe.server.port", 0));
        System.out.println("Recipe server listening on " + server.baseUrl());
        // The share URL ends in id= so a recipe id can be appended; handle reads it back from the
        // query.
        Consts.url_feed_recipe_data = server.base + "/service.php";
        Consts.urlShare = server.base + "/share?id=";
        Consts.urlSticker = server.base + "/uploads/sticker";
        Consts.urlPovicy = server.base + "/terms.html";
        return server;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        // Closes at once without waiting for open exchanges.
        http.stop(0);
    }

    /** Changes the version record that status_and_version answers with. */
    public synchronized void setVersion(String currentVersion, boolean priority) {
        try {
            // parseDouble runs before put, so a non-numeric version throws and leaves the record
            // unchanged; the version goes out as a JSON number.
            version.put("current_version", Double.parseDouble(currentVersion)).put("priority", priority);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Until cleared with null, answers each service.php request of this "request/mode" with the
     * reply text as it is; "HTTP 500" answers that status, which the app takes as a failed connection.
     */
    public synchronized void answer(String requestMode, String reply) {
        // The key must match requestMode's form, for example "like/add_like".
        if (reply == null) answers.remove(requestMode);
        else answers.put(requestMode, reply);
    }

    private void handle(HttpExchange ex) throws IOException {
        // Path without its leading slash, for example "terms.html"; text/html stays the type
        // unless a branch below changes it.
        String path = ex.getRequestURI().getPath().substring(1), type = "text/html; charset=utf-8";
        int code = 200;
        byte[] out;
        try {
            // One lock over the whole reply keeps the server thread and callers of setVersion and
            // answer from interleaving on these HashMaps and lists.
            synchronized (this) {
                // Only the share page reads a query: share?id=7 looks up recipe 7; a missing query
                // becomes the text "null", finds no recipe, and the request falls to 404.
                JSONObject r = path.equals("share") ? recipeById.get(form(String.valueOf(ex.getRequestURI().getRawQuery())).get("id")) : null;
                if (path.equals("service.php")) {
                    type = "application/json; charset=utf-8";
                    Map<String, String> body = form(new String(read(ex.getRequestBody()), "UTF-8"));
                    // A set reply replaces api entirely, so that request changes no state; with no
                    // overrides the params are not decoded a second time.
                    String set = answers.isEmpty() ? null : answers.get(requestMode(body));
                    // Thrown inside the try, so the catch below answers status 500.
                    if ("HTTP 500".equals(set)) throw new IOException("a failure set by a test");
                    out = (set != null ? set : api(body).toString()).getBytes("UTF-8");
                } else if (images.contains(path)) {
                    type = "image/png";
                    // floorMod keeps the index in 0 to 5 even for a negative hashCode.
                    out = pngs[Math.floorMod(path.hashCode(), pngs.length)];
                } else if (path.equals("terms.html")) {
                    out = terms.getBytes("UTF-8");
                } else if (r != null) {
                    // Shows the first image URL and inserts ingredient and method text as they
                    // are; a recipe with no image throws here and answers 500.
                    out = ("<html><body><h1>" + r.getString("recipe_name") + "</h1><img src=\"" + r.getJSONArray("images").getString(0) + "\">"
                            + r.getString("recipe_ingredient") + r.getString("recipe_method") + "</body></html>").getBytes("UTF-8");
                } else {
                    code = 404;
                    out = "Not found".getBytes("UTF-8");
                }
            }
        } catch (Exception e) {
            // Any exception, including a JSON error from row, answers 500 with the exception text
            // as body.
            code = 500;
            out = String.valueOf(e).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // The body length is known, so it is sent as a fixed Content-Length.
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Answers one service.php request; the body's params field is Base64 of key=value&amp;... */
    private JSONObject api(Map<String, String> body) throws Exception {
        try {
            // The MIME decoder tolerates line breaks in the Base64; a missing params field makes
            // decode throw NullPointerException and bad Base64 an IllegalArgumentException, both
            // ending as Status False.
            Map<String, String> p = form(new String(Base64.getMimeDecoder().decode(body.get("params")), "UTF-8"));
            String user = p.get("user_id"), rid = p.get("recipe_id");
            JSONObject recipe = rid == null ? null : recipeById.get(rid);
            // Only a registered user_id may like, unlike or comment.
            boolean member = user != null && users.containsKey(user);
            // Checked before the switch, so any mode gets the version.
            if ("status_and_version".equals(p.get("request"))) {
                return status(true).put("Version", new JSONArray().put(version));
            }
            List<JSONObject> list = new ArrayList<>();
            // A missing field becomes the text null, for example "recipe/null", which reaches
            // default.
            switch (p.get("request") + "/" + p.get("mode")) {
                case "user/register": {
                    String fb = p.get("facebook_id");
                    // Blank ids and the literal text null get Status False.
                    if (fb == null || fb.trim().isEmpty() || fb.equals("null")) return status(false);
                    // A facebook_id already known returns its existing user_id instead of adding a
                    // user.
                    for (Map.Entry<String, String[]> u : users.entrySet()) {
                        if (u.getValue()[0].equals(fb)) return status(true).put("user_id", u.getKey());
                    }
                    // Ids continue from the user count: with 3 users the next is "4"; the new user
                    // gets a placeholder name and a served avatar path.
                    String id = String.valueOf(users.size() + 1);
                    addUser(id, fb, "User " + id);
                    return status(true).put("user_id", id);
                }
                case "push/register": {
                    String device = p.get("imeinumber"), token = p.get("gcmregid");
                    if (device == null || device.isEmpty() || token == null || token.isEmpty() || token.equals("null")) return status(false);
                    // put returns this device's earlier token, sent back as previous_gcmregid, or
                    // "" on a first registration.
                    String previous = pushTokens.put(device, token);
                    return status(true).put("previous_gcmregid", previous == null ? "" : previous);
                }
                case "recipe/getByFilter":
                    if (!FILTERS.contains(p.get("filter"))) return status(false);
                    // A missing or non-numeric page throws NumberFormatException, an
                    // IllegalArgumentException, so the reply is Status False.
                    return rows(page(sorted(recipes, p.get("filter")), p.get("page"), PAGE), user);
                case "recipe/getByType":
                    // sort 0 (category grid): newest first; sort 1 ("All" under a preview): most viewed first, as the preview.
                    for (JSONObject r : recipes) {
                        if (r.getString("recipe_type_id").equals(p.get("recipe_type_id"))) list.add(r);
                    }
                    // sorted copies the list and List.sort is stable, so recipes with equal views
                    // stay newest first.
                    return rows(page(sorted(list, "1".equals(p.get("sort")) ? "view" : "new"), p.get("page"), PAGE), user);
                case "recipe/search": {
                    // The keyword is decoded again after form's decoding; an empty keyword matches
                    // nothing and a missing one throws, giving Status False.
                    String word = URLDecoder.decode(p.get("keyword"), "UTF-8").trim().toLowerCase();
                    for (JSONObject r : recipes) {
                        // Tags are stripped from the ingredients so markup can't match a word; the
                        // method text is not searched, and results are not paged.
                        String text = r.getString("recipe_name") + " " + r.getString("recipe_ingredient").replaceAll("<[^>]*>", " ");
                        if (!word.isEmpty() && text.toLowerCase().contains(word)) list.add(r);
                    }
                    return rows(list, user);
                }
                case "recipe/getByRecipeID":
                    if (recipe != null) list.add(recipe);
                    return rows(list, user);
                case "recipe_type/getAll": {
                    JSONArray a = new JSONArray();
                    // The stored type objects go out with the image URLs set in the constructor.
                    for (JSONObject t : types) a.put(t);
                    return status(true).put("Datarow", a);
                }
                case "recipe_type/getAllWithRecipe": {
                    JSONArray a = new JSONArray();
                    for (JSONObject t : types) {
                        List<JSONObject> own = new ArrayList<>();
                        for (JSONObject r : recipes) {
                            if (r.getString("recipe_type_id").equals(t.getString("recipe_type_id"))) own.add(r);
                        }
                        JSONArray preview = new JSONArray();
                        // The preview is the six most viewed recipes of the type, while
                        // count_recipe counts all of them.
                        for (JSONObject r : page(sorted(own, "view"), "1", PREVIEW)) preview.put(row(r, user));
                        // A copy of the type takes the preview and count, so the shared type
                        // objects that getAll returns stay unchanged.
                        a.put(new JSONObject(t.toString()).put("count_recipe", String.valueOf(own.size())).put("DatarowRecipe", preview));
                    }
                    return status(true).put("Datarow", a);
                }
                case "like/add_like":
                case "like/unlike":
                    // Adding twice keeps one entry since likes is a set; unliking a recipe never
                    // liked still answers True.
                    if (!member || recipe == null) return status(false);
                    if (p.get("mode").equals("add_like")) likes.add(user + "|" + rid);
                    else likes.remove(user + "|" + rid);
                    return status(true);
                case "like/getByUserID": {
                    // Walked from the end so the most recent like comes first; a user with no
                    // likes gives Status False through rows.
                    List<String> keys = new ArrayList<>(likes);
                    for (int i = keys.size() - 1; i >= 0; i--) {
                        // The text after "user_id|" is the recipe id.
                        if (keys.get(i).startsWith(user + "|")) list.add(recipeById.get(keys.get(i).substring(user.length() + 1)));
                    }
                    return rows(page(list, p.get("page"), PAGE), user);
                }
                case "view/add_view":
                case "share/add_share": {
                    if (recipe == null) return status(false);
                    Map<String, Integer> counts = p.get("request").equals("view") ? views : shares;
                    // The recipe was found, so both counters exist for rid.
                    counts.put(rid, counts.get(rid) + 1);
                    return status(true);
                }
                case "comment/getByRecipeID": {
                    JSONArray a = new JSONArray();
                    // Newest comment first, 25 to a page; an empty page answers Status False, as
                    // rows does.
                    for (String[] c : page(commentsOf(rid), p.get("page"), COMMENT_PAGE)) a.put(comment(c));
                    return a.length() == 0 ? status(false) : status(true).put("Datarow", a);
                }
                case "comment/add_comment": {
                    // Decoded again like the search keyword; a missing field throws and ends as
                    // Status False, and blank text is refused below.
                    String text = URLDecoder.decode(p.get("comment_detail"), "UTF-8").trim();
                    if (!member || recipe == null || text.isEmpty()) return status(false);
                    // The new id is the list size plus one, so after 12 comments it is "13";
                    // creationdate uses the server's clock and time zone.
                    comments.add(new String[]{String.valueOf(comments.size() + 1), rid, user, text, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())});
                    return status(true);
                }
                case "sticker/getAll":
                    // The seed array goes out as it is; its image paths were registered in the
                    // constructor.
                    return status(true).put("StickerType", stickers);
                default:
                    return status(false);
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            return status(false); // params missing or not decodable
        }
    }

    private static String requestMode(Map<String, String> body) throws Exception {
        // String.valueOf keeps a missing params field from throwing at null here; bad Base64 still
        // throws IllegalArgumentException, which handle answers with 500.
        Map<String, String> p = form(new String(Base64.getMimeDecoder().decode(String.valueOf(body.get("params"))), "UTF-8"));
        return p.get("request") + "/" + p.get("mode");
    }

    private static JSONObject status(boolean ok) throws Exception {
        // Status is the text "True" or "False", not a JSON boolean.
        return new JSONObject().put("Status", ok ? "True" : "False");
    }

    /** "False" when there is no row, as past the last page or with no match. */
    private JSONObject rows(List<JSONObject> list, String user) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject r : list) a.put(row(r, user));
        return a.length() == 0 ? status(false) : status(true).put("Datarow", a);
    }

    private JSONObject row(JSONObject r, String user) throws Exception {
        // A region_id the seed doesn't list makes regions.getString throw, and handle answers 500.
        String id = r.getString("recipe_id"), type = r.getString("recipe_type_id"), region = r.getString("region_id");
        // Newest first, so cs.get(0) below is the latest comment.
        List<String[]> cs = commentsOf(id);
        JSONObject last = new JSONObject();
        // With no comments, lastComment is a record of empty strings rather than absent, so every
        // row has the same shape.
        for (String k : new String[]{"comment_id", "user_id", "facebook_name", "facebook_image", "facebook_link", "comment_detail"}) last.put(k, "");
        // Counts come from the live maps and lists and go out as strings; is_like is the number 1
        // only when this user has liked the recipe, else 0.
        return new JSONObject().put("recipe_id", id).put("recipe_name", r.getString("recipe_name"))
                .put("recipe_ingredient", r.getString("recipe_ingredient")).put("recipe_method", r.getString("recipe_method"))
                .put("calories", r.getString("calories")).put("total_view", String.valueOf(score("view", id)))
                .put("total_like", String.valueOf(score("like", id))).put("total_share", String.valueOf(score("share", id)))
                .put("total_comment", String.valueOf(cs.size())).put("recipe_type_id", type).put("recipe_type_name", typeNames.get(type))
                .put("region_id", region).put("region_name", regions.getString(region))
                .put("is_like", likes.contains(user + "|" + id) ? 1 : 0).put("images", r.getJSONArray("images"))
                .put("lastComment", cs.isEmpty() ? last : comment(cs.get(0)));
    }

    private JSONObject comment(String[] c) throws Exception {
        // The commenter must be in users or the lookup throws; registering the avatar path again
        // is absorbed by the set.
        return new JSONObject().put("comment_id", c[0]).put("recipe_id", c[1]).put("recipe_name", recipeById.get(c[1]).getString("recipe_name"))
                .put("user_id", c[2]).put("facebook_name", users.get(c[2])[1]).put("facebook_image", image("images/user/" + c[2] + ".png"))
                .put("facebook_link", "").put("comment_detail", c[3]).put("creationdate", c[4]);
    }

    /** Comments of a recipe, newest first. */
    private List<String[]> commentsOf(String rid) {
        List<String[]> out = new ArrayList<>();
        // Walking backwards turns the oldest-first list into newest first.
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i)[1].equals(rid)) out.add(comments.get(i));
        }
        return out;
    }

    /** Order key of a feed filter, higher first; "main" ranks by the latest comment, "new" keeps newest first. */
    private int score(String by, String id) {
        switch (by) {
            case "view":
                return views.get(id);
            case "share":
                return shares.get(id);
            case "like": {
                int n = 0;
                // Counts every like key ending in "|id"; "u|13" does not end in "|3", so ids don't
                // mix.
                for (String k : likes) if (k.endsWith("|" + id)) n++;
                return n;
            }
            case "comment":
                return commentsOf(id).size();
            case "main":
                // The score is the list index of the recipe's latest comment, so the most recently
                // commented recipe ranks first; one with none gets -1 and falls after all
                // commented ones.
                for (int i = comments.size() - 1; i >= 0; i--) if (comments.get(i)[1].equals(id)) return i;
                return -1;
            default:
                // "new" lands here: every score is 0 and the stable sort keeps the newest-first
                // order.
                return 0;
        }
    }

    private List<JSONObject> sorted(List<JSONObject> list, String by) {
        List<JSONObject> out = new ArrayList<>(list);
        // Negating the score sorts highest first; equal scores keep the input order since
        // List.sort is stable.
        out.sort(Comparator.comparingInt(r -> -score(by, r.optString("recipe_id"))));
        return out;
    }

    /** One 1-based page; empty past the end. */
    private static <T> List<T> page(List<T> all, String page, int size) {
        // Page "2" with size 10 gives from 10 and rows 10 to 19; page 0 or below gives a negative
        // from and an empty list.
        int from = (Integer.parseInt(page) - 1) * size;
        // subList is a view of the list passed in; each caller passes a fresh list, so recipes,
        // likes and comments are not exposed.
        return from < 0 || from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private void addUser(String id, String facebookId, String name) {
        users.put(id, new String[]{facebookId, name});
        // Registers the avatar path so the facebook_image URL in comments is served.
        images.add("images/user/" + id + ".png");
    }

    private String image(String path) {
        // Registering here is what lets handle serve the path; the absolute URL is what goes into
        // the JSON.
        images.add(path);
        return base + "/" + path;
    }

    private static Map<String, String> form(String s) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            // i > 0 skips pieces with no '=' or an empty key; a later duplicate key replaces an
            // earlier one.
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Reads until end of stream; the stream is closed here.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }
}
