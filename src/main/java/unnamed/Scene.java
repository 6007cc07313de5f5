/*
 * Base class for screens with up to three optional MenuButtons. update turns pressed keys and
 * touches into button actions and then resets input. render draws the buttons in screen
 * coordinates over the whole screen. onEvent does nothing here and is there to be overridden.
 */
package unnamed;

import leo.game.canvas.CCanvas;

public abstract class Scene {

    MenuButton firstChild;

    MenuButton secondChild;

    MenuButton thirdChild;

    public void onEvent(int eventID) {
    }

    public void update() {

        // Run the action of the button whose key was pressed
        if (Screen.keysPressed[5]) {
            // The flag is cleared before the action runs, so one press runs the action once. Key 5
            // goes to the second button, 12 to the first and 13 to the third; a missing button or
            // action just uses up the key.
            Screen.keysPressed[5] = false;
            if (secondChild != null && secondChild.action != null) {
                secondChild.action.run();
            }
        }
        if (Screen.keysPressed[12]) {
            Screen.keysPressed[12] = false;
            if (firstChild != null && firstChild.action != null) {
                firstChild.action.run();
            }
        }
        if (Screen.keysPressed[13]) {
            Screen.keysPressed[13] = false;
            if (thirdChild != null && thirdChild.action != null) {
                thirdChild.action.run();
            }
        }

        // Touches are handled after the keys, and input is reset only after all three buttons have
        // seen it.
        if (firstChild != null) {
            firstChild.handleTouch();
        }
        if (secondChild != null) {
            secondChild.handleTouch();
        }
        if (thirdChild != null) {
            thirdChild.handleTouch();
        }

        Screen.resetInput();
    }

    public void render(GfxCanvas g) {

        // Translating by minus the current offset moves the origin back to the screen's top left,
        // so buttons draw in screen coordinates whatever offset earlier drawing left behind.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        // The clip covers the full screen so that buttons can draw anywhere on it.
        GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
        g.setColor(0x00);

        if (firstChild != null) {
            firstChild.render(g);
        }

        if (secondChild != null) {
            secondChild.render(g);
        }
        if (thirdChild != null) {
            thirdChild.render(g);
        }

    }

}
