package unnamed;

import leo.game.canvas.CCanvas;

/**
 * Opens the xu contribution prompt and makes the popup the active menu.
 */
final class OpenSoundCodeInputAction implements Action {
	OpenSoundCodeInputAction(ClanListScreen screen){}

	@Override
	public final void run(){
        CCanvas.infoScreen.setup(Strings.contributeXuPrompt(), new ConfirmSoundCodeAction(this), new CancelSoundCodeAction(this), 1);
        CCanvas.currentMenu = CCanvas.infoScreen;
	}
}
