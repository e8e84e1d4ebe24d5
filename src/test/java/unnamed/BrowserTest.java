/*
 * Tests what the client asks of the page and host around it. A launch from a base URL on another
 * site must show the invalid-host error page exactly once. Script op 3113 must hand its link to
 * the callbacks. A settings value set through CookieSettings must reach the URLs that
 * TextStateMachine builds even when no cookie can be written.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * What the client hands to the page that holds it. No browser holds it here: the host
 * (host.Launcher) records the pages it is asked to show and the links it is asked to open, and the
 * JavaScript bridge (stubs/netscape) fails as it does outside a page.
 */
class BrowserTest {

	/**
	 * A client loaded from a page on another site shows the invalidhost error page in its own
	 * window and stops there; an error page is shown once, later ones are dropped.
	 */
	@Test
	void anotherSiteGetsTheInvalidHostPageOnce() throws Exception {
		// The base parameter names another site, so the launch alone already asks for the error
		// page before the test does anything.
		host.Launcher launcher = host.Launcher.launch(new String[] {"base=http://elsewhere.example/game/"});
		client applet = launcher.getClient();
		try {
			// Each entry is the URL and the target frame joined by a space; _self targets the page
			// the client itself is in.
			assertEquals(List.of("http://elsewhere.example/game/error_game_invalidhost.ws _self"), launcher.shownDocuments);
			// A second error page, here for a crash, must add no entry, so the count stays at 1.
			applet.showErrorPage("crash", (byte) 0);
			assertEquals(1, launcher.shownDocuments.size());
		} finally {
			// Closing the frame stops the client even when an assertion above fails, so the next
			// test does not find it still running.
			Window frame = SwingUtilities.getWindowAncestor(applet);
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Script op 3113 opens a link: the client hands it to the host.
	 */
	@Test
	void scriptOpensALinkThroughTheHost() {
		UiFixtures.Host host = new UiFixtures.Host();
		new client().setCallbacks(host);
		// UiFixtures.run builds a script that pushes the URL and calls op 3113, then runs it
		// against the callbacks set on the line before.
		UiFixtures.run(7, 0, 1, 3, "https://www.studio.example/news", 3113, 0, 21, 0);
		assertEquals(List.of("https://www.studio.example/news"), host.openedUrls);
	}

	/**
	 * The settings value is kept before the cookie is written, so without a page to write it to,
	 * the client's links still carry it.
	 */
	@Test
	void settingsOutliveAFailedCookieWriteAndReachTheLinks() {
		new client().setCallbacks(new host.RecordingCallbacks());
		CookieSettings.setSettingsCookie("a1b2", 0);
		String link = TextStateMachine.buildUrl("secure", true, 1748144949);
		assertTrue(link.endsWith("/p=a1b2/"), link);
		// An empty value leaves the p= segment in the link with nothing in it instead of dropping
		// it, and clears the shared value for later tests.
		CookieSettings.setSettingsCookie("", 0);
		assertTrue(TextStateMachine.buildUrl("secure", true, 1748144949).endsWith("/p=/"));
	}
}
