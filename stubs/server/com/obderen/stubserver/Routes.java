/*
 * Registers every handler in two maps when the class loads. API is keyed by the path without its
 * leading slash, and its handlers take a Req and return the response body. RAW is keyed by path
 * prefix, and its handlers write the exchange themselves. Each API call builds one Req, which
 * resolves the caller once and gives handlers alias-aware parameter reading and lookups that throw
 * Store.Fail with a status code. Handlers read the seed and change shared Store collections such
 * as accounts, tokens, shelves, orders and logs, so later calls see earlier writes.
 */
package com.obderen.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.*;

import static com.obderen.stubserver.Store.obj;

/**
 * Every path the stub server answers, in one place. API paths (/api-mobile/...) take form, query or JSON
 * parameters and answer the {status, message, body} envelope; the caller is identified by userId + token
 * or visitorId. To add an endpoint, add one api(...) line.
 */
final class Routes {
    /**
     * Returns the body of a successful call; failures are thrown as Store.Fail, which carries a
     * status code and a message.
     */
    interface Api { Object on(Req r); }
    /**
     * Gets the server and the raw exchange and writes the whole response itself, outside the
     * envelope.
     */
    interface Raw { void on(StubServer s, HttpExchange ex) throws IOException; }

    /**
     * LinkedHashMap keeps registration order; keys carry no leading slash, e.g.
     * "api-mobile/system/time".
     */
    static final Map<String, Api> API = new LinkedHashMap<>();
    /** Non-API paths by prefix. Any other GET is an OSS object (path-style /bucket/key, virtual-host or CNAME style). */
    static final Map<String, Raw> RAW = new LinkedHashMap<>();

    /**
     * Registering a path again replaces the earlier handler.
     */
    static void api(String path, Api h) { API.put(path, h); }

