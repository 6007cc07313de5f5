package unnamed;

/**
 * Owner of the physics settings dialog's listeners (SaveSettingsListener, DismissDialogListener),
 * which keep it but read none of its members.
 */
final class SettingsDialog {
}
