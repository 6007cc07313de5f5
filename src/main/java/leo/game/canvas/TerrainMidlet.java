/*
 * Main activity, plus static services for the game. onCreate places the CCanvas under a scroll
 * view that holds editLayout, reads the provider and agent resources, restores a cached server
 * address, links the network singletons and enables or disables SMS from the SIM state. startEdit
 * and processEdit form a handshake: the request is stored in static fields, a worker thread posts
 * to handler, and MessageHandler runs processEdit on the handler's looper to attach or detach a
 * myEditText.
 */
package leo.game.canvas;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import unnamed.Action;
import unnamed.GameMessageHandler;
import unnamed.GameMessenger;
import unnamed.GameUtil;
import unnamed.NetworkManager;
import unnamed.RmsLoader;
import unnamed.ServerListScreen;
import unnamed.SocketClient;
import unnamed.Strings;
import unnamed.UnitData;

public class TerrainMidlet extends Activity implements Runnable {
	private static CCanvas canvas;
	private static RelativeLayout layout;
	private static ScrollView scrollView;
	private static RelativeLayout editLayout;
	/**
	 * Defaults, replaced in onCreate when a cached "host:port" string parses.
	 */
	public static int port = 19149;
	public static String host = "sv.game.example";
	public static String deviceModel = "";
	public static String agentName;
	public static byte providerId;
	public static int count;
	private static String response;
	/**
	 * The last connection opened by openConnection; httpGet disconnects it after reading the body.
	 */
	private static HttpURLConnection connection;
	/**
	 * Holds the TextInputField objects that myEditText instances copy their text into.
	 */
	public static Vector editTexts = new Vector();
	private static int counter = 0;
	/**
	 * Set from the SIM state in onCreate. It starts as true, so a state not listed there keeps it
	 * true.
	 */
	private static Boolean smsEnabled = true;
	
	/**
	 * sendSms clears this before each send and SmsSentReceiver sets it again, so only one send is
	 * in flight at a time.
	 */
	public static boolean smsReady = true;
	private static boolean vibrateEnabled = true;
	public static AssetManager assets = null;
	public static TerrainMidlet instance;
	private KeyguardManager.KeyguardLock lock;
	/** The logged-in player, set by the login reply (command 3). */
	public static UnitData player;
	public static int savedVolume;
	/** Client-side limits. maxLevel caps the bet a room owner may set (SetLevelAction); the server sends no cap, so none is refused. */
	public static final Config config = new Config();

	public static final class Config {
		public int maxLevel = Integer.MAX_VALUE;
	}

	/**
	 * Reads the raw resource byte by byte and decodes it with the platform charset. On IOException
	 * it returns what was read so far. The result also stays in the static response field.
	 */
	private String readRawResource(String resName) {
		InputStream inputStream = getResources().openRawResource(CCanvas.getDrawableId(resName));
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				outputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		response = outputStream.toString();
		if (response != null) {
			return response;
		} else {
			response = "0";
			return "0";
		}
	}
	
	/**
	 * Vibrates for 100 ms only when vibrateEnabled is set and the stored "vibrate" byte is
	 * positive.
	 */
	public static void vibrate()
	{
		if(vibrateEnabled)
		{
			if(RmsLoader.readFirstByte("vibrate", CCanvas.activity) > 0)
			{
				CCanvas.vibrator.vibrate(100);
			}
		}
	}
	
	/**
	 * With a usable SIM, sends desc to dest and reports the result to the two actions through
	 * SmsSentReceiver. A call made while a send is pending is dropped without notice. Without a
	 * usable SIM, only a message is shown.
	 */
	public static void sendSms(String desc, String dest, Action actionSuccess, Action actionFail)
	{
		if(smsEnabled)
		{
			if(smsReady)
			{
				smsReady = false;
				String SENT = "SMS_SENT";		     
		        PendingIntent sentPI = PendingIntent.getBroadcast(CCanvas.context, 0,new Intent(SENT), 0);
		        // A new receiver is registered for each send and matched by the "SMS_SENT" action
		        // of sentPI.
		        CCanvas.context.registerReceiver(new SmsSentReceiver(actionSuccess, actionFail), new IntentFilter(SENT));
		        // the address carries a 6-character prefix before the number
		        dest = String.copyValueOf(dest.toCharArray(), 6, dest.length() - 6);
		        SmsManager.getDefault().sendTextMessage(dest, null, desc, sentPI, null);
			}			
		}else{
			// On the login screen the message includes desc and dest without its prefix; elsewhere
			// a fixed message is shown.
			if(CCanvas.currentScreen == CCanvas.loginScreen)
			{
				CCanvas.showMessage("Soạn Tin nhắn: " + desc + " gửi tới " + String.copyValueOf(dest.toCharArray(), 6, dest.length() - 6) + " để đăng ký tài khoản!");
			}else
			{
				CCanvas.showMessage("Vui lòng kiểm tra lại sim hoặc sóng mạng!");
			}
		}
	}
	