    static {
        RAW.put("/static/", StubServer::serveStatic);      // splash.png, cover/<bookId>.png, avatar/<id>.png
        RAW.put("/logstores/", StubServer::serveSls);      // POST /logstores/<store>/shards/lb (Aliyun SLS)
        RAW.put("/agreement/", StubServer::servePage);     // privacy.html, user.html
        RAW.put("/vip/", StubServer::servePage);           // agreement.html
        RAW.put("/signIn/", StubServer::servePage);        // vipExplain.html, vipAgreement.html
        RAW.put("/share/", StubServer::servePage);         // share/book/<bookId>.html

        // ---- start chain ----
        api("api-mobile/system/time", r -> obj("timestamp", System.currentTimeMillis()));
        // Every address in the config is this server's own base, so user, book, STS, OSS and SLS
        // traffic all come back here.
        api("api-mobile/system/config", r -> {
            String b = r.s.base;
            JSONArray spaces = new JSONArray();
            spaces.add(obj("user", b, "book", b, "sts", b, "h5", b, "qiniu", b, "type", "1"));
            return obj("realmSpaces", spaces, "isDelete", false, "ossEndpoint", b, "bucketName", r.s.seed.getString("bucket"),
                    "slsEndpoint", b, "slsProject", r.s.seed.getString("slsProject"));
        });
        // sex defaults to 1; only the value 2 picks the seed title "2", and any other value, such
        // as 0 or 3, picks "1".
        api("api-mobile/system/screen", r -> obj("image", r.s.abs("/static/splash.png"), "link", "",
                "title", r.s.seed.getJSONObject("screen").getString(r.num(1, "sex") == 2 ? "2" : "1"), "countDown", 3));
        // A device ID seen before maps back to its visitor account, so repeated visitor logins
        // from one device return the same visitorId. Otherwise a new visitor is made, and the
        // post-increment uses the current nextVisitor as its ID.
        api("api-mobile/user/visitorLogin", r -> {
            String dev = r.need("deviceId"), id = r.s.devices.get(dev);
            JSONObject a = id == null ? r.s.newAccount(String.valueOf(r.s.nextVisitor++), true) : r.s.accounts.get(id);
            a.put("deviceId", dev);
            r.s.devices.put(dev, a.getString("id"));
            return obj("visitorId", a.getString("id"), "createTime", a.getLongValue("createTime"), "readTaste", a.getString("sex"),
                    "categoryIds", a.getString("categoryIds"));
        });
        api("api-mobile/user/info", r -> r.s.profile(r.caller()));
        api("api-mobile/user/readTaste", r -> {
            JSONObject a = r.caller();
            int sex = r.num(0, "sex", "readTasteType");
            List<String> ids = new ArrayList<>(), names = new ArrayList<>();
            // If neither name is given, String.valueOf(null) yields "null", whose digit prefix is
            // empty and matches no category. The taste then ends up with no category IDs.
            for (String part : String.valueOf(r.opt("categoryIds", "categoryIdNames")).split(",")) {
                // Keeps only the leading digits of each part, e.g. " 12:Fantasy" gives "12". A
                // part with no leading digits gives "", which matches no category and is dropped.
                String digits = part.trim().replaceAll("^(\\d*).*$", "$1");
                JSONObject c = r.s.categories.get(digits);
                if (c != null) { ids.add(digits); names.add(c.getString("name")); }
            }
            a.put("sex", sex);
            a.put("categoryIds", String.join(",", ids));
            // Also records the latest choice per account in tastes, replacing the previous entry.
            r.s.tastes.put(a.getString("id"), obj("sex", sex, "categoryIds", a.getString("categoryIds"), "time", Store.now()));
            return obj("readTaste", String.valueOf(sex), "categoryIds", a.getString("categoryIds"), "categoryNames", String.join(",", names));
        });

        // ---- login and profile ----
        api("api-mobile/user/sendSms", r -> {
            String phone = r.need("phone");
            // Accepts exactly 11 digits starting with 1.
            if (!phone.matches("1\\d{10}")) throw new Store.Fail(400, "手机号格式错误");
            // 1000 + nextInt(9000) is always a four-digit code from 1000 to 9999. A new request
            // replaces any earlier code for that phone, and the code is printed because no SMS is
            // sent.
            String code = String.valueOf(1000 + r.s.random.nextInt(9000));
            r.s.smsCodes.put(phone, code);
            System.out.println("[stub-server] SMS code for " + phone + ": " + code);
            return obj("phone", phone);
        });
        api("api-mobile/user/phoneLogin", r -> {
            String phone = r.need("phone");
            // checkCode removes the code on success, so each code logs in once.
            r.checkCode(phone);
            JSONObject u = null;
            // If several real accounts share the phone, the last one in iteration wins; visitor
            // accounts are never matched.
            for (JSONObject a : r.s.accounts.values()) if (!a.getBooleanValue("visitor") && phone.equals(a.getString("phone"))) u = a;
            boolean isNew = u == null;
            // substring(7) of the 11-digit phone gives its last four digits for the default
            // nickname.
            if (isNew) { u = r.s.newAccount(String.valueOf(r.s.nextUser++), false); u.put("phone", phone); u.put("nickname", "书友" + phone.substring(7)); }
            // Only a visitor caller is merged. Shelf books already on the account are skipped.
            // Taste is copied only while the account's sex is still 0.
            JSONObject v = r.acc != null && r.acc.getBooleanValue("visitor") ? r.acc : null;
            if (v != null) {   // a visitor's shelf, purchases and taste go with them into the account
                for (String b : r.s.shelf(v)) if (!r.s.shelf(u).contains(b)) r.s.shelf(u).add(b);
                r.s.bought(u).addAll(r.s.bought(v));
                if (u.getIntValue("sex") == 0) { u.put("sex", v.get("sex")); u.put("categoryIds", v.get("categoryIds")); }
            }
            // Each login issues a new token; tokens issued earlier are not removed here.
            String token = r.s.newToken(u.getString("id"));
            JSONObject p = r.s.profile(u);
            p.putAll(obj("token", token, "visitorId", v == null ? "" : v.getString("id"), "isNew", isNew));
            return p;
        });
        api("api-mobile/user/bindPhone", r -> {
            JSONObject u = r.user();
            String phone = r.need("phone");
            // The code is consumed before the conflict check, so a rejected phone still uses up
            // its code.
            r.checkCode(phone);
            for (JSONObject a : r.s.accounts.values())
                if (a != u && phone.equals(a.getString("phone"))) throw new Store.Fail(400, "该手机号已绑定其他账号");
            u.put("phone", phone);
            return r.s.profile(u);
        });
        // Only supplied fields change. opt treats blank values as absent, so no field can be
        // cleared to an empty string.
        api("api-mobile/user/updateInfo", r -> {
            JSONObject u = r.user();
            String nick = r.opt("nickname"), avatar = r.opt("avatar", "avatarUrl"), sign = r.opt("signature"), sex = r.opt("sex", "sexType");
            // length counts UTF-16 chars. The check runs before any write, so an over-long
            // nickname leaves the account untouched.
            if (nick != null && nick.length() > 20) throw new Store.Fail(400, "昵称不能超过20个字");
            if (nick != null) u.put("nickname", nick);
            if (avatar != null) u.put("avatar", avatar);
            if (sign != null) u.put("signature", sign);
            if (sex != null) u.put("sex", r.num(0, "sex", "sexType"));
            return r.s.profile(u);
        });
        // user() rejects visitors and anonymous callers. Only the token sent with this call is
        // dropped; other tokens of the account stay valid.
        api("api-mobile/user/logout", r -> { r.user(); r.s.tokens.remove(r.p.get("token")); return obj(); });
        api("api-mobile/user/thirdLogin", r -> {   // the account bound to platform + openid, made on first use
            // Binding key example: platform "QQ" with openid "abc" gives "QQ:abc". Lookup checks
            // both the qq and wechat fields.
            String bind = r.need("platform") + ":" + r.need("openid");
            JSONObject u = null;
            for (JSONObject a : r.s.accounts.values()) if (bind.equals(a.getString("qq")) || bind.equals(a.getString("wechat"))) u = a;
            boolean isNew = u == null;
            if (isNew) {
                u = r.s.newAccount(String.valueOf(r.s.nextUser++), false);
                // Any platform other than one whose key starts with "QQ:" is stored as wechat.
                u.put(bind.startsWith("QQ:") ? "qq" : "wechat", bind);
                if (r.opt("nickname") != null) u.put("nickname", r.opt("nickname"));
                if (r.opt("avatar") != null) u.put("avatar", r.opt("avatar"));
            }
            JSONObject p = r.s.profile(u);
            p.putAll(obj("token", r.s.newToken(u.getString("id")), "isNew", isNew));
            return p;
        });
        api("api-mobile/user/bindThird", r -> {
            JSONObject u = r.user();
            // Only the exact platform "QQ" maps to the qq field, which matches the "QQ:" prefix
            // used by thirdLogin.
            String platform = r.need("platform"), bind = platform + ":" + r.need("openid"), field = "QQ".equals(platform) ? "qq" : "wechat";
            for (JSONObject a : r.s.accounts.values())
                if (a != u && bind.equals(a.getString(field))) throw new Store.Fail(400, "该账号已绑定其他用户");
            u.put(field, bind);
            return obj("platform", platform);
        });

        // ---- account, coupons, tasks ----
        api("api-mobile/user/account", r -> r.s.account(r.caller(), r.opt("bookCode", "bookId")));
        api("api-mobile/user/autoBuy", r -> {
            JSONObject a = r.caller();
            String book = r.opt("bookCode", "bookId"), v = r.need("autoBuy");
            // Only "1" or "true" in any case turns auto-buy on; every other value turns it off.
            boolean on = v.equals("1") || v.equalsIgnoreCase("true");
            // Without a book the account-wide flag is set. With a book, only that book's entry in
            // the caller's autoBuyBooks set is added or removed, after the book is checked to
            // exist.
            if (book == null) a.put("autoBuy", on);
            else if (r.s.book(book) == null) throw new Store.Fail(404, "book not found");
            else if (on) Store.set(r.s.autoBuyBooks, a.getString("id")).add(book);
            else Store.set(r.s.autoBuyBooks, a.getString("id")).remove(book);
            return r.s.account(a, book);
        });
        api("api-mobile/user/ticketList", r -> {
            String me = r.caller().getString("id");
            // isEffective "2" lists used-up or expired coupons; any other value, or none, lists
            // usable ones.
            boolean valid = !"2".equals(r.opt("isEffective"));
            JSONArray out = new JSONArray();
            for (JSONObject c : r.s.coupons) {
                if (!c.getString("accountId").equals(me)) continue;
                // A coupon counts as usable only while it has not expired and has some amount
                // left. couponAmount reports what is left, and amount reports the original value.
                boolean ok = c.getLongValue("expireTime") > Store.now() && c.getIntValue("left") > 0;
                if (ok == valid) out.add(obj("id", c.getString("id"), "couponAmount", c.getIntValue("left"), "amount", c.getIntValue("amount"),
                        "expireTime", Store.day(c.getLongValue("expireTime"), "yyyy-MM-dd"), "source", c.getString("source"), "createTime", c.getLongValue("createTime")));
            }
            // Default page size is 15.
            return Store.page(out, r.num(1, "page"), r.num(15, "pageSize", "limit"));
        });
        api("api-mobile/user/daily/task/reward", r -> {
            JSONObject a = r.caller();
            String type = r.need("type");
            JSONObject t = r.s.seed.getJSONObject("tasks").getJSONObject(type);
            if (t == null) throw new Store.Fail(404, "task not found");
            // The per-account set holds type + "@" + today's date, so add returns false on a
            // second claim the same day. The 404 for an unknown task comes first and marks
            // nothing.
            if (!Store.set(r.s.tasks, a.getString("id")).add(type + "@" + Store.day(Store.now(), "yyyy-MM-dd")))
                throw new Store.Fail(400, "今日奖励已领取");
            r.s.addCoupon(a, t.getIntValue("coupon"), t.getIntValue("days"), t.getString("name"));
            JSONObject res = r.s.account(a, null);
            res.putAll(obj("taskType", type, "taskName", t.getString("name"), "reward", t.getIntValue("coupon")));
            return res;
        });
        api("api-mobile/user/buyRecords", r -> {
            String me = r.caller().getString("id");
            List<JSONObject> mine = new ArrayList<>();
            // Inserting each match at index 0 reverses store order, so the last recorded order is
            // listed first.
            for (JSONObject o : r.s.orders) if (o.getString("accountId").equals(me)) mine.add(0, o);
            JSONArray out = new JSONArray();
            for (JSONObject o : Store.page(mine, r.num(1, "page"), r.num(30, "pageSize", "limit"))) {
                // Copies each order so adding chargeDate does not change the stored order; the
                // true argument keeps key order.
                JSONObject v = new JSONObject(true);
                v.putAll(o);
                v.put("chargeDate", Store.day(o.getLongValue("createTime"), "yyyy-MM-dd"));
                out.add(v);
            }
            return out;
        });

        // ---- store channels, categories, rankings, search ----
        api("api-mobile/book/mainChannel", r -> {
            JSONArray out = new JSONArray();
            for (Object o : r.s.seed.getJSONArray("channels")) {
                JSONObject c = (JSONObject) o;
                out.add(obj("channelId", c.getIntValue("id"), "name", c.getString("name"), "channelName", c.getString("name"), "channelPageCode", c.getString("page")));
            }
            return out;
        });
        api("api-mobile/book/channelContent", r -> r.s.channelContent(r.need("bookChannelId", "channelId"), r.num(0, "readTasteType", "sex"), r.acc));
        // Falls back to channel "20003" when no channel ID is given.
        api("api-mobile/book/freeChannelContent", r -> r.s.channelContent(r.opt("bookChannelId", "channelId") == null ? "20003"
                : r.opt("bookChannelId", "channelId"), r.num(0, "readTasteType", "sex"), r.acc));
        api("api-mobile/book/categories", r -> {
            int sex = r.num(0, "sex", "readTasteType");
            JSONArray out = new JSONArray();
            for (JSONObject c : r.s.categories.values()) {
                // sex 1 or 2 filters categories; 0 or any other value lists all of them.
                if ((sex == 1 || sex == 2) && c.getIntValue("sex") != sex) continue;
                // The first book by heat gives the category cover, and the list size gives
                // bookCount.
                List<JSONObject> bs = r.s.query("cat:" + c.getString("id") + ",sort:heat", 0);
                out.add(obj("categoryId", c.getString("id"), "categoryName", c.getString("name"), "id", c.getString("id"), "name", c.getString("name"),
                        "sex", c.getIntValue("sex"), "bookCount", bs.size(), "cover", bs.isEmpty() ? "" : r.s.base + "/static/cover/" + bs.get(0).getString("id") + ".png",
                        "isSelect", Arrays.asList(r.acc == null ? new String[0] : r.acc.getString("categoryIds").split(",")).contains(c.getString("id"))));
            }
            return out;
        });
        api("api-mobile/book/categoryBooks", r -> {
            String cat = r.need("category", "categoryId", "bookCategoryId");
            if (!r.s.categories.containsKey(cat)) throw new Store.Fail(404, "category not found");
            String status = r.opt("status", "bookStatus");
            // Example: category "7", status "1" and no sort give "cat:7,status:1,sort:heat".
            String q = "cat:" + cat + (status == null ? "" : ",status:" + status) + ",sort:" + (r.opt("sort") == null ? "heat" : r.opt("sort"));
            return r.s.views(Store.page(r.s.query(q, 0), r.num(1, "page"), r.num(10, "pageSize", "limit")), r.acc);
        });
        api("api-mobile/book/rankList", r -> {
            JSONArray out = new JSONArray();
            // rankId is the numeric form of the ranking's id, and rankType is the same id as a
            // string.
            for (Object o : r.s.seed.getJSONArray("rankings")) out.add(obj("rankId", ((JSONObject) o).getIntValue("id"), "rankName", ((JSONObject) o).getString("name"),
                    "rankType", ((JSONObject) o).getString("id"), "category", ((JSONObject) o).getString("name")));
            return out;
        });
        api("api-mobile/book/rank", r -> {
            String id = r.need("rankId", "rankType");
            // Appends ",sex:$" to the ranking's stored query and passes the reader's sex as
            // query's second argument. The default page size is 20. The 404 is thrown only after
            // no ranking matched.
            for (Object o : r.s.seed.getJSONArray("rankings"))
                if (((JSONObject) o).getString("id").equals(id))
                    return r.s.views(Store.page(r.s.query(((JSONObject) o).getString("q") + ",sex:$", r.num(0, "sex", "readTasteType")),
                            r.num(1, "page"), r.num(20, "pageSize", "limit")), r.acc);
            throw new Store.Fail(404, "ranking not found");
        });
        api("api-mobile/search/hot", r -> {   // gender 0/1 (old search pages) or sex 1/2; type 2: four books of the channel, new ones each call
            // A gender parameter wins when present ("1" means female). Otherwise sex defaults to 1
            // and only 2 means female.
            boolean female = r.opt("gender") != null ? "1".equals(r.opt("gender")) : r.num(1, "sex", "readTasteType") == 2;
            List<JSONObject> bs = new ArrayList<>();
            if (r.num(1, "type") == 2) {
                bs = r.s.query("sex:" + (female ? 2 : 1), 0);
                // Shuffling with the store's random source gives a different four books on each
                // call.
                Collections.shuffle(bs, r.s.random);
                bs = Store.page(bs, 1, 4);
            } else for (Object id : r.s.seed.getJSONObject("hotSearch").getJSONArray(female ? "2" : "1")) bs.add(r.s.book(String.valueOf(id)));
            JSONArray out = new JSONArray();
            // Each row repeats the book name as keyword and drops grade.
            for (JSONObject b : bs) { JSONObject v = r.s.bookView(b, r.acc); v.put("keyword", v.getString("bookName")); v.remove("grade"); out.add(v); }
            return out;
        });
        api("api-mobile/search/books", r -> {   // suggest=1: the books' authors too (type 1 rows)
            String key = r.need("key", "word", "keyword").trim();
            boolean byAuthor = "1".equals(r.opt("searchType"));
            // Every search is logged before matching, including anonymous ones.
            r.s.searches.add(obj("accountId", Store.id(r.acc), "key", key, "searchType", byAuthor ? 1 : 0, "time", Store.now()));
            JSONArray out = new JSONArray();
            Set<String> authors = new LinkedHashSet<>();
            for (JSONObject b : r.s.query("sort:heat", 0)) {
                boolean au = b.getString("author").contains(key);
                if (au) authors.add(b.getString("author"));
                // In author mode only the author substring counts. Otherwise the author or name
                // may contain the key, or a tag may equal it exactly, since tags are matched as
                // whole list elements.
                if (byAuthor ? au : au || b.getString("name").contains(key) || b.getJSONArray("tags").contains(key)) {
                    JSONObject v = r.s.bookView(b, r.acc);
                    v.put("type", 2);
                    out.add(v);
                }
            }
            // Author rows follow the book rows, and paging covers the combined list. remove
            // returns true once per author, so each author yields one type-1 row. That row takes
            // authorId from the first of the author's books in books' iteration order.
            if (!byAuthor && "1".equals(r.opt("suggest"))) for (JSONObject b : r.s.books.values())
                if (authors.remove(b.getString("author"))) out.add(obj("type", 1, "bookAuthorName", b.getString("author"), "bookAuthorId", b.getString("authorId")));
            return Store.page(out, r.num(1, "page"), r.num(20, "pageSize", "limit"));
        });
        api("api-mobile/book/newBooks", r -> r.s.views(Store.page(r.s.query("sex:$,sort:new", r.num(0, "sex", "readTasteType")),
                r.num(1, "page"), r.num(10, "pageSize", "limit")), r.acc));
        api("api-mobile/book/exclusive", r -> {   // books the reader has not shelved, most read first
            List<JSONObject> bs = r.s.query("sort:heat", 0);
            // Anonymous callers see every book.
            if (r.acc != null) bs.removeIf(b -> r.s.shelf(r.acc).contains(b.getString("id")));
            return r.s.views(Store.page(bs, r.num(1, "page"), r.num(10, "pageSize", "limit")), r.acc);
        });
        api("api-mobile/book/freeList", r -> {   // limited-free books, soonest to end first (countDown ms), then the footer row
            List<JSONObject> bs = r.s.query("free:1", 0);
            // Ascending endTs puts the offer that ends soonest first.
            bs.sort(Comparator.comparingLong(b -> b.getLongValue("endTs")));
            JSONArray out = r.s.views(bs, r.acc);
            for (Object v : out) ((JSONObject) v).put("itemType", 1);
            // The footer row is added only when at least one free book exists.
            if (!out.isEmpty()) out.add(obj("itemType", 2, "buttonName", "更多免费好书"));
            return out;
        });
        api("api-mobile/recommend/columns", r -> {   // column 5: the finished-books page (showType 0 zone, 2 L, 4 flow, 3 grid, 1 list)
            if (!"5".equals(r.need("columnId"))) throw new Store.Fail(404, "column not found");
            JSONArray out = new JSONArray();
            // The columns exist only on page 1; later pages get an empty list.
            if (r.num(1, "page") > 1) return out;
            int sex = r.num(0, "sex", "readTasteType");
            out.add(obj("columnId", "5_1", "showType", 0, "columnName", ""));
            out.add(obj("columnId", "5_2", "showType", 2, "columnName", "完本精选", "list", r.s.views(r.s.query("status:1,sex:$,sort:grade", sex), r.acc)));
            out.add(obj("columnId", "5_3", "showType", 4, "columnName", "本周主打", "list", r.s.views(r.s.query("status:1,sex:$,sort:heat,limit:1", sex), r.acc)));
            // This column passes sex 0 without "$", so it ignores the reader's sex; limit:6 caps
            // it at six books.
            out.add(obj("columnId", "5_4", "showType", 3, "columnName", "完本好书", "list", r.s.views(r.s.query("status:1,sort:heat,limit:6", 0), r.acc)));
            out.add(obj("columnId", "5_5", "showType", 1, "columnName", "完结热榜", "showMore", 1, "list", r.s.views(r.s.query("status:1,sex:$,sort:heat", sex), r.acc)));
            return out;
        });
        api("api-mobile/gift/list", r -> {   // the starter gift: up to four popular books of the reader's channel not on the shelf
            JSONObject a = r.caller();
            // Uses the account's stored sex, not a request parameter.
            List<JSONObject> bs = r.s.query("sex:$,sort:heat", a.getIntValue("sex"));
            bs.removeIf(b -> r.s.shelf(a).contains(b.getString("id")));
            JSONArray out = r.s.views(Store.page(bs, 1, 4), a);
            for (Object v : out) ((JSONObject) v).put("check", false);
            return out;
        });
        api("api-mobile/gift/addShelf", r -> {
            JSONObject a = r.caller();
            List<String> shelf = r.s.shelf(a), ids = new ArrayList<>();
            // Every ID is checked before any is added, so one unknown ID leaves the shelf
            // unchanged.
            for (String id : r.need("bookIds").split(",")) {
                if (r.s.book(id) == null) throw new Store.Fail(404, "book not found: " + id.trim());
                ids.add(id.trim());
            }
            int added = 0;
            // Each new ID goes to the front in input order, so "a,b" on an empty shelf gives [b,
            // a]. IDs already shelved are not counted in added.
            for (String id : ids) if (!shelf.contains(id)) { shelf.add(0, id); added++; }
            return obj("added", added, "count", shelf.size());
        });
        api("api-mobile/gift/toMall", r -> {
            r.s.events.add(obj("accountId", r.caller().getString("id"), "event", "gift_to_mall", "time", Store.now()));
            return obj();
        });

        // ---- book detail and chapters ----
        api("api-mobile/book/detail", r -> r.s.detailView(r.book(), r.acc));
        api("api-mobile/book/detailType", r -> {
            JSONObject b = r.book();
            long upd = 0;
            // The latest chapter time, or 0 for a book with no chapters, is sent as a string;
            // bookStatus is always 0.
            for (JSONObject ch : r.s.chaptersOf(b)) upd = Math.max(upd, ch.getLongValue("time"));
            return obj("bookStatus", 0, "bookTypes", r.s.bookTypes(b), "chapterUpdateTimestamp", String.valueOf(upd));
        });
        api("api-mobile/book/detailRecommend", r -> {
            String cat = r.opt("bookCategoryId", "categoryId"), self = r.opt("bookCode", "bookId");
            List<JSONObject> out = new ArrayList<>();
            if (cat != null) out.addAll(r.s.query("cat:" + cat + ",sort:heat", 0));
            // Same-category books come first by heat. The reader's sex list then adds books not
            // already present, and the current book is removed before taking six.
            for (JSONObject b : r.s.query("sex:$,sort:heat", r.num(0, "readTasteType", "sex"))) if (!out.contains(b)) out.add(b);
            out.removeIf(b -> b.getString("id").equals(self));
            return r.s.views(Store.page(out, 1, 6), r.acc);
        });
        api("api-mobile/book/chapterList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject ch : r.s.chaptersOf(r.book())) out.add(r.s.chapterView(ch, r.acc));
            return out;
        });
        api("api-mobile/book/firstChapterContent", r -> {
            JSONObject b = r.book(), ch = r.s.chaptersOf(b).get(0);
            return obj("bookCode", b.getString("id"), "bookId", b.getIntValue("id"), "chapterCode", ch.getString("id"), "chapterId", ch.getString("id"),
                    "chapterName", ch.getString("title"), "chapterContent", ch.getString("text"));
        });
        api("api-mobile/book/purchasedChapters", r -> {
            JSONArray out = new JSONArray();
            // Anonymous callers get an empty list; a chapter is listed only if its ID is in the
            // caller's bought set.
            for (JSONObject ch : r.s.chaptersOf(r.book())) if (r.acc != null && r.s.bought(r.acc).contains(ch.getString("id"))) out.add(r.s.chapterView(ch, r.acc));
            return out;
        });
        api("api-mobile/book/share", r -> {
            JSONObject b = r.book();
            // The share is logged with platform or shareMedia, which may be null. The returned URL
            // points at the /share/ page route.
            r.s.shares.add(obj("accountId", Store.id(r.acc), "bookId", b.getString("id"), "platform", r.opt("platform", "shareMedia"), "time", Store.now()));
            return obj("shareUrl", r.s.base + "/share/book/" + b.getString("id") + ".html", "title", "《" + b.getString("name") + "》" + b.getString("author"),
                    "desc", b.getString("desc"), "image", r.s.base + "/static/cover/" + b.getString("id") + ".png");
        });
        api("api-mobile/book/endRecommend", r -> {
            String self = r.opt("bookCode", "bookId");
            List<JSONObject> bs = r.s.query("sex:$,sort:heat", r.num(0, "readTasteType", "sex"));
            bs.removeIf(b -> b.getString("id").equals(self));
            // List.sort is stable, so shelved books move behind unshelved ones while each group
            // keeps heat order. Example: heat order A, B, C with B shelved gives A, C, B.
            if (r.acc != null) { List<String> shelf = r.s.shelf(r.acc); bs.sort(Comparator.comparingInt(b -> shelf.contains(b.getString("id")) ? 1 : 0)); }
            return r.s.views(Store.page(bs, 1, 6), r.acc);
        });
        api("api-mobile/author/bookRecommend", r -> {
            String author = r.opt("authorUserId", "authorId"), self = r.opt("bookId", "bookCode");
            // Without an author parameter, the author is taken from the given book. If neither is
            // found, no book matches and the call ends in a 404.
            if (author == null && r.s.book(self) != null) author = r.s.book(self).getString("authorId");
            JSONObject any = null;
            List<JSONObject> others = new ArrayList<>();
            int words = 0, count = 0;
            // bookCount and totalWords include the current book, while bookList leaves it out.
            for (JSONObject b : r.s.books.values()) if (b.getString("authorId").equals(author)) {
                any = b;
                count++;
                words += b.getIntValue("words");
                if (!b.getString("id").equals(self)) others.add(b);
            }
            if (any == null) throw new Store.Fail(404, "author not found");
            return obj("authorUserId", author, "authorName", any.getString("author"), "authorAvatar", r.s.base + "/static/avatar/" + author + ".png",
                    "bookCount", count, "totalWords", words,
                    "bookList", r.s.views(others, r.acc));
        });
        api("api-mobile/record/bookThumb", r -> {
            JSONObject b = r.book();
            // A per-book set of account IDs means repeated thumbs by one caller do not raise the
            // count.
            Set<String> who = Store.set(r.s.thumbs, b.getString("id"));
            who.add(r.caller().getString("id"));
            return obj("bookCode", b.getString("id"), "bookThumbNum", who.size(), "isThumb", true);
        });
        api("api-mobile/record/read", r -> {
            JSONObject b = r.book(), ch = r.s.chapters.get(r.need("chapterId", "chapterCode"));
            // The chapter must belong to the requested book, so a valid chapter ID from another
            // book is rejected.
            if (ch == null || !ch.getString("bookId").equals(b.getString("id"))) throw new Store.Fail(404, "chapter not found");
            // Keeps only the last chapter read per book, replacing the previous one.
            r.s.read(r.caller()).put(b.getString("id"), ch.getString("id"));
            return obj("bookCode", b.getString("id"), "chapterId", ch.getString("id"), "bookChapterSort", ch.getIntValue("n"));
        });

