// Stand-in for the game's server at https://api.example, which ThirdSDK asks for the minors'
// play-time rules and the real-name limit. It serves those two paths on this machine (loopback,
// port 443) with the JDK's HTTPS server and answers from what a run or a test set. Runs and tests
// point api.example here by the JVM's hosts file (stubs/hosts) and trust its certificate (pom.xml).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class GameServer {
    /** The server's time, "yyyy-MM-dd HH:mm:ss"; null means now. */
    public static String time;
    /** The hint shown to a minor who may not play. */
    public static String message = "未成年人仅可在每日20:00-21:00进行游戏";
    /** Whether minors are limited outright. */
    public static boolean limit;
    /** The real-name limit, "true" or "false"; null makes the answer a body that does not parse. */
    public static String userHealth = "false";

    private static HttpsServer server;

    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null)
            return;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/user_health/channel_check_limit", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                answer(exchange, "{\"time\":" + JSONObject.quote(time == null ? now : time)
                        + ",\"message\":" + JSONObject.quote(message) + ",\"limit\":" + limit + "}");
            }
        });
        server.createContext("/package/query", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (userHealth == null) {
                    answer(exchange, "service unavailable");
                    return;
                }
                String msg = "{\"user_health\":" + JSONObject.quote(userHealth) + "}";
                answer(exchange, "{\"code\":0,\"msg\":" + JSONObject.quote(msg) + "}");
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
