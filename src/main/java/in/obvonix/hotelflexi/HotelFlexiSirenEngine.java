package in.obvonix.hotelflexi;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

/**
 * Sounds the console's siren: the device's alarm tone, or its notification tone where it has no alarm tone,
 * looping on the alarm stream until stopped. startSiren and stopSiren may be called again at any time.
 */
public class HotelFlexiSirenEngine {
    private final Context context;
    private Ringtone ringtone;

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
        stopSiren();
        Uri sirenUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (sirenUri == null) {
            sirenUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        ringtone = RingtoneManager.getRingtone(context, sirenUri);
        if (ringtone == null) {
            return;
        }
        // USAGE_ALARM follows the alarm volume, like the siren notification channel.
        ringtone.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build());
        // Before Android 9 the tone plays once; the console's poll starts it again once it has ended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ringtone.setLooping(true);
        }
        ringtone.play();
    }

    public void stopSiren() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    public boolean isPlaying() {
        return ringtone != null && ringtone.isPlaying();
    }
}