        // ---- reader (NovelUI): screen events, a new reader's place in a book, recharge promotions (none in the seed) ----
        api("api-mobile/record/event", r -> {
            // Anonymous events are accepted here, unlike record/scene, which needs a caller.
            r.s.events.add(obj("accountId", Store.id(r.acc), "eventName", r.need("eventName"), "time", Store.now()));
            return obj("eventName", r.need("eventName"));
        });
        api("api-mobile/record/scene", r -> {
            r.s.events.add(obj("accountId", Store.id(r.caller()), "scene", r.num(0, "scene"), "chapterName", r.opt("chapterName"), "time", Store.now()));
            return obj("scene", r.num(0, "scene"));
        });
        api("api-mobile/activity/charge", r -> {
            JSONArray all = r.s.seed.getJSONArray("chargeActivities");
            // Returns the first seed activity whose type equals the type parameter, which defaults
            // to 0. A missing seed array acts as empty. num runs on each pass, so a non-numeric
            // type fails only when at least one activity exists.
            for (Object o : all == null ? new JSONArray() : all)
                if (((JSONObject) o).getIntValue("type") == r.num(0, "type")) return o;
            return obj();
        });

        // ---- shelf ----
        api("api-mobile/bookshelf/addBook", r -> {
            JSONObject b = r.book();
            List<String> shelf = r.s.shelf(r.caller());
            // Adding a book that is already shelved changes nothing but still reports success.
            if (!shelf.contains(b.getString("id"))) shelf.add(0, b.getString("id"));
            return obj("bookCode", b.getString("id"), "isAddToBookshelf", 1, "count", shelf.size());
        });
        api("api-mobile/bookshelf/removeBooks", r -> {
            List<String> shelf = r.s.shelf(r.caller());
            int removed = 0;
            // The argument is a String, so List.remove(Object) is used rather than the index
            // overload. Unknown IDs are skipped and not counted.
            for (String id : r.need("bookCodes", "bookIds", "bookCode", "bookId").split(",")) if (shelf.remove(id.trim())) removed++;
            return obj("removed", removed, "count", shelf.size());
        });
        api("api-mobile/bookshelf/list", r -> {
            JSONObject a = r.caller();
            JSONArray out = new JSONArray();
            for (String id : r.s.shelf(a)) {
                JSONObject b = r.s.book(id), v = r.s.bookView(b, a);
                String readId = r.s.read(a).get(id);
                // An unread book points at its first chapter with position 0 and no updates.
                JSONObject ch = r.s.chapters.get(readId == null ? r.s.chaptersOf(b).get(0).getString("id") : readId);
                // updateChapterNum is the chapter count minus the read chapter's n, e.g. 120
                // chapters with n 100 read gives 20. lastChapterName comes from the chapter at
                // index count - 1.
                v.putAll(obj("bookChapterId", ch.getString("id"), "currentReadChapterSort", readId == null ? 0 : ch.getIntValue("n"),
                        "bookChapterCount", b.getIntValue("count"), "isRead", readId != null, "lastChapterName", r.s.chaptersOf(b).get(b.getIntValue("count") - 1).getString("title"),
                        "updateChapterNum", readId == null ? 0 : b.getIntValue("count") - ch.getIntValue("n"), "lasterTime", b.getLongValue("updTs")));
                out.add(v);
            }
            return out;
        });

