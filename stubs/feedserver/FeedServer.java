// Stand-in for the blog feed server (the "MyWeb" site), run on this machine: serves
// /feeds/posts/default/-/LABEL?alt=json&start-index=S&max-results=N from the JSON file that the system
// property "feed.posts" names, {"LABEL": [{"title", "content", "published"}, ...]}, newest first,
// start-index counted from 1, max-results a count, as {"feed": {"entry": [{"title": {"$t": ...}, ...}]}}.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FeedServer {
    /** Starts the server on the loopback port given (0 for any free one) and returns its port. */
    public static int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/feeds/posts/default/-/", FeedServer::serve);
        server.start();
        return server.getAddress().getPort();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            String label = exchange.getRequestURI().getPath().substring("/feeds/posts/default/-/".length());
            int start = 1, max = 25;
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("start-index")) start = Integer.parseInt(kv[1]);
                if (kv[0].equals("max-results")) max = Integer.parseInt(kv[1]);
            }
            JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("feed.posts"))),
                    StandardCharsets.UTF_8));
            JSONArray posts = all.optJSONArray(label);
            List<JSONObject> sorted = new ArrayList<>();
            for (int i = 0; posts != null && i < posts.length(); i++) sorted.add(posts.getJSONObject(i));
            sorted.sort((a, b) -> b.optString("published").compareTo(a.optString("published")));
            JSONArray entries = new JSONArray();
            for (int i = start - 1; i >= 0 && i < sorted.size() && i < start - 1 + max; i++) {
                JSONObject entry = new JSONObject();
                // Each entry carries only title, content and published, each as {"$t": text}, and
                // the feed carries only its entry list; a real blog feed of this form gives
                // entries more fields, such as id, link and author.
                for (String field : new String[]{"title", "content", "published"}) {
                    entry.put(field, new JSONObject().put("$t", sorted.get(i).optString(field)));
                }
                entries.put(entry);
            }
            body = new JSONObject().put("feed", new JSONObject().put("entry", entries)).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
