/*
 * Receives game and network events through the GameEventListener callbacks and turns each one into
 * changes on the shared static CCanvas screens: messages, list screens filled and entered, and
 * room, chat and battle updates. Many handlers clear the open menu first, then fill a screen's
 * items, then switch to it. Follow-up steps that need the player's consent are wrapped in small
 * Action objects for URL opening, SMS sending or closing, and those run only when the player picks
 * them. The class also fetches a host:port address over HTTP, caches it in an app-private file
 * that readServerCache reads back, and reconnects the socket client to it. A static flag makes
 * every call of fetchServerList that follows a success reset instead of fetch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class GameMessenger implements GameEventListener {

    /**
     * Returns the shared instance, creating one only if the field is still null.
     */
    public static GameMessenger getInstance() {
        if (instance == null)
            instance = new GameMessenger();
        return instance;
    }
	
	/**
	 * Hands a bitmap for the given id to whichever of the listed screens is current; on any other
	 * screen the bitmap is dropped. On the clan list the id selects the clan, the room and friend
	 * list screens match it to an avatar or item, and the player info panel takes the bitmap
	 * directly.
	 */
	public static void setIcon(short id, Bitmap bitmap){
		
		if(CCanvas.currentScreen == CCanvas.otherClanListScreen){
			CCanvas.otherClanListScreen.findClanById(id).icon = bitmap;
		}
        if(CCanvas.currentScreen == CCanvas.roomScreen){
            CCanvas.roomScreen.setAvatar(id, bitmap);
        }
        if(CCanvas.currentScreen == CCanvas.friendListScreen){
            CCanvas.friendListScreen.setItemIcon(id, bitmap);
        }
		if(CCanvas.currentScreen == CCanvas.roomScreen){
            CCanvas.roomScreen.setAvatar(id, bitmap);
		}
        if(CCanvas.currentScreen == CCanvas.playerInfoPanel){
            CCanvas.playerInfoPanel.icon = bitmap;
        }
	}
       
    /**
     * Code 0 shows the friend-added message and asks the network manager to refresh the friend
     * list; any other code shows only the add-failed message.
     */
    @Override
    public void onConnectResult(byte result) {
        if (result == 0) {
            CCanvas.showMessage(Strings.friendAdded());
            NetworkManager.getInstance().refreshFriendList();
        } else {
            CCanvas.showMessage(Strings.addFriendFailed());
        }
    }

    @Override
    public void onWarning() {
        CCanvas.showWarning(Strings.warningText());
    }

    /**
     * Every entry goes into the history list. Only while that list is not on screen does the
     * counter screen's count go up by one and register get called on it, so incoming chat seen on
     * the history screen does not raise the count.
     */
    @Override
    public void onChat(EntryInfo info) {
        if (CCanvas.currentScreen != CCanvas.historyListScreen) {
            CCanvas.counterScreen.count += 1;
            CCanvas.counterScreen.register();
        }
        CCanvas.historyListScreen.addItem(info);
    }

    @Override
    public void onError(String error) {
        CCanvas.showMessage(error);
    }

    @Override
    public void onInfo(String info) {
        CCanvas.showMessage(info);
    }

    /**
     * Fills the friend list screen in mode 2 and enables it. setScreen is given the room or battle
     * screen only when that screen is the current one; from any other screen it is not called at
     * all.
     */
    @Override
    public void onFriendList(Vector friends) {
        CCanvas.clearMenu();
        CCanvas.friendListScreen.setItems(2, friends);
        CCanvas.friendListScreen.enabled = true;
        if (CCanvas.currentScreen == CCanvas.roomScreen) {
            CCanvas.friendListScreen.setScreen(CCanvas.roomScreen);
           
        } else if (CCanvas.currentScreen == CCanvas.battleState) {
        	CCanvas.friendListScreen.setScreen(CCanvas.battleState);
           
        }
    }

    /**
     * Clears the open menu, loads the items into the scroll list screen and enters it.
     */
    @Override
    public void onInventory(Vector items) {
        CCanvas.clearMenu();
        CCanvas.scrollListScreen.setItems(items);
        CCanvas.scrollListScreen.enter();
    }

    @Override
    public void onOpenUrl(String message, String url, byte type) {
        if (TerrainMidlet.player != null && TerrainMidlet.player.username != null) {
            url = TextStyle.replace(url, "@username", TerrainMidlet.player.username);
        }
        CCanvas.showTwoOptions(message, new OpenUrlByModeAction(this,type, url), new CloseCanvasAction2(this));
    }

    /**
     * Shows the left-room message, then enters the level select screen.
     */
    @Override
    public void onLeaveRoom() {
        CCanvas.showMessage(Strings.leftRoom());
        if (CCanvas.equipmentScreen != null) {
            // allItems is static, so it is emptied together with this screen's own equipList; both
            // are skipped when the equipment screen was never created.
            EquipmentScreen.allItems.removeAllElements();
           CCanvas.equipmentScreen.equipList.removeAllElements();
        }
        CCanvas.levelSelectScreen.enter();
    }

    /**
     * Returns the host:port text that fetchServerList last saved, or null when the cache file
     * can't be read. The bytes are turned into text with the platform default charset, the same
     * charset getBytes used when saving.
     */
    public static String readServerCache() {
        byte[] cache = readRmsFile("ARMY2", CCanvas.activity);
        if (cache == null) {
            return null;
        }
        return new String(cache);
    }


    /**
     * Works like onFriendList, but the members go into the secondary items in mode 3, and the
     * screen is enabled before they are set. As there, setScreen is called only from the room or
     * battle screen.
     */
    public static void showClanMembers(Vector members) {
        CCanvas.clearMenu();
        CCanvas.friendListScreen.enabled = true;
        CCanvas.friendListScreen.setSecondaryItems(3, members);
        if (CCanvas.currentScreen == CCanvas.roomScreen) {
            CCanvas.friendListScreen.setScreen(CCanvas.roomScreen);
           
        } else if (CCanvas.currentScreen == CCanvas.battleState) {
        	CCanvas.friendListScreen.setScreen(CCanvas.battleState);
           
        }
    }

    /**
     * Adds the announcement to the message banner's queue, then calls register on the banner.
     */
    @Override
    public void onNotice(String announcement) {
        CCanvas.messageBanner.addMessage(announcement);
        CCanvas.messageBanner.register();
    }

    /**
     * The player's username is set from the login field in both branches. The remember flag only
     * decides whether the typed name and password are stored under the caroun and caropass keys or
     * those keys are overwritten with empty strings.
     */
    @Override
    public void onResourcesLoaded() {
        if (LoginScreen.rememberFlag == 1) {
            TerrainMidlet.player.username = CCanvas.loginScreen.usernameField.getText();
            GameUtil.saveString("caroun", CCanvas.loginScreen.usernameField.getText());
            GameUtil.saveString("caropass", CCanvas.loginScreen.passwordField.getText());
        } else {
            TerrainMidlet.player.username = CCanvas.loginScreen.usernameField.getText();
            GameUtil.saveString("caroun", "");
            GameUtil.saveString("caropass", "");
        }
        // The player's gear, which a gear bought in the shop (reply 104) is set on.
        TerrainMidlet.player.buildFrames();
        CCanvas.clearMenu();
        // A new BattleState is built on every call, so nothing from an earlier battle state object
        // carries over.
        CCanvas.battleState = new BattleState();
        CCanvas.battleState.enter();
        // setScreen is called on the history screen only when it already holds entries; with an
        // empty history it is left alone.
        if (CCanvas.historyListScreen.items.size() != 0) {
            CCanvas.historyListScreen.setScreen(CCanvas.battleState);
        }
    }

    /**
     * Looks for entries whose name equals the text typed in the info screen's input field and
     * sends a friend request by player id for each match, with a warning naming the server. An
     * empty list shows the not-found message. A non-empty list with no match shows nothing.
     */
    @Override
    public void onServerList(Vector servers) {
        if (servers.size() > 0) {
            for (int i = 0; i < servers.size(); ++i) {
                UnitData server = (UnitData) servers.elementAt(i);
                if (server.name.equals(CCanvas.infoScreen.inputField.getText())) {
                    CCanvas.showWarning(Strings.befriendingPrefix() + " " + server.name + " " + Strings.serverSuffix());
                    NetworkManager.getInstance().addFriend(server.playerId);
                }
            }
            return;
        } else {
            CCanvas.showMessage(Strings.playerNotFound());
        }
    }

    @Override
    public void onSmsRequest(String body, String to) {
        // Final copies for the anonymous Action to capture. The messenger copy is needed because
        // inside that Action, this refers to the Action.
        final String smsBody = body;
        final String smsTo = to;
        final GameMessenger messenger = this;
        CCanvas.showConfirm(body + " (" + to + ")", new Action() {
            @Override
            public void run() {
                CCanvas.clearMenu();
                TerrainMidlet.sendSms(smsBody, "sms://" + smsTo, new SmsSentCallback(messenger), new SmsErrorCallback(messenger));
            }
        });
    }

    // Lists the top-up choices on the card list screen: the target (option id) is a card type
    // after "napthe:", a link, or else an SMS package whose syntax and number the server sends
    // (122 action 2) when it is chosen.
    @Override
    public void onSmsOptions(Vector options) {
        CCanvas.clearMenu();
        Vector items = new Vector();
        for (int i = 0; i < options.size(); ++i) {
            SmsOption option = (SmsOption) options.elementAt(i);
            LabelSet item = new LabelSet();
            item.name = option.content;
            item.target = option.id;
            item.number = option.number;
            // id is the row's position in the list, so a chosen row maps back to options index i.
            // The server's option id travels separately in target.
            item.id = i;
            items.addElement(item);
        }
        CCanvas.cardListScreen.setItems(items);
        CCanvas.cardListScreen.enter();
    }

    /**
     * In the room screen the message shows as a bubble on the sender unless RoomScreen.stage is 7.
     * In the game scene it is added to the scene. On any other screen the message is dropped.
     */
    @Override
    public void onChat(String message, int senderId) {
        if (CCanvas.roomScreen.isCurrent()) {
            if (RoomScreen.stage != 7) {
                CCanvas.roomScreen.showBubble(senderId, message,90);
            }
        } else if (CCanvas.gameScene.isCurrent()) {
            CCanvas.gameScene.addMessage(senderId, message);
        }
    }

    /**
     * Same flow as onSmsRequest, but the accepted flag is checked first. If it is false, only the
     * declined message shows and no prompt appears. The send is given the success and failure
     * callbacks.
     */
    @Override
    public void onSmsConfirm(String body, boolean accepted, String to) {
        if (!accepted) {
            CCanvas.showMessage(Strings.smsDeclined());
            return;
        }
        final String smsBody = body;
        final String smsTo = to;
        final GameMessenger messenger = this;
        CCanvas.showConfirm(body + " (" + to + ")", new Action() {
            @Override
            public void run() {
                CCanvas.clearMenu();
                TerrainMidlet.sendSms(smsBody, "sms://" + smsTo, new SmsSuccessCallback(messenger), new SmsFailureCallback(messenger));
            }
        });
    }

    /**
     * The rights byte is stored as the screen's page and the players are shown in mode 5.
     * setScreen always gets the clan list screen, whatever screen is current.
     */
    @Override
    public void onPlayerList(byte rights, Vector players) {
        CCanvas.clearMenu();
        CCanvas.friendListScreen.page = rights;
        CCanvas.friendListScreen.setItems(5, players);
        CCanvas.friendListScreen.enabled = true;
        CCanvas.friendListScreen.setScreen(CCanvas.clanListScreen);
    }

    /**
     * Asks for confirmation; only on confirm does OpenUrlAction open the URL and finish the
     * activity.
     */
    @Override
    public void onLink(String message, String url) {
        CCanvas.showConfirm(message, new OpenUrlAction(this, url));
    }

    /**
     * Closes any open menu and passes the player's action code to the room screen.
     */
    @Override
    public void onPlayerAction(int playerId, byte action) {
        CCanvas.clearMenu();
        CCanvas.roomScreen.movePlayer(playerId, action);
    }

    /**
     * The player is always removed from the room screen first. Outside stage 7, if the local
     * player left, a one-button dialog with the message leads back to the battle state. At stage
     * 7, the local player's exit enters the battle state at once. For any other player, changes
     * happen only while the game scene is current.
     */
    @Override
    public void onPlayerLeft(int playerId, String message) {
        CCanvas.roomScreen.clearPlayer(playerId);
        if (RoomScreen.stage != 7) {
            if (playerId == TerrainMidlet.player.playerId) {
                CCanvas.choiceScreen.show(message, null, new MenuButton(GameUtil.yesButton, new ReturnToMenuAction(this), Screen.centerTabX + 21, Screen.bottomBarY), null);
                CCanvas.currentMenu = CCanvas.choiceScreen;
            } else if (CCanvas.currentScreen == CCanvas.gameScene) {
                // The player object stays in PlayerManager; only its index is set to -1 and its
                // chat text is emptied.
                PlayerManager.getPlayerById(playerId).index = -1;
                PlayerManager.getPlayerById(playerId).chatMessage = "";
            }
        } else if (playerId == TerrainMidlet.player.playerId) {
            CCanvas.battleState.enter();
        } else if (CCanvas.currentScreen == CCanvas.gameScene) {
            PlayerManager.getPlayerById(playerId).index = -1;
            PlayerManager.getPlayerById(playerId).chatMessage = "";
        }
    }

    /**
     * Only the local player's own change closes the open menu; every change updates the room
     * screen's ready mark for that player.
     */
    @Override
    public void onPlayerReady(int playerId, boolean ready) {
        if (playerId == TerrainMidlet.player.playerId) {
            CCanvas.clearMenu();
        }
        CCanvas.roomScreen.setReady(playerId, ready);
    }

    /**
     * Creates the friend list screen if it is still null. The room string becomes the subtitle,
     * clan becomes the page, and rights is passed as the first argument of setItems, the slot the
     * other handlers fill with 2, 3 or 5. setScreen always gets the battle state.
     */
    @Override
    public void onRankingList(byte rights, byte clan, Vector players, String room) {
        if (CCanvas.friendListScreen == null) {
            CCanvas.friendListScreen = new FriendListScreen();
        }
        CCanvas.clearMenu();
        CCanvas.friendListScreen.subtitle = room;
        CCanvas.friendListScreen.page = clan;
        CCanvas.friendListScreen.setItems(rights, players);
        CCanvas.friendListScreen.enabled = true;
        CCanvas.friendListScreen.setScreen(CCanvas.battleState);
    }

    @Override
    public void onMessage(String message) {
        CCanvas.showMessage(message);
    }

    /**
     * Status 0 shows the ok message and refreshes the friend list when that screen is open in mode
     * 2, the mode onFriendList sets. Status 2 shows the busy message. Any other value shows the
     * failure message.
     */
    @Override
    public void onNetworkStatus(byte status) {
        if (status == 0) {
            CCanvas.showMessage(Strings.networkStatusOk());
            if (CCanvas.currentScreen == CCanvas.friendListScreen && CCanvas.friendListScreen.mode == 2) {
                NetworkManager.getInstance().refreshFriendList();
            }
        } else if (status == 2) {
            CCanvas.showMessage(Strings.networkStatusBusy());
        } else {
            CCanvas.showMessage(Strings.networkStatusFailed());
        }
    }

    /**
     * Works as a toggle on serverListLoaded. When the flag is false it downloads the text, caches
     * it, reconnects and sets the flag. When it is true it only shows the reset message and clears
     * the flag, so the next call downloads again. Any IOException or RuntimeException prints its
     * stack trace and leaves the flag false.
     */
    @Override
    public void fetchServerList() {
        if (!serverListLoaded) {

            try {
                URL url = new URL("http://servers.example/srvip/army2.txt");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    String result = "";
                    int contentLength = conn.getContentLength();

                    // With no content length the result stays empty. The empty text is still
                    // cached, then substring(0, -1) below throws a runtime exception that the
                    // outer catch prints, and no connect happens.
                    if (contentLength != -1) {
                        byte[] data = new byte[contentLength];
                        is.read(data);
                        result = new String(data);
                    }

                    byte[] cacheData = result.getBytes();
                    // A failed cache write is only logged, so the connect below still runs.
                    try {
                        FileOutputStream fos = CCanvas.activity.openFileOutput("ARMY2", Context.MODE_PRIVATE);
                        fos.write(cacheData);
                        if (fos != null) {
                            fos.close();
                            System.out.println("save rms '" + "ARMY2" + "' suscess!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        }
                    } catch (Exception e) {
                        System.out.println("save rms '" + "ARMY2" + "' error!");
                    }
                    // the response has the form host:port
                    int colon = result.indexOf(":");
                    String host = result.substring(0, colon);
                    // trim drops trailing whitespace before parsing, so "abc:9000\n" gives host
                    // "abc" and port 9000. A non-numeric port throws NumberFormatException, which
                    // the outer catch handles.
                    int port = Integer.parseInt(result.substring(colon + 1).trim());
                    // The current connection is dropped before connecting to the new host and
                    // port.
                    SocketClient.getInstance().disconnect();
                    SocketClient.getInstance().connect(host, port);
                    serverListLoaded = true;
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            CCanvas.showMessage(Strings.serverListReset());
            serverListLoaded = false;
        }
    }

    /**
     * Reads the whole private file into memory in chunks of up to 1024 bytes and returns the
     * bytes. A missing or unreadable file prints an error and returns null.
     */
    private final static byte[] readRmsFile(String rmsName, Activity activity) {
        try {
            FileInputStream fis = activity.openFileInput(rmsName);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int length = fis.read(buffer);
                if (length == -1) {
                    break;
                }
                output.write(buffer, 0, length);
            }
            byte[] data = output.toByteArray();
            if (fis != null) {
                fis.close();
                System.out.println("load rms '" + rmsName + "' suscess!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                return data;
            }
        } catch (Exception e) {
            System.out.println("load rms '" + rmsName + "' error!");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Set true only after a successful fetch and cleared by the call that follows it; static, so
     * every instance shares it.
     */
    private static boolean serverListLoaded = false;
    /**
     * Shared instance created when the class loads; getInstance returns it.
     */
    public static GameMessenger instance = new GameMessenger();
}