        // ---- chapter text (OSS) and purchases ----
        api("api-mobile/api/slsToken", r -> API.get("api-mobile/api/stsToken").on(r));   // the SLS upload token (SlsService)
        api("api-mobile/api/stsToken", r -> {
            // The token is recorded in stsTokens with its account and access key and expires after
            // 3_600_000 ms, one hour. The response repeats its fields in camel and Pascal case.
            String token = "STS." + r.s.randomHex(24), ak = "STS." + r.s.randomHex(8), sk = r.s.randomHex(16);
            long exp = Store.now() + 3_600_000L;
            String expiration = Store.utc(exp);
            r.s.stsTokens.put(token, obj("account", Store.id(r.acc), "accessKeyId", ak, "expires", exp));
            return obj("bucketName", r.s.seed.getString("bucket"), "accessKeyId", ak, "accessKeySecret", sk, "securityToken", token,
                    "expiration", expiration, "endpoint", r.s.base, "AccessKeyId", ak, "AccessKeySecret", sk, "SecurityToken", token, "Expiration", expiration);
        });
        api("api-mobile/book/buyChapters", r -> {
            JSONObject b = r.book(), a = r.caller();
            List<JSONObject> all = r.s.chaptersOf(b);
            String startId = r.opt("startChapterId", "chapterId");
            // A chapter ID that is unknown or belongs to another book gives indexOf -1. Without an
            // ID, the 1-based sort defaults to 0, giving -1. Both end in the 404.
            int from = startId != null ? all.indexOf(r.s.chapters.get(startId)) : r.num(0, "sort", "startSort") - 1;
            if (from < 0 || from >= all.size()) throw new Store.Fail(404, "chapter not found");
            int count = r.num(1, "count", "chapterNum");
            // Example: with 50 chapters, sort 48 and count 5, from is 47 and subList(47, 50) buys
            // the last three. A count of 0 means to the end, and a negative count is rejected.
            if (count == 0) count = all.size() - from;   // 0: to the end of the book (old book page)
            if (count < 1) throw new Store.Fail(400, "count must be at least 1");
            return r.s.buy(a, b, all.subList(from, Math.min(all.size(), from + count)));
        });

