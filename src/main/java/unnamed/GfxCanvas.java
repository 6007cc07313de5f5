package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Draws through one static Canvas shared by all instances, so setCanvas must run before any draw
 * call; each instance keeps its own Paint, whose style and alpha carry over between calls.
 */
public final class GfxCanvas {

	public GfxCanvas() {
		this.offsetX = 0;
		this.offsetY = 0;
		this.paint = new Paint();
	}

	public static void drawImage(Bitmap bitmap, int x, int y) {
		canvas.drawBitmap(bitmap, x, y, null);
	}
	
	/**
	 * Anchor values are ORs of the ANCHOR_ flags, e.g. 3 = HCENTER|VCENTER, 20 = TOP|LEFT, 40 =
	 * BOTTOM|RIGHT. A 40x20 bitmap with anchor 3 at (100,50) is drawn from (80,40). Unlisted
	 * values draw from the top-left.
	 */
	public static void drawImageAnchored(Bitmap bitmap, int x, int y, int anchor) {

		int iWidth = bitmap.getWidth();
		int iHeight = bitmap.getHeight();
		int ipWidth = 0;
		int ipHeight = 0;
		switch (anchor) {
		case 3:
			ipWidth = iWidth / 2;
			ipHeight = iHeight / 2;
			break;
		case 6:
			ipHeight = iHeight / 2;
			ipWidth = 0;
			break;
		case 10:
			ipHeight = iHeight / 2;
			ipWidth = iWidth;
			break;
		case 17:
			ipWidth = iWidth / 2;
			break;
		case 20:
			ipWidth = 0;
			break;
		case 24:
			ipWidth = iWidth;
			break;
		case 33:
			ipWidth = iWidth / 2;
			ipHeight = iHeight;
			break;
		case 36:
			ipWidth = 0;
			ipHeight = iHeight;
			break;
		case 40:
			ipHeight = iHeight;
			ipWidth = iWidth;
			break;
		default:
			ipWidth = 0;
			break;
		}
		canvas.drawBitmap(bitmap, x - ipWidth, y - ipHeight, null);
	}
	
	public static void drawImageTransformed(Bitmap bitmap, int srcX, int srcY, 
			int width, int height, int transform, int x, int y, int anchor) {
		// save/restore bracket the scale, rotate and clip below so they never leak into later
		// draws.
		canvas.save();
		int ipWidth = 0;
		int ipHeight = 0;
		switch (anchor) {
		case 3:
			ipWidth = width / 2;
			ipHeight = height / 2;
			break;
		case 6:
			ipHeight = height / 2;
			
			ipWidth = 0;
			break;
		case 10:
			ipHeight = height / 2;
			
			ipWidth = width;
			break;
		case 17:
			ipWidth = width / 2;
			ipHeight = 0;
			break;
		case 20:
			ipWidth = 0;
			ipHeight = 0;
			break;
		case 24:
			ipHeight = 0;
			ipWidth = width; 
			break;
		case 33:
			ipWidth = width / 2;
			ipHeight = height; 
			break;
		case 36:
			ipWidth = 0;
			ipHeight = height; 
			break;
		case 40:
			ipHeight = height; 
			ipWidth = width; 
			break;
		default:
			ipWidth = 0;
			break;
		}
		// Top-left of the destination box after anchoring, used as the pivot for every transform.
		int localPointX = x - ipWidth;
		int localPointY = y - ipHeight;
		
		int _ipWidth = 0;
		int _ipHeight = 0;
		// Transforms 1 to 7 mirror and/or rotate about the pivot; _ipWidth/_ipHeight shift the
		// clip and bitmap by the box size. Other values draw without a transform.
		switch (transform) {
		case 1:
			canvas.scale(-1,1,localPointX,localPointY);
			canvas.rotate(180,localPointX,localPointY);
			
			_ipHeight = height; 
			break;
		case 2:
			canvas.scale(-1,1,localPointX,localPointY);
			_ipWidth = width;
			
			break;
		case 3:
			canvas.rotate(180,localPointX,localPointY);
			 
			_ipHeight = height; 
			_ipWidth = width; 
			break;
		case 4:
			canvas.scale(-1,1,localPointX,localPointY);
			canvas.rotate(90,localPointX,localPointY);
			 
			 
			break;
		case 5:
			canvas.rotate(90,localPointX,localPointY);
			 
			_ipHeight = height; 
			break;
		case 6:
			canvas.rotate(270,localPointX,localPointY);
			 
			_ipWidth = width; 
			break;
		case 7:
			canvas.scale(-1,1,localPointX,localPointY);
			canvas.rotate(270,localPointX,localPointY);
			 
			_ipHeight = height; 
			_ipWidth = width; 
			break;
		default:
			break;
		}
		
		// Limits output to a width x height window, so only that part of the bitmap shows.
		canvas.clipRect(localPointX - _ipWidth, localPointY - _ipHeight ,
				localPointX - _ipWidth + width,localPointY - _ipHeight + height);
		
		// Shifting by -srcX,-srcY lands the source region starting at (srcX,srcY) inside the clip
		// window.
		canvas.drawBitmap(bitmap, localPointX - _ipWidth - srcX, 
				localPointY - _ipHeight - srcY, null);
		canvas.restore();
		
	}

