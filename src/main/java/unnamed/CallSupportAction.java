/*
 * Support button action: when the login screen holds a phone number it stops music, clears the
 * menu and opens a tel: URI through an android.intent.action.VIEW intent. With no number it makes
 * sure a connection is under way and sends the server a packet built with 85, carrying byte 5 and
 * an empty UTF string.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;

final class CallSupportAction implements Action {
    @Override
    public final void run() {
        if(!screen.phoneNumber.equals("")) {
        	Intent intent = new Intent();
        	intent.setAction("android.intent.action.VIEW");
        	intent.setData(Uri.parse("tel:" + screen.phoneNumber));
        	SoundPlayer.stopMusic();
        	CCanvas.clearMenu();
        	CCanvas.activity.startActivity(intent);
        } else {
            Packet packet;
            NetworkManager network;
            // When SocketClient reports no connection, connectServer opens the socket before this
            // request is sent.
            if(!SocketClient.getInstance().connected)
            {
            	CCanvas.showWarning(Strings.connecting());
                LoginScreen.connectServer();
            } else
            {
                CCanvas.showWarning(Strings.registering());
            }
            network = NetworkManager.getInstance();
            
            packet = new Packet((byte) 85);
            try {
                packet.writer().writeByte(5);
                packet.writer().writeUTF("");
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
            network.socketClient.send(packet);
        }
    }
    
    private LoginScreen screen;
    
    CallSupportAction(LoginScreen screen) {
        this.screen = screen;
    }
}
