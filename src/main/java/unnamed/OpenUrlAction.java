/*
 * Action that opens its URL in a browser through an ACTION_VIEW intent after stopping the music
 * and clearing the menu.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;

final class OpenUrlAction implements Action {

    OpenUrlAction(GameMessenger messenger, String url) {
       
        this.url = url;
    }

    @Override
    public void run() {
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW);
    	browserIntent.setData(Uri.parse(url));
    	SoundPlayer.stopMusic();
    	CCanvas.clearMenu();
        CCanvas.activity.startActivity(browserIntent);
        // The game activity is finished right after the browser is started.
        CCanvas.activity.finish();

    }

    private final String url;
}
