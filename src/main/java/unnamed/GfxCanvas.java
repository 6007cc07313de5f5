/*
 * Wraps an Android Canvas and Paint behind integer drawing calls with anchors, transforms,
 * clipping and colour codes. The Canvas is one static field set by setCanvas, so that call must
 * come before any draw and all instances draw onto the same target; each instance keeps its own
 * Paint and offset tally. Colour, alpha, style and antialiasing set on the Paint persist into
 * later calls, so fills and strokes set their own style each time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public final class GfxCanvas {

	public GfxCanvas() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.paint = new Paint();
	}

	/**
	 * Draws with the bitmap's top-left at the point and no Paint.
	 */
	public static void drawImage(Bitmap bitmap, int x, int y) {
		canvas.drawBitmap(bitmap, x, y, null);
	}
	
	/**
	 * Anchor values are sums of the ANCHOR_ flags below: 3 is HCENTER plus VCENTER, 20 is TOP plus
	 * LEFT, 40 is BOTTOM plus RIGHT. The point moves back by half or all of the size on each axis,
	 * so a 20x10 bitmap at (100, 50) with anchor 3 is drawn from (90, 45). Unlisted values draw
	 * with the top-left at the point.
	 */
	public static void drawImageAnchored(Bitmap bitmap, int x, int y, int anchor) {

		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int anchorDx = 0;
		int anchorDy = 0;
		switch (anchor) {
		case 3:
			anchorDx = imageWidth / 2;
			anchorDy = imageHeight / 2;
			break;
		case 6:
			anchorDy = imageHeight / 2;
			anchorDx = 0;
			break;
		case 10:
			anchorDy = imageHeight / 2;
			anchorDx = imageWidth;
			break;
		case 17:
			anchorDx = imageWidth / 2;
			break;
		case 20:
			anchorDx = 0;
			break;
		case 24:
			anchorDx = imageWidth;
			break;
		case 33:
			anchorDx = imageWidth / 2;
			anchorDy = imageHeight;
			break;
		case 36:
			anchorDx = 0;
			anchorDy = imageHeight;
			break;
		case 40:
			anchorDy = imageHeight;
			anchorDx = imageWidth;
			break;
		default:
			anchorDx = 0;
			break;
		}
		canvas.drawBitmap(bitmap, x - anchorDx, y - anchorDy, null);
	}
	
	/**
	 * Draws a width by height region starting at (srcX, srcY): it clips to the destination box and
	 * draws the whole bitmap shifted so only that region shows. Anchors work as in
	 * drawImageAnchored but use the region size. save and restore keep the rotation, mirror and
	 * clip from reaching later draws.
	 */
	public static void drawImageTransformed(Bitmap bitmap, int srcX, int srcY, 
			int width, int height, int transform, int x, int y, int anchor) {
		canvas.save();
		int anchorDx = 0;
		int anchorDy = 0;
		switch (anchor) {
		case 3:
			anchorDx = width / 2;
			anchorDy = height / 2;
			break;
		case 6:
			anchorDy = height / 2;
			
			anchorDx = 0;
			break;
		case 10:
			anchorDy = height / 2;
			
			anchorDx = width;
			break;
		case 17:
			anchorDx = width / 2;
			anchorDy = 0;
			break;
		case 20:
			anchorDx = 0;
			anchorDy = 0;
			break;
		case 24:
			anchorDy = 0;
			anchorDx = width; 
			break;
		case 33:
			anchorDx = width / 2;
			anchorDy = height; 
			break;
		case 36:
			anchorDx = 0;
			anchorDy = height; 
			break;
		case 40:
			anchorDy = height; 
			anchorDx = width; 
			break;
		default:
			anchorDx = 0;
			break;
		}
		// The anchored point is the pivot for every transform below.
		int localPointX = x - anchorDx;
		int localPointY = y - anchorDy;
		
		int turnDx = 0;
		int turnDy = 0;
		// Transforms 1 to 7 mirror and/or rotate about the pivot; turnDx/turnDy shift the
		// clip and bitmap by the box size. Other values draw without a transform.
		switch (transform) {
		case 1:
			canvas.scale(-1,1,localPointX,localPointY);
			canvas.rotate(180,localPointX,localPointY);
			
			turnDy = height; 
			break;
		// Mirroring x about the pivot, the box is laid out left of the pivot so it lands on the
		// right.
		case 2:
			canvas.scale(-1,1,localPointX,localPointY);
			turnDx = width;
			
			break;
		// With pivot (100, 50) and a 13x11 box, the box is laid out at (87, 39) to (100, 50) and
		// the half turn about the pivot lands it on (100, 50) to (113, 61).
		case 3:
			canvas.rotate(180,localPointX,localPointY);
			 
			turnDy = height; 
			turnDx = width; 
			break;
		case 4:
			canvas.scale(-1,1,localPointX,localPointY);
			canvas.rotate(90,localPointX,localPointY);
			 
			 
			break;
		case 5:
			canvas.rotate(90,localPointX,localPointY);
			 
			turnDy = height; 
			break;
		case 6:
			canvas.rotate(270,localPointX,localPointY);
			 
			turnDx = width; 
			break;
		case 7:
			canvas.scale(-1,1,localPointX,localPointY);
			canvas.rotate(270,localPointX,localPointY);
			 
			turnDy = height; 
			turnDx = width; 
			break;
		default:
			break;
		}
		
		canvas.clipRect(localPointX - turnDx, localPointY - turnDy ,
				localPointX - turnDx + width,localPointY - turnDy + height);
		
		canvas.drawBitmap(bitmap, localPointX - turnDx - srcX, 
				localPointY - turnDy - srcY, null);
		canvas.restore();
		
	}

	/**
	 * Every other method dereferences this field, so it must be set to the frame's Canvas first.
	 */
	public static void setCanvas(Canvas target) {
		canvas = target;
	}
	 
	/**
	 * Uses its own anchor codes, 0 left, 1 right, 2 centre, not the ANCHOR_ flags; other values
	 * align left. One trailing newline is dropped, and the alignment and antialiasing stay set on
	 * the passed Paint.
	 */
	public static void drawString(String text, int x, int y, int anchor, Paint paint) {
		text.trim();
		if( text.endsWith("\n"))
			text = text.substring(0, text.length()-1);
		switch(anchor){
		case 0:
			paint.setTextAlign(Paint.Align.LEFT);
			break;
		case 1:
			paint.setTextAlign(Paint.Align.RIGHT);
			break;
		case 2:
			paint.setTextAlign(Paint.Align.CENTER);
			break ;
		default :
			paint.setTextAlign(Paint.Align.LEFT);
			break;
		}
		paint.setAntiAlias(true);
		canvas.drawText(text, x, y, paint);
	}
	
	public static void drawRgbImage(int [] rgb, int offset, int x, int y, int width, int height, boolean alpha) {
		canvas.drawBitmap(rgb, offset, width, x, y, width, height, true, null);
	}
	
	/**
	 * The clip getters return 0 when getClipBounds gives null.
	 */
	public static int getClipX() {
		Rect rect = canvas.getClipBounds();
		return rect != null ? rect.left : 0;
	}

	public static int getClipY() {
		Rect rect = canvas.getClipBounds();
		return rect != null ? rect.top : 0;
	}

	/**
	 * Region.Op.REPLACE swaps the clip for this rectangle instead of intersecting it, so a larger
	 * clip can follow a smaller one.
	 */
	public static void setClip(int x, int y, int width, int height) {
		canvas.clipRect(x , y, x + width, y+height, Region.Op.REPLACE);
	}

	public static int getClipWidth() {
		Rect rect = canvas.getClipBounds();
		return rect != null ? rect.width() : 0;
	}

	public static int getClipHeight() {
		Rect rect = canvas.getClipBounds();
		return rect != null ? rect.height():0;
	}

	public final int getOffsetX() {
		return offsetX;
	}

	/**
	 * 0 and 1 mean black and white; any other value is a full ARGB colour, so callers include the
	 * alpha byte, as in 0xff3a7ab8.
	 */
	public final void setColor(int color) {
		if (color == 0) {
			color = Color.BLACK;
		} else if (color == 1) {
			color = Color.WHITE;
		}
		paint.setColor(color);
	}

	/**
	 * The tally counts only translations made through this instance, so translate(0,
	 * -getOffsetY()) undoes all of them vertically.
	 */
	public final void translate(int x, int y) {
		canvas.translate(x, y);
		offsetX += x;
		offsetY += y;
	}

	public final void setArgb(int red, int green, int blue) {
		paint.setARGB(255, red, green, blue);
	}

	/**
	 * width and height are sizes, not corners: fillRect(10,10,5,5) covers 10..15.
	 */
	public final void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/**
	 * Always black at the given alpha; the Paint is left black and opaque afterwards, so the next
	 * draw must set its colour again.
	 */
	public final void fillRectAlpha(int x, int y, int width, int height, int alpha) {
		 
		paint.setColor(Color.BLACK);
		paint.setAlpha(alpha);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect((float)x, (float)y, (float)x + width, (float)y + height, paint);
		paint.setAlpha(255);
	}
	
	
	/**
	 * Angles are in degrees as for Canvas.drawArc; useCenter true makes a filled wedge reaching
	 * the centre. Antialiasing stays on for later draws.
	 */
	public final void fillArc(int x, int y, int width, int height,
			int startAngle, int arcAngle) {
		paint.setAntiAlias(true);	
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		RectF oval = new RectF(x,y,x+width,y+height);
		canvas.drawArc(oval, startAngle, arcAngle, true,paint);
	}
	
	
	 
	/**
	 * Anchor bit flags; the anchor methods accept sums of one vertical and one horizontal flag.
	 */
	public static int ANCHOR_TOP = 16; 
	public static int ANCHOR_BOTTOM = 32; 
	public static int ANCHOR_VCENTER = 2;
	public static int ANCHOR_LEFT = 4; 
	public static int ANCHOR_RIGHT = 8; 
	public static int ANCHOR_HCENTER = 1; 
	
	public final void drawImageTopLeft(Bitmap bitmap, int srcX, int srcY,
			int width, int height, int transform, int x, int y) {
		// 20 = top | left anchor
		drawImageTransformed(bitmap, srcX, srcY, width, height, transform,x,y, ANCHOR_TOP | ANCHOR_LEFT);
	}
	
	public final int getOffsetY() {
		return offsetY;
	}

	/**
	 * One Canvas shared by every instance.
	 */
	private static Canvas canvas ;
	private int offsetX;
	private int offsetY;
	/**
	 * Public, and what one call sets stays for the next call on this instance.
	 */
	public Paint  paint ;

	public final void setAlpha(int alpha) {
		
		paint.setAlpha(alpha);
	}

	public final void strokeRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		canvas.drawRect(x, y, x + width, y  + height, paint);
	}
	
	/**
	 * arcWidth and arcHeight go to drawRoundRect as the x and y corner radii.
	 */
	public final void strokeRoundRect(int x, int y, int width, int height, 
			int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.STROKE);
		RectF oval = new RectF(x, y, x + width, y + height);
		canvas.drawRoundRect(oval, arcWidth , arcHeight, paint);
	}

	public final void drawLine(int startX, int startY, int endX, int endY) {
		canvas.drawLine(startX, startY, endX, endY, paint);
	}
	
	/**
	 * Like fillArc, this leaves antialiasing on for later draws.
	 */
	public final void fillRoundRect(int x, int y, int width, int height, 
			int arcWidth, int arcHeight) {
		paint.setAntiAlias(true);	
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL);
		RectF oval = new RectF(x,y,x+width,y+height);
		canvas.drawRoundRect(oval, arcWidth, arcHeight, paint);
	}
}
