package unnamed;

/**
 * Yes of CardListScreen's link prompt: opens the url in the browser and closes the game, as
 * OpenUrlAction does.
 */
final class OpenLinkAction implements Action {

    /**
     * screen is not kept. OpenUrlAction gets null in its place.
     */
    OpenLinkAction(CardListScreen screen, String url) {
        this.open = new OpenUrlAction(null, url);
    }

    @Override
    public void run() {
        this.open.run();
    }

    private final Action open;
}
