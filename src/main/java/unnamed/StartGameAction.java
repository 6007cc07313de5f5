/*
 * Leaves the loading phase for the intro. It plays the music resource, applies the chosen volume
 * to SoundPlayer and TerrainMidlet.savedVolume, and saves it under "sound" so the next constructor
 * loads it. The right soft key goes back to Skip, the left one is cleared and input is reset.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;
import leo.game.canvas.TerrainMidlet;

final class StartGameAction implements Action {

    @Override
    public final void run() {
        screen.loading = false;
        screen.scrolling = true;
        SoundPlayer.playMusic(CCanvas.context,LouisGoku.Army2.Me22.R.drawable.s0, false);
        TerrainMidlet.savedVolume = LoginScreen.soundVolume;
        SoundPlayer.setVolume(LoginScreen.soundVolume);
        GameUtil.saveByte("sound", LoginScreen.soundVolume);
        screen.rightSoftCommand = screen.buttonSkip;
        screen.leftSoftCommand = null;
        LoginScreen.resetInput();
    }
    
    private LoginScreen screen;
    
    StartGameAction(LoginScreen screen) {
        this.screen = screen;
    }
}
