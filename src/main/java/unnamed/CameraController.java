/*
 * Moves a world-space camera that every instance shares through static fields. Each frame, update
 * picks a target from the static mode, eases cameraX/cameraY toward it, adds any active shake,
 * then clamps the result to the level. The follow and focus methods only set mode and the unit
 * index, projectile or focus point that update reads for that mode. translate applies the camera
 * to a canvas.
 */
package unnamed;

import leo.game.canvas.CCanvas;

public final class CameraController {
   public static byte mode;
   public static int shakeMode = 0;
   public static int cameraX = 0;
   public static int cameraY = 0;
   public static int lastCameraX = 0;
   public static int lastCameraY = 0;
   private int unitIndex;
   private Projectile projectile;
   private int deltaX;
   private int deltaY;
   private int targetX;
   private int targetY;
   private int focusX;
   private int focusY;
   private int shakeTick = 0;
   private int shakeAmount = 20;

   /**
    * Shifting by the negative camera position turns world coordinates into screen ones: with the
    * camera at (100, 50), world point (130, 60) draws at (30, 10).
    */
   public static void translate(GfxCanvas canvas) {
      canvas.translate(-cameraX, -cameraY);
   }

   /**
    * Only the previous position and the shake state are reset here; mode and the current camera
    * position carry over.
    */
   public CameraController() {
      lastCameraX = 0;
      lastCameraY = 0;
      shakeMode = 0;
   }

   /**
    * Each axis moves 1/2^shift of the remaining gap: cameraX 100, target 20 and shift 3 give a gap
    * of 80 and a step of 80 >> 3 = 10, so cameraX becomes 90. Because >> rounds down, a positive
    * gap below 2^shift gives no step, while a negative gap always gives at least 1.
    */
   private void easeTowardsTarget(int shift) {
      if(cameraX != this.targetX) {
         this.deltaX = cameraX - this.targetX;
         cameraX -= this.deltaX >> shift;
      }

      if(cameraY != this.targetY) {
         this.deltaY = cameraY - this.targetY;
         cameraY -= this.deltaY >> shift;
      }

   }

