package leo.game.canvas;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

public final class DrawThread extends Thread
{
  private CCanvas canvas;
  private volatile boolean running = false;
  private SurfaceHolder holder;

  public DrawThread(CCanvas paramCCanvas, CCanvas paramCCanvas2)
  {
    this.canvas = paramCCanvas2;
    this.holder = this.canvas.getHolder();
  }

  public final void setRunning(boolean paramBoolean)
  {
    this.running = paramBoolean;
  }

  /**
   * Targets about 60 ms per frame. A 20 ms draw sleeps 40 ms, and an overrun still sleeps 1 ms.
   */
  public final void run()
  {
    Looper.prepare();
    while (this.running)
    {
      // Wraps to 0 after 10000, so code reading frameCount sees 0..10000.
      if (++CCanvas.frameCount > 10000) CCanvas.frameCount = 0;
      long l1 = System.currentTimeMillis();
      Canvas localCanvas = this.holder.lockCanvas();
      // lockCanvas gives null while the surface is not ready. The frame is skipped but the loop
      // still sleeps.
      if (localCanvas != null)
      {
        this.canvas.onDraw(localCanvas);
        this.holder.unlockCanvasAndPost(localCanvas);
      }
      long l2 = System.currentTimeMillis() - l1;
      try {
        if (l2 < 60L)
          Thread.sleep(60L - l2);
        else
          Thread.sleep(1L);
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    }
  }
}
