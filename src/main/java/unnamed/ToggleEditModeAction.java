/*
 * Flips showAll on the equipment screen; switching it off also clears showAsCount on every item in
 * equipList.
 */
package unnamed;

final class ToggleEditModeAction implements Action {
	private EquipmentScreen menu;
	ToggleEditModeAction(EquipmentScreen menu){
		this.menu=menu;
	}

	@Override
	public final void run(){
		menu.showAll = !menu.showAll;
		if(!menu.showAll){
			for(int i = 0; i < menu.equipList.size(); ++i){
				Gear item = (Gear) menu.equipList.elementAt(i);
				item.showAsCount = false;
			}
		}
	}
}
