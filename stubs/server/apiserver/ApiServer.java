package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Replaces the maker's HTTP server, which the app reaches through controller.NetworkApiController
 * and which can't be had here. It does that server's work on this machine: on_start records the
 * device, mobile and shop and issues a 4-digit code for the mobile, printed on stdout in place of
 * an SMS; try_verify checks that code and answers with a token; redeem grants the coins or expiry
 * date of a scratch code listed in the codes file it is given, once per code (it ships with
 * none: a code is a key past the coin and expiry checks, so only the tests hand it one); upload_stats and sync_contacts are kept in memory. Every endpoint
 * takes a JSON POST and answers JSON with an app-level "code" and "message".
 * Run main(port [codes file]), or start(port, codes file or null) and stop() from a test.
 */
public class ApiServer {

    /** The port in the app's api_base_url string. */
    public static final int DEFAULT_PORT = 8085;
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, JsonObject> shops = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<String, String[]> scratchCodes = new HashMap<>();
    private final Set<String> usedScratchCodes = new HashSet<>();
    private final List<JsonObject> stats = new ArrayList<>();
    private final List<JsonObject> contactSyncs = new ArrayList<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                args.length > 1 ? Paths.get(args[1]) : null);
    }

    public void start(int port, Path scratchCodesFile) throws IOException {
        for (String line : scratchCodesFile == null ? new ArrayList<String>() : Files.readAllLines(scratchCodesFile)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] parts = line.split(";", -1);
                scratchCodes.put(parts[0].trim(), new String[]{parts[1].trim(), parts[2].trim()});
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        endpoint("on_start", this::onStart);
        endpoint("try_verify", this::tryVerify);
        endpoint("redeem", this::redeem);
        endpoint("upload_stats", this::uploadStats);
        endpoint("sync_contacts", this::syncContacts);
        server.start();
        System.out.println("ApiServer on http://localhost:" + port + "/ with " + scratchCodes.size() + " scratch codes");
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent to the mobile and not yet used, or null: what the user reads in the SMS. */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** The last on_start request of the device, or null. */
    public synchronized JsonObject shop(String deviceId) {
        return shops.get(deviceId);
    }

    public synchronized List<JsonObject> stats() {
        return new ArrayList<>(stats);
    }

    public synchronized List<JsonObject> contactSyncs() {
        return new ArrayList<>(contactSyncs);
    }

    private synchronized JsonObject onStart(JsonObject request) {
        String deviceId = text(request, "deviceid");
        String mobile = text(request, "mobile");
        if (deviceId.isEmpty() || mobile.isEmpty()) {
            return reply(400, "Device id and mobile are required");
        }
        shops.put(deviceId, request);
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        codeTimes.put(mobile, System.currentTimeMillis());
        System.out.println("on_start " + request + "\nSMS to " + mobile + ": your code is " + code);
        return reply(200, "A code was sent to " + mobile);
    }

    private synchronized JsonObject tryVerify(JsonObject request) {
        String mobile = text(request, "mobile");
        String code = codes.get(mobile);
        if (code == null) {
            return reply(100, "No code was sent to " + mobile);
        }
        if (System.currentTimeMillis() - codeTimes.get(mobile) > CODE_LIFETIME_MS) {
            codes.remove(mobile);
            return reply(400, "The code has expired");
        }
        if (!code.equals(text(request, "code"))) {
            return reply(300, "Wrong code");
        }
        codes.remove(mobile);
        JsonObject reply = reply(200, "Verified");
        reply.addProperty("token", UUID.randomUUID().toString());
        System.out.println("try_verify " + mobile + " verified on device " + text(request, "deviceid"));
        return reply;
    }

    private synchronized JsonObject redeem(JsonObject request) {
        String scratchCode = text(request, "scratch_code");
        String[] grant = scratchCodes.get(scratchCode);
        if (grant == null) {
            return reply(400, "Unknown scratch code");
        }
        if (!usedScratchCodes.add(scratchCode)) {
            return reply(400, "This scratch code was already used");
        }
        JsonObject reply = reply(200, "Redeemed");
        reply.addProperty("coins", grant[0]);
        reply.addProperty("date", grant[1]);
        System.out.println("redeem " + scratchCode + " " + reply);
        return reply;
    }

    private synchronized JsonObject uploadStats(JsonObject request) {
        stats.add(request);
        System.out.println("upload_stats " + request);
        return reply(200, "Stored");
    }

    private synchronized JsonObject syncContacts(JsonObject request) {
        contactSyncs.add(request);
        JsonElement rows = request.get("contact_table_list");
        System.out.println("sync_contacts " + (rows == null ? 0 : rows.getAsJsonArray().size()) + " contacts of device " + text(request, "device_id"));
        return reply(200, "Stored");
    }

    private void endpoint(String path, Function<JsonObject, JsonObject> work) {
        server.createContext("/" + path, exchange -> {
            JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            answer(exchange, work.apply(request == null ? new JsonObject() : request));
        });
    }

    private void answer(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
