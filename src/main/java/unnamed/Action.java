package unnamed;

/**
 * What a button, a menu entry or a dialog does when it is chosen.
 */
public interface Action {
    /**
     * Every implementation shown here only forwards to one method of the screen that owns it.
     */
    void run();
}
