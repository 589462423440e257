// Stand-in for the hotel's REST backend, which cannot be had here. It is an HTTP server on this
// machine (127.0.0.1) with in-memory state. It serves the endpoints that the app's two HTTP clients
// call: HotelFlexiApiClient (HttpURLConnection, base <host>/api) and HotelFlexiApiService
// (Retrofit, base <host>/api/v1/). Every answer is computed from the current state, with no
// canned answers, and every write changes the state. JDK only; run it with
//   java stubs/backend/HotelBackendStub.java 8099
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class HotelBackendStub {

    /** Routes of client 1 (HttpURLConnection), relative to /api. */
    private static final String[] API_ROUTES = {
        "GET operations/complaints/active-sirens", "GET operations/notifications", "GET rooms",
        "PATCH operations/notifications/{id}/read", "PATCH operations/complaints/{id}/acknowledge",
        "PATCH rooms/{id}/status",
    };

    /** Routes of client 2 (Retrofit), relative to /api/v1. Every one but login needs a bearer token. */
    private static final String[] V1_ROUTES = {
        "POST auth/login", "GET auth/me", "POST push/register", "GET dashboard/summary", "GET complaints",
        "GET reservations", "GET reservations/{id}", "POST reservations/{id}/checkin",
        "POST reservations/{id}/checkout", "GET rooms", "PATCH rooms/{id}/status", "GET billing/invoices",
    };

    private static final Set<String> ROOM_STATUSES =
            Set.of("available", "occupied", "dirty", "cleaning", "maintenance", "blocked");

    private static final Comparator<Map<String, Object>> BY_CREATED =
            Comparator.comparingLong(c -> (Long) c.get("created_at"));

    private final HttpServer server;

    // State. All records are LinkedHashMaps keyed by their JSON names.
    private Map<String, Object> property;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();          // token -> user id
    private final Map<String, List<String>> pushTokens = new HashMap<>();  // user id -> fcm tokens
    private final Map<String, Map<String, Object>> rooms = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> reservations = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> invoices = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> complaints = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> notifications = new LinkedHashMap<>();

    private record Reply(int code, Object body) {}

    private HotelBackendStub(HttpServer server) {
        this.server = server;
        seed();
    }

    // ---------------------------------------------------------------- public API

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static HotelBackendStub start(int port) {
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            HotelBackendStub stub = new HotelBackendStub(server);
            server.createContext("/", stub::handle);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public String apiBase() { return "http://127.0.0.1:" + port() + "/api"; }

    public String v1Base() { return "http://127.0.0.1:" + port() + "/api/v1/"; }

    /** Puts the state back as it was at start: seed data, no sessions, no push tokens. */
    public synchronized void reset() { seed(); }

    // Read accessors for tests: copies of the stored records (JSON keys), or null when unknown.
    public synchronized Map<String, Object> room(String id) { return copy(rooms.get(id)); }

    public synchronized Map<String, Object> reservation(String id) { return copy(reservations.get(id)); }

    public synchronized Map<String, Object> invoice(String id) { return copy(invoices.get(id)); }

    public synchronized Map<String, Object> complaint(String id) { return copy(complaints.get(id)); }

    public synchronized Map<String, Object> notification(String id) { return copy(notifications.get(id)); }

    public synchronized List<String> pushTokens(String userId) {
        return new ArrayList<>(pushTokens.getOrDefault(userId, List.of()));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        HotelBackendStub stub = start(port);
        System.out.println("Hotel backend stand-in running");
        System.out.println("  client 1 (HttpURLConnection): " + stub.apiBase());
        System.out.println("  client 2 (Retrofit):          " + stub.v1Base());
        System.out.println("  login: desk@seaview.test / Tide#2026   (Ctrl+C to stop)");
        // The server's dispatcher thread is not a daemon, so the JVM keeps running.
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        for (Map<?, ?> m : List.of(users, sessions, pushTokens, rooms, reservations, invoices, complaints, notifications)) {
            m.clear();
        }

        property = obj("id", "prop_sv1", "name", "Seaview Residency", "address", "14 Miramar Beach Road",
                "city", "Panaji, Goa", "category", "4 Star Boutique", "total_apartments", 2,
                "total_rooms", 10, "subscription_plan", "professional", "trial_days_left", null);
        users.put("usr_77", obj("id", "usr_77", "email", "desk@seaview.test", "password", "Tide#2026",
                "full_name", "Farah Dsouza", "role", "front_desk", "tenant_id", "ten_sv",
                "property_id", "prop_sv1", "phone", "+91 98220 11775"));

        addRoom(501, "rt_sea", "Sea View King", "occupied", true, "Daniel Okafor", null);
        addRoom(502, "rt_sea", "Sea View King", "available", true, null, null);
        addRoom(503, "rt_garden", "Garden Twin", "dirty", false, null, "Meena Pawar");
        addRoom(504, "rt_garden", "Garden Twin", "maintenance", false, null, null);
        addRoom(505, "rt_garden", "Garden Twin", "available", true, null, null);
        addRoom(506, "rt_loft", "Loft Suite", "blocked", true, null, null);
        addRoom(507, "rt_loft", "Loft Suite", "dirty", false, null, "Joel Fernandes");
        addRoom(508, "rt_sea", "Sea View King", "cleaning", false, null, "Meena Pawar");
        addRoom(509, "rt_loft", "Loft Suite", "available", true, null, null);
        addRoom(510, "rt_sea", "Sea View King", "available", true, null, "Joel Fernandes");

        LocalDate today = LocalDate.now();
        addReservation(9001, "rm_502", "Ananya Kulkarni", "+91 99000 123 45", "ananya.k@mailbox.test",
                today, today.plusDays(2), 2, 0, "confirmed", "direct", 1_450_000, 500_000,
                "Late arrival around 11 pm");
        addReservation(9002, "rm_505", "Rohan Bhatia", "+91 98111 246 80", "rohan.bhatia@mailbox.test",
                today, today.plusDays(3), 2, 1, "confirmed", "ota", 2_280_000, 2_280_000,
                "Extra bed for child");
        addReservation(9003, "rm_509", "Priya Nair", "+91 97222 369 12", "priya.nair@mailbox.test",
                today.plusDays(1), today.plusDays(2), 1, 0, "confirmed", "walk_in", 680_000, 0, null);
        addReservation(9004, "rm_501", "Daniel Okafor", "+44 7700 900 318", "d.okafor@mailbox.test",
                today.minusDays(2), today, 1, 0, "checked_in", "ota", 1_360_000, 1_000_000,
                "Airport drop at 6 am");
        addReservation(9005, "rm_503", "Sunita Reddy", "+91 96333 482 71", "sunita.reddy@mailbox.test",
                today.minusDays(4), today.minusDays(1), 2, 2, "checked_out", "direct", 2_720_000, 2_720_000,
                null);
        addReservation(9006, "rm_506", "Arjun Menon", "+91 95444 617 29", "arjun.menon@mailbox.test",
                today.plusDays(5), today.plusDays(7), 2, 0, "cancelled", "direct", 900_000, 150_000,
                "Cancelled by guest; deposit kept");

        long nowSec = System.currentTimeMillis() / 1000;
        addInvoice(1, "Sunita Reddy", "SV-7005", 2_400_000, 288_000, "paid", nowSec - 86_400);
        addInvoice(2, "Daniel Okafor", "SV-7004", 1_200_000, 144_000, "partially_paid", nowSec - 3_600);
        addInvoice(3, "Ananya Kulkarni", "SV-7001", 1_300_000, 156_000, "unpaid", nowSec - 600);

        long nowMs = System.currentTimeMillis();
        addComplaint(41, "Water leak", "Water dripping from the bathroom ceiling", "504",
                nowMs - 45 * 60_000L, true, null);
        addComplaint(42, "Smoke alarm sounding", "Smoke alarm keeps going off in the corridor outside", "507",
                nowMs - 20 * 60_000L, true, null);
        addComplaint(43, "Extra towels", "Guest asked for two extra bath towels", "501",
                nowMs - 90 * 60_000L, false, null);
        addComplaint(44, "AC not cooling", "Air conditioner blowing warm air", "502",
                nowMs - 180 * 60_000L, true, "Farah Dsouza");

        addNotification(1, "New booking", "Rohan Bhatia booked a Garden Twin via OTA", false);
        addNotification(2, "Shift change", "Evening housekeeping shift starts at 3 pm today", false);
        addNotification(3, "VIP arrival", "Ananya Kulkarni arrives late tonight; keep 502 ready", false);
        addNotification(4, "Payment received", "Rs 10,000 received for SV-7004", true);
    }

    private void addRoom(int number, String typeId, String typeName, String status, boolean clean,
                         String guest, String housekeeper) {
        String id = "rm_" + number;
        rooms.put(id, obj("id", id, "room_number", String.valueOf(number), "room_type_id", typeId,
                "room_type_name", typeName, "floor", 5, "status", status, "is_clean", clean,
                "active_guest_name", guest, "assigned_housekeeper", housekeeper));
    }

    private void addReservation(int n, String roomId, String guest, String phone, String email,
                                LocalDate in, LocalDate out, int adults, int children, String status,
                                String source, long total, long paid, String requests) {
        Map<String, Object> room = rooms.get(roomId);
        String id = "rsv_" + n;
        reservations.put(id, obj("id", id, "reservation_number", "SV-" + (n - 2000), "room_id", roomId,
                "room_number", room.get("room_number"), "room_type_name", room.get("room_type_name"),
                "guest_name", guest, "guest_phone", phone, "guest_email", email,
                "check_in_date", in.toString(), "check_out_date", out.toString(),
                "adults", adults, "children", children, "status", status, "source", source,
                "total_amount_paise", total, "paid_amount_paise", paid, "balance_amount_paise", total - paid,
                "special_requests", requests));
    }

    private void addInvoice(int n, String guest, String reservationNumber, long subtotal, long tax,
                            String status, long createdAtSec) {
        String id = "inv_sv_" + n;
        invoices.put(id, obj("id", id, "invoice_number", "SV-INV-" + (300 + n), "guest_name", guest,
                "reservation_number", reservationNumber, "subtotal_paise", subtotal, "tax_paise", tax,
                "total_paise", subtotal + tax, "status", status, "created_at", createdAtSec));
    }

    private void addComplaint(int n, String title, String description, String roomNumber,
                              long createdAtMs, boolean urgent, String acknowledgedBy) {
        String id = "cmp_" + n;
        complaints.put(id, obj("id", id, "title", title, "description", description,
                "room_number", roomNumber, "created_at", createdAtMs, "urgent", urgent,
                "acknowledged_by", acknowledgedBy));
    }

    private void addNotification(int n, String title, String message, boolean read) {
        String id = "ntf_" + n;
        notifications.put(id, obj("id", id, "title", title, "message", message, "read", read));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        int code;
        String json;
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            boolean v1 = path.equals("/api/v1") || path.startsWith("/api/v1/");
            String rest = v1 ? path.substring("/api/v1".length()) : path.startsWith("/api/") ? path.substring(4) : null;
            String bodyText = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> body = method.equals("GET") ? new LinkedHashMap<>() : parseBody(bodyText);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                Reply reply;
                if (rest == null) reply = err(404, "Not found");
                else if (body == null) reply = v1 ? fail(400, "Body must be a JSON object") : err(400, "Body must be a JSON object");
                else if (v1) reply = routeV1(method, segments(rest), query, body, auth);
                else reply = routeApi(method, segments(rest), query, body);
                code = reply.code();
                json = toJson(reply.body());  // written while locked, as the reply may hold live records
            }
        } catch (RuntimeException e) {
            code = 500;
            json = toJson(obj("success", false, "error", "Internal error: " + e));
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static List<String> segments(String rest) {
        String p = rest.replaceAll("^/+", "").replaceAll("/+$", "");
        return p.isEmpty() ? List.of() : List.of(p.split("/", -1));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Empty body gives an empty map; a body that is not a JSON object gives null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> parseBody(String text) {
        if (text.isBlank()) return new LinkedHashMap<>();
        try {
            Object v = new JsonParser(text).parseDocument();
            return v instanceof Map ? (Map<String, Object>) v : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Returns the matching route, "405" when only the method differs, or null when nothing matches. */
    private static String findRoute(String[] routes, String method, List<String> segs, String[] idOut) {
        boolean pathMatched = false;
        for (String route : routes) {
            String[] parts = route.split(" ");
            String[] pattern = parts[1].split("/");
            if (pattern.length != segs.size()) continue;
            String id = null;
            boolean ok = true;
            for (int i = 0; i < pattern.length && ok; i++) {
                if (pattern[i].equals("{id}")) id = segs.get(i);
                else ok = pattern[i].equals(segs.get(i));
            }
            if (!ok) continue;
            pathMatched = true;
            if (parts[0].equals(method)) {
                idOut[0] = id;
                return route;
            }
        }
        return pathMatched ? "405" : null;
    }

    /** Client 2 wraps every answer: {"success":true,"data":...} or {"success":false,"error":...}. */
    private static Reply ok(Object data) { return new Reply(200, obj("success", true, "data", data)); }

    private static Reply fail(int code, String error) { return new Reply(code, obj("success", false, "error", error)); }

    /** Client 1 errors are a bare {"error":...}. */
    private static Reply err(int code, String error) { return new Reply(code, obj("error", error)); }

    // ---------------------------------------------------------------- client 1: /api

    private Reply routeApi(String method, List<String> segs, Map<String, String> query, Map<String, Object> body) {
        String[] id = new String[1];
        String route = findRoute(API_ROUTES, method, segs, id);
        if (route == null) return err(404, "Not found");
        if (route.equals("405")) return err(405, "Method not allowed");
        switch (route) {
            case "GET operations/complaints/active-sirens": {
                List<Object> sirens = new ArrayList<>();
                for (Map<String, Object> c : activeSirens()) {
                    sirens.add(pick(c, "id", "room_number", "description", "title", "created_at"));
                }
                return new Reply(200, obj("sirens", sirens));
            }
            case "GET operations/notifications": {
                boolean active = "active".equals(query.get("view"));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> n : notifications.values()) {
                    if (!active) list.add(n);
                    else if (!Boolean.TRUE.equals(n.get("read"))) list.add(pick(n, "id", "title", "message"));
                }
                return new Reply(200, obj("notifications", list));
            }
            case "GET rooms": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : sortedRooms()) {
                    Map<String, Object> view = pick(r, "id", "room_number");
                    view.put("housekeeping_status", housekeepingStatus(r));
                    list.add(view);
                }
                return new Reply(200, obj("rooms", list));
            }
            case "PATCH operations/notifications/{id}/read": {
                Map<String, Object> n = notifications.get(id[0]);
                if (n == null) return err(404, "Notification not found");
                n.put("read", true);
                return new Reply(200, obj("success", true, "notification", n));
            }
            case "PATCH operations/complaints/{id}/acknowledge": {
                Map<String, Object> c = complaints.get(id[0]);
                if (c == null) return err(404, "Complaint not found");
                String staff = string(body, "staffName");
                if (staff == null || staff.isBlank()) return err(400, "staffName is required");
                if (c.get("acknowledged_by") == null) c.put("acknowledged_by", staff);
                return new Reply(200, obj("success", true, "complaint", c));
            }
            case "PATCH rooms/{id}/status": {
                Map<String, Object> r = rooms.get(id[0]);
                if (r == null) return err(404, "Room not found");
                Object hk = body.get("housekeepingStatus");
                if ("clean".equals(hk)) {
                    r.put("is_clean", true);
                    if ("dirty".equals(r.get("status")) || "cleaning".equals(r.get("status"))) r.put("status", "available");
                } else if ("dirty".equals(hk)) {
                    r.put("is_clean", false);
                    if ("available".equals(r.get("status"))) r.put("status", "dirty");
                } else {
                    return err(400, "housekeepingStatus must be \"clean\" or \"dirty\"");
                }
                Map<String, Object> answer = new LinkedHashMap<>(r);
                answer.put("housekeeping_status", housekeepingStatus(r));
                return new Reply(200, obj("success", true, "room", answer));
            }
            default:
                return err(404, "Not found");
        }
    }

    private static String housekeepingStatus(Map<String, Object> room) {
        return Boolean.TRUE.equals(room.get("is_clean")) ? "clean" : "dirty";
    }

    // ---------------------------------------------------------------- client 2: /api/v1

    private Reply routeV1(String method, List<String> segs, Map<String, String> query,
                          Map<String, Object> body, String authHeader) {
        String[] id = new String[1];
        String route = findRoute(V1_ROUTES, method, segs, id);
        if (route == null) return fail(404, "Not found");
        if (route.equals("405")) return fail(405, "Method not allowed");
        if (route.equals("POST auth/login")) return login(body);

        String token = authHeader != null && authHeader.regionMatches(true, 0, "Bearer ", 0, 7)
                ? authHeader.substring(7).trim() : null;
        String userId = token == null ? null : sessions.get(token);
        if (userId == null) return fail(401, "Unauthorized");

        switch (route) {
            case "GET auth/me":
                return ok(authUser(users.get(userId), token));
            case "POST push/register": {
                String fcm = string(body, "fcm_token");
                if (fcm == null || fcm.isBlank()) return fail(400, "fcm_token is required");
                List<String> tokens = pushTokens.computeIfAbsent(userId, k -> new ArrayList<>());
                if (!tokens.contains(fcm)) tokens.add(fcm);
                return ok(obj("registered", true, "user_id", userId, "tokens", tokens.size()));
            }
            case "GET dashboard/summary":
                return ok(dashboard());
            case "GET complaints": {
                List<Map<String, Object>> all = new ArrayList<>(complaints.values());
                all.sort(BY_CREATED.reversed());
                return ok(alerts(all));
            }
            case "GET reservations":
                return ok(findReservations(query.get("status"), query.get("search")));
            case "GET reservations/{id}": {
                Map<String, Object> r = reservations.get(id[0]);
                return r == null ? fail(404, "Reservation not found") : ok(r);
            }
            case "POST reservations/{id}/checkin":
                return checkInOrOut(id[0], true);
            case "POST reservations/{id}/checkout":
                return checkInOrOut(id[0], false);
            case "GET rooms":
                return ok(sortedRooms());
            case "PATCH rooms/{id}/status":
                return updateRoom(id[0], body);
            case "GET billing/invoices":
                return ok(new ArrayList<>(invoices.values()));
            default:
                return fail(404, "Not found");
        }
    }

    private Reply login(Map<String, Object> body) {
        String email = string(body, "email");
        String password = string(body, "password");
        if (email == null || email.isBlank() || password == null || password.isBlank()) {
            return fail(400, "Email and password are required");
        }
        for (Map<String, Object> u : users.values()) {
            if (((String) u.get("email")).equalsIgnoreCase(email.trim()) && u.get("password").equals(password)) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, (String) u.get("id"));
                return ok(authUser(u, token));
            }
        }
        return fail(401, "Invalid email or password");
    }

    /** The AuthUser JSON of client 2: the user without password, the token and the property. */
    private Map<String, Object> authUser(Map<String, Object> u, String token) {
        Map<String, Object> out = pick(u, "id", "email", "full_name", "role", "tenant_id", "property_id", "phone");
        out.put("token", token);
        out.put("properties", List.of(new LinkedHashMap<>(property)));
        return out;
    }

    private Map<String, Object> dashboard() {
        String today = LocalDate.now().toString();
        int arrivals = 0, departures = 0, inHouse = 0;
        long revenue = 0;
        for (Map<String, Object> r : reservations.values()) {
            Object status = r.get("status");
            if ("confirmed".equals(status) && today.equals(r.get("check_in_date"))) arrivals++;
            if ("checked_in".equals(status)) {
                inHouse++;
                if (today.equals(r.get("check_out_date"))) departures++;
            }
            if (!"cancelled".equals(status)) revenue += (Long) r.get("paid_amount_paise");
        }
        int occupied = 0, clean = 0;
        for (Map<String, Object> room : rooms.values()) {
            if ("occupied".equals(room.get("status"))) occupied++;
            if (Boolean.TRUE.equals(room.get("is_clean"))) clean++;
        }
        List<Map<String, Object>> active = activeSirens();
        active.sort(BY_CREATED.reversed());
        return obj("arrivals_today", arrivals, "departures_today", departures, "in_house", inHouse,
                "occupancy_percent", rooms.isEmpty() ? 0.0 : occupied * 100.0 / rooms.size(),
                "total_revenue_paise", revenue, "clean_rooms", clean, "dirty_rooms", rooms.size() - clean,
                "urgent_alerts_count", active.size(), "recent_alerts", alerts(active));
    }

    private static boolean isActiveSiren(Map<String, Object> c) {
        return Boolean.TRUE.equals(c.get("urgent")) && c.get("acknowledged_by") == null;
    }

    /** Urgent, unacknowledged complaints, oldest first. */
    private List<Map<String, Object>> activeSirens() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : complaints.values()) if (isActiveSiren(c)) list.add(c);
        list.sort(BY_CREATED);
        return list;
    }

    /** Complaints in the UrgentAlert shape of client 2, in the given order. */
    private static List<Object> alerts(List<Map<String, Object>> source) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : source) {
            out.add(obj("id", c.get("id"), "title", c.get("title"), "message", c.get("description"),
                    "room_number", c.get("room_number"), "created_at", c.get("created_at"),
                    "severity", isActiveSiren(c) ? "urgent" : "info"));
        }
        return out;
    }

    private List<Object> findReservations(String status, String search) {
        String needle = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : reservations.values()) {
            if (status != null && !status.isEmpty() && !status.equals(r.get("status"))) continue;
            if (!needle.isEmpty()) {
                boolean hit = false;
                for (String key : List.of("guest_name", "guest_phone", "room_number", "reservation_number")) {
                    Object v = r.get(key);
                    if (v != null && v.toString().toLowerCase(Locale.ROOT).contains(needle)) hit = true;
                }
                if (!hit) continue;
            }
            out.add(r);
        }
        return out;
    }

    /** Check-in: confirmed -> checked_in, room occupied. Check-out: checked_in -> checked_out, room dirty. */
    private Reply checkInOrOut(String id, boolean in) {
        Map<String, Object> r = reservations.get(id);
        if (r == null) return fail(404, "Reservation not found");
        if (!r.get("status").equals(in ? "confirmed" : "checked_in")) {
            return fail(409, "Reservation is " + r.get("status") + ", cannot check " + (in ? "in" : "out"));
        }
        r.put("status", in ? "checked_in" : "checked_out");
        Map<String, Object> room = rooms.get((String) r.get("room_id"));
        if (room != null) {
            room.put("status", in ? "occupied" : "dirty");
            room.put("active_guest_name", in ? r.get("guest_name") : null);
            if (!in) room.put("is_clean", false);
        }
        return ok(r);
    }

    private Reply updateRoom(String id, Map<String, Object> body) {
        Map<String, Object> room = rooms.get(id);
        if (room == null) return fail(404, "Room not found");
        Object status = body.get("status");
        if (!(status instanceof String) || !ROOM_STATUSES.contains(status)) {
            return fail(400, "status must be one of available, occupied, dirty, cleaning, maintenance, blocked");
        }
        Object clean = body.get("is_clean");
        if (clean != null && !(clean instanceof Boolean)) return fail(400, "is_clean must be true or false");
        room.put("status", status);
        if (clean != null) room.put("is_clean", clean);
        else if (status.equals("dirty")) room.put("is_clean", false);  // a dirty room is never clean
        return ok(room);
    }

    private List<Map<String, Object>> sortedRooms() {
        List<Map<String, Object>> list = new ArrayList<>(rooms.values());
        list.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("room_number"),
                Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder())));
        return list;
    }

    // ---------------------------------------------------------------- small helpers

    /** Builds a LinkedHashMap from key, value, key, value... (values may be null). */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, m.get(k));
        return out;
    }

    private static Map<String, Object> copy(Map<String, Object> m) {
        return m == null ? null : new LinkedHashMap<>(m);
    }

    private static String string(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof String ? (String) v : null;
    }

    // ---------------------------------------------------------------- tiny JSON

    static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, v);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else if (v instanceof Double d) {
            sb.append(d.isNaN() || d.isInfinite() ? "null" : d.toString());
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof Iterable<?> list) {
            sb.append('[');
            String sep = "";
            for (Object item : list) {
                sb.append(sep);
                writeJson(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else {
            writeJson(sb, v.toString());
        }
    }

    /**
     * Parses what the clients send: objects (nested allowed) of strings, numbers (Long or Double),
     * booleans and null. Arrays are not needed by any request body and are rejected.
     */
    private static final class JsonParser {
        private final String s;
        private int i;

        JsonParser(String s) {
            this.s = s;
        }

        Object parseDocument() {
            Object v = value();
            skipSpace();
            if (i != s.length()) throw bad("trailing characters");
            return v;
        }

        private Object value() {
            skipSpace();
            char c = peek();
            if (c == '{') return object();
            if (c == '"') return string();
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(start, i);
            try {
                return t.matches("-?\\d+") ? (Object) Long.parseLong(t) : (Object) Double.parseDouble(t);
            } catch (NumberFormatException e) {
                throw bad("unexpected value");
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            skipSpace();
            boolean more = peek() != '}';
            while (more) {
                skipSpace();
                if (peek() != '"') throw bad("expected a key");
                String key = string();
                skipSpace();
                if (peek() != ':') throw bad("expected ':'");
                i++;
                m.put(key, value());
                skipSpace();
                more = peek() == ',';
                if (!more && peek() != '}') throw bad("expected ',' or '}'");
                if (more) i++;
            }
            i++;  // the closing brace
            return m;
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            i++;
            while (peek() != '"') {
                char c = s.charAt(i++);
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = peek();
                i++;
                int k = "btnfr".indexOf(e);
                if (k >= 0) sb.append("\b\t\n\f\r".charAt(k));
                else if (e != 'u') sb.append(e);  // \" \\ \/
                else if (i + 4 <= s.length() && s.substring(i, i + 4).matches("[0-9a-fA-F]{4}")) {
                    sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else throw bad("bad \\u escape");
            }
            i++;
            return sb.toString();
        }

        private char peek() {
            if (i >= s.length()) throw bad("unexpected end");
            return s.charAt(i);
        }

        private void skipSpace() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private IllegalArgumentException bad(String what) {
            return new IllegalArgumentException("Invalid JSON at " + i + ": " + what);
        }
    }
}
