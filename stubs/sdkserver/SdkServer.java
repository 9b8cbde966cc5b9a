// Stand-in for the Brasaria SDK server (sign-in and billing service) and for WeChat's H5 pay page,
// on 127.0.0.1 at the port of the SDK config's initBillingUrl, with the JDK's HTTP server. It speaks
// the SDK's protocol: POST /webOffical/main.do, form body jsonStr=DES(json)&dk=..., answer DES(json).
// Interfaces: 0001 init, 0002 login, 0003 order query, 0004 order. Nobody pays here: an order is
// paid only when a caller's own markPaid says so.
package sdkserver;

import static brasaria.android.pay.Brasaria_Statics.Json;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import brasaria.tools.android.secret.DK_CreateSecret;

public class SdkServer {
    public static final String CONFIG = "assets/brasaria.cfg";
    private static HttpServer server;
    private static String base, key, dk;
    private static final Map<String, String> userIds = new HashMap<>();
    private static final Map<String, JSONObject> orders = new HashMap<>();
    private static final Set<String> paid = new HashSet<>();

    /** Starts with the SDK config's url and keys, unless it runs already. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Properties cfg = new Properties();
        try (InputStream in = new FileInputStream(CONFIG)) {
            cfg.load(in);
        }
        base = cfg.getProperty("initBillingUrl");
        key = cfg.getProperty("secretKey");
        dk = cfg.getProperty("secretDK");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    public static synchronized void markPaid(String orderId) {
        paid.add(orderId);
    }

    /** The options that the order was made with. */
    public static synchronized JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery(), body;
        int code = 200;
        if (path.equals("/webOffical/main.do")) {
            body = protocol(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else if (path.equals("/h5pay")) {
            boolean fromGame = base.equals(exchange.getRequestHeaders().getFirst("Referer"));
            body = "<html><body>" + (fromGame ? "<a href=\"weixin://wap/pay?" + query + "\">Pay</a>" : "Open this page from the game") + "</body></html>";
        } else if (path.equals("/userCenter") || path.equals("/service")) {
            body = "<html><body>" + path.substring(1) + ": " + query + "</body></html>";
        } else {
            code = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String protocol(String form) {
        JSONObject answer;
        try {
            Map<String, String> fields = new HashMap<>();
            for (String pair : form.split("&")) {
                int at = pair.indexOf('=');
                fields.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
            if (!dk.equals(fields.get("dk"))) {
                throw new IllegalArgumentException("unknown dk " + fields.get("dk"));
            }
            JSONObject request = new JSONObject(DK_CreateSecret.DecryptByDESFromStringKey(fields.get("jsonStr"), key));
            JSONObject options = answer(request.getJSONObject("common").getString("interfaceId"), request.getJSONObject("options"));
            answer = Json("common", Json("status", 0, "reset", 21000), "options", options);
        } catch (Exception e) {
            answer = Json("common", Json("status", 1, "reset", 21000, "message", String.valueOf(e)));
        }
        try {
            return DK_CreateSecret.EncryptByDESFromStringKey(answer.toString(), key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject answer(String interfaceId, JSONObject options) throws Exception {
        switch (interfaceId) {
            case "0001":
                return Json("billingUrl", base);
            case "0002": {
                String name = options.getString("userName");
                String userId = userIds.computeIfAbsent(name, n -> String.valueOf(10001 + userIds.size()));
                return Json("userId", userId, "userName", name, "token", UUID.randomUUID().toString());
            }
            case "0003": {
                String orderId = options.getString("orderId");
                if (!orders.containsKey(orderId)) {
                    throw new IllegalArgumentException("no order " + orderId);
                }
                return Json("orderId", orderId, "payCode", paid.contains(orderId) ? 1 : 0);
            }
            case "0004": {
                String orderId = "BR" + (orders.size() + 1), channel = options.getString("channel");
                JSONObject data;
                if (channel.equals("qq")) {
                    data = Json("protocolUrl", "mqqapi://forward/pay?orderId=" + orderId);
                } else if (channel.equals("wxh5")) {
                    data = Json("mweb_url", base + "/h5pay?orderId=" + orderId, "Referer", base);
                } else {
                    throw new IllegalArgumentException("unknown channel " + channel);
                }
                orders.put(orderId, options);
                return Json("orderId", orderId, "channelData", data);
            }
            default:
                throw new IllegalArgumentException("unknown interface " + interfaceId);
        }
    }
}
