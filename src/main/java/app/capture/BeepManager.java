/*
 * Plays a short bundled sound and a vibration after a scan, each switched on by user preferences.
 * The constructor calls updatePrefs, which works out whether beeping is allowed and builds the
 * MediaPlayer the first time it is. playBeepAndVibrate then uses whatever player exists, and close
 * releases it. If the player reports an error other than server death, onError releases it and
 * calls updatePrefs to build a new one. Every method that touches the player is synchronized, so a
 * release and rebuild cannot interleave with playback.
 */
package app.capture;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.my.hi.scan.client.R;

import java.io.Closeable;
import java.io.IOException;

import app.prefs.AppPreferences;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

/**
 * Manages beeps and vibrations. Beeps are only played in normal ringer mode.
 */
public final class BeepManager implements
        MediaPlayer.OnErrorListener, Closeable {

    public static final String TAG = BeepManager.class.getSimpleName();

    /**
     * Applied to both the left and right channel, a tenth of full scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Milliseconds passed to Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 100L;

    /**
     * Static and read when the class initializes, so App.instance must already exist before
     * BeepManager is first loaded.
     */
    public static AppPreferences settings = App.instance.userPrefs;

    public final Activity activity;
    public MediaPlayer mediaPlayer;
    public boolean vibrateEnabled;
    public boolean beepEnabled;

    public BeepManager(Activity activityIn) {
        activity = activityIn;
        mediaPlayer = null;
        updatePrefs();
    }

    /**
     * Prepares synchronously, so playBeepAndVibrate can call start() directly. On any failure the
     * half-built player is released and null is returned, which leaves beeps silent even when
     * beepEnabled is true.
     */
    public final MediaPlayer createMediaPlayer(Context context) {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.b)) {
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            player.setOnErrorListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);
            player.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            player.prepare();
            return player;
        }catch(IOException fne) {
            player.release();
            return null;
        } catch (Exception someException) {
            player.release();
            return null;
        }
    }

    public synchronized void playBeepAndVibrate() {
        // The null check covers a player that failed to build or has been closed.
        if (beepEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateEnabled) {
            Object vibrator = App.instance.getSystemService(Context.VIBRATOR_SERVICE);
            ((Vibrator) vibrator).vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public synchronized void close() {
        // Resetting to null lets updatePrefs build a fresh player later.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public synchronized void updatePrefs() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.instance);
        final Context context = App.instance;
        // A beep needs both the setting on and the ringer in normal mode; silent or vibrate mode
        // forces it off.
        boolean nextBeforeNextIf = settings.getPlayBeep();
        if (nextBeforeNextIf) {
            if (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                    .getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                nextBeforeNextIf = false;
            }
        }
        beepEnabled = nextBeforeNextIf;
        // Vibration is the settings screen's switch, off when unset, and ignores ringer mode.
        vibrateEnabled = settings.getVibrate();
        final boolean nextPlayer = nextBeforeNextIf;
        // The player is built only once. If beeping is later turned off, the existing player stays
        // alive until close. The activity's hardware volume keys are pointed at the music stream
        // the beep plays on.
        if (nextPlayer && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = createMediaPlayer(App.instance);
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error is handled, so its completion listener is not
        // called for it.
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // possibly media player error, so release and recreate
            close();
            updatePrefs();
        }
        return true;
    }

}
