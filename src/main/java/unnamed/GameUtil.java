/*
 * Holds shared helpers for a game client. It provides fixed-point trigonometry scaled by 1024,
 * small persistence helpers over the app's private files, hit tests, random numbers, and number
 * and time formatting. It also holds a set of UI bitmaps that the static initializer loads the
 * first time any member of the class is used, including the math helpers. The sine table is built
 * in, but cos and atan2 read tables that only initTables fills, so initTables must run before
 * either is called. Every save and load helper goes through saveRms and loadRms, and the String
 * and byte variants use the activity held by CCanvas.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

import leo.game.canvas.CCanvas;

public final class GameUtil {
	public static Random random;
	public static Bitmap iconChat;
	public static Bitmap iconMenu;
	/**
	 * After static initialization this refers to the "gui" pack, because the initializer swaps it
	 * after loading the button images.
	 */
	public static PackedResources imageLoader;
	/**
	 * Tangent of 0..90 degrees scaled by 1024, indexed by degree, used by atan2's search; it stays
	 * null until initTables runs.
	 */
	private static int[] tanTable;
	public static Bitmap finish;
	public static Bitmap iconCam;
	public static Bitmap flash;
	public static Bitmap time;
	public static Bitmap noButton;
	public static Bitmap noButtonAlt;
	public static Bitmap useItem;
	public static Bitmap chedoIcon;
	public static Bitmap yesButton;
	public static Bitmap callButton;
	public static Bitmap callFocus;
	public static Bitmap regButton;
	public static Bitmap regFocus;
	public static Bitmap skipButton;
	public static Bitmap loginButton;
	public static Bitmap loginFocus;
	public static Bitmap mailIcon;
	public static Bitmap replyIcon;
	public static Bitmap refreshButton;
	public static Bitmap addFriend;
	public static Bitmap delFriend;
	public static Bitmap friendsIcon;
	public static Bitmap deleteButton;
	public static Bitmap deleteAllButton;
	public static Bitmap viewMore;
	public static Bitmap focusIcon;
	public static Bitmap focusIconAlt;
	public static Bitmap memberIcon;
	public static Bitmap buyButton;
	public static Bitmap buyLuongButton;
	public static Bitmap buyXuButton;
	public static Bitmap closetIcon;
	public static Bitmap combineButton;
	public static Bitmap equipButton;
	public static Bitmap confirmButton;
	public static Bitmap detailsButton;
	public static Bitmap startButton;
	public static Bitmap readyButton;
	public static Bitmap notReadyButton;
	public static Bitmap levelMoneyIcon;
	public static Bitmap menuIcon;
	public static Bitmap rememberButton;
	public static Bitmap goLuongButton;
	public static Bitmap goXuButton;
	public static Bitmap guiArrow;
	public static Bitmap guiArrowAlt;
	public static Bitmap randomMapIcon;
	public static Bitmap ringIcon;
	public static Bitmap needleIcon;
	public static Bitmap tickOffIcon;
	public static Bitmap tickOnIcon;
	/**
	 * Cosine of 0..90 degrees scaled by 1024, mirrored from sinTable by initTables; cos fails
	 * while it is null.
	 */
	private static short[] cosTable;
	// sine of 0..90 degrees, scaled by 1024
	private static short[] sinTable = {
		0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 
		178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 
		350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 
		512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 
		658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 
		784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 
		887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 
		962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 
		1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 
		1024
	};
	
	/**
	 * Reduces the angle to one quadrant and reads the 0..90 table with the quadrant's sign. For
	 * example, sin(150) reads sinTable[30] = 512 (0.5), and sin(210) gives -512.
	 */
	public static final int sin(final int angle) {
		// One adjustment of 360 is made, so the angle must lie in -360..719 for the index to stay
		// within the table.
		final int normalized = normalizeAngle(angle);
		int result;
		if (normalized >= 0 && normalized < 90) {
			result = GameUtil.sinTable[normalized];
		}
		else if (normalized >= 90 && normalized < 180) {
			result = GameUtil.sinTable[180 - normalized];
		}
		else if (normalized >= 180 && normalized < 270) {
			result = -GameUtil.sinTable[normalized - 180];
		}
		else {
			result = -GameUtil.sinTable[360 - normalized];
		}
		return result;
	}
	
	// Angle in degrees of the vector (x, y), found by searching the tangent table.
	public static final int atan2(final int x, final int y) {
		// The tangent ratio is the absolute value of y*1024/x, and the first degree whose tangent
		// reaches it is the reference angle. For example, x=100, y=100 gives ratio 1024, which
		// matches tanTable[45] and returns 45, while x=-100, y=100 returns 135.
		if (x != 0) {
			final int ratio = Math.abs((y << 10) / x);
			int i = 0;
			while (i <= 90) {
				// tanTable[90] holds Integer.MAX_VALUE, which stops the search for very steep
				// vectors at 90.
				if (GameUtil.tanTable[i] >= ratio) {
					int angle = i;
					if (y >= 0 && x < 0) {
						angle = 180 - angle;
					}
					if (y < 0 && x < 0) {
						angle += 180;
					}
					if (y < 0 && x >= 0) {
						angle = 360 - angle;
					}
					return angle;
				}
				++i;
			}
			i = 0;
			int angle = i;
			if (y >= 0 && x < 0) {
				angle = 180 - angle;
			}
			if (y < 0 && x < 0) {
				angle += 180;
			}
			if (y < 0 && x >= 0) {
				angle = 360 - angle;
			}
			return angle;
		}
		// For a vertical vector the result comes from y's sign alone, and y=0 also gives 270.
		return (y > 0) ? 90 : 270;
	}
	
	public static final int readUnsignedShort(final int offset, final byte[] data) {
		// Big-endian: bytes 0x01, 0x02 give 258, and the result is always 0..65535.
		return ((data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF));
	}
	
	// Moves x by the step y and reverses the step at the swing limits.
	public static Bounds swing(final Bounds bounds, final int limit) {
		bounds.x += bounds.y;
		if (bounds.y == -1 && Math.abs(bounds.x) > limit) {
			bounds.y = -bounds.y;
		}
		if (bounds.y == 1 && bounds.x > 5) {
			bounds.y = -bounds.y;
		}
		return bounds;
	}
	
	/**
	 * Breaks the count into days, hours, minutes and seconds, and pads minutes and seconds to two
	 * digits. For example, 90061 gives "1n 01:01:01", and 3661 gives "1:01:01" because hours are
	 * padded only when a day part is present.
	 */
	public static String formatTime(final int totalSeconds, final boolean flag) {
		final int days = totalSeconds / 86400;
		final int remainder = totalSeconds % 86400;
		final int hoursRaw = remainder / 3600;
		final int minuteRemainder = remainder % 3600;
		final int minutesRaw = minuteRemainder / 60;
		int seconds = minuteRemainder % 60;
		final String empty = "";
		int minutes = minutesRaw;
		int hours = hoursRaw;
		// A negative total gives negative parts under Java's remainder rules. These are clamped to
		// zero, and a negative day count just drops the day part.
		if (seconds < 0) {
			seconds = 0;
		}
		if (minutes < 0) {
			minutes = 0;
		}
		if (hours < 0) {
			hours = 0;
		}
		String dayPart;
		if (days > 0) {
			String hourPad;
			if (hours < 10) {
				hourPad = "0";
			}
			else {
				hourPad = empty;
			}
			dayPart = days + "n " + hourPad;
		}
		else {
			dayPart = "";
		}
		String minutePad;
		if (minutes < 10) {
			minutePad = "0";
		}
		else {
			minutePad = empty;
		}
		String secondPad;
		if (seconds < 10) {
			secondPad = "0";
		}
		else {
			secondPad = empty;
		}
		return dayPart + hours + ":" + minutePad + minutes + ":" + secondPad + seconds;
	}
	
	/**
	 * A missing or unreadable entry yields an empty string. The bytes are decoded with the
	 * platform default charset, which matches the encoding saveString uses.
	 */
	public static String loadString(final String name) {
		final byte[] data = loadRms(name, CCanvas.activity);
		if (data == null) {
			return "";
		}
		return new String(data);
	}
	
	// Builds the cosine and tangent tables from the sine table; cos and atan2 need them.
	public static void initTables() {
		GameUtil.cosTable = new short[91];
		GameUtil.tanTable = new int[91];
		for (int i = 0; i <= 90; ++i) {
			GameUtil.cosTable[i] = GameUtil.sinTable[90 - i];
			if (GameUtil.cosTable[i] == 0) {
				GameUtil.tanTable[i] = Integer.MAX_VALUE;
			}
			else {
				GameUtil.tanTable[i] = (GameUtil.sinTable[i] << 10) / GameUtil.cosTable[i];
			}
		}
	}
	
	/**
	 * Only the low 8 bits are stored. Any exception is swallowed, so the caller cannot tell
	 * whether the save happened.
	 */
	public static void saveByte(final String name, final int value) {
		final byte[] data = new byte[1];
		try {
			data[0] = (byte)value;
			saveRms(data, name, CCanvas.activity);
		}
		catch (Exception ex) {}
	}
	
	public static void saveString(final String name, final String value) {
		saveRms(value.getBytes(), name, CCanvas.activity);
	}
	
	public static final void saveRms(final byte[] data, final String name, final Activity activity) {
		try {
			// Without MODE_APPEND the file is replaced on each save. Exceptions are only logged, so
			// callers get no failure signal.
			final FileOutputStream stream = activity.openFileOutput(name, Context.MODE_PRIVATE);
			stream.write(data);
			if (stream != null) {
				stream.close();
				System.out.println("save rms '" + name + "' suscess!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}
		}
		catch (Exception ex) {
			System.out.println("save rms '" + name + "' error!");
		}
	}
	
	/**
	 * Half-open test that excludes the right and bottom edges: x=10 with width 5 covers 10..14.
	 */
	public static boolean inRect(final int px, final int py, final int x, final int y, final int width, final int height) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}
	
	/**
	 * Edges are inclusive, so rectangles that only touch count as overlapping: x1=0, w1=10 and
	 * x2=10 returns true.
	 */
	public static boolean rectsOverlap(final int x1, final int y1, final int w1, final int h1, final int x2, final int y2, final int w2, final int h2) {
		return x1 + w1 >= x2 && x1 <= x2 + w2 && y1 + h1 >= y2 && y1 <= y2 + h2;
	}
	
	/**
	 * Reads the whole file in 1024-byte chunks into a growing buffer. Any exception, including a
	 * missing file, is logged and turns into null, so callers must check for null.
	 */
	public static final byte[] loadRms(final String name, final Activity activity) {
		try {
			final FileInputStream stream = activity.openFileInput(name);
			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			final byte[] chunk = new byte[1024];
			while (true) {
				final int read = stream.read(chunk);
				if (read == -1) {
					break;
				}
				buffer.write(chunk, 0, read);
			}
			final byte[] contents = buffer.toByteArray();
			if (stream != null) {
				stream.close();
				System.out.println("load rms '" + name + "' suscess!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				return contents;
			}
		}
		catch (Exception ex) {
			System.out.println("load rms '" + name + "' error!");
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Uses the same quadrant scheme as sin but with cosine signs: cos(120) reads cosTable[60] =
	 * 512 and negates it to -512. initTables must have run first.
	 */
	public static final int cos(final int angle) {
		final int normalized = normalizeAngle(angle);
		int result;
		if (normalized >= 0 && normalized < 90) {
			result = GameUtil.cosTable[normalized];
		}
		else if (normalized >= 90 && normalized < 180) {
			result = -GameUtil.cosTable[180 - normalized];
		}
		else if (normalized >= 180 && normalized < 270) {
			result = -GameUtil.cosTable[normalized - 180];
		}
		else {
			result = GameUtil.cosTable[360 - normalized];
		}
		return result;
	}
	
	public static int randomRange(final int min, final int max) {
		// Returns a value from min inclusive to max exclusive. max must be greater than min,
		// because Random.nextInt rejects a bound of zero or less.
		return GameUtil.random.nextInt(max - min) + min;
	}
	
	public static int loadByte(final String name) {
		final byte[] data = loadRms(name, CCanvas.activity);
		int value = 0;
		if (data == null || data.length == 0) {
			value = -1;
		}
		else {
			value = data[0];
		}
		return value;
	}
	
	public static final int normalizeAngle(final int angle) {
		int result = angle;
		if (result >= 360) {
			result -= 360;
		}
		if (result < 0) {
			result += 360;
		}
		return result;
	}
	
	public static final void log(final String message) {
		System.out.println(message);
	}
	
	public static int randomMod(final int modulus) {
		// nextInt() can be negative and Java's % keeps the dividend's sign, so the result ranges
		// from -(modulus-1) to modulus-1.
		return GameUtil.random.nextInt() % modulus;
	}
	
	public static boolean hasHighBits(final int value) {
		// True for any value at or above 16777216, and for every negative value, because the shift
		// keeps the sign.
		return value >> 24 != 0;
	}
	
	// Integer square root by Newton's iteration.
	public static int sqrt(final int value) {
		// Zero and negative inputs return 0, which also prevents the division by zero that guess 0
		// would cause.
		if (value <= 0) {
			return 0;
		}
		int guess = (value + 1) / 2;
		while (true) {
			// Integer form of (guess + value/guess)/2. Iteration stops when successive guesses
			// differ by at most 1, so the result can be off by one. For 100 the guesses run 50,
			// 26, 14, 10, 10, and the result is 10.
			final int next = guess / 2 + value / (guess * 2);
			if (Math.abs(guess - next) <= 1) {
				return next;
			}
			guess = next;
		}
	}
	
	// Formats a number with '.' between groups of three digits.
	public static String formatDecimal(final int value) {
		// groups is only an upper bound on loop passes, since the loop returns as soon as the
		// remaining value drops below 1000. Negative input returns at once without separators.
		int groups = value / 1000 + 1;
		String result = "";
		int rest = value;
		while (groups > 0) {
			--groups;
			if (rest < 1000) {
				return rest + result;
			}
			// Lower groups are zero-padded to three digits: 1005000 builds ".000", then
			// ".005.000", and finally "1.005.000".
			final int group = rest % 1000;
			if (group == 0) {
				result = ".000" + result;
			}
			else if (group < 10) {
				result = ".00" + group + result;
			}
			else if (group < 100) {
				result = ".0" + group + result;
			}
			else {
				result = "." + group + result;
			}
			rest /= 1000;
		}
		return result;
	}
	
	static {
		// The button images load from the "button" pack first. The loader is then replaced by the
		// "gui" pack for the remaining images. Some calls discard the loaded image, and noButton
		// and noButtonAlt load the same file.
		GameUtil.random = new Random();
		GameUtil.imageLoader = new PackedResources("button");
		GameUtil.iconChat = GameUtil.imageLoader.loadImage("iconchat.png");
	    GameUtil.imageLoader.loadImage("arrow.png");
	    iconMenu = GameUtil.imageLoader.loadImage("iconmenu.png");
	    finish = GameUtil.imageLoader.loadImage("finish.png");
	    iconCam = GameUtil.imageLoader.loadImage("iconcam.png");
	    flash = GameUtil.imageLoader.loadImage("flash.png");
	    time = GameUtil.imageLoader.loadImage("time.png");
	    noButton = GameUtil.imageLoader.loadImage("no.png");
	    noButtonAlt = GameUtil.imageLoader.loadImage("no.png");
	    useItem = GameUtil.imageLoader.loadImage("use.png");
	    chedoIcon = GameUtil.imageLoader.loadImage("chedo.png");
	    yesButton = GameUtil.imageLoader.loadImage("yes.png");
	    callButton = GameUtil.imageLoader.loadImage("call.png");
	    callFocus = GameUtil.imageLoader.loadImage("callfocus.png");
	    regButton = GameUtil.imageLoader.loadImage("reg.png");
	    regFocus = GameUtil.imageLoader.loadImage("regfocus.png");
	    skipButton = GameUtil.imageLoader.loadImage("skip.png");
	    loginButton = GameUtil.imageLoader.loadImage("login.png");
	    loginFocus = GameUtil.imageLoader.loadImage("loginfocus.png");
	    mailIcon = GameUtil.imageLoader.loadImage("mail.png");
	    replyIcon = GameUtil.imageLoader.loadImage("reply.png");
	    GameUtil.imageLoader.loadImage("run.png");
	    refreshButton = GameUtil.imageLoader.loadImage("refresh.png");
	    addFriend = GameUtil.imageLoader.loadImage("addfriend.png");
	    delFriend = GameUtil.imageLoader.loadImage("delfriend.png");
	    friendsIcon = GameUtil.imageLoader.loadImage("banbe.png");
	    GameUtil.imageLoader.loadImage("click.png");
	    deleteButton = GameUtil.imageLoader.loadImage("delete.png");
	    deleteAllButton = GameUtil.imageLoader.loadImage("deleteall.png");
	    viewMore = GameUtil.imageLoader.loadImage("viewmore.png");
	    focusIcon = GameUtil.imageLoader.loadImage("focus.png");
	    focusIconAlt = GameUtil.imageLoader.loadImage("focus_.png");
	    memberIcon = GameUtil.imageLoader.loadImage("member.png");
	    buyButton = GameUtil.imageLoader.loadImage("buy.png");
	    GameUtil.imageLoader.loadImage("sale.png");
	    buyLuongButton = GameUtil.imageLoader.loadImage("buyluong.png");
	    buyXuButton = GameUtil.imageLoader.loadImage("buyxu.png");
	    closetIcon = GameUtil.imageLoader.loadImage("closet.png");
	    combineButton = GameUtil.imageLoader.loadImage("combine.png");
	    equipButton = GameUtil.imageLoader.loadImage("equip.png");
	    confirmButton = GameUtil.imageLoader.loadImage("confirm.png");
	    detailsButton = GameUtil.imageLoader.loadImage("details.png");
	    startButton = GameUtil.imageLoader.loadImage("start.png");
	    readyButton = GameUtil.imageLoader.loadImage("ready.png");
	    notReadyButton = GameUtil.imageLoader.loadImage("notready.png");
	    levelMoneyIcon = GameUtil.imageLoader.loadImage("levelmoney.png");
	    menuIcon = GameUtil.imageLoader.loadImage("menu.png");
	    rememberButton = GameUtil.imageLoader.loadImage("remember.png");
	    goLuongButton = GameUtil.imageLoader.loadImage("gopluong.png");
	    goXuButton = GameUtil.imageLoader.loadImage("gopxu.png");
	    GameUtil.imageLoader = new PackedResources("gui");
	    GameUtil.guiArrow = GameUtil.imageLoader.loadImage("arrow.png");
	    GameUtil.guiArrowAlt = GameUtil.imageLoader.loadImage("arrow1.png");
	    GameUtil.randomMapIcon = GameUtil.imageLoader.loadImage("randommap.png");
	    GameUtil.ringIcon = GameUtil.imageLoader.loadImage("vong.png");
	    GameUtil.needleIcon = GameUtil.imageLoader.loadImage("kim.png");
	    GameUtil.tickOffIcon = GameUtil.imageLoader.loadImage("tick0.png");
	    GameUtil.tickOnIcon = GameUtil.imageLoader.loadImage("tick1.png");
	}
}
