// Stand-in for the game's server and the payment gateway's order status (a billing service), on this
// machine: a JDK HTTP server on a free loopback port, its state in memory, seeded from server-data.json.
// POST /api does every action the app sends (503 while a test has set it down); GET /images/<file> serves
// the placeholder images; GET /pg/orders/<id> answers an order's status, ACTIVE (unpaid) until a test calls
// markPaid.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Server {
    // The folder of server-data.json and images/ (a setting; the default is relative to the project)
    static final File DIR = new File(System.getProperty("standin.dir", "stubs/host/standin"));
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final Gson GSON = new Gson();
    private static String base;
    private static Seed db;
    private static final Map<String, Map<String, String>> orders = new HashMap<>();
    private static int counter = 1000;
    private static boolean down;

    static class Seed {
        List<Map<String, String>> users, games, gametypes, news, banks, bids, winnings, transactions;
        Map<String, String> company, rules;
    }

    public static synchronized String start() throws IOException {
        if (base == null) {
            db = GSON.fromJson(new String(Files.readAllBytes(new File(DIR, "server-data.json").toPath()),
                    StandardCharsets.UTF_8), Seed.class);
            long now = System.currentTimeMillis() / 1000;
            for (Map<String, String> g : db.games) {  // open/close times are offsets from now
                g.put("openmili", String.valueOf(now + Long.parseLong(g.remove("openoffset"))));
                g.put("closemili", String.valueOf(now + Long.parseLong(g.remove("closeoffset"))));
            }
            for (Map<String, String> t : db.transactions) {
                t.put("date", LocalDate.now().minusDays(Long.parseLong(t.remove("daysago"))).format(DAY));
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", Server::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            db.company.put("qr_code", base + "images/" + db.company.get("qr_code"));
        }
        System.setProperty("games.server.url", base);
        System.setProperty("cashfree.pg.url", base + "pg/");
        return base;
    }

    public static synchronized void markPaid(String orderId) {
        orders.get(orderId).put("order_status", "PAID");
    }

    // While down, /api answers 503 with no body, as a server out of service does (set by a test)
    public static synchronized void down(boolean isDown) {
        down = isDown;
    }

    // The seeded user's current row (SignIn stores it on the phone)
    static synchronized Map<String, String> user() {
        return db.users.get(0);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        String type = "application/json";
        synchronized (Server.class) {
            if (path.startsWith("/images/")) {
                File f = new File(DIR, "images/" + new File(path).getName());
                body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
                code = f.isFile() ? 200 : 404;
                type = "image/png";
            } else if (path.startsWith("/pg/orders/")) {
                Map<String, String> order = orders.get(path.substring("/pg/orders/".length()));
                code = order == null ? 404 : 200;
                body = json(order == null ? Map.of("message", "order not found") : Map.of(
                        "order_id", order.get("order_id"), "order_status", order.get("order_status")));
            } else if (path.equals("/api") && down) {
                code = 503;
                body = new byte[0];
            } else if (path.equals("/api") && ex.getRequestMethod().equals("POST")) {
                body = json(api(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
            } else {
                code = 404;
                body = new byte[0];
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    // Thrown for wrong input: the answer is {"error":true,"status":message}
    private static class Wrong extends RuntimeException {
        Wrong(String message) {
            super(message);
        }
    }

    private static Map<String, Object> api(Map<String, String> p) {
        try {
            return act(p);
        } catch (Wrong e) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("error", true);
            r.put("status", e.getMessage());
            return r;
        }
    }

    private static Map<String, Object> act(Map<String, String> p) {
        String action = need(p, "action");
        switch (action) {
            case "fetch_all_games":
                return list(db.games);
            case "fetch_all_news":
                return list(db.news);
            case "fetch_all_news_for_home":
                return list(where(db.news, "home", "true"));
            case "fetch_companyinfo":
                return ok(db.company);
            case "fetch_all_game_types": {
                List<String> slugs = Arrays.asList(find(db.games, "slug", need(p, "gameslug"), "Game").get("gametypes").split(","));
                List<Map<String, String>> types = new ArrayList<>();
                for (Map<String, String> t : db.gametypes) {
                    if (slugs.contains(t.get("slug"))) types.add(t);
                }
                return list(types);
            }
            case "fetch_gamerule": {
                String rule = db.rules.get(need(p, "type"));
                if (rule == null) throw new Wrong("No rules for this game.");
                return ok(Map.of("rule", rule));
            }
            case "create_new_order": {
                need(p, "name");
                Map<String, String> order = new LinkedHashMap<>();
                order.put("order_id", "order_" + ++counter);
                order.put("order_token", UUID.randomUUID().toString());
                order.put("amount", money(amount(p)));
                order.put("order_status", "ACTIVE");
                order.put("cf_order_id", String.valueOf(counter * 7919L));
                orders.put(order.get("order_id"), order);
                return ok(order);
            }
            case "update_bank_info":
            case "update_upi_info": {
                Map<String, String> bank = find(db.banks, "bankslug", need(p, "bankslug"), "Account");
                bank.put("ifsccode", need(p, "ifsc"));
                bank.put("accountno", need(p, "account"));
                bank.put("bankname", need(p, "bankname"));
                bank.put("branch", need(p, "branch"));
                return ok(Map.of("status", "Account updated successfully."));
            }
        }
        Map<String, String> user = find(db.users, "userslug", need(p, "userslug"), "User");
        String slug = user.get("userslug");
        switch (action) {
            case "fetch_userinfo": {
                Map<String, String> info = new LinkedHashMap<>();
                for (String k : new String[]{"walletbalance", "requestamount", "playername", "phone", "email"}) {
                    info.put(k, user.get(k));
                }
                return ok(info);
            }
            case "fetch_all_user_bids":
                return list(where(db.bids, "userslug", slug));
            case "fetch_all_winnings":
                return list(where(db.winnings, "userslug", slug));
            case "fetch_all_bank_accounts":
                return list(where(db.banks, "userslug", slug));
            case "fetch_user_transactions": {
                LocalDate day;
                try {
                    day = LocalDate.parse(need(p, "date"), DateTimeFormatter.ofPattern("d-M-yyyy"));
                } catch (DateTimeParseException e) {
                    throw new Wrong("Enter a valid date.");
                }
                return list(where(where(db.transactions, "userslug", slug), "date", day.format(DAY)));
            }
            case "add_new_deposit": {
                BigDecimal amount = amount(p);
                String method = need(p, "method");
                need(p, "reference");
                user.put("walletbalance", money(new BigDecimal(user.get("walletbalance")).add(amount)));
                statement(slug, "Deposit (" + method + ")", amount, "Success");
                return ok(Map.of("status", "Deposit added successfully."));
            }
            case "add_new_withdraw_request": {
                BigDecimal amount = amount(p);
                BigDecimal balance = new BigDecimal(user.get("walletbalance"));
                if (amount.compareTo(balance) > 0) throw new Wrong("Insufficient wallet balance.");
                user.put("walletbalance", money(balance.subtract(amount)));
                user.put("requestamount", money(new BigDecimal(user.get("requestamount")).add(amount)));
                statement(slug, "Withdraw", amount, "Pending");
                return ok(Map.of("status", "Withdraw request sent successfully."));
            }
            case "add_new_bid": {
                Map<String, String> game = find(db.games, "slug", need(p, "gameslug"), "Game");
                Map<String, String> type = find(db.gametypes, "slug", need(p, "gametypeslug"), "Game type");
                String digit = need(p, "digit");
                BigDecimal points = amount(p, "points");
                BigDecimal balance = new BigDecimal(user.get("walletbalance"));
                if (points.compareTo(balance) > 0) throw new Wrong("Insufficient wallet balance.");
                user.put("walletbalance", money(balance.subtract(points)));
                Map<String, String> bid = new LinkedHashMap<>();
                bid.put("userslug", slug);
                bid.put("gametitle", game.get("gametitle"));
                bid.put("gametype", type.get("gametype"));
                bid.put("digit", digit);
                bid.put("points", money(points));
                bid.put("date", LocalDate.now().format(DAY));
                db.bids.add(0, bid);
                statement(slug, "Bid", points, "Success");
                return ok(Map.of("status", "Bid placed successfully."));
            }
            case "add_upi_details":
                addBank(slug, "NA", need(p, "id"), need(p, "type"), "NA");
                return ok(Map.of("status", "UPI id added successfully."));
            case "add_new_bank_info":
                addBank(slug, need(p, "ifsc"), need(p, "account"), need(p, "bankname"), need(p, "branch"));
                return ok(Map.of("status", "Bank account added successfully."));
            case "change_password": {
                if (!need(p, "oldpassword").equals(user.get("password"))) throw new Wrong("Old password is incorrect.");
                user.put("password", need(p, "newpassword"));
                return ok(Map.of("status", "Password changed successfully."));
            }
            case "update_user_info":
                user.put("playername", need(p, "name"));
                user.put("phone", need(p, "phone"));
                user.put("email", need(p, "email"));
                return ok(Map.of("status", "Profile updated successfully."));
            default:
                throw new Wrong("Unknown action.");
        }
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) throw new Wrong("Missing value: " + name + ".");
        return v.trim();
    }

    private static BigDecimal amount(Map<String, String> p) {
        return amount(p, "amount");
    }

    private static BigDecimal amount(Map<String, String> p, String name) {
        try {
            BigDecimal a = new BigDecimal(need(p, name));
            if (a.signum() > 0) return a;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Wrong("Enter a valid " + name + ".");
    }

    private static String money(BigDecimal a) {
        return a.stripTrailingZeros().toPlainString();
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value, String what) {
        for (Map<String, String> r : rows) {
            if (value.equals(r.get(key))) return r;
        }
        throw new Wrong(what + " not found.");
    }

    private static List<Map<String, String>> where(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            if (value.equals(r.get(key))) out.add(r);
        }
        return out;
    }

    private static void statement(String userslug, String type, BigDecimal amount, String status) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("userslug", userslug);
        row.put("type", type);
        row.put("amount", money(amount));
        row.put("date", LocalDate.now().format(DAY));
        row.put("status", status);
        db.transactions.add(0, row);
    }

    private static void addBank(String userslug, String ifsc, String account, String bankname, String branch) {
        Map<String, String> bank = new LinkedHashMap<>();
        bank.put("bankslug", "bank" + ++counter);
        bank.put("userslug", userslug);
        bank.put("bankname", bankname);
        bank.put("accountno", account);
        bank.put("ifsccode", ifsc);
        bank.put("branch", branch);
        db.banks.add(bank);
    }

    private static Map<String, Object> ok(Map<String, String> fields) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", false);
        r.putAll(fields);
        return r;
    }

    private static Map<String, Object> list(List<Map<String, String>> rows) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", false);
        r.put("data", rows);
        return r;
    }
}
