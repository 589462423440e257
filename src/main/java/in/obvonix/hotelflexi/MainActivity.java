/*
 * Builds a staff console screen in code: an alert card for the first active siren, a list of
 * active notifications and up to six room housekeeping cards, each filled from HotelFlexiApiClient
 * callbacks. onCreate creates the API client, the siren engine and a main-looper Handler, reads
 * the saved mute flag, builds the views, asks for notification permission and prepares a polling
 * Runnable. While the activity is resumed, that Runnable polls active sirens every 4000 ms;
 * onPause cancels it and stops the sound. The last fetched siren list is held in currentSirens,
 * which the alert card, the pick button and the mute button all read. Notifications and rooms are
 * loaded on each resume, and rooms are reloaded after a status change.
 */
package in.obvonix.hotelflexi;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Key inside the "hotelflexi_native_prefs" file. onCreate reads it and onMuteClicked writes
     * it, so the mute choice outlasts the activity and app restarts.
     */
    private static final String PREF_MUTED = "hotelflexi_siren_muted";
    /**
     * Matched in onRequestPermissionsResult so that only the answer to this request shows the
     * toasts and the welcome notification.
     */
    private static final int PERMISSION_REQ_CODE = 1001;
    private HotelFlexiApiClient apiClient;
    private HotelFlexiSirenEngine sirenEngine;
    
    /**
     * Bound to the main looper, so the poll Runnable runs on the UI thread. The Runnable is kept
     * in a field so onPause can pass the same instance to removeCallbacks.
     */
    private Handler pollHandler;
    private Runnable pollRunnable;

    /**
     * Loaded in onCreate before the layout is built, because the mute button's label is chosen
     * from it at build time.
     */
    private boolean isMuted = false;
    /**
     * Starts as an empty array, so length checks made before the first poll answers see zero. Each
     * successful poll replaces it as a whole.
     */
    private JSONArray currentSirens = new JSONArray();

    // UI
    private ProgressBar loadingProgress;
    /**
     * These views are kept in fields because later callbacks refill the containers and change the
     * card's text and visibility.
     */
    private LinearLayout mainContainer;
    private LinearLayout notifContainer;
    private LinearLayout roomsContainer;
    private LinearLayout sirenAlertCard;
    private TextView sirenTitle;
    private TextView sirenSubtitle;
    private Button btnMuteSiren;
    private Button btnPickSiren;
    private TextView emptyNotifText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Match status and navigation bars to the background
        getWindow().setStatusBarColor(Color.parseColor("#0A0F1D"));
        getWindow().setNavigationBarColor(Color.parseColor("#0A0F1D"));

        // Initialize engines
        apiClient = new HotelFlexiApiClient(this);
        sirenEngine = new HotelFlexiSirenEngine(this);
        pollHandler = new Handler(Looper.getMainLooper());

        // Load mute state
        SharedPreferences prefs = getSharedPreferences("hotelflexi_native_prefs", Context.MODE_PRIVATE);
        // Defaults to false when nothing is stored, so a fresh install sounds sirens. It must be
        // read before buildNativeLayout, which labels the mute button from this value.
        isMuted = prefs.getBoolean(PREF_MUTED, false);

        // Build the UI programmatically
        buildNativeLayout();
        
        // Request notification permission (Android 13+)
        requestNotificationPermission();

        // Prepare the siren polling loop
        setupPolling();
    }

    /**
     * Builds the whole view tree in code. A ScrollView holds one vertical container with these
     * children in order: header, hidden siren card, notifications label, notification list, hidden
     * empty-list text, rooms label, room list and the PMS button. setContentView runs only at the
     * end, once the tree is complete.
     */
    private void buildNativeLayout() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(Color.parseColor("#0A0F1D")); // Midnight Slate

        mainContainer = new LinearLayout(this);
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        // View padding and margin values are raw pixels, so their on-screen size varies with
        // screen density.
        mainContainer.setPadding(40, 48, 40, 64);
        scrollView.addView(mainContainer);

        // Header section
        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setPadding(0, 0, 0, 40);

        LinearLayout titleTextWrapper = new LinearLayout(this);
        titleTextWrapper.setOrientation(LinearLayout.VERTICAL);
        // A width of 0 with weight 1 makes the title block take whatever width the header row has
        // left.
        titleTextWrapper.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        TextView headerTitle = new TextView(this);
        headerTitle.setText("HotelFlexi");
        headerTitle.setTextColor(Color.WHITE);
        headerTitle.setTextSize(22f);
        headerTitle.setTypeface(null, Typeface.BOLD);

        TextView headerSubtitle = new TextView(this);
        headerSubtitle.setText("Native Staff Console • Android Mobile App");
        headerSubtitle.setTextColor(Color.parseColor("#38BDF8")); // Sky Blue
        headerSubtitle.setTextSize(11f);
        headerSubtitle.setPadding(0, 4, 0, 0);

        titleTextWrapper.addView(headerTitle);
        titleTextWrapper.addView(headerSubtitle);
        titleLayout.addView(titleTextWrapper);
        mainContainer.addView(titleLayout);

        // Active siren alert card
        sirenAlertCard = new LinearLayout(this);
        sirenAlertCard.setOrientation(LinearLayout.VERTICAL);
        sirenAlertCard.setPadding(36, 36, 36, 36);
        GradientDrawable sirenBg = new GradientDrawable();
        sirenBg.setColor(Color.parseColor("#DC2626")); // Alert Red
        sirenBg.setCornerRadius(28);
        sirenAlertCard.setBackground(sirenBg);
        // Stays hidden until updateSirenUI finds at least one active siren, and is hidden again
        // when the list becomes empty.
        sirenAlertCard.setVisibility(View.GONE);

        sirenTitle = new TextView(this);
        sirenTitle.setText("🚨 URGENT DISPATCH: ROOM ALERT");
        sirenTitle.setTextColor(Color.WHITE);
        sirenTitle.setTextSize(15f);
        sirenTitle.setTypeface(null, Typeface.BOLD);

        sirenSubtitle = new TextView(this);
        sirenSubtitle.setText("Immediate cleaning or guest assistance required.");
        sirenSubtitle.setTextColor(Color.parseColor("#FEE2E2"));
        sirenSubtitle.setTextSize(12f);
        sirenSubtitle.setPadding(0, 8, 0, 24);

        LinearLayout sirenButtons = new LinearLayout(this);
        sirenButtons.setOrientation(LinearLayout.HORIZONTAL);

        btnPickSiren = new Button(this);
        btnPickSiren.setText("Pick & Silence Siren");
        btnPickSiren.setTextColor(Color.parseColor("#991B1B"));
        btnPickSiren.setTextSize(12f);
        btnPickSiren.setTypeface(null, Typeface.BOLD);
        GradientDrawable btnPickBg = new GradientDrawable();
        btnPickBg.setColor(Color.WHITE);
        btnPickBg.setCornerRadius(18);
        btnPickSiren.setBackground(btnPickBg);
        btnPickSiren.setOnClickListener(v -> onPickSirenClicked(v));

        btnMuteSiren = new Button(this);
        // The initial label follows the mute state read in onCreate. onMuteClicked keeps the label
        // in step after each toggle.
        btnMuteSiren.setText(isMuted ? "Unmute" : "Mute");
        btnMuteSiren.setTextColor(Color.WHITE);
        btnMuteSiren.setTextSize(12f);
        btnMuteSiren.setPadding(24, 0, 24, 0);
        GradientDrawable btnMuteBg = new GradientDrawable();
        btnMuteBg.setColor(Color.parseColor("#7F1D1D"));
        btnMuteBg.setCornerRadius(18);
        btnMuteSiren.setBackground(btnMuteBg);
        btnMuteSiren.setOnClickListener(v -> onMuteClicked(v));

        sirenButtons.addView(btnPickSiren);
        sirenButtons.addView(btnMuteSiren);

        sirenAlertCard.addView(sirenTitle);
        sirenAlertCard.addView(sirenSubtitle);
        sirenAlertCard.addView(sirenButtons);

        LinearLayout.LayoutParams sirenParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sirenParams.setMargins(0, 0, 0, 32);
        sirenAlertCard.setLayoutParams(sirenParams);
        mainContainer.addView(sirenAlertCard);

        // Active Notifications Section
        TextView notifLabel = new TextView(this);
        notifLabel.setText("ACTIVE NOTIFICATIONS");
        notifLabel.setTextColor(Color.parseColor("#94A3B8"));
        notifLabel.setTextSize(11f);
        notifLabel.setTypeface(null, Typeface.BOLD);
        notifLabel.setPadding(4, 0, 0, 16);
        mainContainer.addView(notifLabel);

        // refreshNotifications clears and refills this list, while a Done click removes a single
        // card from it.
        notifContainer = new LinearLayout(this);
        notifContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.addView(notifContainer);

        emptyNotifText = new TextView(this);
        emptyNotifText.setText("✓ No active notifications. All caught up!");
        emptyNotifText.setTextColor(Color.parseColor("#64748B"));
        emptyNotifText.setTextSize(12f);
        emptyNotifText.setPadding(8, 8, 8, 24);
        // A sibling placed below the list rather than a child of it. It is shown when the server
        // returns nothing or when the last card is dismissed.
        emptyNotifText.setVisibility(View.GONE);
        mainContainer.addView(emptyNotifText);

        // Room Housekeeping Section
        TextView roomLabel = new TextView(this);
        roomLabel.setText("ROOM HOUSEKEEPING STATUS");
        roomLabel.setTextColor(Color.parseColor("#94A3B8"));
        roomLabel.setTextSize(11f);
        roomLabel.setTypeface(null, Typeface.BOLD);
        roomLabel.setPadding(4, 24, 0, 16);
        mainContainer.addView(roomLabel);

        // refreshRooms clears and refills this list with at most six room cards.
        roomsContainer = new LinearLayout(this);
        roomsContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.addView(roomsContainer);

        // Button opening the full PMS dashboard
        Button openPmsBtn = new Button(this);
        openPmsBtn.setText("Open Full PMS Dashboard →");
        openPmsBtn.setTextColor(Color.WHITE);
        openPmsBtn.setTextSize(13f);
        openPmsBtn.setTypeface(null, Typeface.BOLD);
        openPmsBtn.setPadding(0, 36, 0, 36);
        GradientDrawable pmsBtnBg = new GradientDrawable();
        pmsBtnBg.setColor(Color.parseColor("#1D4ED8")); // Sapphire Blue
        pmsBtnBg.setCornerRadius(24);
        openPmsBtn.setBackground(pmsBtnBg);
        openPmsBtn.setOnClickListener(v -> onOpenPmsClicked(v));
        
        LinearLayout.LayoutParams pmsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pmsParams.setMargins(0, 32, 0, 0);
        openPmsBtn.setLayoutParams(pmsParams);
        mainContainer.addView(openPmsBtn);

        setContentView(scrollView);
    }

    /**
     * Only creates the Runnable; nothing runs until onResume posts it. Each run sends one request
     * and schedules the next run 4000 ms later without waiting for the reply.
     */
    private void setupPolling() {
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                refreshActiveSirens();

                // Repeat every 4 seconds
                pollHandler.postDelayed(this, 4000);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting with no delay runs the first poll at once. Because onPause removes every pending
        // post of this Runnable, each resume starts a single fresh chain.
        if (pollHandler != null && pollRunnable != null) {
            pollHandler.post(pollRunnable);
        }
        // Notifications and rooms are not polled. They load once per resume and otherwise change
        // only through this screen's own actions.
        refreshNotifications();
        refreshRooms();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pollHandler != null && pollRunnable != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }
        // Silences the siren when the screen leaves the foreground, since polling that could stop
        // it is suspended.
        sirenEngine.stopSiren();
    }

    private void refreshActiveSirens() {
        apiClient.getActiveSirens(new HotelFlexiApiClient.ApiCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                // The list is stored even when the activity is not resumed, so the mute and pick
                // buttons always act on the latest reply.
                currentSirens = data;
                // A poll answered after onPause must not restart the sound; onResume polls again.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) updateSirenUI();
            }

            @Override
            public void onError(String message) {}
        });
    }

    /**
     * Shows only the first siren in the list, even when there are several. For example, a first
     * entry of {"room_number":"12a","description":"Spill"} gives the title "🚨 URGENT DISPATCH:
     * ROOM 12A" and the subtitle "Spill". If entry 0 is not an object, the title reads "ROOM ROOM"
     * and the subtitle is empty.
     */
    private void updateSirenUI() {
        if (currentSirens.length() > 0) {
            JSONObject firstSiren = currentSirens.optJSONObject(0);
            String roomNum = firstSiren != null ? firstSiren.optString("room_number", "Room") : "Room";
            String desc = firstSiren != null ? firstSiren.optString("description", "Urgent housekeeping required") : "";

            sirenAlertCard.setVisibility(View.VISIBLE);
            sirenTitle.setText("🚨 URGENT DISPATCH: ROOM " + roomNum.toUpperCase());
            sirenSubtitle.setText(desc);

            // The isPlaying check keeps a poll every 4 s from restarting a sound that is already
            // playing. When muted, the card still shows but the sound is stopped.
            if (!isMuted) {
                if (!sirenEngine.isPlaying()) {
                    sirenEngine.startSiren();
                }
            } else {
                sirenEngine.stopSiren();
            }
        } else {
            // An empty list from the server is what stops the siren and hides the card once every
            // alert has been handled.
            sirenAlertCard.setVisibility(View.GONE);
            sirenEngine.stopSiren();
        }
    }

    /**
     * Acknowledges the first siren in currentSirens under the user name from the API client. Does
     * nothing when the list is empty.
     */
    private void onPickSirenClicked(View v) {
        if (currentSirens.length() > 0) {
            JSONObject firstSiren = currentSirens.optJSONObject(0);
            // If entry 0 is not an object, an empty id is sent to acknowledgeSiren.
            String sirenId = firstSiren != null ? firstSiren.optString("id") : "";
            
            // Stop sound local right away
            sirenEngine.stopSiren();

            // Hit api
            apiClient.acknowledgeSiren(sirenId, apiClient.getUserName(), new HotelFlexiApiClient.ApiCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    Toast.makeText(MainActivity.this, "Siren silenced and task claimed!", Toast.LENGTH_SHORT).show();
                    // Polls right away instead of waiting up to 4 s, so the card hides as soon as
                    // the server drops the acknowledged siren.
                    refreshActiveSirens();
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(MainActivity.this, "Error: " + message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Flips the mute flag and saves it with apply(), which writes asynchronously. Unmuting
     * restarts the sound only if the last poll returned at least one siren. The card's visibility
     * is left unchanged.
     */
    private void onMuteClicked(View v) {
        isMuted = !isMuted;
        getSharedPreferences("hotelflexi_native_prefs", Context.MODE_PRIVATE).edit().putBoolean(PREF_MUTED, isMuted).apply();
        
        btnMuteSiren.setText(isMuted ? "Unmute" : "Mute");

        if (isMuted) {
            sirenEngine.stopSiren();
        } else if (currentSirens.length() > 0) {
            sirenEngine.startSiren();
        }
    }

    /**
     * Clears the list and rebuilds it from the server reply, skipping entries that are not JSON
     * objects. If every entry is skipped, the empty text stays hidden and the list shows nothing.
     */
    private void refreshNotifications() {
        apiClient.getActiveNotifications(new HotelFlexiApiClient.ApiCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                notifContainer.removeAllViews();
                if (data.length() == 0) {
                    emptyNotifText.setVisibility(View.VISIBLE);
                } else {
                    emptyNotifText.setVisibility(View.GONE);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.optJSONObject(i);
                        if (item != null) {
                            addNotificationItemView(item);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {}
        });
    }

    /**
     * Builds one card with the title and message and a Done button. A missing title falls back to
     * "Operational Alert" and a missing message to an empty string.
     */
    private void addNotificationItemView(JSONObject notif) {
        String id = notif.optString("id");
        String title = notif.optString("title", "Operational Alert");
        String message = notif.optString("message", "");

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setPadding(32, 28, 32, 28);
        card.setGravity(Gravity.CENTER_VERTICAL);

        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setColor(Color.parseColor("#151D30")); // Card Dark
        cardBg.setCornerRadius(24);
        cardBg.setStroke(2, Color.parseColor("#233150"));
        card.setBackground(cardBg);

        LinearLayout textLayout = new LinearLayout(this);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        textLayout.setLayoutParams(textParams);

        TextView notifTitle = new TextView(this);
        notifTitle.setText(title);
        notifTitle.setTextColor(Color.WHITE);
        notifTitle.setTextSize(13f);
        notifTitle.setTypeface(null, Typeface.BOLD);

        TextView notifMsg = new TextView(this);
        notifMsg.setText(message);
        notifMsg.setTextColor(Color.parseColor("#94A3B8"));
        notifMsg.setTextSize(11f);
        notifMsg.setPadding(0, 6, 0, 0);

        textLayout.addView(notifTitle);
        textLayout.addView(notifMsg);

        Button doneBtn = new Button(this);
        doneBtn.setText("Done ✓");
        doneBtn.setTextColor(Color.parseColor("#38BDF8"));
        doneBtn.setTextSize(11f);
        doneBtn.setTypeface(null, Typeface.BOLD);
        doneBtn.setPadding(24, 12, 24, 12);
        GradientDrawable dBg = new GradientDrawable();
        dBg.setColor(Color.parseColor("#0F2844"));
        dBg.setCornerRadius(16);
        dBg.setStroke(1, Color.parseColor("#1E4976"));
        doneBtn.setBackground(dBg);
        // The lambda captures this card and its id, so a click removes exactly this card and marks
        // exactly this notification as read.
        doneBtn.setOnClickListener(v -> onNotificationDoneClicked(card, id, v));

        card.addView(textLayout);
        card.addView(doneBtn);

        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(0, 0, 0, 16);
        card.setLayoutParams(cardParams);

        notifContainer.addView(card);
    }

    /**
     * Removes the card before the server answers. If the call fails, nothing is shown and the card
     * stays gone until the next resume reloads the list, where it returns if the server still
     * lists it.
     */
    private void onNotificationDoneClicked(LinearLayout cardView, String notifId, View v) {
        notifContainer.removeView(cardView);
        if (notifContainer.getChildCount() == 0) {
            emptyNotifText.setVisibility(View.VISIBLE);
        }

        apiClient.markNotificationRead(notifId, new HotelFlexiApiClient.ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Toast.makeText(MainActivity.this, "Notification cleared", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String message) {}
        });
    }

    private void refreshRooms() {
        apiClient.getRooms(new HotelFlexiApiClient.ApiCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                roomsContainer.removeAllViews();
                // Caps the list at six cards. A reply of 10 rooms shows the first 6, while 3 rooms
                // show all 3.
                int limit = Math.min(data.length(), 6);
                for (int i = 0; i < limit; i++) {
                    JSONObject room = data.optJSONObject(i);
                    if (room != null) {
                        addRoomItemView(room);
                    }
                }
            }

            @Override
            public void onError(String message) {}
        });
    }

    /**
     * Treats a room as dirty only when housekeeping_status equals "dirty", ignoring case. Any
     * other value, or a missing one, shows as CLEAN. For example, "inspecting" is shown as CLEAN
     * with a "Mark Dirty" button.
     */
    private void addRoomItemView(JSONObject room) {
        String id = room.optString("id");
        String roomNumber = room.optString("room_number", "Room");
        String status = room.optString("housekeeping_status", "clean");
        boolean isDirty = "dirty".equalsIgnoreCase(status);

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setPadding(28, 20, 28, 20);
        card.setGravity(Gravity.CENTER_VERTICAL);

        GradientDrawable cBg = new GradientDrawable();
        cBg.setColor(Color.parseColor("#131B2E"));
        cBg.setCornerRadius(20);
        // A dirty room gets an amber border, and a clean room gets a border close to the card
        // colour.
        cBg.setStroke(1, Color.parseColor(isDirty ? "#F59E0B" : "#1E293B"));
        card.setBackground(cBg);

        TextView rNumTv = new TextView(this);
        rNumTv.setText("Room " + roomNumber);
        rNumTv.setTextColor(Color.WHITE);
        rNumTv.setTextSize(13f);
        rNumTv.setTypeface(null, Typeface.BOLD);
        rNumTv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        TextView statusTv = new TextView(this);
        statusTv.setText(isDirty ? "DIRTY / NEEDS CLEAN" : "CLEAN");
        statusTv.setTextColor(Color.parseColor(isDirty ? "#FBBF24" : "#34D399"));
        statusTv.setTextSize(10f);
        statusTv.setTypeface(null, Typeface.BOLD);
        statusTv.setPadding(0, 0, 24, 0);

        Button toggleBtn = new Button(this);
        toggleBtn.setText(isDirty ? "Mark Clean" : "Mark Dirty");
        toggleBtn.setTextColor(Color.WHITE);
        toggleBtn.setTextSize(11f);
        toggleBtn.setTypeface(null, Typeface.BOLD);
        GradientDrawable tBg = new GradientDrawable();
        tBg.setColor(Color.parseColor(isDirty ? "#059669" : "#DC2626"));
        tBg.setCornerRadius(16);
        toggleBtn.setBackground(tBg);
        // isDirty is captured when the card is built, so the click sends the opposite of the
        // status from the last refresh, not a fresh read from the server.
        toggleBtn.setOnClickListener(v -> onRoomStatusClicked(isDirty, id, roomNumber, v));

        card.addView(rNumTv);
        card.addView(statusTv);
        card.addView(toggleBtn);

        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(0, 0, 0, 12);
        card.setLayoutParams(cardParams);

        roomsContainer.addView(card);
    }

    /**
     * Sends the opposite status: a dirty room becomes "clean" and a clean room becomes "dirty". On
     * success it reloads the rooms, which swaps the button label, and polls sirens at once so the
     * alert card reflects the server without waiting for the next poll. On failure the card stays
     * as it was.
     */
    private void onRoomStatusClicked(boolean isDirty, String id, String number, View v) {
        String newStatus = isDirty ? "clean" : "dirty";
        apiClient.updateRoomStatus(id, newStatus, new HotelFlexiApiClient.ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Toast.makeText(MainActivity.this, "Room " + number + " updated to " + newStatus, Toast.LENGTH_SHORT).show();
                refreshRooms();
                refreshActiveSirens();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(MainActivity.this, "Failed: " + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opening LauncherActivity pauses this screen, which stops polling and the siren until it
     * resumes.
     */
    private void onOpenPmsClicked(View v) {
        // Open the launcher activity
        Intent intent = new Intent(this, LauncherActivity.class);
        startActivity(intent);
    }

    /**
     * From API 33 (TIRAMISU), posting notifications needs a runtime grant. If the grant is
     * missing, the welcome notification waits for a granted answer in onRequestPermissionsResult.
     * Older versions post it straight away.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQ_CODE);
            } else {
                showWelcomeNotification();
            }
        } else {
            showWelcomeNotification();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQ_CODE) {
            // grantResults can be empty when the request is interrupted, so the length check comes
            // before reading index 0. An empty result is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "✅ Official Push Notifications Enabled!", Toast.LENGTH_SHORT).show();
                showWelcomeNotification();
            } else {
                Toast.makeText(this, "⚠️ Notifications blocked. Urgent siren alerts may not ring when minimized.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts a status notification on the housekeeping channel. It is called from onCreate when
     * permission is already held, so it posts again each time the activity is recreated.
     */
    private void showWelcomeNotification() {
        try {
            // Posted on a channel that HotelFlexiApplication creates; from Android 8 a notification on a
            // channel that does not exist is dropped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, HotelFlexiApplication.CHANNEL_HOUSEKEEPING);
            builder.setSmallIcon(R.drawable.ic_notification_icon);
            builder.setContentTitle("HotelFlexi Mobile Connected");
            builder.setContentText("Hardware Urgency Siren & Real-Time Operational Alerts Active");
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // Auto-cancel when tapped
            builder.setAutoCancel(true);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // The fixed id 101 means each repeat post replaces the earlier welcome
                // notification instead of adding another one.
                manager.notify(101, builder.build());
            }
        } catch (Exception e) {
            // Ignore
        }
    }

}
