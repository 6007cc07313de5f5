package unnamed;

/**
 * LoginScreen.update clears inputConsumed at the start of each update; nothing reads it.
 */
final class InputState {
	/**
	 * A single static flag shared by the whole process.
	 */
	static boolean inputConsumed;
}
