/*
 * Action chosen from onOpenUrl's dialog; its mode decides how the URL opens. Any mode other than
 * 0, 1 or 2 does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;

final class OpenUrlByModeAction implements Action {

    OpenUrlByModeAction(GameMessenger messenger, byte mode, String url) {
       
        this.mode = mode;
        this.url = url;
    }

    @Override
    public void run() {
        Action open = new OpenUrlNowAction(this, this.url);
        // Mode 0 asks again, offering OpenUrlNowAction, which finishes the activity, and
        // OpenUrlKeepOpenAction, which does not.
        if (mode == 0) {
            Action keep = new OpenUrlKeepOpenAction(this, this.url);
            CCanvas.showTwoOptions(Strings.openUrlPrompt(), open, keep);
        } else if(mode == 1){
        	try{
        		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            	browserIntent.setData(Uri.parse(url));
            	SoundPlayer.stopMusic();
            	CCanvas.clearMenu();
                CCanvas.activity.startActivity(browserIntent);
                CCanvas.activity.finish();
        	} catch (java.util.ConcurrentModificationException e) {
        		e.printStackTrace();
        	}

        }
        else if(mode == 2){
        	try{

        		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            	browserIntent.setData(Uri.parse(url));
            	SoundPlayer.stopMusic();
            	CCanvas.clearMenu();
                CCanvas.activity.startActivity(browserIntent);
        	} catch (java.util.ConcurrentModificationException e) {
        		e.printStackTrace();
        	}
          
            // Mode 2 clears the menu again after the try, whether or not the exception was caught.
            CCanvas.clearMenu();
        }
        	
    }

    private String url;
    private byte mode;
}