	/**
	 * Splits str on each occurrence of subStr and keeps empty pieces: "a,b,,c" gives "a", "b", "",
	 * "c". The first loop counts separators to size the array, and the second fills it. subStr
	 * must not be empty, because indexOf of an empty string never returns -1 here.
	 */
	private static String[] splitString(String str, String subStr) {
		int i, n, subLength;
		n = 0;
		subLength = subStr.length();
		i = str.indexOf(subStr, 0);
		while (i != -1) {
			i = str.indexOf(subStr, i + subLength);
			n++;
		}
		int part = 0;
		String[] array = new String[n + 1];
		i = str.indexOf(subStr);
		n = 0;
		while (i != -1) {
			array[part] = str.substring(n, i);
			n = i + subLength;
			i = str.indexOf(subStr, n);
			part++;
		}
		array[part] = str.substring(n, str.length());
		return array;
	}
	
	/**
	 * Increments first, so the first call returns 1.
	 */
	public static int nextCounter() {
		counter++;
		return counter;
	}

	/**
	 * Called when the level table (names and thresholds) has been parsed; the logged-in player's
	 * tier is recomputed against the new thresholds.
	 */
	public void onDataLoaded() {
		player.updateLevel();
	}
	
	/**
	 * Returns the whole body as a string, or null on any failure. A non-200 response makes
	 * openConnection return null, and the read then throws inside this try.
	 */
	private static String httpGet(String url) {
		try {
			InputStream in = openConnection(url);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies the body in 4096-byte chunks until read returns -1.
			byte buffer[] = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			byte body[] = out.toByteArray();
			if (in != null) {
				in.close();
				connection.disconnect();
			}
			return new String(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Follows redirects and returns the response stream only for HTTP 200. A non-HTTP URL, a
	 * malformed URL or an I/O error prints the trace and returns null.
	 */
	private static InputStream openConnection(String url) {
		try {
			URLConnection urlconnection = new URL(url).openConnection();
			if (!(urlconnection instanceof HttpURLConnection)) {
				throw new IOException("URL is not an Http URL");
			}
			connection = (HttpURLConnection) urlconnection;
			connection.setAllowUserInteraction(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestMethod("GET");			
			connection.connect();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return connection.getInputStream();
			}
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			return null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Stores the request in static fields, then starts a thread whose run posts message 0 to
	 * handler; processEdit then runs on the handler's looper. A second call made before that
	 * message is handled replaces the first request.
	 */
	public final void startEdit(int viewFlag, myEditText editView) {
		System.out.println("update edittext");
		editAction = viewFlag;
		TerrainMidlet.editView = editView;
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		Looper.prepare();
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * 0 means no request is pending, 1 attaches editView and 2 detaches it. The value is reset to
	 * 0 once handled, so a repeated message does nothing.
	 */
	private static int editAction = 0;
	private static myEditText editView;
	
	public static void processEdit() {
		if (editAction == 0) {
			return;
		}
		switch (editAction) {
			// Attaches the field, gives it focus, then opens the soft keyboard for it.
			case 1:
				editLayout.addView(editView);
				editAction = 0;
				editView.requestFocus();
				InputMethodManager imm = (InputMethodManager) CCanvas.context
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(editView, 0);
			break;
			// Detaches the field and re-enters the login or battle screen if that screen is
			// current.
			case 2:
				editLayout.removeView(editView);
				editAction = 0;
				editView = null;
				if (CCanvas.currentScreen == CCanvas.loginScreen) {
					CCanvas.loginScreen.enter();
				}else{
					if(CCanvas.currentScreen == CCanvas.battleState)
					{
						CCanvas.battleState.enter();
					}
				}
			break;
		}
	}
	
	/** One VIP flag per character type, from the login reply. */
	public static boolean[] vipFlags = new boolean[10];
	
	/**
	 * When the system property serverListUrl is set, it replaces the default address.
	 */
	private static String serverListUrl = System.getProperty("serverListUrl", "https://api.game.example/sv.txt");
	
	/**
	 * Expects comma-joined entries of the form "label:host:port": "S1:h:19149" gives label S1,
	 * host h and port 19149. Each entry needs three fields and a port that parses as a short (at
	 * most 32767), or an exception escapes. A failed fetch shows an error message.
	 */
	public static void loadServerList() {
		CCanvas.showPrompt(Strings.getServerListPrompt());
		String body = httpGet(serverListUrl);
		if (body != null) {
			String[] entries = TerrainMidlet.splitString(body, ",");
			ServerListScreen.menuLabels = new String[entries.length];
			ServerListScreen.serverIps = new String[entries.length];
			ServerListScreen.serverPorts = new short[entries.length];
			GameUtil.log("tema lent= " + entries.length);
			for (int i = 0; i < entries.length; i++) {
				String[] ipInfo = TerrainMidlet.splitString(entries[i], ":");
				ServerListScreen.menuLabels[i] = ipInfo[0];
				ServerListScreen.serverIps[i] = ipInfo[1];
				// trim removes spaces and a trailing newline from the last entry.
				ServerListScreen.serverPorts[i] = Short.parseShort(ipInfo[2].trim());
			}
			saveServerList();
			CCanvas.clearMenu();
		} else {
			CCanvas.showMessage("Không thể kết nối, xin kiểm tra lại GPRS/3G/Wifi.");
		}
	}
	
	/**
	 * Writes one count byte, then for each server the label and host as writeUTF strings and the
	 * port as a short, saved under "ipArmy2". writeByte keeps only the low 8 bits of the count.
	 */
	private static void saveServerList() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(os);
		try {
			ds.writeByte(ServerListScreen.menuLabels.length);
			for (int i = 0; i < ServerListScreen.menuLabels.length; i++) {
				ds.writeUTF(ServerListScreen.menuLabels[i]);
				ds.writeUTF(ServerListScreen.serverIps[i]);
				ds.writeShort(ServerListScreen.serverPorts[i]);
			}
			byte data[] = os.toByteArray();
			GameUtil.saveRms(data, "ipArmy2", CCanvas.activity);
			ds.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Built while the activity is constructed, so it is bound to the activity's thread, and the
	 * view changes in processEdit run there.
	 */
	public Handler handler = new MessageHandler(this);
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		instance = this;
		assets = getAssets();
		// canvas is static, so a recreated activity reuses it and GameUtil.initTables runs once
		// per process.
		if (canvas == null) {
			canvas = new CCanvas(this);
			GameUtil.initTables();
		}
		canvas.started = true;
		
		
		
		// The resource text is parsed as an int and cast, which keeps its low 8 bits.
		providerId = (byte) Integer.parseInt(readRawResource("provider"));
		agentName = readRawResource("agent");
		deviceModel = Build.MODEL;
		String serverCache = GameMessenger.readServerCache();
		if (serverCache != null) {
			try {
				// The cache is split at its first colon: "h:19150" sets host h and port 19150. A
				// missing colon or a bad port is swallowed; when only the port fails, the host has
				// already been replaced.
				int colonIndex = serverCache.indexOf(":");
				String host = serverCache.substring(0, colonIndex);
				String portStr = serverCache.substring(colonIndex + 1);
				TerrainMidlet.host = host;
				port = Integer.parseInt(portStr);
			} catch (Exception e) {
			}
		}
		// The socket client reports to GameMessageHandler, which reports to GameMessenger;
		// NetworkManager gets the socket client.
		GameMessageHandler.getInstance();
		GameMessageHandler.setListener(GameMessenger.getInstance());
		SocketClient.getInstance().listener = GameMessageHandler.getInstance();
		NetworkManager.getInstance().socketClient = SocketClient.getInstance();
		layout = new RelativeLayout(this);
		layout.addView(canvas);
		scrollView = new ScrollView(this);
		editLayout = new RelativeLayout(this);
		scrollView.addView(editLayout);
		// Added after the canvas, so the edit fields draw on top of it.
		layout.addView(scrollView);
		setContentView(layout);		
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		lock = keyguardManager.newKeyguardLock("keyguard");
		lock.disableKeyguard();
		//SMS
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY enables SMS; the other listed states disable it.
        switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
            		smsEnabled = false;
            		break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            		smsEnabled = false;
            		break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            		smsEnabled = false;
            		break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            		smsEnabled = false;
            		break;
                case TelephonyManager.SIM_STATE_READY:
            		smsEnabled = true;
            		break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
            		smsEnabled = false;
            		break;
        }
	}
	
	@Override
	public void onDestroy() {
		if (canvas != null) {
			canvas = null;
		}
		SoundPlayer.stopMusic();
		GameMessageHandler.listener = null;
		GameMessageHandler.instance = null;		
		GameMessenger.instance = null;
		NetworkManager.instance.socketClient = null;
		NetworkManager.instance = null;
		SocketClient.getInstance().disconnect();	
		SocketClient.instance = null;
		
		// Ends the process after the singletons are cleared and the socket disconnected, which
		// discards all static state.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();

	}
	
	@Override
	public void onPause() {
		// The lock screen is only kept off while the game is in front.
		lock.reenableKeyguard();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		lock.disableKeyguard();
		super.onResume();
	}
	
	@Override
	public void onStop() {
		System.out.println("stop App");
		super.onStop();
	}
}