	public static void setCanvas(Canvas Canvas) {
		canvas = Canvas;
	}
	 
	/**
	 * This anchor uses its own scheme (0 left, 1 right, 2 center, anything else left), not the
	 * ANCHOR_ flags. It changes the alignment and anti-alias of the caller's Paint.
	 */
	public static void drawString(String text, int x, int y, int anchor, Paint paint) {
		text.trim();
		// Only a single trailing newline is stripped before drawing.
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
	
	public static int getClipX() {
		Rect rect = canvas.getClipBounds();
		// No clip bounds reads as 0.
		return rect != null ? rect.left : 0;
	}

	public static int getClipY() {
		Rect rect = canvas.getClipBounds();
		return rect != null ? rect.top : 0;
	}

	public static void setClip(int x, int y, int width, int height) {
		// REPLACE discards the current clip instead of intersecting with it, so a later call can
		// widen the clip again.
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
	 * 0 and 1 are shorthands for opaque black and white, so a fully transparent 0 cannot be set
	 * here.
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
	 * The offsets total every translation, so translate(0, -getOffsetY()) returns y to the origin.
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
	 * x2 and y2 are a width and height, not corners: fillRect(10,10,5,5) covers 10..15.
	 */
	public final void fillRect(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x1, y1, x1 + x2, y1 + y2, paint);
	}

	public final void fillRectAlpha(int x1, int y1, int x2, int y2, int alpha) {
		 
		paint.setColor(Color.BLACK);
		paint.setAlpha(alpha);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect((float)x1, (float)y1, (float)x1 + x2, (float)y1 + y2, paint);
		// Alpha goes back to 255 so later fills on the same Paint stay opaque.
		paint.setAlpha(255);
	}
	
	
	public final void fillArc(int x, int y, int width, int height,
			int startAngle, int arcAngle) {
		paint.setAntiAlias(true);	
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		RectF oval = new RectF(x,y,x+width,y+height);
		// Angles are in degrees; useCenter true draws a filled pie slice.
		canvas.drawArc(oval, startAngle, arcAngle, true,paint);
	}
	
	
	 
	/**
	 * Flags are ORed into one anchor value.
	 */
	public static int ANCHOR_TOP = 16; 
	public static int ANCHOR_BOTTOM = 32; 
	public static int ANCHOR_VCENTER = 2;
	public static int ANCHOR_LEFT = 4; 
	public static int ANCHOR_RIGHT = 8; 
	public static int ANCHOR_HCENTER = 1; 
	
	public final void drawImageTopLeft(Bitmap bitmap, int orgX, int orgY,
			int width, int height, int flipX, int movX, int movY) {
		// 20 = top | left anchor
		drawImageTransformed(bitmap, orgX, orgY, width, height, flipX,movX,movY, 20);
	}
	
	public final int getOffsetY() {
		return offsetY;
	}

	private static Canvas canvas ;
	private int offsetX;
	private int offsetY;
	public Paint  paint ;

	public final void setAlpha(int i) {
		
		paint.setAlpha(i);
	}

	public final void strokeRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		canvas.drawRect(x, y, x + width, y  + height, paint);
	}
	
	public final void strokeRoundRect(int x, int y, int width, int height, 
			int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.STROKE);
		RectF oval = new RectF(x, y, x + width, y + height);
		canvas.drawRoundRect(oval, (int)arcWidth , (int)arcHeight, paint);
	}

	public final void drawLine(int startX, int startY, int endX, int endY) {
		canvas.drawLine(startX, startY, endX, endY, paint);
	}
	
	public final void fillRoundRect(int x, int y, int width, int height, 
			int arcWidth, int arcHeight) {
		paint.setAntiAlias(true);	
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL);
		RectF oval = new RectF(x,y,x+width,y+height);
		canvas.drawRoundRect(oval, arcWidth, arcHeight, paint);
	}
}
