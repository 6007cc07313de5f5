/*
 * Draws a debug overlay for a unit. drawOverlay writes the unit's HP and, for the local player's
 * current unit, traces a predicted shot path; drawCanGoc simulates that path segment by segment.
 * The start point and velocity come from the unit's angle and force, while wind share, gravity and
 * colour come from the active item if one is used, otherwise from the gun type. Static flags and
 * factors, changed by the menu actions and by apply(), decide what is drawn, and addMenuItems puts
 * the entry buttons at the top of an existing menu.
 */
package unnamed;

import android.graphics.Color;

import java.util.Vector;

public class draw {
   static boolean veHP = true;
   static boolean veCanGoc = true;
   static short frameMax;
   // Preview settings saved from the settings dialog: the three factors scale the preview's
   // start speed, wind pull and gravity; maxPower and showTrajectory take effect through apply().
   static float gravity = 1f;
   static float forceFactor = 1f;
   static float windFactor = 1f;
   static int maxPower = 30;
   static boolean showTrajectory = true;

   /**
    * Overwrites the aim-line flag and frame limit with the saved settings, replacing values set
    * earlier through the debug toggle or the frame-max dialog.
    */
   static void apply() {
      veCanGoc = showTrajectory;
      frameMax = (short) maxPower;
   }

