/*
 * Holds no reference to its SpinWheel; running it does nothing.
 */
package unnamed;

final class NoopCallback implements Action
{
	NoopCallback(SpinWheel spinWheel)
	{
	}

	@Override
	public final void run()
	{
	}
}
