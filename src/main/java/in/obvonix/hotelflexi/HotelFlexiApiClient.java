/*
 * Talks to a JSON HTTP backend for hotel staff: it reads rooms, active sirens and active
 * notifications, and sends PATCH requests to mark notifications read, acknowledge sirens and
 * change a room's housekeeping status. Session values (token, tenant id, role and name) live in
 * private SharedPreferences and are read again for each request, so setToken and setTenantId
 * affect the headers of every later request. Each endpoint method goes through executeRequest,
 * which runs on a four-thread pool and reports through postSuccess or postError. Up to four
 * requests run at once, so results can arrive in any order.
 */
package in.obvonix.hotelflexi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the backend API requests.
 * Uses HttpURLConnection on background threads and delivers callbacks on the UI thread.
 */
public class HotelFlexiApiClient {
    /**
     * Endpoint paths are appended directly to this base unless the system property in
     * executeRequest overrides it.
     */
    public static final String BASE_URL = "https://backend.example/api";
    /**
     * Values saved under these file and key names are no longer read if the names change.
     */
    private static final String PREF_NAME = "hotelflexi_prefs";
    private static final String KEY_TOKEN = "auth_token";
    private static final String KEY_TENANT_ID = "tenant_id";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_USER_NAME = "user_name";

    /**
     * One pool shared by all requests of this client; a fifth concurrent request waits until a
     * thread frees up.
     */
    private final ExecutorService executor;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread.
     */
    private final Handler mainHandler;
    private final SharedPreferences prefs;
    /**
     * Keeps the application context, so the client does not hold on to the Context passed in.
     */
    private final Context context;

    /**
     * For a request that reaches executeRequest, exactly one of these methods is posted: every
     * branch and the catch block each post one result.
     */
    public interface ApiCallback<T> {
        void onSuccess(T result);
        void onError(String error);
    }

