/*
 * Clears the wheel's busy flag so SpinWheel.update accepts charging again.
 */
package unnamed;

final class ResetSpinLockCallback implements Action
{
	private SpinWheel owner;

	ResetSpinLockCallback(SpinWheel spinWheel)
	{
		this.owner = spinWheel;
	}

	@Override
	public final void run()
	{
		this.owner.busy = false;
	}
}
