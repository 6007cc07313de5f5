/*
 * Action that opens its URL in a browser without finishing the game activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;

final class OpenUrlKeepOpenAction implements Action {

    OpenUrlKeepOpenAction(OpenUrlByModeAction owner, String url) {
       
        this.url = url;
    }

    @Override
    public void run() {
        // The menu is cleared here and again inside the try, after the music stops.
        CCanvas.clearMenu();
    	try{
    		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        	browserIntent.setData(Uri.parse(url));
        	SoundPlayer.stopMusic();
        	CCanvas.clearMenu();
            CCanvas.activity.startActivity(browserIntent);


    	} catch (java.util.ConcurrentModificationException e) {
    		e.printStackTrace();
    	}    
    }

    private final String url;
}
