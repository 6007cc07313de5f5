package unnamed;

import leo.game.canvas.CCanvas;

final class ShowCommerceAction implements Action {

	ShowCommerceAction(InviteCallback invitecallback) {
	}

	@Override
	public final void perform()
	{
		CCanvas.showMessage(Strings.commerceMessage());
	}
}
