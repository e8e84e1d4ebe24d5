/*
 * Drives the login screens in a client run connected to a file server, using ClientRun's click,
 * type and key helpers. Each effect is awaited rather than read at once, because the input is
 * handled by the running client and not by the calling thread. Fields such as focusedField are
 * read through their stored-field factors.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The title screen and the login screens driven by the keyboard and the mouse, as a
 * player drives them; then the rules of the login screens.
 */
class LoginScreenTest {

	@Test
	void keysAndClicksFillTheLoginFormAndEmptyFieldsHoldTheLoginBack(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withFileServer(home, CacheFixture.data())) {
			run.openLoginForm();
			// The login button lies 80 pixels left of centre on row 321. With both fields empty,
			// the name check comes first.
			int loginX = ClientRun.centerX() - 80;
			// Both fields empty: the name is asked for first.
			run.click(loginX, 321);
			ClientRun.await("the name's message", 5, () -> LoginText.NAME_EMPTY_2.equals(LoginScreen.responseMiddle));

			run.type("tester");
			run.key(KeyEvent.VK_TAB);
			// Tab moves the focus from the name field (0) to the password field (1).
			ClientRun.await("the password field", 5, () -> LoginScreen.focusedField * -99582175 == 1);
			// Enter in the password field submits: the password is missing.
			run.key(KeyEvent.VK_ENTER);
			ClientRun.await("the password's message", 5, () -> LoginText.PASS_EMPTY_2.equals(LoginScreen.responseMiddle));
			assertEquals("tester", LoginScreen.username);

			// A click on the password row, then a typing slip mended with backspace.
			run.click(ClientRun.centerX(), 266);
			ClientRun.await("the password field", 5, () -> LoginScreen.focusedField * -99582175 == 1);
			run.type("secrex");
			run.key(KeyEvent.VK_BACK_SPACE);
			run.type("t");
			ClientRun.await("the password", 5, () -> "secret".equals(LoginScreen.password));

			run.click(loginX, 321);
			ClientRun.await("the login", 10, () -> run.states().contains(20));
			// The login may already have ended by the time this is read, back in state 10, so
			// either outcome passes.
			assertTrue(LoginText.LOGIN_PENDING_2.equals(LoginScreen.responseMiddle) || ClientRun.state() == 10);
		}
	}

	@Test
	void theTermsAreAcceptedOnceAndEscapeLeavesTheForm(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withFileServer(home, CacheFixture.data())) {
			ClientRun.await("the title screen", 60, () -> run.states().contains(10));
			// A new home: the terms first; accepting them is kept in the preferences.
			assertEquals(12, ClientRun.screen());
			assertFalse(Utility.isBelowMinimum((byte) 0));
			run.click(ClientRun.centerX() - 80, 311);
			ClientRun.await("the first login screen", 5, () -> ClientRun.screen() == 0);
			assertTrue(Utility.isBelowMinimum((byte) 0));

			// "New user" opens the account page through the host.
			run.click(ClientRun.centerX() - 80, 291);
			ClientRun.await("the account page", 5, () -> run.host.openedUrls.stream().anyMatch(url -> url.endsWith("create_account_funnel.ws")));

			run.click(ClientRun.centerX() + 80, 291);
			ClientRun.await("the login form", 5, () -> ClientRun.screen() == 2);
			// The help link under the buttons opens its page through the host.
			run.click(ClientRun.centerX(), 352);
			ClientRun.await("the help page", 5, () -> run.host.openedUrls.contains(LoginText.HELP_URL));
			run.type("tester");
			run.key(KeyEvent.VK_TAB);
			run.type("secret");
			run.key(KeyEvent.VK_ESCAPE);
			ClientRun.await("the first login screen", 5, () -> ClientRun.screen() == 0);
			// Escape from the form clears both fields, so the typed name and password are gone.
			assertEquals("", LoginScreen.username);
			assertEquals("", LoginScreen.password);
		}
	}

	@Test
	void theFieldsTakeOnlyWhatANameAndAPasswordMayHold(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withFileServer(home, CacheFixture.data())) {
			run.openLoginForm();
			// A name of spaces is no name: it is trimmed before the check.
			run.type("   ");
			run.key(KeyEvent.VK_TAB);
			// A password holds printable ASCII only, 20 characters at most.
			run.type("pass\u00e9word-1234567890-abc");
			run.key(KeyEvent.VK_ENTER);
			ClientRun.await("the name's message", 5, () -> LoginText.NAME_EMPTY_2.equals(LoginScreen.responseMiddle));
			assertEquals("", LoginScreen.username);
			// The é is dropped and input stops at 20 characters, which leaves
			// "password-1234567890-".
			assertEquals("password-1234567890-", LoginScreen.password);
		}
	}

	@Test
	void theRememberAndHideTicks(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withFileServer(home, CacheFixture.data())) {
			run.openLoginForm();
			run.type("tester");
			assertFalse(client.firstCheckboxChecked);
			// The remember tick lies 110 pixels left of centre and the hide tick 30 pixels right
			// of it, both on row 283.
			run.click(ClientRun.centerX() - 110, 283);
			ClientRun.await("the remember tick", 5, () -> client.firstCheckboxChecked);

			// Hidden, the name shows as one asterisk a character.
			run.click(ClientRun.centerX() + 30, 283);
			ClientRun.await("the hide tick", 5, () -> PreferencesStore.isHideUsernameStatic(RenderableEntity.preferences, (byte) 0));
			// Six typed characters show as six asterisks while hiding is on.
			assertEquals("******", LoginInput.getText(0));
			// Shown again, the typed name goes.
			run.click(ClientRun.centerX() + 30, 283);
			ClientRun.await("the hide tick off", 5, () -> !PreferencesStore.isHideUsernameStatic(RenderableEntity.preferences, (byte) 0));
			// Turning hiding off clears the stored name rather than showing it again.
			assertEquals("", LoginScreen.username);
		}
	}
}
