package unnamed;

/**
 * The extra stage layer GameScene starts for stage type 2 (kind 0) and stage type 10 (kind 1),
 * updated every frame and drawn twice: behind the terrain and over the battle. Maps 34, 35, 38
 * and 39 of stage type 10 set their own offset. The client holds no picture or text for this
 * layer, so it keeps its kind, offset and frame count and draws nothing.
 */
public final class Tutorial {
	/**
	 * start leaves offset unchanged; the stages that need an offset set it directly.
	 */
	public int offset;
	private int kind;
	private int frame;

	/**
	 * Every call resets the frame count to 0, so calling start again restarts the count for a new
	 * stage.
	 */
	public final void start(int kind) {
		this.kind = kind;
		this.frame = 0;
	}

	public final void update() {
		this.frame++;
	}

	public final void drawBackground(GfxCanvas g) {
	}

	public final void draw(GfxCanvas g) {
	}
}
