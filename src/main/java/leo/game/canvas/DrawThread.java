/*
 * Runs the game's render loop on its own thread. While running, each pass locks the surface, lets
 * CCanvas.onDraw paint it, posts it, then sleeps so that a frame takes about 60 ms.
 */
package leo.game.canvas;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

public final class DrawThread extends Thread
{
  private CCanvas canvas;
  private volatile boolean running = false;
  private SurfaceHolder holder;

  public DrawThread(CCanvas owner, CCanvas canvas)
  {
    this.canvas = canvas;
    this.holder = this.canvas.getHolder();
  }

  public final void setRunning(boolean running)
  {
    this.running = running;
  }

  public final void run()
  {
    Looper.prepare();
    while (this.running)
    {
      // CCanvas.frameCount counts from 1 to 10000 and then wraps to 0.
      if (++CCanvas.frameCount > 10000) CCanvas.frameCount = 0;
      long frameStart = System.currentTimeMillis();
      Canvas surfaceCanvas = this.holder.lockCanvas();
      // lockCanvas returns null while the surface is unavailable, and that frame is skipped.
      if (surfaceCanvas != null)
      {
        this.canvas.onDraw(surfaceCanvas);
        this.holder.unlockCanvasAndPost(surfaceCanvas);
      }
      long elapsed = System.currentTimeMillis() - frameStart;
      try {
        // A 20 ms frame sleeps 40 ms; a frame of 60 ms or more still sleeps 1 ms.
        if (elapsed < 60L)
          Thread.sleep(60L - elapsed);
        else
          Thread.sleep(1L);
      }
      catch (InterruptedException e)
      {
      }
    }
  }
}
