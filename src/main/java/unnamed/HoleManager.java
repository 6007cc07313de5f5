/*
 * Keeps the level's destructible terrain as a shared static list of HoleSprite objects and runs it
 * from loading to destruction. loadLevel parses the matching MapEntry's bytes into sprites. It
 * reuses cached bitmaps and requests missing ones over the network. onImageLoaded hands each
 * arriving bitmap to every sprite of that type and, once all requested images are in, reports the
 * level ready. explode carves craters and updates players and shots, isInHole tests a map point
 * against sprite pixels, and trySpawn adds splash effects according to the stage. entries and
 * nonSolidIds must be filled before loadLevel runs.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Hashtable;
import java.util.Vector;

import leo.game.canvas.CCanvas;

public final class HoleManager {
	/**
	 * All terrain sprites of the current level, in load order; loadLevel appends to this list
	 * without clearing it.
	 */
	public static Vector holes = new Vector();
	/**
	 * One MapEntry per known level; loadLevel and layoutRenderer search it by id.
	 */
	public static Vector entries = new Vector();
	/**
	 * Bitmap cache of CachedImage objects, oldest first, trimmed from the front in onImageLoaded.
	 */
	private static Vector images = new Vector();
	/**
	 * Type ids whose sprites are created with enabled false, so explode never carves them.
	 */
	public static short[] nonSolidIds;
	public int levelId;
	public static int mapWidth;
	public static int levelHeight;
	/**
	 * Number of distinct images loadLevel requested and the number received since; reaching
	 * equality triggers the ready signal.
	 */
	private int expectedImages = 0;
	private int loadedImages = 0;
	public static String[] labels;
	public static String[] texts;
	public static byte[] dataBlob;
	private static Images renderer;
	public static boolean needsRefresh;
	public static byte mapCount; 
	/**
	 * Selects the splash style in trySpawn and the backdrop drawn by drawStage; set from the
	 * level's entry in layoutRenderer.
	 */
	private static byte stage;
	/**
	 * Scratch reference to the sprite last examined by isInHole or explode.
	 */
	private HoleSprite lastHole;
	
	
	public static void drawAll(GfxCanvas dest) {
		if (!GameScene.hideOthers) {
			
			for (int i = 0; i < holes.size(); i++) {
				if ((HoleSprite) holes.elementAt(i) != null) {
					((HoleSprite) holes.elementAt(i)).draw(dest);
				}
			}
		}
	}


	public static void addHole(HoleSprite hole) {
		holes.addElement(hole);
	}



	/**
	 * Returns true when effects were spawned or the effect limit suppressed them. Returns false
	 * when y is above the stage's threshold, opt is not 0 to 2, or stage is not 0 to 2. opt 0, 1
	 * and 2 spawn one, two and three effects.
	 */
	public static boolean trySpawn(int x, int y, byte opt) {

		
		// In mode 2, more than three live effects (in mode 1, more than six) means the call reports
		// success without spawning anything.
		if(GameScene.mode == 2){
				if(GameScene.effectList.size() > 3) return true;
		}
		else if(GameScene.mode == 1){
				if(GameScene.effectList.size() > 6) return true;
		}
		if (stage == 0) {
			// Stage 0 uses Effect objects and a threshold 48 pixels below renderTop; stages 1 and
			// 2 add particles below dropLimit with kinds 6 and 14.
			if (y >= Images.renderTop + 48) {
				switch (opt) {
					case 0 :
						new Effect(x, y, (byte) 2);
						return true;
					case 1 :
						new Effect(x, y - 5, (byte) 2);
						new Effect(x, y + 6, (byte) 2);
						return true;
					case 2 :
						new Effect(x, y - 10, (byte) 2);
						new Effect(x + 12, y, (byte) 2);
						new Effect(x - 12, y, (byte) 2);
						return true;
					default :
						break;
				}
			} else
				return false;
		} else {
			if (stage == 1) {
				if (y >= Images.dropLimit) {
					byte kind = 6;
					switch (opt) {
						case 0 :
							// Upward velocities; each extra particle gets a different horizontal
							// spread and height so a group fans out.
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-4, 4),
									GameUtil.randomRange(-11, -9), kind);
							return true;
						case 1 :
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-4, 4),
									GameUtil.randomRange(-14, -12), kind);
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-6, 6), GameUtil
									.randomRange(-11, -9), kind);
							return true;
						case 2 :
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-4, 4),
									GameUtil.randomRange(-13, -11), kind);
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-6, 6), GameUtil
									.randomRange(-11, -9), kind);
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-2, 2), GameUtil
									.randomRange(-17, -15), kind);
							return true;
						default :
					}
				} else
					return false;
			} else {
				if (stage == 2) if (y >= Images.dropLimit) {
					byte kind = 14;
					switch (opt) {
						case 0 :
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-4, 4),
									GameUtil.randomRange(-11, -9), kind);
							return true;
						case 1 :
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-4, 4),
									GameUtil.randomRange(-14, -12), kind);
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-6, 6), GameUtil
									.randomRange(-11, -9), kind);
							return true;
						case 2 :
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-4, 4),
									GameUtil.randomRange(-13, -11), kind);
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-6, 6), GameUtil
									.randomRange(-11, -9), kind);
							GameScene.particles.addEffect(x, y, GameUtil.randomRange(-2, 2), GameUtil
									.randomRange(-17, -15), kind);
							return true;
						default :
					}
				} else
					return false;
			}
		}
		return false;
	}


	/**
	 * Runs once per delivered image. Because loadedImages is compared with ==, only the delivery
	 * that makes the counts equal clears the menu and sends level ready.
	 */
	public final void onImageLoaded(int typeId, Bitmap bitmap) {
		for (int idx = 0; idx < holes.size(); idx++) {
			HoleSprite hole = (HoleSprite) holes.elementAt(idx);
			if (hole.typeId == typeId) {
				hole.setBitmap(bitmap);
			}
		}
		loadedImages += 1;
		if (loadedImages == expectedImages) {
			CCanvas.clearMenu();
			if (BattleState.loadingMap) {
				BattleState.loadingMap = false;
				NetworkManager.getInstance().sendLevelReady((byte) 0);
			}
		}
		// Every delivered bitmap is cached, even when that id is already stored.
		images.addElement(new CachedImage(bitmap, typeId));
		// The cache cap is 30 entries, or 5 in mode 2, and the oldest entries are dropped first.
		// Example: cap 5 and size 7 after adding removes two from the front.
		int maxCache = 30;
		if (GameScene.mode == 2)
			maxCache = 5;
		if (images.size() >= maxCache) {
			while (images.size() > maxCache) {
				images.removeElementAt(0);
			}
		}
		GameUtil.log("Image map size= " + images.size());
	}

	public static void updateAll() {
		if (renderer != null) {
			renderer.update();
		}
		for (int i = 0; i < holes.size(); i++) {
			if ((HoleSprite) holes.elementAt(i) != null) {
				((HoleSprite) holes.elementAt(i)).updateBitmap();
			}
		}
	}

	public static void drawRenderer(GfxCanvas dest) {
		if (!GameScene.hideOthers && renderer != null) {
			renderer.draw(dest);
		}
	}

	/**
	 * Only sprites that already hold pixels count, so a sprite still waiting for its image does
	 * not match.
	 */
	public static boolean hasHoleWithType(int typeId) {
		boolean found = false;
		for (int i = 0; i < holes.size(); i++) {
			HoleSprite hole = (HoleSprite) holes.elementAt(i);
			if (hole.alphaPixels != null) {

				if (hole.typeId == typeId) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Call after loadLevel, which sets levelHeight and levelId. renderTop is levelHeight minus
	 * both bar heights plus 37, then shifted by the entry's yOffset. Example: levelHeight 400 with
	 * bars 30 and 40 gives 367.
	 */
	public final void layoutRenderer() {
		int stripHeight = Images.topBar.getHeight()
				+ Images.bottomBar.getHeight();
		Images.renderTop = levelHeight - stripHeight + 37;
		if (GameScene.mode != 2) {
			for (int j = 0; j < entries.size(); j++) {
				MapEntry entry = (MapEntry) entries.elementAt(j);
				if (levelId == entry.id) {
					renderer = new Images((byte) entry.rendererType);
					// A value of -1 in an entry means leave that setting unchanged; the stored
					// offset is the entry value minus 100.
					if (entry.param != -1)
						renderer.cloudY = entry.param;
					if (entry.offset != -1)
						renderer.offset = entry.offset - 100;
					if (entry.yOffset != -1)
						Images.renderTop += entry.yOffset;
					if (entry.stage != -1) {
						stage = (byte) entry.stage;
						needsRefresh = true;
					}
					break;
				}
			}
		}
	}

	public final void loadLevel(int levelId) {

		needsRefresh = false;
		this.levelId = levelId;
		byte[] data = null;
		// If several entries share the id the last one wins; with no match data stays null and the
		// reads below throw.
		for (int idx = 0; idx < entries.size(); idx++) {
			MapEntry entry = (MapEntry) entries.elementAt(idx);
			data = entry.id == levelId ? entry.data : data;
		}
		expectedImages = 0;
		loadedImages = 0;
		// Layout: bytes 0-1 width, 2-3 height, byte 4 sprite count, then five bytes per sprite:
		// type id, x (2 bytes), y (2 bytes). The count and type id are read as signed bytes.
		mapWidth = GameUtil.readUnsignedShort(0, data);
		levelHeight = GameUtil.readUnsignedShort(2, data);
		byte holeCount = data[4];
		int[] holeIds = new int[holeCount];
		Hashtable requestedImages = new Hashtable();
		int offset = 5;
		for (int k = 0; k < holeCount; k++) {
			holeIds[k] = data[offset];

			
			// With a cached bitmap the sprite gets pixels now. Otherwise it starts empty, and the
			// placeholder in requestedImages limits the network request to one per type id.
			if (hasImage(holeIds[k])) {
				holes.addElement(new HoleSprite(holeIds[k], GameUtil
						.readUnsignedShort(offset + 1, data), GameUtil
						.readUnsignedShort(offset + 3, data), getImage(holeIds[k]), !isNonSolid(holeIds[k])));
			} else {
				holes.addElement(new HoleSprite(holeIds[k], GameUtil
						.readUnsignedShort(offset + 1, data), GameUtil
						.readUnsignedShort(offset + 3, data), null, !isNonSolid(holeIds[k])));
				if (!requestedImages.containsKey(holeIds[k] + "")) {
					NetworkManager.getInstance().requestIcon((byte) 2,
							holeIds[k], -1);
				}
				requestedImages.put(holeIds[k] + "", new CachedImage(null,
						holeIds[k]));
			}

			offset += 5;
		}
		// Counts distinct missing types; sprites of types 3, 3 and 5, all uncached, give 2.
		expectedImages = requestedImages.size();
		// With nothing to wait for, the ready signal is sent here instead of in onImageLoaded.
		if (requestedImages.size() == 0 && BattleState.loadingMap) {
			BattleState.loadingMap = false;
			NetworkManager.getInstance().sendLevelReady((byte) 0);
		}
		if (expectedImages == 0) {
			CCanvas.clearMenu();
		}
	}

	/**
	 * Returns the pixel array of the first sprite of that type, or null when none matches.
	 */
	public static int[] getPixelsOfType(int typeId) {
		int[] pixelBuf = null;
		for (int i = 0; i < holes.size(); i++) {
			HoleSprite holeSprite = (HoleSprite) holes.elementAt(i);
			if (holeSprite.typeId == typeId) {
				pixelBuf = holeSprite.alphaPixels;
				break;
			}
		}
		return pixelBuf;
	}

	public static void drawStage(GfxCanvas dest) {
		if (!GameScene.hideOthers) {
			Images.drawStage(stage, dest);
		}
	}


	/**
	 * A point is solid when it lies inside a sprite's box and that pixel passes hasHighBits; the
	 * first such sprite ends the search.
	 */
	public final boolean isInHole(int px, int py) {
		boolean isInsideHole = false;
		for (int i = 0; i < holes.size(); i++) {
			lastHole = (HoleSprite) holes.elementAt(i);
			if (GameUtil.inRect(px, py, lastHole.x, lastHole.y,
					lastHole.spriteWidth, lastHole.spriteHeight)) {
				if (GameUtil.hasHighBits(lastHole.getPixelAt(px - lastHole.x,
						py - lastHole.y))) {

					isInsideHole = true;
					break;
				}
			}
		}
		return isInsideHole;
	}

	/**
	 * The crater box is the bomb's full mask size (bombWidth by bombHeight) centred on the
	 * impact. Enabled sprites inside it are carved, players inside it are flagged, and shots are
	 * marked for recheck.
	 */
	public final void explode(int centerX, int centerY, byte bombType) {
		GameUtil.log("x= " + centerX + " y=" + centerY);
		// The crater size comes from the mask bitmap chosen for bombType. Example: a 30 by 20 mask
		// centred on (100, 80) covers x 85 to 114 and y 70 to 89.
		int bombWidth = HoleSprite.getHoleWidth(bombType);
		int bombHeight = HoleSprite.getHoleHeight(bombType);
		for (int i = 0; i < holes.size(); i++) {
			lastHole = (HoleSprite) holes.elementAt(i);
			if (lastHole.enabled) {
				if (GameUtil.rectsOverlap(centerX - bombWidth / 2, centerY - bombHeight / 2,
						bombWidth, bombHeight, lastHole.x, lastHole.y,
						lastHole.spriteWidth, lastHole.spriteHeight)) {
				
					((HoleSprite) holes.elementAt(i)).carve(centerX, centerY, bombType);
				}
			}
		}
		for (int k = 0; k < PlayerManager.players.length; k++) {
			if (PlayerManager.players[k] != null) {
				if (GameUtil.inRect(PlayerManager.players[k].x, PlayerManager.players[k].y,
						centerX - bombWidth / 2, centerY - bombHeight / 2, bombWidth, bombHeight)) {
				
					// Players in state 5 or with timer 30 are not hurt again, but all three flags
					// are still set for every player inside the box. startHurt gets 2 when the
					// blast is to the player's right, else 0.
					if (PlayerManager.players[k].state != 5)
						if (PlayerManager.players[k].timer != 30) {
							PlayerManager.players[k].startHurt(centerX > PlayerManager.players[k].x ? 2 : 0);
						}
					PlayerManager.players[k].active = false;
					PlayerManager.players[k].hit = true;
					PlayerManager.players[k].finished = true;
				}
				// Kind 16 players step groundY down until it reaches terrain or passes
				// levelHeight.
				if (PlayerManager.players[k].gunType == 16) {
					while (!isInHole(PlayerManager.players[k].x, PlayerManager.players[k].groundY)) {
						(PlayerManager.players[k]).groundY++;
						if (PlayerManager.players[k].groundY > levelHeight)
							break;
					}
				}
			}
		}
		// Every live shot is flagged so it re-evaluates the terrain after the crater.
		for (int l = 0; l < GameScene.shots.size(); l++) {
			MarchingUnit shot = (MarchingUnit) GameScene.shots.elementAt(l);
			if (shot != null) {
				if (!shot.pendingCheck)
					shot.pendingCheck = true;
			}
		}
		
	}
	
	/**
	 * Linear scan; nonSolidIds must be assigned before loadLevel calls this.
	 */
	private static boolean isNonSolid(int typeId) {
		boolean found = false;
		for (int i = 0; i < nonSolidIds.length; i++) {
			if (typeId == nonSolidIds[i]) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Both lookups return the first cache entry for the id, since onImageLoaded appends without
	 * checking for duplicates.
	 */
	private static boolean hasImage(int typeId) {
		boolean found = false;
		for (int i = 0; i < images.size(); i++) {
			CachedImage mapImage = (CachedImage) images.elementAt(i);
			if (mapImage.id == typeId) {
				found = true;
				break;
			}
		}
		return found;
	}

	private static Bitmap getImage(int typeId) {
		Bitmap image = null;
		for (int i = 0; i < images.size(); i++) {
			CachedImage mapImage = (CachedImage) images.elementAt(i);
			if (mapImage.id == typeId) {
				image = mapImage.image;
				break;
			}
		}
		return image;
	}
	
		
}