    public HotelFlexiApiClient(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.executor = Executors.newFixedThreadPool(4);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The empty default means no Authorization header is sent.
     */
    public String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // getToken already sees the new value.
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getTenantId() {
        return prefs.getString(KEY_TENANT_ID, "");
    }

    public void setTenantId(String tenantId) {
        prefs.edit().putString(KEY_TENANT_ID, tenantId).apply();
    }

    public String getUserRole() {
        // Falls back to "housekeeping" when no role has been saved.
        return prefs.getString(KEY_USER_ROLE, "housekeeping");
    }

    public void setUserRole(String role) {
        prefs.edit().putString(KEY_USER_ROLE, role).apply();
    }

    public String getUserName() {
        // Falls back to "Staff Member" when no name has been saved.
        return prefs.getString(KEY_USER_NAME, "Staff Member");
    }

    public void setUserName(String name) {
        prefs.edit().putString(KEY_USER_NAME, name).apply();
    }

    private <T> void postSuccess(final ApiCallback<T> callback, final T result) {
        mainHandler.post(() -> callback.onSuccess(result));
    }

    private <T> void postError(final ApiCallback<T> callback, final String error) {
        mainHandler.post(() -> callback.onError(error));
    }

    /**
     * The whole request runs on the pool. jsonPayload is written only for POST, PATCH and PUT and
     * is ignored for GET.
     */
    private void executeRequest(String method, String endpoint, String jsonPayload, ApiCallback<JSONObject> callback) {
        executor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                // The system property "hotelflexi.api.base" points the client at another backend, e.g. the
                // stand-in in stubs/; without it BASE_URL is used.
                URL url = new URL(System.getProperty("hotelflexi.api.base", BASE_URL) + endpoint);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(method);
                // An 8-second connect or 10-second read timeout throws, and the catch block
                // reports it through onError.
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(10000);

                // Standard Headers
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Content-Type", "application/json");

                // Security & Multi-Tenancy Headers
                String token = getToken();
                // Empty token or tenant values leave their headers out instead of sending blank
                // ones.
                if (!token.isEmpty()) {
                    conn.setRequestProperty("Authorization", "Bearer " + token);
                }
                String tenantId = getTenantId();
                if (!tenantId.isEmpty()) {
                    conn.setRequestProperty("x-tenant-id", tenantId);
                }

                // Payload Writing for POST / PATCH / PUT
                if (jsonPayload != null && (method.equals("POST") || method.equals("PATCH") || method.equals("PUT"))) {
                    conn.setDoOutput(true);
                    try (OutputStream os = conn.getOutputStream()) {
                        byte[] input = jsonPayload.getBytes(StandardCharsets.UTF_8);
                        os.write(input, 0, input.length);
                    }
                }

                // Sends the request and blocks this pool thread until the status line arrives.
                int code = conn.getResponseCode();
                // For non-2xx codes HttpURLConnection exposes the body only through the error
                // stream, which can be null when there is no body.
                InputStream responseStream = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream();
                
                if (responseStream == null) {
                    postError(callback, "Server returned response code " + code);
                    return;
                }

                BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line body is joined into one line; JSON
                // still parses because those breaks are only whitespace.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();

                String responseText = sb.toString();
                if (code >= 200 && code < 300) {
                    // Bodies that are not a JSON object are replaced by a plain "ok" message
                    JSONObject json;
                    // The test is only the first character, so a JSON array such as [1,2] or a
                    // body with leading whitespace becomes {"message":"ok"}, and the list
                    // endpoints then return an empty array.
                    if (responseText.startsWith("{")) {
                        json = new JSONObject(responseText);
                    } else {
                        json = new JSONObject("{\"message\":\"ok\"}");
                    }
                    postSuccess(callback, json);
                } else {
                    // For example, a 404 with body "missing" gives "Error 404: missing".
                    postError(callback, "Error " + code + ": " + responseText);
                }

            } catch (Exception e) {
                // Some exceptions have no message, so fixed text keeps the error non-null.
                postError(callback, e.getMessage() != null ? e.getMessage() : "Network communication error");
            } finally {
                if (conn != null) {
                    // Runs also after the early return for a missing response stream.
                    conn.disconnect();
                }
            }
        });
    }

    // Pre-configured High-Level API Endpoints

    public void getActiveSirens(ApiCallback<JSONArray> callback) {
        // This wrapper runs on the main thread because executeRequest posts it there; a missing or
        // non-array "sirens" key gives an empty array instead of null.
        executeRequest("GET", "/operations/complaints/active-sirens", null, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray arr = result.optJSONArray("sirens");
                callback.onSuccess(arr != null ? arr : new JSONArray());
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    public void getActiveNotifications(ApiCallback<JSONArray> callback) {
        // Same unwrapping as getActiveSirens, using the "notifications" key.
        executeRequest("GET", "/operations/notifications?view=active", null, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray arr = result.optJSONArray("notifications");
                callback.onSuccess(arr != null ? arr : new JSONArray());
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    public void getRooms(ApiCallback<JSONArray> callback) {
        // Same unwrapping, using the "rooms" key; the result is passed on without any filtering.
        executeRequest("GET", "/rooms", null, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray arr = result.optJSONArray("rooms");
                callback.onSuccess(arr != null ? arr : new JSONArray());
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    public void markNotificationRead(String id, ApiCallback<JSONObject> callback) {
        // Sends an empty JSON object as the body so the request is a PATCH with content; the
        // response object goes to the callback unchanged.
        executeRequest("PATCH", "/operations/notifications/" + id + "/read", "{}", callback);
    }

    public void acknowledgeSiren(String id, String staffName, ApiCallback<JSONObject> callback) {
        // The body is {"staffName": staffName}, and the id is inserted into the path as given.
        try {
            JSONObject payload = new JSONObject();
            payload.put("staffName", staffName);
            executeRequest("PATCH", "/operations/complaints/" + id + "/acknowledge", payload.toString(), callback);
        } catch (Exception e) {
            // Unlike errors from executeRequest, this one is delivered at once on the caller's
            // thread, and its message can be null.
            callback.onError(e.getMessage());
        }
    }

    public void updateRoomStatus(String roomId, String newStatus, ApiCallback<JSONObject> callback) {
        try {
            JSONObject payload = new JSONObject();
            // Sends {"housekeepingStatus": newStatus}; the status text is passed through without
            // checking it against any set of values.
            payload.put("housekeepingStatus", newStatus);
            executeRequest("PATCH", "/rooms/" + roomId + "/status", payload.toString(), callback);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }
}
