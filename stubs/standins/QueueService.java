/*
 * Stand-in for the queue service that the app calls, which can't be had here: queues held in
 * memory, each with a name, a secret, an id and the last number taken.
 *   GET  /simplequeue/queueId/{name}/{secret}                -> {"id": "<id>"}, or {"id": null}
 *   POST /simplequeue/incrementTakenNumber/{id}/{secret}/    -> {"id":"<id>","takenNumber":<n>}
 *   java stubs/standins/QueueService.java [port] [name:secret ...]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QueueService {
    private static class Queue {
        final String id = UUID.randomUUID().toString();
        final String secret;
        int takenNumber;

        Queue(String secret) {
            this.secret = secret;
        }
    }

    private final Map<String, Queue> byName = new HashMap<>();
    private final Map<String, Queue> byId = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String[] queues = args.length > 1 ? java.util.Arrays.copyOfRange(args, 1, args.length) : new String[] {"main:secret"};
        HttpServer server = start(port, queues);
        System.out.println("Queue service on http://127.0.0.1:" + server.getAddress().getPort() + " with " + String.join(" ", queues));
    }

    /** Serves the queues given as "name:secret" on 127.0.0.1:port (0: any free port). */
    public static HttpServer start(int port, String... queues) throws IOException {
        QueueService service = new QueueService();
        for (String queue : queues) {
            Queue q = new Queue(queue.substring(queue.indexOf(':') + 1));
            service.byName.put(queue.substring(0, queue.indexOf(':')), q);
            service.byId.put(q.id, q);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/simplequeue/", service::handle);
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        int status = 404;
        String body = "{\"error\":\"not found\"}";
        if (path.length == 5 && path[2].equals("queueId") && method.equals("GET")) {
            Queue q = byName.get(path[3]);
            status = 200;
            body = "{\"id\": " + (q != null && q.secret.equals(path[4]) ? "\"" + q.id + "\"" : "null") + "}";
        } else if (path.length == 5 && path[2].equals("incrementTakenNumber") && method.equals("POST")) {
            Queue q = byId.get(path[3]);
            if (q != null && !q.secret.equals(path[4])) {
                status = 403;
                body = "{\"error\":\"wrong secret\"}";
            } else if (q != null) {
                q.takenNumber++;
                status = 200;
                body = "{\"id\":\"" + q.id + "\",\"takenNumber\":" + q.takenNumber + "}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
