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
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    /**
     * A user, made at the first login of its number; a VIP while vipDueTime (seconds) is ahead.
     */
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

    public final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final Map<String, Client> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<String[]> albums = new ArrayList<>();
    private final List<String[]> plans = new ArrayList<>();
    private final Map<String, String> payTypes = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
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
            } else if (f[0].equals("pay")) {
                payTypes.put(f[1], f[2]);
            } else if (f[0].equals("page")) {
                pages.put(f[1], f[2]);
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

    /**
     * The last code sent to mobile, as the user reads it in the SMS.
     */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        Client client = tokens.get(form.getOrDefault("token", ""));
        String type = "application/json; charset=utf-8";
        String body;
        try {
            if (path.startsWith("image/")) {
                send(exchange, 200, "image/png", image);
                return;
            } else if (path.startsWith("page/") && pages.containsKey(path.substring(5))) {
                type = "text/html; charset=utf-8";
                body = "<html><body><p>" + pages.get(path.substring(5)) + "</p></body></html>";
            } else if (path.equals("v1/sms")) {
                body = sms(form.getOrDefault("mobile", ""));
            } else if (path.equals("v1/mobile-login")) {
                body = login(form.getOrDefault("mobile", ""), form.get("code"));
            } else if (path.equals("v1/user-info")) {
                body = "{\"client\":" + client(signedIn(client)) + "}";
            } else if (path.equals("bbt/bbt-album-list")) {
                body = albumList(form.get("pid"), page(form));
            } else if (path.equals("bbt/bbt-video-list")) {
                body = videoList(form.get("class_id"), page(form));
            } else if (path.equals("v1/vip-list")) {
                body = vipList();
            } else if (path.equals("v1/order")) {
                body = order(signedIn(client), plan(form.get("vip_id")), form.getOrDefault("pay_type", ""));
            } else {
                throw new Refused(404, "没有这个接口：" + path);
            }
        } catch (Refused e) {
            type = "text/plain; charset=utf-8";
            send(exchange, e.status, type, e.getMessage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    //短信网关：生成验证码并"发送"到控制台
    private String sms(String mobile) {
        if (mobile.length() != 11) {
            throw new Refused(400, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        System.out.println("[SMS] " + mobile + " 的验证码：" + code);
        return "{\"msg\":\"发送成功\"}";
    }

    private String login(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            throw new Refused(400, "验证码错误");
        }
        codes.remove(mobile);
        Client client = clients.computeIfAbsent(mobile, m -> new Client(String.valueOf(clients.size() + 1), m));
        String token = UUID.randomUUID().toString();
        tokens.put(token, client);
        return "{\"access_token\":" + q(token) + ",\"client\":" + client(client) + "}";
    }

    private static Client signedIn(Client client) {
        if (client == null) {
            throw new Refused(401, "请先登录");
        }
        return client;
    }

    private String client(Client client) {
        boolean vip = client.vipDueTime * 1000 > System.currentTimeMillis();
        return "{\"id\":" + q(client.id) + ",\"username\":" + q("用户" + client.mobile.substring(7))
                + ",\"avatar\":" + q(url() + "image/user_" + client.id + ".png") + ",\"is_vip\":" + (vip ? 1 : 0)
                + ",\"level_id\":" + q(vip ? client.levelId : "") + ",\"vip_due_time\":" + (vip ? client.vipDueTime : 0)
                + ",\"vip_due_time_text\":" + q(vip ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(client.vipDueTime * 1000)) : "") + "}";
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
                rows.add("{\"id\":" + q(album[2]) + ",\"name\":" + q(album[4]) + ",\"image\":" + q(url() + "image/album_" + album[2] + ".png")
                        + ",\"count\":" + album[3] + "}");
            }
        }
        return info(rows, page);
    }

    private String videoList(String albumId, int page) {
        List<String> rows = new ArrayList<>();
        for (String[] album : albums) {
            for (int i = 1; album[2].equals(albumId) && i <= Integer.parseInt(album[3]); i++) {
                String id = albumId + String.format("%03d", i);
                rows.add("{\"id\":" + q(id) + ",\"title\":" + q(album[4] + " 第" + i + "集") + ",\"url\":" + q(url() + "audio/" + id + ".mp3") + "}");
            }
        }
        return info(rows, page);
    }

    //一页 PAGE_SIZE 条，超出末尾为空列表
    private static String info(List<String> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return "{\"info\":{\"data\":[" + String.join(",", rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))) + "]}}";
    }

    private String vipList() {
        List<String> rows = new ArrayList<>();
        for (String[] plan : plans) {
            rows.add("{\"id\":" + q(plan[1]) + ",\"name\":" + q(plan[5]) + ",\"zfb_money\":" + q(plan[3]) + ",\"wx_money\":" + q(plan[4]) + "}");
        }
        return "{\"info\":{\"list\":[" + String.join(",", rows) + "],\"pay_type\":{\"zfb\":" + payTypes.getOrDefault("zfb", "0")
                + ",\"wx\":" + payTypes.getOrDefault("wx", "0") + "}}}";
    }

    private String[] plan(String id) {
        for (String[] plan : plans) {
            if (plan[1].equals(id)) {
                return plan;
            }
        }
        throw new Refused(400, "没有这个会员套餐");
    }

    /**
     * An order of plan for client: Alipay's order string, or WeChat Pay's fields with their sign.
     */
    private String order(Client client, String[] plan, String payType) {
        if (!"1".equals(payTypes.get(payType))) {
            throw new Refused(400, "暂不支持该支付方式");
        }
        String orderNo = "HS" + System.currentTimeMillis() + client.id;
        if (payType.equals("zfb")) {
            String order = "app_id=stub&out_trade_no=" + orderNo + "&total_amount=" + plan[3] + "&subject="
                    + URLEncoder.encode(plan[5], StandardCharsets.UTF_8);
            return "{\"info\":{\"order\":" + q(order) + "}}";
        }
        String fields = "appid=wxstub&noncestr=" + UUID.randomUUID().toString().replace("-", "") + "&package=Sign=WXPay"
                + "&partnerid=stub&prepayid=" + orderNo + "&timestamp=" + System.currentTimeMillis() / 1000;
        StringBuilder json = new StringBuilder("{\"info\":{");
        for (String pair : fields.split("&")) {
            String[] kv = pair.split("=", 2);
            json.append(q(kv[0])).append(':').append(q(kv[1])).append(',');
        }
        return json.append("\"sign\":").append(q(sha256(fields + "&key=stub"))).append("}}").toString();
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
