package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server and its SMS gateway, which can't be had here: a plain JDK HTTP
 * server on 127.0.0.1 that answers the app's form posts from its data file, stubs/data.txt. The
 * tests and the start run it and point the app at url() through the system property server.url.
 * By hand: java -cp target/classes stubserver.StubServer [port]
 * An error answers a 4xx status with the message to show as its body.
 */
public class StubServer {

    public static final int PAGE_SIZE = 10;

    /** A user, made at the first login of its number; a VIP while vipDueTime (seconds) is ahead. */
    public static class Client {
        public final String id;
        public final String mobile;
        public String levelId = "";
        public long vipDueTime;

        Client(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** JSON written as it is inside obj(). */
    private record Raw(String json) {
        @Override
        public String toString() {
            return json;
        }
    }

    public final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final Map<String, Client> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<String[]> albums = new ArrayList<>();
    private final List<String[]> plans = new ArrayList<>();
    private final Map<String, String> settings = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] image;
    private final HttpServer server;

    public StubServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split(" ", line.startsWith("album") ? 5 : line.startsWith("plan") ? 6 : 3);
            if (f[0].equals("album")) {
                albums.add(f);
            } else if (f[0].equals("plan")) {
                plans.add(f);
            } else if (f.length == 3) {
                settings.put(f[0] + "/" + f[1], f[2]);
            }
        }
        image = Files.readAllBytes(data.resolveSibling("placeholder.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs", "data.txt"));
        System.out.println("Stub server at " + stub.url() + " (run the app with -Dserver.url=" + stub.url() + ")");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last code sent to mobile, as the user reads it in the SMS. */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        Client client = tokens.get(form.getOrDefault("token", ""));
        try {
            if (path.startsWith("image/")) {
                send(exchange, 200, "image/png", image);
            } else if (settings.containsKey(path)) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><p>" + settings.get(path) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", (switch (path) {
                    case "v1/sms" -> sms(form.getOrDefault("mobile", ""));
                    case "v1/mobile-login" -> login(form.getOrDefault("mobile", ""), form.get("code"));
                    case "v1/user-info" -> obj("client", client(signedIn(client)));
                    case "bbt/bbt-album-list" -> albumList(form.get("pid"), page(form));
                    case "bbt/bbt-video-list" -> videoList(form.get("class_id"), page(form));
                    case "v1/vip-list" -> vipList();
                    case "v1/order" -> order(signedIn(client), plan(form.get("vip_id")), form.getOrDefault("pay_type", ""));
                    default -> throw new Refused(404, "没有这个接口：" + path);
                }).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Refused e) {
            send(exchange, e.status, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    //短信网关：生成验证码，"发送"到控制台
    private String sms(String mobile) {
        if (mobile.length() != 11) {
            throw new Refused(400, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        System.out.println("[SMS] " + mobile + " 的验证码：" + code);
        return obj("msg", "发送成功");
    }

    private String login(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            throw new Refused(400, "验证码错误");
        }
        codes.remove(mobile);
        Client client = clients.computeIfAbsent(mobile, m -> new Client(String.valueOf(clients.size() + 1), m));
        String token = UUID.randomUUID().toString();
        tokens.put(token, client);
        return obj("access_token", token, "client", client(client));
    }

    private static Client signedIn(Client client) {
        if (client == null) {
            throw new Refused(401, "请先登录");
        }
        return client;
    }

    private Raw client(Client client) {
        boolean vip = client.vipDueTime * 1000 > System.currentTimeMillis();
        return new Raw(obj("id", client.id, "username", "用户" + client.mobile.substring(7),
                "avatar", url() + "image/user_" + client.id + ".png", "is_vip", vip ? 1 : 0, "level_id", vip ? client.levelId : "",
                "vip_due_time", vip ? client.vipDueTime : 0,
                "vip_due_time_text", vip ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(client.vipDueTime * 1000)) : ""));
    }

    private static int page(Map<String, String> form) {
        try {
            return Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            throw new Refused(400, "页码不正确");
        }
    }

    private String albumList(String category, int page) {
        List<String> rows = new ArrayList<>();
        for (String[] album : albums) {
            if (album[1].equals(category)) {
                rows.add(obj("id", album[2], "name", album[4], "image", url() + "image/album_" + album[2] + ".png", "count", Integer.valueOf(album[3])));
            }
        }
        return pageOf(rows, page);
    }

    private String videoList(String albumId, int page) {
        List<String> rows = new ArrayList<>();
        for (String[] album : albums) {
            for (int i = 1; album[2].equals(albumId) && i <= Integer.parseInt(album[3]); i++) {
                String id = albumId + String.format("%03d", i);
                rows.add(obj("id", id, "title", album[4] + " 第" + i + "集", "url", url() + "audio/" + id + ".mp3"));
            }
        }
        return pageOf(rows, page);
    }

    //一页 PAGE_SIZE 条，超出末尾为空列表
    private static String pageOf(List<String> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return obj("info", new Raw(obj("data", new Raw(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)).toString()))));
    }

    private String vipList() {
        List<String> rows = new ArrayList<>();
        for (String[] plan : plans) {
            rows.add(obj("id", plan[1], "name", plan[5], "zfb_money", plan[3], "wx_money", plan[4]));
        }
        return obj("info", new Raw(obj("list", new Raw(rows.toString()), "pay_type",
                new Raw(obj("zfb", new Raw(settings.getOrDefault("pay/zfb", "0")), "wx", new Raw(settings.getOrDefault("pay/wx", "0")))))));
    }

    private String[] plan(String id) {
        for (String[] plan : plans) {
            if (plan[1].equals(id)) {
                return plan;
            }
        }
        throw new Refused(400, "没有这个会员套餐");
    }

    /** An order of plan for client: Alipay's order string, or WeChat Pay's fields with their sign. */
    private String order(Client client, String[] plan, String payType) {
        if (!"1".equals(settings.get("pay/" + payType))) {
            throw new Refused(400, "暂不支持该支付方式");
        }
        String orderNo = "HS" + System.currentTimeMillis() + client.id;
        if (payType.equals("zfb")) {
            // Unlike an Alipay app-pay order string, this one has no sign, method or biz_content
            // field; the PayTask in stubs never reads it and always answers unpaid.
            return obj("info", new Raw(obj("order", "app_id=stub&out_trade_no=" + orderNo + "&total_amount=" + plan[3]
                    + "&subject=" + URLEncoder.encode(plan[5], StandardCharsets.UTF_8))));
        }
        // The prepayid is this server's own order number and appid and partnerid are fixed,
        // whereas WeChat Pay issues the prepay id from its own order API.
        String[] fields = {"appid", "wxstub", "noncestr", UUID.randomUUID().toString().replace("-", ""), "package", "Sign=WXPay",
                "partnerid", "stub", "prepayid", orderNo, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", null};
        // The sign is a plain SHA-256 of the fields with a fixed key, not WeChat Pay's MD5 or
        // HMAC-SHA256 sign made with a merchant key.
        StringJoiner signed = new StringJoiner("&", "", "&key=stub");
        for (int i = 0; i < fields.length - 2; i += 2) {
            signed.add(fields[i] + "=" + fields[i + 1]);
        }
        fields[fields.length - 1] = sha256(signed.toString());
        return obj("info", new Raw(obj((Object[]) fields)));
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object of keys and values: Strings quoted, numbers and Raw written as they are. */
    private static String obj(Object... keysAndValues) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            json.add(q((String) keysAndValues[i]) + ":" + (value instanceof String ? q((String) value) : value));
        }
        return json.toString();
    }

    private static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
