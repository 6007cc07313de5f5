/*
 * Holds the images and positions of the on-screen controls. The constructor loads the images from
 * the packed "button" resource and runs layout. With GameScene.useKeys set, layout places a left,
 * right, up and down pad plus a fire button; otherwise it places only left and right along the
 * bottom edge, plus fire.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;

import leo.game.canvas.CCanvas;

public final class TouchButtons {

    public TouchButtons() {
        leftPressed = false;
	rightPressed = false;
	firePressed = false;
	PackedResources resource = new PackedResources("button");
	arrowBtn = resource.loadImage("arrow_btn1.png");
	resource.loadImage("arrow_btn2.png");
	fireBtn = resource.loadImage("fire_btn1.png");
	fireBtnPressed = resource.loadImage("fire_btn2.png");
	keypadBtn = resource.loadImage("keypad_btn.png");
	keypadBtnPressed = resource.loadImage("keypad_btn2.png");
	layout();
    }

    public final void layout() {
	if (GameScene.useKeys) {
	    // Screens up to 400 wide use the tighter set unless the scale is 2; e.g. height 320 puts
	    // left at (10, 230) and down at (40, 266).
	    if (CCanvas.screenWidth <= 400 && CCanvas.screenScale != 2) {
		leftPos = new Point(10, Screen.screenHeight - 90);
		rightPos = new Point(78, Screen.screenHeight - 90);
		upPos = new Point(40, Screen.screenHeight - 120);
		downPos = new Point(40, Screen.screenHeight - 54);
		firePos = new Point(Screen.screenWidth - 60, Screen.screenHeight - 104);
	     }
	     else {
	        leftPos = new Point(30, Screen.screenHeight - 110);
		rightPos = new Point(95, Screen.screenHeight - 110);
		upPos = new Point(60, Screen.screenHeight - 140);
		downPos = new Point(60, Screen.screenHeight - 80);
		firePos = new Point(Screen.screenWidth - 80, Screen.screenHeight - 120);
	     }
	}
	else {
	    // upPos and downPos are not set in this branch and keep their earlier values.
	    leftPos = new Point(70, CCanvas.screenHeight - 28);
	    rightPos = new Point(CCanvas.screenWidth - 95, CCanvas.screenHeight - 28);
	    firePos = new Point(Screen.screenWidth - 80, Screen.screenHeight - 120);
	}
    }

    public boolean leftPressed;
    public boolean rightPressed;
    public boolean firePressed;
    public Bitmap arrowBtn;
    public Bitmap fireBtn;
    public Bitmap fireBtnPressed;
    public Bitmap keypadBtn;
    public Bitmap keypadBtnPressed;
    public Point leftPos;
    public Point rightPos;
    public Point upPos;
    public Point downPos;
    public Point firePos;
}
