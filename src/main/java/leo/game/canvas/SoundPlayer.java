/*
 * Plays sound effects and music through static MediaPlayer objects. initSounds creates the three
 * effect players once and starts a thread that polls pendingSound every 50 ms. playSound starts an
 * effect directly and leaves its index pending only if starting throws, so that the thread retries
 * it. Effects and music share one volume on a 0 to 10 scale.
 */
package leo.game.canvas;

import LouisGoku.Army2.Me22.R;

import android.content.Context;
import android.media.MediaPlayer;

import unnamed.RmsLoader;

public final class SoundPlayer
  implements Runnable
{
  private static MediaPlayer music;
  private static MediaPlayer[] sounds;
  /**
   * Every playSound call overwrites this from the stored "sound" setting, so it also sets the
   * level that later music starts at.
   */
  private static int volume = 3;
  private static int pendingSound = -1;
  private static Runnable initialized;
  private static boolean soundsRunning;
  private static Thread playerThread;

  public static void stopMusic()
  {
    if ((music != null) && (music.isPlaying()))
      music.pause();
  }

  public static void playSound(int soundIndex)
  {
    volume = 0;
    // The stored byte is divided by 10: a setting of 50 gives volume 5 and gain 0.5. A negative
    // byte leaves 0, which plays nothing.
    if (RmsLoader.readFirstByte("sound", CCanvas.activity) >= 0)
      volume = RmsLoader.readFirstByte("sound", CCanvas.activity) / 10;
    if (volume <= 0) return;
    pendingSound = soundIndex;
    try
    {
      sounds[pendingSound].setVolume(volume * 0.1F, volume * 0.1F);
      sounds[pendingSound].setLooping(false);
      sounds[pendingSound].seekTo(0);
      sounds[pendingSound].start();
      pendingSound = -1;
    }
    catch (Exception e)
    {
    }
  }

  public static void initSounds(Context context)
  {
    // initialized also serves as the run-once guard, so later calls keep the first players and
    // thread.
    if (initialized == null)
    {
      sounds = new MediaPlayer[3];
      sounds[0] = MediaPlayer.create(context, R.drawable.fire);
      sounds[1] = MediaPlayer.create(context, R.drawable.shoot);
      sounds[2] = MediaPlayer.create(context, R.drawable.sitem);
      setVolume(5);
      initialized = new SoundPlayer();
      soundsRunning = true;
      playerThread = new Thread(initialized);
      playerThread.start();
    }
  }

  public static void playMusic(Context context, int trackId, boolean looping)
  {
    // The old player is released before a new one is created, so only one music player is held. If
    // create returns null, music stays null and the other methods skip it.
    stopMusic();
    if (music != null)
    {
      music.reset();
      music.release();
    }
    music = MediaPlayer.create(context, R.drawable.s0);
    if (music != null)
    {
      music.setLooping(false);
      music.start();
      music.setVolume(volume * 0.1F, volume * 0.1F);
    }
  }

  public final void run()
  {
    while (soundsRunning)
    {
      try
      {
        // The bounds check skips -1 and any index outside the three players.
        if ((pendingSound >= 0) && (pendingSound < sounds.length))
        {
          if (volume > 0)
          {
            sounds[pendingSound].setVolume(volume * 0.5F, volume * 0.5F);
            sounds[pendingSound].seekTo(0);
            sounds[pendingSound].start();
          }
          pendingSound = -1;
        }
      }
      catch (Exception e)
      {
      }
      try
      {
        Thread.sleep(50L);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  /**
   * A positive value restarts music at volume * 0.1; 0 or less pauses it. Music is paused, not
   * stopped, so that start() can resume it without a new prepare().
   */
  public static void setVolume(int level)
  {
    volume = level;
    if (music != null)
    {
      if (level > 0)
      {
        music.start();
        music.setVolume(volume * 0.1F, volume * 0.1F);
      }
      else
      {
        music.pause();
      }
    }
  }
}
