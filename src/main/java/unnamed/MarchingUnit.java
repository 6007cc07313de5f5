/*
 * A unit on the game grid that moves along col while no hole lies near it. Each advance first
 * handles a queued path: the camera shakes, seven effects are placed on a ring around the unit,
 * and it is taken out of GameScene.shots. A pending check then looks for holes in rows row-7 to
 * row+6 at the current col.
 */
package unnamed;

public final class MarchingUnit {

	public int type;
	//toa do 1 o
	public int row;
	public int col;
	private boolean blocked;
	private int blockedSteps;
	public boolean pendingCheck;
	public boolean pathQueued;

	public MarchingUnit(int type, int row, int col) 
	{
		this.type = type;
		this.row = row;
		this.col = col;
		new Effect(row, col, (byte) 1);
	}	

	/**
	 * While blocked, each call adds one more than last time to col: from col 10 it goes to 11, 13,
	 * 16. When a hole is found in the 14-row band at the new col, movement stops, and col is set
	 * to traceLine's point between the old and new cell if one is returned.
	 */
	public final void advance() {
		if(pathQueued) {
			CameraController.shakeMode = 2;
			int circle[][] = GameScene.buildRingPoints(row, col, 7);
			for(int i = 0; i < 7; i++) {
				new Effect(circle[0][i], circle[1][i], (byte) 7);
			}
			GameScene.shots.removeElement(this);
		}

		if(pendingCheck) {
			blocked = true;

			for(int i= 0; i<14; i++){
				if(GameScene.holeManager.isInHole(row-7+i, col)){
					blocked = false;
					blockedSteps = 0;
					break;
				}
			}

			//pendingCheck false
			pendingCheck = false;
		}

		if(blocked) {
			int lastRow = row;
			int lastCol = col;
			//cap nhan do dai lan di chuyen
			blockedSteps++;
			col += blockedSteps;

			for(int k= 0; k<14; k++){
				if(GameScene.holeManager.isInHole(row-7+k, col)){
					blocked = false;
					blockedSteps = 0;

					int position[] = Projectile.traceLine(lastRow, lastCol, row, col);
					if(position != null){
						col = position[1];
					}

					break;
				}
			}
		}
	}	

}