   public static void drawOverlay(GfxCanvas canvas, Unit unit) {
      if(veHP) {
         canvas.setColor(-1223185);
         GfxCanvas.drawString("HP: " + unit.hp + "/" + unit.maxHp, unit.x, unit.y - 50, 2, canvas.paint);
      }

      // The path preview needs the flag, a current player owned by this client who is this unit,
      // and a gunType of at most 9; any other unit gets only the HP text.
      if(veCanGoc && PlayerManager.isCurrentPlayerMine() && unit.equals(PlayerManager.getCurrentPlayer()) && unit.gunType <= 9) {
         // Start is 20 units along the aim from a point 12 px above the unit. Each trig product is
         // shifted right by 10, which divides by 1024 and rounds down: force 20 times a value of
         // 512 gives 10.
         int startX = unit.x + (GameUtil.cos(unit.angle) * 20 >> 10);
         int startY = unit.y - 12 - (GameUtil.sin(unit.angle) * 20 >> 10);
         int stepX = unit.force * GameUtil.cos(unit.angle) >> 10;
         // Vertical terms are subtracted or negated, so a positive sine moves the path up the
         // screen, where y decreases.
         int stepY = -(unit.force * GameUtil.sin(unit.angle) >> 10);
         // An active item replaces the gun preview: each listed case draws and returns, items 18
         // and 23 draw nothing, and any other item falls through to the gun switch.
         if(unit.itemUsed) {
            switch(unit.activeItem) {
            case 1:
               // After the velocity come the wind share (aimDx/aimDy times a percentage, e.g. * 70
               // / 100 for 70%), gravity in hundredths per segment, and colour. Negative gravity
               // (item 20) bends the path upward.
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, 0, 0, 80, Color.GREEN);
               return;
            case 6:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 70 / 100, GameScene.aimDy * 70 / 100, 90, Color.RED);
               return;
            case 7:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 70 / 100, GameScene.aimDy * 70 / 100, 80, Color.RED);
               return;
            case 8:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, 0, 0, 80, Color.RED);
               return;
            case 9:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 70 / 100, GameScene.aimDy * 70 / 100, 70, Color.YELLOW);
               return;
            case 11:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, 0, 0, 100, Color.RED);
               return;
            case 16:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 10 / 100, GameScene.aimDy * 10 / 100, 50, Color.RED);
               return;
            case 17:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 50 / 100, GameScene.aimDy * 50 / 100, 120, Color.YELLOW);
               return;
            case 18:
            case 23:
               return;
            case 19:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 30 / 100, GameScene.aimDy * 30 / 100, 60, Color.YELLOW);
               return;
            case 20:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, 0, 0, -50, Color.RED);
               return;
            case 21:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 20 / 100, GameScene.aimDy * 20 / 100, 100, Color.YELLOW);
               return;
            case 22:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY / 2, 0, 0, 20, Color.YELLOW);
               return;
            case 25:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 5 / 100, GameScene.aimDy * 5 / 100, 60, Color.YELLOW);
               return;
            case 26:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 10 / 100, GameScene.aimDy * 10 / 100, 100, Color.RED);
               return;
            case 28:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, 0, 0, 80, Color.YELLOW);
               return;
            case 29:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 6 / 100, GameScene.aimDy * 6 / 100, 60, Color.RED);
               return;
            case 30: {
               int accelX = GameScene.aimDx * 70 / 100;
               int accelY = GameScene.aimDy * 70 / 100;
               int lineAngle = unit.angle - 5;
               // three lines fanned 5 degrees apart
               for(int line = 0; line < 3; ++line, lineAngle += 5) {
                  int lineX = unit.x + (GameUtil.cos(lineAngle) * 20 >> 10);
                  int lineY = unit.y - 12 - (GameUtil.sin(lineAngle) * 20 >> 10);
                  drawCanGoc(canvas, unit, 0, lineX, lineY, unit.force * GameUtil.cos(lineAngle) >> 10, -(unit.force * GameUtil.sin(lineAngle) >> 10), accelX, accelY, 70, Color.YELLOW);
               }

               return;
            }
            case 31:
               drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, 0, 0, 120, Color.YELLOW);
               return;
            default:
               break;
            }
         }

         // The mode argument equals gunType, so guns 6 to 9 get drawCanGoc's special branches; gun
         // 1 passes mode 1, which has none.
         switch(unit.gunType) {
         case 0:
            drawCanGoc(canvas, unit, 0, startX, startY, stepX, stepY, GameScene.aimDx * 80 / 100, GameScene.aimDy * 80 / 100, 100, Color.BLUE);
            break;
         case 1:
            drawCanGoc(canvas, unit, 1, startX, startY, stepX, stepY, GameScene.aimDx * 50 / 100, GameScene.aimDy * 50 / 100, 50, Color.BLUE);
            break;
         case 2: {
            int accelX = GameScene.aimDx * 80 / 100;
            int accelY = GameScene.aimDy * 80 / 100;
            int lineAngle = unit.angle - 5;
            for(int line = 0; line < 3; ++line, lineAngle += 5) {
               drawCanGoc(canvas, unit, 2, unit.x + (GameUtil.cos(lineAngle) * 20 >> 10), unit.y - 12 - (GameUtil.sin(lineAngle) * 20 >> 10), unit.force * GameUtil.cos(lineAngle) >> 10, -(unit.force * GameUtil.sin(lineAngle) >> 10), accelX, accelY, 60, Color.BLUE);
            }

            break;
         }
         case 3: {
            int accelX = GameScene.aimDx * 40 / 100;
            int accelY = GameScene.aimDy * 40 / 100;
            int lineAngle = unit.angle - 6;
            // Gun 3 draws four lines, at angle -6, -2, +2 and +6.
            for(int line = 0; line < 4; ++line, lineAngle += 4) {
               drawCanGoc(canvas, unit, 3, unit.x + (GameUtil.cos(lineAngle) * 20 >> 10), unit.y - 12 - (GameUtil.sin(lineAngle) * 20 >> 10), unit.force * GameUtil.cos(lineAngle) >> 10, -(unit.force * GameUtil.sin(lineAngle) >> 10), accelX, accelY, 90, Color.BLUE);
            }

            break;
         }
         case 4:
            drawCanGoc(canvas, unit, 4, startX, startY, stepX, stepY, GameScene.aimDx * 50 / 100, GameScene.aimDy * 50 / 100, 80, Color.BLUE);
            break;
         case 5:
            drawCanGoc(canvas, unit, 5, startX, startY, stepX, stepY, GameScene.aimDx * 30 / 100, GameScene.aimDy * 30 / 100, 90, Color.BLUE);
            break;
         case 6:
            drawCanGoc(canvas, unit, 6, startX, startY, stepX, stepY, GameScene.aimDx * 20 / 100, GameScene.aimDy * 20 / 100, 50, Color.BLUE);
            break;
         case 7:
            drawCanGoc(canvas, unit, 7, startX, startY, stepX, stepY, GameScene.aimDx * 10 / 100, GameScene.aimDy * 10 / 100, 50, Color.BLUE);
            break;
         case 8:
            drawCanGoc(canvas, unit, 8, startX, startY, stepX, stepY, GameScene.aimDx * 30 / 100, GameScene.aimDy * 30 / 100, 100, Color.BLUE);
            break;
         case 9: {
            int accelX = GameScene.aimDx * 40 / 100;
            int accelY = GameScene.aimDy * 40 / 100;
            // Outside endMode, gun 9's preview launches with force + 5.
            if(!GameScene.endMode) {
               stepX = (unit.force + 5) * GameUtil.cos(unit.angle) >> 10;
               stepY = -((unit.force + 5) * GameUtil.sin(unit.angle) >> 10);
            }

            drawCanGoc(canvas, unit, 9, startX, startY, stepX, stepY, accelX, accelY, 70, Color.BLUE);
            break;
         }
         default:
            break;
         }
      }

   }

   public static void addMenuItems(Vector<MenuButton> items) {
      // Both buttons are inserted at index 0, so the PowerAction button ends up first and the
      // DebugMenuAction button second, ahead of the existing items.
      items.insertElementAt(new MenuButton("V10 MENU", new DebugMenuAction()), 0);
      items.insertElementAt(new MenuButton("LỰC MAX", new PowerAction()), 0);
   }

   /**
    * Traces straight segments, each starting where the last one ended, until the path leaves the
    * bounds or a mode branch ends it. Modes other than 6 to 9 give a plain ballistic path.
    * Recursive calls pass mode 0, so a branch never branches again.
    */
   private static void drawCanGoc(GfxCanvas canvas, Unit unit, int mode, int startX, int startY, int dx, int dy, int accelX, int accelY, int gravity, int color) {
      // Factors are applied on entry and truncated toward zero: dx 7 with forceFactor 1.5 becomes
      // 10.
      dx = (int) (dx * forceFactor);
      dy = (int) (dy * forceFactor);
      accelX = (int) (accelX * windFactor);
      accelY = (int) (accelY * windFactor);
      gravity = (int) (gravity * draw.gravity);
      int x = startX;
      int y = startY;
      canvas.setColor(color);
      boolean goingLeft;
      // dx 0 counts as leftward; mode 7 reads this to choose which way to push.
      if(dx <= 0) {
         goingLeft = true;
      } else {
         goingLeft = false;
      }

      byte bounceState = -1;
      int accumX = 0;
      int accumY = 0;
      int accumGravity = 0;
      int segment = 1;

      while(true) {
         int nextX = x + dx;
         int nextY = y + dy;
         canvas.drawLine(x, y, nextX, nextY);
         // Modes 6 and 8 label the first 30 segment ends with their index, colour the one equal to
         // secondForce differently, then restore the path colour.
         if((mode == 6 || mode == 8) && segment <= 30) {
            if(segment == unit.secondForce) {
               canvas.setColor(-6417146);
            } else {
               canvas.setColor(Color.RED);
            }

            GfxCanvas.drawString(String.valueOf(segment), nextX, nextY, 2, canvas.paint);
            canvas.setColor(color);
         }

         // The camera shows nothing above -1000, so a path that climbs past it ends there too.
         if(nextX < -64 || nextX > HoleManager.mapWidth + 64 || nextY > HoleManager.levelHeight + 100 || nextY < -1000) {
            return;
         }

         // accelerations are in hundredths of a pixel per segment
         accumX += accelX;
         accumY += accelY;
         accumGravity += gravity;
         // Whole hundredths move into the velocity and the remainder carries over. With gravity 80
         // the accumulator runs 80, 160, 140, 120, 100, so dy grows on segments 2 to 5 and not on
         // segment 6. Java's % keeps the sign, so negative sums carry over the same way.
         if(Math.abs(accumX) >= 100) {
            dx += accumX / 100;
            accumX %= 100;
         }

         if(Math.abs(accumY) >= 100) {
            dy += accumY / 100;
            accumY %= 100;
         }

         if(Math.abs(accumGravity) >= 100) {
            dy += accumGravity / 100;
            accumGravity %= 100;
         }

         // At the secondForce segment, mode 6 adds a second path that falls from 8 px below that
         // point with no starting velocity, and the main path continues.
         if(mode == 6) {
            if(segment == unit.secondForce) {
               drawCanGoc(canvas, unit, 0, nextX, nextY + 8, 0, 0, accelX, accelY, gravity, Color.RED);
            }

            canvas.setColor(color);
         } else if(mode == 7) {
            // In mode 7, once dy turns positive, dx is pushed against the starting direction: by 1
            // on the next segment and by 2 on each segment after that.
            if(bounceState == 0) {
               if(goingLeft) {
                  ++dx;
               } else {
                  --dx;
               }

               ++bounceState;
            } else if(bounceState > 0) {
               if(goingLeft) {
                  dx += 2;
               } else {
                  dx -= 2;
               }
            } else if(dy > 0) {
               ++bounceState;
            }
         } else if(mode == 8) {
            // Mode 8 ends the main path at the secondForce segment and fans three branches 15
            // degrees apart from that segment's start point at half force (>> 11 instead of >>
            // 10).
            if(segment == unit.secondForce) {
               int splitAngle = unit.angle + GameUtil.normalizeAngle(GameUtil.atan2(unit.x - x, unit.y - y));
               if(unit.angle < 90) {
                  splitAngle = 180 - splitAngle;
               }

               splitAngle -= 15;

               for(int branch = 0; branch < 3; splitAngle += 15) {
                  drawCanGoc(canvas, unit, 0, x + (GameUtil.cos(splitAngle) * 20 >> 10), y - 12 - (GameUtil.sin(splitAngle) * 20 >> 10), unit.force * GameUtil.cos(splitAngle) >> 11, -(unit.force * GameUtil.sin(splitAngle) >> 11), accelX, accelY, gravity, Color.RED);
                  ++branch;
               }

               return;
            }
         } else if(mode == 9 && bounceState < 0 && dy >= 0) {
            int bounceAngle = GameUtil.atan2(nextX - startX, startY - nextY);
            if(GameScene.endMode) {
               dx = unit.force * GameUtil.cos(bounceAngle) >> 10;
               dy = unit.force * GameUtil.sin(bounceAngle) >> 10;
            } else {
               dx = (unit.force + 5) * GameUtil.cos(bounceAngle) >> 10;
               dy = (unit.force + 5) * GameUtil.sin(bounceAngle) >> 10;
            }

            // Doubles the velocity until |dx| reaches 15, so dx 4 becomes 8, then 16. dx 0 is
            // skipped because doubling it would never end the loop.
            if(dx != 0) {
               while(Math.abs(dx) < 15) {
                  dx += dx;
                  dy += dy;
               }
            }

            accelX = 0;
            accelY = 0;
            gravity = 0;
            accumX = 0;
            accumY = 0;
            accumGravity = 0;
            canvas.setColor(Color.RED);
            bounceState = 0;
         }

         ++segment;
         x = nextX;
         y = nextY;
      }
   }
}
