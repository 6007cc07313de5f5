package unnamed;

import leo.game.canvas.CCanvas;

final class ShowCommerceAction implements Action {

	ShowCommerceAction(InviteCallback invitecallback) {
	}

	@Override
	public final void run()
	{
		CCanvas.showMessage(Strings.commerceMessage());
	}
}