   public final void update() {
      lastCameraX = cameraX;
      lastCameraY = cameraY;
      this.targetX = 0;
      this.targetY = 0;
      switch(mode) {
      case 0:
         int currentX = cameraX;
         int currentY = cameraY;
         cameraX = currentX;
         cameraY = currentY;
         break;
      case 1:
         // With no unit at unitIndex the camera holds still. Direction 0 puts the view 40 px left
         // of centring the unit and direction 2 puts it 40 px right; either way the unit sits 12
         // px below screen centre.
         if(PlayerManager.players[this.unitIndex] != null) {
            if(PlayerManager.players[this.unitIndex].direction == 0) {
               this.targetX = PlayerManager.players[this.unitIndex].x - 40 - Screen.screenWidth / 2;
            } else if(PlayerManager.players[this.unitIndex].direction == 2) {
               this.targetX = 40 + PlayerManager.players[this.unitIndex].x - Screen.screenWidth / 2;
            }

            this.targetY = -Screen.screenHeight / 2 - 12 + PlayerManager.players[this.unitIndex].y;
            this.easeTowardsTarget(3);
            break;
         }
         break;
      case 2:
         // A type 37 projectile heading straight up stops being followed once its current point
         // reaches y -300 or higher.
         if(this.projectile.type == 37 && (this.projectile.rotation == -90 || this.projectile.rotation == 270) && this.projectile.ys[this.projectile.pathIndex] <= -300) {
            break;
         }

         this.targetX = -Screen.screenWidth / 2 + this.projectile.xs[this.projectile.pathIndex];
         this.targetY = -Screen.screenHeight / 2 + this.projectile.ys[this.projectile.pathIndex];
         // Type 37 closes half the gap each frame (shift 1); other types close a quarter (shift
         // 2).
         if(this.projectile.type != 37) {
            this.easeTowardsTarget(2);
            break;
         }

         this.easeTowardsTarget(1);
         break;
      case 3:
         this.targetX = -Screen.screenWidth / 4 + BulletPattern.offsetX;
         this.targetY = -Screen.screenHeight / 2 + BulletPattern.offsetY;
         this.easeTowardsTarget(2);
         break;
      case 4:
         this.targetX = this.focusX;
         this.targetY = this.focusY;
         this.easeTowardsTarget(2);
         break;
      // Mode 5 eases more slowly than mode 4 and is the only mode that skips the level clamp
      // below.
      case 5:
         this.targetX = this.focusX;
         this.targetY = this.focusY;
         this.easeTowardsTarget(3);
         break;
      case 6:
         // Modes 6 and 7 put the projectile one third of the way down the screen.
         this.targetX = -Screen.screenWidth / 2 + this.projectile.xs[this.projectile.pathIndex];
         this.targetY = -Screen.screenHeight / 3 + this.projectile.ys[this.projectile.pathIndex];
         this.easeTowardsTarget(1);
         break;
      case 7:
         this.targetX = -Screen.screenWidth / 2 + this.projectile.xs[this.projectile.pathIndex];
         this.targetY = -Screen.screenHeight / 3 + this.projectile.ys[this.projectile.pathIndex];
         this.easeTowardsTarget(1);
         break;
      case 8:
         this.targetX = -Screen.screenWidth / 2 + PlayerManager.getCurrentPlayer().x;
         this.targetY = -Screen.screenHeight / 2 + this.projectile.ys[this.projectile.pathIndex];
         this.easeTowardsTarget(2);
      }

      // Shake is added after easing, so the next frame eases back from the shaken position.
      if(shakeMode != 0) {
         if(shakeMode == 1) {
            cameraX += GameUtil.randomRange(-5, 5);
            cameraY += GameUtil.randomRange(-5, 5);
         } else if(shakeMode == 2) {
            cameraX += GameUtil.randomRange(-20, 20);
            cameraY += GameUtil.randomRange(-20, 20);
         } else if(shakeMode == 3) {
            // Mode 3 shakes only vertically, moving down on every third frame and up on the
            // others. The amount starts at 20, drops by 1 every other tick and never goes below 0.
            if(CCanvas.frameCount % 3 == 0) {
               cameraY += this.shakeAmount;
            } else {
               cameraY -= this.shakeAmount;
            }

            if(this.shakeTick % 2 == 0) {
               --this.shakeAmount;
            }

            if(this.shakeAmount < 0) {
               this.shakeAmount = 0;
            }
         }

         // A shake lasts 11 updates in modes 1 and 2 and 31 in mode 3. After that the amount is
         // restored to 20 for the next mode 3 shake.
         ++this.shakeTick;
         byte shakeLimit;
         if(shakeMode == 3) {
            shakeLimit = 30;
         } else {
            shakeLimit = 10;
         }

         if(this.shakeTick > shakeLimit) {
            this.shakeAmount = 20;
            shakeMode = 0;
            this.shakeTick = 0;
         }
      }

      if(mode != 5) {
         int mapWidth = HoleManager.mapWidth;
         int levelHeight = HoleManager.levelHeight;
         // The upper bounds are checked after the lower ones, so a map narrower than the screen
         // (mapWidth 200, screenWidth 320) leaves cameraX at -120.
         if(cameraY < -1000) {
            cameraY = -1000;
         }

         if(cameraY > levelHeight - Screen.screenHeight) {
            cameraY = levelHeight - Screen.screenHeight;
            lastCameraY = cameraY;
         }

         if(cameraX < 0) {
            cameraX = 0;
         }

         if(cameraX > mapWidth - Screen.screenWidth) {
            cameraX = mapWidth - Screen.screenWidth;
         }
      }

   }

   public final void followUnit(int unitIndex) {
      mode = 1;
      this.unitIndex = unitIndex;
   }

   /**
    * Stores the top-left position that centres (x, y): on a 320x240 screen, point (500, 300) gives
    * (340, 180).
    */
   public final void focusPoint(int x, int y) {
      mode = 4;
      this.focusX = -Screen.screenWidth / 2 + x;
      this.focusY = -Screen.screenHeight / 2 + y;
   }

   /**
    * Modes 2, 6, 7 and 8 read xs/ys at pathIndex on every update, so the projectile must stay
    * non-null while they are active.
    */
   public final void followPath(Projectile projectile) {
      mode = 2;
      this.projectile = projectile;
   }

   public final void followPathShake(Projectile projectile) {
      mode = 7;
      this.projectile = projectile;
   }

   public final void followPathSlow(Projectile projectile) {
      mode = 6;
      this.projectile = projectile;
   }

   public final void followPathHorizontal(Projectile projectile) {
      mode = 8;
      this.projectile = projectile;
   }
}
