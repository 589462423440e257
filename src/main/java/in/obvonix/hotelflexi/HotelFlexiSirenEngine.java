package in.obvonix.hotelflexi;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;

/**
 * Sounds the console's siren: the device's alarm tone, or its notification tone where it has no alarm tone,
 * looping on the alarm stream until stopped. startSiren and stopSiren may be called again at any time.
 */
public class HotelFlexiSirenEngine {
    /**
     * Application context only. The siren may outlive the activity that started it, and holding an
     * activity here would keep it in memory.
     */
    private final Context context;
    private MediaPlayer player;

    /**
     * Keeps the application context, so no activity is held.
     */
    public HotelFlexiSirenEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startSiren() {
        // A siren that is already sounding is left alone rather than started a second time.
        if (isPlaying()) {
            return;
        }
        // A player that exists but is no longer playing is released before a new one is made. This
        // keeps at most one MediaPlayer alive.
        stopSiren();
        Uri sirenUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (sirenUri == null) {
            // getDefaultUri returns null when no default tone of that type is set, so the
            // notification tone is the second choice.
            sirenUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        player = new MediaPlayer();
        try {
            // USAGE_ALARM follows the alarm volume, like the siren notification channel.
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build());
            player.setDataSource(context, sirenUri);
            player.setLooping(true);
            // prepare() blocks the calling thread until the tone is loaded, and start() is only
            // valid after it.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            // A device with no playable tone stays silent; the siren card still shows.
            stopSiren();
        }
    }

    public void stopSiren() {
        if (player != null) {
            // Nulling the field after release makes isPlaying report false and lets startSiren
            // build a fresh player.
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
