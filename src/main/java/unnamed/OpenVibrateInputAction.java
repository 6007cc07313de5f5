package unnamed;

import leo.game.canvas.CCanvas;

/**
 * Opens the luong contribution prompt and makes the popup the active menu.
 */
final class OpenVibrateInputAction implements Action {
	OpenVibrateInputAction(ClanListScreen screen){}

	@Override
	public final void run(){
        CCanvas.infoScreen.setup(Strings.contributeLuongPrompt(), new ConfirmVibrateAction(this), new CancelVibrateAction(this), 1);
        CCanvas.currentMenu = CCanvas.infoScreen;
	}
}