        // ---- old book page: shelf state, batch purchase tiers, recharge products, pay order state ----
        api("api-mobile/bookshelf/status", r -> {
            JSONObject b = r.book();
            // Anonymous callers get false and chapter 0.
            String readId = r.acc == null ? null : r.s.read(r.acc).get(b.getString("id"));
            return obj("isBookShelf", r.acc != null && r.s.shelf(r.acc).contains(b.getString("id")),
                    "chapterNum", readId == null ? 0 : r.s.chapters.get(readId).getIntValue("n"));
        });
        api("api-mobile/book/buyOptions", r -> {
            List<JSONObject> all = r.s.chaptersOf(r.book());
            String startId = r.opt("startChapterId", "chapterId");
            // Unlike buyChapters, bad starts are clamped, not rejected. An unknown chapter starts
            // at the first chapter, and a sort past the end gives an empty range.
            int from = startId != null ? Math.max(0, all.indexOf(r.s.chapters.get(startId))) : Math.min(all.size(), Math.max(0, r.num(1, "sort") - 1));
            JSONArray out = new JSONArray();
            // The tiers are the next 20, 50 and 100 chapters and 0 for all remaining. Each tier
            // counts and prices only chapters canRead refuses, and chapterWords carries the coin
            // total. Example: with chapters 1-5 readable and each price 10, the tier 20 from the
            // start gives 15 chapters and 150 coins.
            for (int count : new int[]{20, 50, 100, 0}) {
                int coin = 0, n = 0;
                for (JSONObject ch : all.subList(from, count == 0 ? all.size() : Math.min(all.size(), from + count)))
                    if (!r.s.canRead(r.acc, ch)) { coin += ch.getIntValue("price"); n++; }
                out.add(obj("chapterNum", n, "chapterWords", coin));
            }
            return out;
        });
        api("api-mobile/pay/recommendProducts", r -> {
            int need = r.num(0, "coin");
            JSONArray out = new JSONArray();
            for (Object o : r.s.seed.getJSONArray("products")) {
                JSONObject p = (JSONObject) o;
                // Keeps at most the first three seed products, in seed order, whose coins plus
                // bonus cover the need. With the default need of 0, these are the first three
                // products.
                if (out.size() < 3 && p.getIntValue("coin") + p.getIntValue("couponAmount") >= need) out.add(p);
            }
            return out;
        });
        api("api-mobile/pay/queryOrder", r -> {
            String id = r.need("orderId"), me = r.caller().getString("id");
            JSONObject o = null;
            // Only the caller's own orders match; another account's order ID gives 404.
            for (JSONObject x : r.s.payOrders) if (x.getString("id").equals(id) && x.getString("accountId").equals(me)) o = x;
            if (o == null) throw new Store.Fail(404, "order not found");
            // Every status other than "paid" is reported as waiting.
            return obj("orderId", o.getString("id"), "payStatus", o.getString("status").equals("paid") ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
        });

        // ---- messages, products ----
        api("api-mobile/message/list", r -> {
            JSONObject a = r.caller();
            List<JSONObject> out = new ArrayList<>();
            // isRead comes from the caller's read set. Messages without a book get 0 or empty book
            // fields.
            for (JSONObject m : r.s.visibleMessages(a)) {
                JSONObject b = m.containsKey("book") ? r.s.book(m.getString("book")) : null;
                out.add(obj("pushId", m.getString("id"), "pushType", m.getIntValue("type"), "title", m.getString("title"), "content", m.getString("content"),
                        "pushTime", Store.day(m.getLongValue("time"), "yyyy-MM-dd HH:mm"), "isRead", Store.set(r.s.msgRead, a.getString("id")).contains(m.getString("id")) ? 1 : 0,
                        "linkId", r.s.abs(m.getString("link")), "linkName", m.getString("linkName"), "bookId", b == null ? 0 : b.getIntValue("id"),
                        "bookName", b == null ? "" : b.getString("name"), "bookImg", b == null ? "" : r.s.base + "/static/cover/" + b.getString("id") + ".png",
                        "categoryId", b == null ? "" : b.getString("cat"), "authorId", b == null ? "" : b.getString("authorId")));
            }
            return Store.page(out, r.num(1, "page"), r.num(20, "pageSize", "limit"));
        });
        api("api-mobile/message/operate", r -> {
            JSONObject a = r.caller();
            String op = r.need("op", "operate", "type"), id = r.opt("pushId", "id");
            Set<String> read = Store.set(r.s.msgRead, a.getString("id"));
            // Op "2" marks every visible message read and needs no ID. For other ops the ID must
            // be visible: "3" adds it to the deleted set, and anything else marks it read.
            if (op.equals("2")) for (JSONObject m : r.s.visibleMessages(a)) read.add(m.getString("id"));
            else {
                boolean found = false;
                for (JSONObject m : r.s.visibleMessages(a)) found |= m.getString("id").equals(id);
                if (!found) throw new Store.Fail(404, "message not found");
                (op.equals("3") ? Store.set(r.s.msgDeleted, a.getString("id")) : read).add(id);
            }
            return obj("unread", r.s.unread(a));
        });
        api("api-mobile/message/unread", r -> obj("unread", r.s.unread(r.caller())));
        api("api-mobile/pay/vipProducts", r -> r.s.seed.getJSONArray("vipProducts"));
        api("api-mobile/pay/createOrder", r -> {
            JSONObject o = r.s.createPayOrder(r.caller(), r.need("type"), r.need("productId"), r.need("payChannel"), r.opt("chargeActivityId"));
            // Money is in hundredths, so 600 gives total_amount 6.0. Every other channel gets
            // WeChat-style fields filled with random values and a timestamp in seconds.
            if (o.getString("channel").equals("aliPayApp")) return obj("orderId", o.getString("id"), "orderInfo", "out_trade_no=" + o.getString("id") + "&total_amount=" + o.getIntValue("money") / 100.0);
            return obj("orderId", o.getString("id"), "appid", "wx-stub", "partnerid", "1900000109", "prepayid", "wx" + r.s.randomHex(8), "packageValue", "Sign=WXPay",
                    "noncestr", r.s.randomHex(8), "timestamp", String.valueOf(Store.now() / 1000), "sign", r.s.randomHex(16));
        });
        api("api-mobile/user/rechargeRecords", r -> {
            String me = r.caller().getString("id");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : r.s.payOrders)
                if (o.getString("accountId").equals(me) && o.getString("type").equals("1") && o.getString("status").equals("paid")) mine.add(o);
            // Negating paidTime sorts the newest payment first.
            mine.sort(Comparator.comparingLong(o -> -o.getLongValue("paidTime")));
            JSONArray out = new JSONArray();
            for (JSONObject o : Store.page(mine, r.num(1, "page"), r.num(30, "pageSize", "limit")))
                out.add(obj("orderId", o.getString("id"), "chargeTime", o.getLongValue("paidTime"), "payType", o.getString("channel"),
                        "money", o.getIntValue("money"), "coin", o.getIntValue("coin")));
            return out;
        });
        api("api-mobile/user/prizeRecords", r -> {
            String me = r.caller().getString("id");
            // isExpire 0, the default, lists usable prizes, and any other value lists the rest.
            // chargeActivityId repeats the prize ID.
            boolean usable = r.num(0, "isExpire") == 0;
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject p : r.s.prizes) if (p.getString("accountId").equals(me) && r.s.prizeUsable(p) == usable) mine.add(p);
            JSONArray out = new JSONArray();
            for (JSONObject p : Store.page(mine, r.num(1, "page"), r.num(10, "pageSize", "limit")))
                out.add(obj("prizeId", p.getString("id"), "productType", p.getIntValue("productType"), "title", p.getString("title"),
                        "money", p.getIntValue("money"), "productId", p.getString("productId"), "chargeActivityId", p.getString("id"),
                        "expireTime", Store.day(p.getLongValue("expireTime"), "yyyy-MM-dd"), "isUse", p.getBooleanValue("used") ? 1 : 0));
            return out;
        });

        // ---- reports ----
        api("api-mobile/user/feedback", r -> {
            String content = r.need("content"), phone = r.opt("phone");
            // The phone is optional but must be 11 digits starting with 1 when given.
            if (phone != null && !phone.matches("1\\d{10}")) throw new Store.Fail(400, "手机号格式错误");
            r.s.feedbacks.add(obj("accountId", Store.id(r.acc), "phone", phone == null ? "" : phone, "content", content, "time", Store.now()));
            return "received";
        });
        api("api-mobile/book/chapterReport", r -> {
            JSONObject b = r.book();
            // The chapter ID is stored as sent and is not checked against the book.
            r.s.chapterReports.add(obj("accountId", Store.id(r.acc), "bookId", b.getString("id"), "chapterId", r.opt("chapterId"),
                    "errorType", r.need("errorType"), "feedback", r.opt("feedback", "content"), "time", Store.now()));
            return "received";
        });
        api("api-mobile/behaviour/user", r -> {
            String params = r.need("params");
            Object parsed;
            try { parsed = JSON.parse(params); } catch (RuntimeException e) { throw new Store.Fail(400, "params must be JSON"); }
            // An array becomes one event per element; any other value becomes a single event.
            JSONArray list = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray(Collections.singletonList(parsed));
            for (Object e : list) {
                JSONObject ev = obj("accountId", Store.id(r.acc), "time", Store.now());
                // An object's own keys overwrite accountId and time. Non-object values are stored
                // under "value".
                if (e instanceof JSONObject) ev.putAll((JSONObject) e); else ev.put("value", e);
                r.s.events.add(ev);
            }
            return "received " + list.size();
        });
    }

    /** One API call: its parameters, the store and the caller (null when anonymous). */
    static final class Req {
        final Store s;
        final Map<String, String> p;
        final JSONObject acc;

        /**
         * The caller is resolved once from the parameters; acc stays null for anonymous calls.
         */
        Req(Store s, Map<String, String> p) { this.s = s; this.p = p; acc = s.caller(p); }

        String opt(String... names) {
            // Returns the first alias with a non-blank value, trimmed. Example: bookCode " " and
            // bookId "12" give "12".
            for (String n : names) { String v = p.get(n); if (v != null && !v.trim().isEmpty()) return v.trim(); }
            return null;
        }
        String need(String... names) {
            String v = opt(names);
            // The error names only the first alias.
            if (v == null) throw new Store.Fail(400, names[0] + " required");
            return v;
        }
        int num(int def, String... names) {
            String v = opt(names);
            // A missing value gives def. A value that is not an int, such as "2.5" or one beyond
            // the int range, gives 400 rather than def.
            try { return v == null ? def : Integer.parseInt(v); } catch (NumberFormatException e) { throw new Store.Fail(400, names[0] + " must be a number"); }
        }
        /**
         * caller() accepts visitors, while user() requires a non-visitor account.
         */
        JSONObject caller() { if (acc == null) throw new Store.Fail(401, "not logged in"); return acc; }
        JSONObject user() { if (acc == null || acc.getBooleanValue("visitor")) throw new Store.Fail(401, "not logged in"); return acc; }
        JSONObject book() {
            JSONObject b = s.book(need("bookCode", "bookId"));
            if (b == null) throw new Store.Fail(404, "book not found");
            return b;
        }
        void checkCode(String phone) {
            // The code is removed only after a match, so a wrong guess leaves it usable. A phone
            // with no code never matches.
            if (!need("code").equals(s.smsCodes.get(phone))) throw new Store.Fail(400, "验证码错误");
            s.smsCodes.remove(phone);
        }
    }
}
