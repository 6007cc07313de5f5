/*
 * Action that stops the music, clears the menu, opens its URL in a browser and then finishes the
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;

final class OpenUrlNowAction implements Action {

    OpenUrlNowAction(OpenUrlByModeAction owner, String url) {
       
        this.url = url;
    }

    @Override
    public void run() {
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

    private final String url;
}
