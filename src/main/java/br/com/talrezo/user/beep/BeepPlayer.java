/*
 * Plays short feedback beeps from raw resources. The static table maps beep types 0, 1 and 2 to
 * sounds. Each BeepTask builds its own SoundPool, plays the sample once it has loaded, using the
 * notification stream's current volume, and then releases the pool on the main thread.
 */
package br.com.talrezo.user.beep;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;

import br.com.talrezo.gpos720.R;

public final class BeepPlayer {
  private final Context context;
  
  public static final SparseIntArray soundIds = new SparseIntArray();
  
  static {
    // If the resource class cannot be loaded, the error is swallowed and the table keeps whatever
    // entries were already added, possibly none.
    try {
      soundIds.append(0, R.raw.posbeep_ok);
      soundIds.append(1, R.raw.posbeep_warn);
      soundIds.append(2, R.raw.posbeep_err);
    } catch (NoClassDefFoundError noClassDefFoundError) {}
  }
  
  public BeepPlayer(Context context) {
    this.context = context;
  }
  
  public final class BeepTask implements Runnable {
    private final int soundResId;
    
    public BeepTask(int soundResId) {
      this.soundResId = soundResId;
    }
    
    public final void run() {
      AudioManager audioManager = (AudioManager)BeepPlayer.this.context.getSystemService("audio");
      // Without an AudioManager nothing plays. The volume is the notification level divided by its
      // maximum, so level 5 of 7 gives about 0.71; the same value is used for both channels.
      if (audioManager == null)
        return; 
      // Stream 5 is the notification stream
      final float volume = (float) audioManager.getStreamVolume(5) / audioManager.getStreamMaxVolume(5);
      AudioAttributes.Builder builder = new AudioAttributes.Builder();
      builder.setLegacyStreamType(5);
      SoundPool.Builder poolBuilder = new SoundPool.Builder();
      poolBuilder.setMaxStreams(3);
      poolBuilder.setAudioAttributes(builder.build());
      final SoundPool soundPool = poolBuilder.build();
      try {
        // A missing resource is ignored. Playback is started only from the load-complete callback
        // set below.
        soundPool.load(BeepPlayer.this.context, this.soundResId, 1);
      } catch (Resources.NotFoundException notFoundException) {}
      soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
              try {
                // Releases one second after play so the sample is not cut off by soundPool.release().
                pool.play(sampleId, volume, volume, 0, 0, 1.0F);
              } catch (Exception exception) {
                Log.d("BeepThread", "Error on beep: " + exception.getMessage());
              } finally {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                      public final void run() {
                        soundPool.release();
                      }
                    }, 1000L);
              } 
            }
          });
    }
  }
}
