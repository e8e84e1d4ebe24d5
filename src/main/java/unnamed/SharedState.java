package unnamed;

/**
 * State the applet shares with the host page; the applet holds it in GameApplet.sharedState.
 */
public class SharedState {
}
