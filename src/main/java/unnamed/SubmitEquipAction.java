/*
 * Use-button handler that sends the marked items through submitEquipment.
 */
package unnamed;

final class SubmitEquipAction implements Action {

	SubmitEquipAction(EquipmentPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void run() {
		owner.submitEquipment();
	}

	private EquipmentPanel owner;
}
