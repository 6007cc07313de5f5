/*
 * Opens the shop only when EquipmentScreen's shared item list has entries; with none it shows a
 * message instead.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class OpenOrBackAction implements Action {
	private EquipmentScreen menu;
	OpenOrBackAction(EquipmentScreen menu){
		this.menu=menu;
	}

	@Override
	public final void run(){
		if (EquipmentScreen.allItems.size() == 0) {
			CCanvas.showMessage(Strings.noItemsMessage());
		}else {
			menu.openShop();
		}
	}
}
