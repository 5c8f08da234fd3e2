// Stand-in for the game's server (POST /transfer/api) and for WeChat's sign-in API
// (GET /sns/oauth2/access_token, GET /sns/userinfo), on this machine, with all state in memory.
// The start example and the tests start it on a free local port and point the system property
// ytsdk.server at it, so that no request leaves this machine.
package com.sollavio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameServerStub {
    private static final int INITUSER = 10014, BUYGOODS = 10026, LEVELPOST = 10018, EVENTRID = 10001,
            TUNEUPAD = 10010, REDMONEY = 10004, REDMONEYSHOW = 10023, REDNUMBER = 10020, WXDATA = 10008,
            MONEYDATA = 10007, TOTIMEOVER = 10016, COUPON_OR_WXMONEY = 10024, STATEAD = 10002, NETTIME = 10019,
            WXSHARE = 10027, ISSHOWRED = 10022, SHOPSALE = 10021, GETMONEYCONFIG = 10028, WXGAMEMONEY = 10006;
    private static final int GOODS_PRICE = 100;
    // Ad play state "2" (played through) of ad type "1" (rewarded video) earns a red packet.
    private static final String PLAYED_OK = "2", REWARD_AD = "1";

    private final HttpServer server;
    private final List<JsonObject> received = new ArrayList<>();
    private final Map<String, JsonObject> players = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private int nextId = 1000;

    private GameServerStub(HttpServer server) {
        this.server = server;
    }

    public static GameServerStub start() throws IOException {
        GameServerStub stub = new GameServerStub(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        stub.server.createContext("/transfer/api", stub::api);
        stub.server.createContext("/sns/", stub::weixin);
        stub.server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // The request envelopes that /transfer/api received, in order.
    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            received.add(request);
            JsonObject content = request.getAsJsonObject("content");
            JsonObject other = request.has("other_content") ? request.getAsJsonObject("other_content") : new JsonObject();
            answer.add("data", handle(request.get("type").getAsInt(), content, other));
            answer.addProperty("code", 0);
            answer.addProperty("message", "");
        } catch (Refusal e) {
            answer.addProperty("code", 1);
            answer.addProperty("message", e.getMessage());
            answer.add("data", new JsonObject());
        } catch (RuntimeException e) {
            answer.addProperty("code", 2);
            answer.addProperty("message", "请求格式错误");
            answer.add("data", new JsonObject());
        }
        reply(exchange, answer);
    }

    private JsonObject handle(int type, JsonObject content, JsonObject other) {
        JsonObject data = new JsonObject();
        switch (type) {
            case INITUSER:
                return initUser(content);
            case EVENTRID:
                need(content, "app_rid");
                return data;
            case TUNEUPAD:
                need(content, "ad_type_id");
                need(content, "status");
                return data;
            case NETTIME:
                data.addProperty("current_time", System.currentTimeMillis() / 1000);
                return data;
            case GETMONEYCONFIG:
                data.add("mission", withdrawConfig());
                return data;
            default:
        }
        JsonObject player = player(content);
        switch (type) {
            case LEVELPOST:
                player.addProperty("user_level", need(content, "user_level"));
                data.addProperty("user_level", player.get("user_level").getAsString());
                return data;
            case TOTIMEOVER:
                long online = player.get("online_time").getAsLong() + Long.parseLong(need(content, "online_time"));
                player.addProperty("online_time", online);
                data.addProperty("online_time", online);
                return data;
            case STATEAD:
                need(content, "placement_id");
                if (PLAYED_OK.equals(need(content, "ad_play_status_id")) && REWARD_AD.equals(need(content, "ad_type_id"))) {
                    add(player, "rp_num", 1);
                }
                data.add("mission", withdrawConfig());
                data.addProperty("rp_num", player.get("rp_num").getAsLong());
                return data;
            case REDNUMBER:
                data.addProperty("rp_num", player.get("rp_num").getAsLong());
                return data;
            case ISSHOWRED:
                data.addProperty("is_show", player.get("rp_num").getAsLong() > 0 ? 1 : 0);
                return data;
            case REDMONEYSHOW:
                data.addProperty("red_package_amount", player.get("red_package_amount").getAsLong());
                return data;
            case REDMONEY:
                need(content, "rp_type_id");
                if (player.get("rp_num").getAsLong() <= 0) {
                    throw new Refusal("没有可领取的红包");
                }
                add(player, "rp_num", -1);
                add(player, "red_package_amount", 10);
                data.addProperty("rp_num", player.get("rp_num").getAsLong());
                data.addProperty("red_package_amount", player.get("red_package_amount").getAsLong());
                return data;
            case COUPON_OR_WXMONEY:
                if (content.has("with_draw_id")) {
                    return withdraw(player, content);
                }
                need(content, "rp_type_id");
                add(player, "coupon_num", 1);
                data.addProperty("coupon_num", player.get("coupon_num").getAsLong());
                return data;
            case WXGAMEMONEY:
                need(content, "with_draw_type");
                return withdraw(player, content);
            case MONEYDATA:
                data.add("list", player.getAsJsonArray("withdrawals").deepCopy());
                return data;
            case WXDATA:
                return bindWeixin(player, other);
            case WXSHARE:
                add(player, "share_count", 1);
                data.addProperty("share_count", player.get("share_count").getAsLong());
                return data;
            case BUYGOODS:
            case SHOPSALE:
                return trade(player, content, type == BUYGOODS);
            default:
                throw new Refusal("未知接口：" + type);
        }
    }

    private JsonObject initUser(JsonObject content) {
        String id = content.has("user_info_id") ? content.get("user_info_id").getAsString() : "";
        JsonObject player = players.get(id);
        boolean isNew = player == null;
        if (isNew) {
            id = String.valueOf(nextId++);
            player = new JsonObject();
            player.addProperty("user_info_id", id);
            player.addProperty("wx_open_id", "");
            player.addProperty("gold_amount", content.has("gold_amount") ? content.get("gold_amount").getAsLong() : 0);
            player.addProperty("red_package_amount", 0);
            player.addProperty("rp_num", 1);
            player.addProperty("coupon_num", 0);
            player.addProperty("share_count", 0);
            player.addProperty("online_time", 0);
            player.addProperty("user_level", "1");
            player.add("goods", new JsonObject());
            player.add("withdrawals", new JsonArray());
            players.put(id, player);
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_info_id", id);
        data.addProperty("wx_open_id", player.get("wx_open_id").getAsString());
        data.addProperty("login_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data.addProperty("is_new", isNew ? 1 : 0);
        data.addProperty("csj_play_ratio", 50);
        data.addProperty("is_record", 0);
        data.addProperty("is_pre_ad", 0);
        data.addProperty("gold_amount", player.get("gold_amount").getAsLong());
        data.addProperty("red_package_amount", player.get("red_package_amount").getAsLong());
        return data;
    }

    private JsonObject bindWeixin(JsonObject player, JsonObject weixin) {
        String openid = need(weixin, "openid");
        for (JsonObject known : players.values()) {
            if (openid.equals(known.get("wx_open_id").getAsString())) {
                player = known;
            }
        }
        player.addProperty("wx_open_id", openid);
        player.addProperty("wx_nickname", weixin.has("nickname") ? weixin.get("nickname").getAsString() : "");
        JsonObject data = new JsonObject();
        data.addProperty("user_info_id", player.get("user_info_id").getAsString());
        data.addProperty("wx_open_id", openid);
        data.add("mission", withdrawConfig());
        return data;
    }

    private JsonObject withdraw(JsonObject player, JsonObject content) {
        String openid = need(content, "wx_open_id");
        if (!openid.equals(player.get("wx_open_id").getAsString())) {
            throw new Refusal("微信未绑定");
        }
        JsonObject item = new JsonObject();
        item.addProperty("with_draw_id", need(content, "with_draw_id"));
        item.addProperty("with_draw_type", content.has("with_draw_type") ? content.get("with_draw_type").getAsString() : "");
        item.addProperty("create_time", System.currentTimeMillis() / 1000);
        item.addProperty("status", 0);
        player.getAsJsonArray("withdrawals").add(item);
        JsonObject data = new JsonObject();
        data.add("mission", withdrawConfig());
        data.addProperty("with_draw_count", player.getAsJsonArray("withdrawals").size());
        return data;
    }

    private JsonObject trade(JsonObject player, JsonObject content, boolean buy) {
        String itemId = need(content, "item_id");
        long count = content.has("item_count") ? content.get("item_count").getAsLong() : 1;
        JsonObject goods = player.getAsJsonObject("goods");
        long owned = goods.has(itemId) ? goods.get(itemId).getAsLong() : 0;
        if (count <= 0) {
            throw new Refusal("数量错误");
        }
        if (buy && player.get("gold_amount").getAsLong() < count * GOODS_PRICE) {
            throw new Refusal("金币不足");
        }
        if (!buy && owned < count) {
            throw new Refusal("物品数量不足");
        }
        goods.addProperty(itemId, buy ? owned + count : owned - count);
        add(player, "gold_amount", buy ? -count * GOODS_PRICE : count * GOODS_PRICE);
        JsonObject data = new JsonObject();
        data.addProperty("item_id", itemId);
        data.addProperty("item_count", goods.get(itemId).getAsLong());
        data.addProperty("gold_amount", player.get("gold_amount").getAsLong());
        return data;
    }

    // The withdrawal options that the game offers.
    private JsonObject withdrawConfig() {
        JsonArray options = new JsonArray();
        String[][] rows = {{"1", "0.3"}, {"2", "1"}, {"3", "5"}};
        for (String[] row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("with_draw_id", row[0]);
            item.addProperty("amount", row[1]);
            options.add(item);
        }
        JsonObject config = new JsonObject();
        config.add("with_draw_list", options);
        return config;
    }

    private JsonObject player(JsonObject content) {
        JsonObject player = players.get(need(content, "user_info_id"));
        if (player == null) {
            throw new Refusal("用户不存在");
        }
        return player;
    }

    private static String need(JsonObject object, String field) {
        JsonElement value = object.get(field);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            throw new Refusal("缺少参数：" + field);
        }
        return value.getAsString();
    }

    private static void add(JsonObject player, String field, long delta) {
        player.addProperty(field, player.get(field).getAsLong() + delta);
    }

    private synchronized void weixin(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject answer = new JsonObject();
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/sns/oauth2/access_token")) {
            String code = query.get("code");
            // Any appid and secret are accepted as long as they are present, while real WeChat
            // rejects an unknown appid or a wrong secret.
            if (query.get("appid") == null || query.get("secret") == null || code == null
                    || !"authorization_code".equals(query.get("grant_type"))) {
                error(answer, 41008, "missing code, appid, secret or grant_type");
            } else if (!usedCodes.add(code)) {
                error(answer, 40163, "code been used");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                // Every code for the same appid gets the same openid, derived from the appid's
                // hash, while real WeChat gives each user of an app a different openid.
                String openid = "o" + Integer.toHexString(query.get("appid").hashCode());
                tokens.put(token, openid);
                answer.addProperty("access_token", token);
                // Tokens stay valid until the server stops, because nothing here enforces the 7200
                // seconds given in expires_in, while real WeChat tokens lapse after that time.
                answer.addProperty("expires_in", 7200);
                // The refresh token is not stored and no path here accepts it, while real WeChat
                // lets a refresh token renew the access token.
                answer.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                answer.addProperty("openid", openid);
                answer.addProperty("scope", "snsapi_userinfo");
            }
        } else if (path.equals("/sns/userinfo")) {
            String openid = tokens.get(String.valueOf(query.get("access_token")));
            if (openid == null || !openid.equals(query.get("openid"))) {
                error(answer, 40001, "invalid credential, access_token is invalid or not latest");
            } else {
                answer.addProperty("openid", openid);
                // Every user gets the same fixed profile, with a headimgurl built from the openid
                // that points at no real image, while real WeChat returns the user's own details.
                answer.addProperty("nickname", "微信用户");
                answer.addProperty("sex", 1);
                answer.addProperty("city", "深圳");
                answer.addProperty("country", "中国");
                answer.addProperty("headimgurl", "https://thirdwx.qlogo.cn/mmopen/" + openid + "/132");
                answer.addProperty("unionid", "u" + openid);
                answer.addProperty("language", "zh_CN");
            }
        } else {
            error(answer, 40066, "invalid url");
        }
        reply(exchange, answer);
    }

    private static void error(JsonObject answer, int code, String message) {
        answer.addProperty("errcode", code);
        answer.addProperty("errmsg", message);
    }

    private static void reply(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }
}
