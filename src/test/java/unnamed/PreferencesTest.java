package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The preferences: loaded at the start, saved on every change (PlayerList.refreshPreferences),
 * loaded back; then the file's versions and the cap on remembered settings.
 */
class PreferencesTest {

	@Test
	void changedPreferencesAreSavedAndLoadedBack(@TempDir Path home) throws Exception {
		client applet = CacheFixture.open(home);
		RenderableEntity.preferences = PreferencesStore.loadDefaults();
		PreferencesStore preferences = RenderableEntity.preferences;
		assertFalse(preferences.isDisplayed(0));
		assertNull(preferences.getRememberedUsername());

		// The title screen's music corner, the remembered name, a login's stored setting, the
		// brightness and the music volume.
		PreferencesStore.setDisplayed(preferences, true, (byte) -12);
		preferences.setUsername("Someone", 0);
		preferences.setHideUsername(true, 0);
		preferences.putSetting("Someone", 1234, 1729777757);
		preferences.setVolumeLevelChecked(0.6D);
		PreferencesStore.setMusicVolumeFull(preferences, 40, 0);
		preferences.setLayoutDirect(2, 0);
		applet.executor.submit(() -> { }).get();

		PreferencesStore loaded = PreferencesStore.loadDefaults();
		assertTrue(loaded.isDisplayed(0));
		assertEquals("Someone", loaded.getRememberedUsername());
		assertTrue(loaded.getHideUsername());
		assertEquals(1234, PreferencesStore.getSettingStatic(loaded, "someone", 1729777757));
		assertEquals(0.6D, loaded.getVolumeLevel(0));
		assertEquals(40, loaded.getMusicVolume());
		assertEquals(2, loaded.getLayout());
	}

	@Test
	void aNameLoggedInWithRememberTickedIsInTheFieldAtTheNextStart(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.openLoginForm();
			run.type("tester");
			run.click(ClientRun.centerX() - 110, 283);
			ClientRun.await("the remember tick", 5, () -> client.firstCheckboxChecked);
			run.key(KeyEvent.VK_TAB);
			run.type("secret");
			run.key(KeyEvent.VK_ENTER);
			ClientRun.await(() -> "the logged-in state: " + run.states(), 30, () -> run.states().contains(30));
			run.applet.executor.submit(() -> { }).get();
		}

		// Started again in the same home: the name waits in its field, the cursor in the password's.
		try (ClientRun run = ClientRun.withFileServer(home, CacheFixture.data())) {
			run.openLoginForm();
			assertEquals("tester", LoginInput.getText(0));
			assertEquals(1, LoginScreen.focusedField * -99582175);
		}
	}

	@Test
	void eachVersionReadsTheFieldsItHolds(@TempDir Path home) throws Exception {
		client applet = CacheFixture.open(home);
		// Version 3: the flags and the settings, no revision byte yet; what it lacks keeps the
		// default.
		Buffer three = new Buffer(new byte[] {3, 1, 1, 1, 0, 0, 0, 7, 0, 0, 0, 9});
		PreferencesStore preferences = new PreferencesStore(three);
		RenderableEntity.preferences = preferences;
		assertTrue(preferences.isLoaded(0));
		assertTrue(preferences.isDisplayed(0));
		assertEquals(1, preferences.getRevision());
		assertEquals(1, preferences.settings.size());
		assertEquals(9, preferences.settings.get(7));
		assertEquals(0.8D, preferences.getVolumeLevel(0));
		assertEquals(127, preferences.getMusicVolume());

		// A version this client does not know is not read at all.
		PreferencesStore unknown = new PreferencesStore(new Buffer(new byte[] {13, 1, 1, 5}));
		assertFalse(unknown.isLoaded(0));
		assertFalse(unknown.isDisplayed(0));

		// A seed set through setPreferencesSeed reads back whole, its top bit too.
		ChatMessage.setPreferencesSeed(preferences, -9);
		assertEquals(-9, preferences.getSeed((byte) 0));
		// What the client writes (version 12) reads back field for field.
		preferences.setSeedDirect(9, 0);
		preferences.setNotifications(false, 0);
		preferences.setAreaVolumeChecked(30, (byte) 0);
		preferences.setEffectsVolume(20, (byte) 0);
		PreferencesStore again = new PreferencesStore(new Buffer(preferences.toBuffer().buffer));
		assertEquals(9, again.getSeed((byte) 0));
		assertFalse(PreferencesStore.isNotificationsStatic(again, 0));
		assertEquals(30, again.getAreaSoundEffectVolume());
		assertEquals(20, again.getEffectsVolume((short) 0));
		assertEquals(9, again.settings.get(7));
		assertEquals(1, again.getRevision());
		applet.executor.submit(() -> { }).get();
	}

	@Test
	void atMostTenSettingsAreKeptTheOldestDroppedFirst(@TempDir Path home) throws Exception {
		client applet = CacheFixture.open(home);
		PreferencesStore preferences = new PreferencesStore();
		RenderableEntity.preferences = preferences;
		for (int i = 0; i < 11; i++) {
			preferences.putSetting("name" + i, i, 1729777757);
		}

		assertEquals(10, preferences.settings.size());
		assertFalse(preferences.hasSetting("name0", 0));
		assertTrue(preferences.hasSetting("name10", 0));
		// A name already held takes its new value and drops nothing.
		preferences.putSetting("NAME5", 50, 1729777757);
		assertEquals(10, preferences.settings.size());
		assertEquals(50, PreferencesStore.getSettingStatic(preferences, "name5", 1729777757));
		assertTrue(preferences.hasSetting("name1", 0));
		applet.executor.submit(() -> { }).get();
	}
}
