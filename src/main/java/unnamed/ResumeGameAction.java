/*
 * Leaves loading for the scrolling state and plays the music resource, then mutes: the current
 * volume is kept in TerrainMidlet.savedVolume before zeroing, and 0 is saved as "sound". The soft
 * keys switch to skip only and input is reset.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;
import leo.game.canvas.TerrainMidlet;

final class ResumeGameAction implements Action {

	ResumeGameAction(LoginScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void run() {
		this.owner.loading = false;
		this.owner.scrolling = true;
		SoundPlayer.playMusic(CCanvas.context, LouisGoku.Army2.Me22.R.drawable.s0, false);
		TerrainMidlet.savedVolume = owner.soundVolume;
		owner.soundVolume = 0;
		SoundPlayer.setVolume(0);
		GameUtil.saveByte("sound", owner.soundVolume);
		owner.rightSoftCommand = owner.buttonSkip;
		owner.leftSoftCommand = null;
		LoginScreen.resetInput();
	}

	private LoginScreen owner;
}
