// Stand-in for the app's server (it can't be had here): the four actions that the app sends,
// answered from what it holds in memory. Start it with `mvn -q compile exec:java@server`
// (port 8099 on this machine); tests start it with new AppServer(0).
package appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppServer implements HttpHandler {
    private static final int PAGE_SIZE = 10;

    static class Device {
        String id, unique_id, fcm_id, device_info, access_token, insert_time;
    }

    static class Profile {
        String id, unique_id, skype_id, age, country, gender, islogin, lastupadte_time;
    }

    private final HttpServer http;
    private final Map<String, Device> devices = new HashMap<>();
    private final List<Profile> profiles = new ArrayList<>();

    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
    }

    public static void main(String[] args) throws Exception {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        server.start();
        System.out.println("The app's server stand-in listens on http://localhost:" + server.port() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(read(exchange.getRequestBody()), params);
        Map<String, Object> reply;
        synchronized (this) {
            reply = answer(params);
        }
        byte[] body = new Gson().toJson(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Map<String, Object> answer(Map<String, String> p) {
        String action = String.valueOf(p.get("action"));
        if (action.equals("UpdateUserDetail")) {
            return updateUserDetail(p);
        }
        Device device = devices.get(p.get("unique_id"));
        if (device == null || !device.access_token.equals(p.get("access_token"))) {
            return reply(false, "Invalid access token", null);
        }
        switch (action) {
            case "SkpeDetail":
                return skypeDetail(p);
            case "GetList":
                return getList(p);
            case "Logout":
                return logout(p);
            default:
                return reply(false, "Unknown action " + action, null);
        }
    }

    // Registers the device, or updates it, and issues a new access token.
    private Map<String, Object> updateUserDetail(Map<String, String> p) {
        String uniqueId = value(p, "unique_id");
        Device device = devices.get(uniqueId);
        if (device == null) {
            device = new Device();
            device.id = String.valueOf(devices.size() + 1);
            device.unique_id = uniqueId;
            device.insert_time = now();
            devices.put(uniqueId, device);
        }
        device.fcm_id = value(p, "fcm_id");
        device.device_info = value(p, "device_info");
        device.access_token = UUID.randomUUID().toString();
        return reply(true, "Device registered", device);
    }

    // Logs in the device's profile, made on its first login.
    private Map<String, Object> skypeDetail(Map<String, String> p) {
        Profile profile = null;
        for (Profile each : profiles) {
            if (each.unique_id.equals(p.get("unique_id"))) {
                profile = each;
            }
        }
        if (profile == null) {
            profile = new Profile();
            profile.id = String.valueOf(profiles.size() + 1);
            profile.unique_id = p.get("unique_id");
            profiles.add(profile);
        }
        profile.skype_id = value(p, "skype_id");
        profile.age = value(p, "age");
        profile.country = value(p, "country");
        profile.gender = value(p, "gender");
        profile.islogin = "1";
        profile.lastupadte_time = now();
        return reply(true, "Login successful", profile);
    }

    // Profiles logged in, all (sorting 0), by gender (2) or by country (3), a page of ten.
    private Map<String, Object> getList(Map<String, String> p) {
        int sorting = number(p, "sorting", 0);
        int page = Math.max(1, number(p, "page", 1));
        List<Profile> found = new ArrayList<>();
        for (Profile each : profiles) {
            boolean match = sorting == 2 ? each.gender.equals(p.get("gender"))
                    : sorting == 3 ? each.country.equalsIgnoreCase(value(p, "country")) : true;
            if (each.islogin.equals("1") && match) {
                found.add(each);
            }
        }
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        List<Profile> data = found.subList(from, Math.min(found.size(), from + PAGE_SIZE));
        Map<String, Object> reply = reply(true, data.isEmpty() ? "No record found" : "Users online", new ArrayList<>(data));
        reply.put("totalcount", found.size());
        return reply;
    }

    // Logs out the profile whose id comes under skype_id.
    private Map<String, Object> logout(Map<String, String> p) {
        for (Profile each : profiles) {
            if (each.id.equals(p.get("skype_id")) && each.islogin.equals("1")) {
                each.islogin = "0";
                each.lastupadte_time = now();
                return reply(true, "Logged out", null);
            }
        }
        return reply(false, "No such profile logged in", null);
    }

    private static Map<String, Object> reply(boolean result, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static String value(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static int number(Map<String, String> p, String key, int fallback) {
        return value(p, key).isEmpty() ? fallback : Integer.parseInt(p.get(key));
    }

    private static String now() {
        return new java.sql.Timestamp(System.currentTimeMillis()).toString();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
