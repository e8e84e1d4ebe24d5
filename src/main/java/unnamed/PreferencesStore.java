/*
 * Keeps the client's saved preferences: login flags, a remembered username, a volume fraction,
 * four volume levels, layout, seed, a notifications flag and a small map of named int settings
 * keyed by a hash of the lower-cased name. The constructor that takes a Buffer reads a version
 * byte and then only the fields that version contains, so older files keep the defaults for later
 * fields. The three load methods read the whole preferences file into a byte array and return a
 * default-constructed store if any step throws. Most setters store the value and then call
 * PlayerList.refreshPreferences; the music, effects and area setters that post a VolumeChanged
 * event do so before that call. The save methods serialize RenderableEntity.preferences as version
 * 12 and write it back to the same file. Int fields are stored multiplied by one constant and read
 * back through getters that multiply by another, so code should assign them only through the
 * setters.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.api.Preferences;
import net.runelite.api.events.VolumeChanged;

public class PreferencesStore implements Preferences
{
	/**
	 * Equals the literal passed to new Buffer(419, true) in buildPacket, toBufferStatic and
	 * buildPacketChecked; buildSaveData passes a different first argument.
	 */
	static final int BUFFER_SIZE = 419;

	// Upper bound on stored settings; the oldest entry is dropped to make room
	static final int MAX_SETTINGS = 10;

	/**
	 * Read with readBoolean from version 6 on and written with writeBoolean, unlike the other
	 * flags, which are written as a 0 or 1 byte.
	 */
	boolean hideUsername = false;

	/**
	 * Read as a full int from version 10 on, and written back with writeIntStatic; the other
	 * scalar fields travel as single bytes.
	 */
	int layout;

	/**
	 * Null until set or read from a version 5+ file; the writers store an empty string in its
	 * place when it is null.
	 */
	String rememberedUsername;

	/**
	 * Read for every accepted version, including 0, and set true only when that byte is exactly 1.
	 */
	boolean loaded;

	/**
	 * Kept as a fraction and stored in the file as a whole percent, read from version 7 on: 0.8 is
	 * written as 80 and read back as 80 / 100.0 = 0.8.
	 */
	double volumeLevel = 0.8D;

	/**
	 * Read from version 9 on; a byte of 1 means true, any other value leaves it false.
	 */
	boolean enabled = false;

	/**
	 * Read from version 11 on. setSeed and setSeedDirect also run
	 * PriorityComparator2.runPendingScript after assigning it.
	 */
	int seed;

	/**
	 * Music, effects and area volumes are read from version 7 on; each assignment in the
	 * constructors is followed by its own VolumeChanged post.
	 */
	int musicVolume;

	// Hashed setting name -> value, kept in insertion order
	final Map settings;

	/**
	 * Read from version 4 on as one byte. The no-argument constructor ends with resetRevision, so
	 * it does not keep the value assigned here.
	 */
	int revision;

	/**
	 * Read from version 2 on; a byte of 1 means true.
	 */
	boolean displayed;

	int areaVolume;

	int effectsVolume;

	/**
	 * Read from version 8 on, one version after the other three volumes, and no VolumeChanged
	 * event is posted for it.
	 */
	int ambientVolume;

	/**
	 * Defaults to true and is overwritten only by a version 12 file.
	 */
	boolean notifications;

	/**
	 * runPendingScript runs before the save is scheduled, so the script picks up the new
	 * seed first.
	 */
	void setSeed(int value) {
		this.seed = value * -481490549;
		PriorityComparator2.runPendingScript((byte) -1);
		PlayerList.refreshPreferences(-1391053273);
	}

	/**
	 * The guard argument is not read. ClientHolder.instance must be set before any
	 * PreferencesStore is constructed, because both constructors call this method and the music
	 * and area variants.
	 */
	public void postEffectsChanged(int guard) {
		ClientHolder.instance.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.EFFECTS));
	}

	/**
	 * Assigns every default first, so any field the stored version lacks keeps it; defaults match
	 * the no-argument constructor except for revision.
	 */
	PreferencesStore(Buffer buffer) {
		this.settings = new LinkedHashMap<>();
		this.musicVolume = 319560043;
		this.postMusicChanged(-1);
		this.effectsVolume = 1674522727;
		this.postEffectsChanged(-1);
		this.areaVolume = -2097708137;
		this.postAreaChanged(-1);
		this.ambientVolume = -1874587451;
		this.rememberedUsername = null;
		this.revision = 1247836481;
		this.seed = 847638163;
		this.notifications = true;

		// A null buffer or a null backing array skips all reads and leaves the defaults.
		if (null != buffer && buffer.buffer != null) {
			int version = buffer.readUnsignedByte(80163854);

			// Accepts versions 0 to 12; any higher version byte leaves every field at its default
			// even though that byte has been consumed.
			if (version >= 0 && version <= 12) {
				if (buffer.readUnsignedByte(1086125661) == 1) {
					this.loaded = true;
				}

				// The version tests run in the same order that toBufferStatic writes fields. For
				// example, a version 3 file holds loaded, displayed and then the settings, with no
				// revision byte, because revision needs a version above 3.
				if (version > 1) {
					this.displayed = buffer.readUnsignedByte(871014201) == 1;
				}

				int value;

				if (version > 3) {
					value = buffer.readUnsignedByte(491665255);
					this.revision = value * 1247836481;
				}

				if (version > 2) {
					value = buffer.readUnsignedByte(-501018093);

					// The pair count is one unsigned byte, so 0 to 255 pairs. A repeated key
					// overwrites the earlier value and keeps the earlier position in the
					// LinkedHashMap.
					for (int i = 0; i < value; ++i) {
						int key = buffer.readInt((byte) 8);
						int settingValue = buffer.readInt((byte) -88);
						this.settings.put(key, settingValue);
					}
				}

				if (version > 4) {
					this.rememberedUsername = buffer.readStringNullable((byte) 40);
				}

				if (version > 5) {
					this.hideUsername = buffer.readBoolean((byte) 0);
				}

				if (version > 6) {
					// Turns the stored whole percent back into a fraction, such as 55 into 0.55.
					this.volumeLevel = (double) buffer.readUnsignedByte(1545758857) / 100.0D;
					this.musicVolume = buffer.readUnsignedByte(1781617684) * -2094239467;
					this.postMusicChanged(-1);
					this.effectsVolume = buffer.readUnsignedByte(1419559296) * 1805573145;
					this.postEffectsChanged(-1);
					this.areaVolume = buffer.readUnsignedByte(-715066012) * 1031860457;
					this.postAreaChanged(-1);
				}

				if (version > 7) {
					this.ambientVolume = buffer.readUnsignedByte(1551378310) * 1874587451;
				}

				if (version > 8) {
					this.enabled = buffer.readUnsignedByte(76038547) == 1;
				}

				if (version > 9) {
					// A four-byte int, matching the writeIntStatic used for layout in every
					// writer.
					this.layout = buffer.readInt((byte) -32) * -975072459;
				}

				if (version > 10) {
					this.seed = buffer.readUnsignedByte(808124930) * -481490549;
				}

				if (version > 11) {
					this.notifications = buffer.readUnsignedByte(738648123) == 1;
				}

			} else {
				// ignoreError does nothing, so an unsupported version just yields the defaults.
				this.ignoreError(true, -734379174);
			}
		} else {
			this.ignoreError(true, -588563330);
		}
	}

	boolean isLoaded(int guard) {
		try {
			return this.loaded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.as(" + ')');
		}
	}

	void setLoaded(boolean loaded, byte guard) {
		try {
			this.loaded = loaded;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.aq(" + ')');
		}
	}

	@Override
	public String getRememberedUsername() {
		return this.rememberedUsername;
	}

	void setHideUsername(boolean hideUsername, int guard) {
		try {
			this.hideUsername = hideUsername;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.am(" + ')');
		}
	}

	boolean isDisplayed(int guard) {
		try {
			return this.displayed;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.aa(" + ')');
		}
	}

	public void setMusicVolume(int value) {
		musicVolume = value * -2094239467;
	}

	/**
	 * Flips enabled through setEnabledStatic: false becomes true and true becomes false. When
	 * enabled is false and guard is at or below -1575507161, it throws IllegalStateException
	 * instead, which the catch wraps through ErrorWrapper.
	 */
	void updateEnabled(int guard) {
		try {
			boolean toggled;

			if (!this.enabled) {
				if (guard <= -1575507161) {
					throw new IllegalStateException();
				}

				toggled = true;
			} else {
				toggled = false;
			}

			setEnabledStatic(this, toggled, -281105554);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ax(" + ')');
		}
	}

	boolean isEnabled(int guard) {
		try {
			return this.enabled;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.aw(" + ')');
		}
	}

	public static void setDisplayed(PreferencesStore preferences, boolean displayed, byte guard) {
		if (preferences == null) {
			preferences.setLoadedChecked(displayed, guard);
		}

		try {
			preferences.displayed = displayed;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ap(" + ')');
		}
	}

	/**
	 * Posts the EFFECTS event before refreshPreferences, in the same order as the constructor;
	 * setEffectsVolumeStatic and setEffectsVolumeDirect skip the post.
	 */
	void setEffectsVolume(int value, byte guard) {
		try {
			this.effectsVolume = value * 1805573145;
			this.postEffectsChanged(-1);
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ai(" + ')');
		}
	}

	/**
	 * Names are hashed after lower-casing, so "Zoom" and "zoom" share a slot. With fewer than ten
	 * entries the guard is never tested. With ten or more and a guard at or below 1697453815, the
	 * method returns without storing anything, even for a key already present.
	 */
	void putSetting(String name, int value, int guard) {
		try {
			int key = hashSetting(this, name, (byte) 1);

			if (this.settings.size() >= MAX_SETTINGS) {
				if (guard <= 1697453815) {
					return;
				}

				// An existing key is overwritten in place and keeps its position, so nothing needs
				// evicting. Example: with keys A to J stored, putting C again changes only its
				// value and leaves the size at 10.
				if (!this.settings.containsKey(key)) {
					if (guard <= 1697453815) {
						throw new IllegalStateException();
					}

					Iterator iterator = this.settings.entrySet().iterator();

					// The first entry the iterator returns is the oldest inserted key. The map
					// holds at least ten entries here, so next() always has one to remove. Putting
					// a new key K into A to J drops A.
					iterator.next();
					iterator.remove();
				}
			}

			this.settings.put(key, value);
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.bb(" + ')');
		}
	}

	public boolean hasLoaded() {
		return this.loaded;
	}

	double getVolumeLevel(int guard) {
		try {
			return this.volumeLevel;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.al(" + ')');
		}
	}

	boolean isLoadedValue() {
		return this.loaded;
	}

	/**
	 * Assigns the volume fraction and refreshes without posting any VolumeChanged event.
	 */
	public static void setVolumeLevelStatic(PreferencesStore preferences, double volumeLevel) {
		if (preferences == null) {
			preferences.getAreaSoundEffectVolume();
		}

		preferences.volumeLevel = volumeLevel;
		PlayerList.refreshPreferences(-1391053273);
	}

	public static void setEnabledStatic(PreferencesStore preferences, boolean enabled, int guard) {
		if (preferences == null) {
			preferences.setDisplayedChecked(enabled, guard);
			return;
		}

		try {
			preferences.enabled = enabled;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ar(" + ')');
		}
	}

	int getEffectsVolume(short guard) {
		try {
			return 1641857065 * this.effectsVolume;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ag(" + ')');
		}
	}

	boolean hasLoadedState() {
		return this.loaded;
	}

	int getAreaVolume(byte guard) {
		try {
			return this.areaVolume * 809166681;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ad(" + ')');
		}
	}

	/**
	 * Tests the scaled client.worldProperties against flag bits in a fixed priority: bit 25 first,
	 * then bit 2 (with a further bit 10 test), then bit 10 alone. Each warning branch fills the
	 * three login response lines and the header, then calls SlotKind.setCurrent(1) and
	 * LoginScreenLayout.update. With none of the bits set, it goes straight to
	 * WorldLogin.proceed(false).
	 */
	static void applyClientMode(int guard) {
		try {
			if ((client.worldProperties * -1372537075 & BitFlag.BIT_25.valueAt(-2017287307)) != 0) {
				if (guard <= 1387809388) {
					throw new IllegalStateException();
				}

				// Only the bit 25 warning clears the header line; the other warning branches set
				// it to Messages.worldWarningHeader.
				LoginScreen.headerLine = "";
				LoginScreen.responseTop = Messages.bit25Line1;
				LoginScreen.responseMiddle = Messages.bit25Line2;
				LoginScreen.responseBottom = Messages.bit25Line3;
				SlotKind.setCurrent(1, (byte) 1);
				LoginScreenLayout.update((byte) -40);
			} else if ((client.worldProperties * -1372537075 & BitFlag.BIT_2.valueAt(-972994518)) != 0) {
				// With both bit 2 and bit 10 set, this branch picks the combined lines, so the
				// bit-10-only branch below is never reached for that mix.
				if ((client.worldProperties * -1372537075 & BitFlag.BIT_10.valueAt(-168066779)) != 0) {
					if (guard <= 1387809388) {
						throw new IllegalStateException();
					}

					LoginScreen.responseTop = Messages.bit2And10Line1;
					LoginScreen.responseMiddle = Messages.bit2And10Line2;
					LoginScreen.responseBottom = Messages.bit2And10Line3;
				} else {
					LoginScreen.responseTop = Messages.bit2Line1;
					LoginScreen.responseMiddle = Messages.bit2Line2;
					LoginScreen.responseBottom = Messages.bit2Line3;
				}

				LoginScreen.headerLine = Messages.worldWarningHeader;
				SlotKind.setCurrent(1, (byte) 1);
				LoginScreenLayout.update((byte) -34);
			} else if ((client.worldProperties * -1372537075 & BitFlag.BIT_10.valueAt(-1599983656)) != 0) {
				LoginScreen.responseTop = Messages.bit10Line1;
				LoginScreen.responseMiddle = Messages.bit10Line2;
				LoginScreen.responseBottom = Messages.bit10Line3;
				LoginScreen.headerLine = Messages.worldWarningHeader;
				SlotKind.setCurrent(1, (byte) 1);
				LoginScreenLayout.update((byte) -52);
			} else {
				WorldLogin.proceed(false, (byte) -44);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.am(" + ')');
		}
	}

	/**
	 * Same eviction rule as putSetting, with no guard early return: a new key on a full map drops
	 * the oldest entry first.
	 */
	void putSettingTrimmed(String name, int value) {
		int key = hashSetting(this, name, (byte) 1);

		if (this.settings.size() >= MAX_SETTINGS && !this.settings.containsKey(key)) {
			Iterator iterator = this.settings.entrySet().iterator();

			iterator.next();
			iterator.remove();
		}

		this.settings.put(key, value);
		PlayerList.refreshPreferences(-1391053273);
	}

	/**
	 * Assigns without posting a VolumeChanged event, matching the constructor, which never posts
	 * for this field.
	 */
	void setAmbientVolume(int value, byte guard) {
		try {
			this.ambientVolume = value * 1874587451;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.br(" + ')');
		}
	}

	boolean isLoadedFlag() {
		return this.loaded;
	}

	void setRevision(int value, byte guard) {
		try {
			this.revision = value * 1247836481;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.bz(" + ')');
		}
	}

	public static boolean isHideUsernameStatic(PreferencesStore preferences, byte guard) {
		if (preferences == null) {
			preferences.isHideUsernameChecked(guard);
		}

		try {
			return preferences.hideUsername;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.av(" + ')');
		}
	}

	/**
	 * Assigns the area volume and refreshes, but posts no AREA event; setAreaVolumeChecked is the
	 * variant that posts.
	 */
	public static void setAreaVolumeStatic(PreferencesStore preferences, int value) {
		if (preferences == null) {
			preferences.setSoundEffectVolume(value);
			return;
		}

		preferences.areaVolume = 1031860457 * value;
		PlayerList.refreshPreferences(-1391053273);
	}

	/**
	 * Lower-cases and hashes the name in the same way as the put methods, so the lookup is
	 * case-insensitive. A null name throws a NullPointerException, which the catch wraps.
	 */
	boolean hasSetting(String name, int guard) {
		try {
			int key = hashSetting(this, name, (byte) 1);

			return this.settings.containsKey(key);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.bl(" + ')');
		}
	}

	/**
	 * Builds the defaults used whenever loading fails. resetRevision runs last, so this store
	 * holds the revision that setRevision(2) would store. The Buffer constructor instead keeps the
	 * value that setRevision(1) would store when the file has no revision byte.
	 */
	PreferencesStore() {
		this.settings = new LinkedHashMap();
		this.musicVolume = 319560043;
		this.postMusicChanged(-1);
		this.effectsVolume = 1674522727;
		this.postEffectsChanged(-1);
		this.areaVolume = -2097708137;
		this.postAreaChanged(-1);
		this.ambientVolume = -1874587451;
		this.rememberedUsername = null;
		this.revision = 1247836481;
		this.seed = 847638163;
		this.notifications = true;
		this.ignoreError(true, -993688094);
		this.resetRevision();
	}

	/**
	 * Same steps as setSeed, passing a different byte to runPendingScript, with failures wrapped
	 * through ErrorWrapper.
	 */
	void setSeedDirect(int value, int guard) {
		try {
			this.seed = value * -481490549;
			PriorityComparator2.runPendingScript((byte) 41);
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ba(" + ')');
		}
	}

	public static boolean isNotificationsStatic(PreferencesStore preferences, int guard) {
		if (preferences == null) {
			return preferences.isDisplayedChecked(guard);
		}

		try {
			return preferences.notifications;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.bd(" + ')');
		}
	}

	int getSeed(byte guard) {
		try {
			return 204035619 * this.seed;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.bk(" + ')');
		}
	}

	/**
	 * Assigns with the same scaling as setAreaVolumeChecked but without posting AREA or calling
	 * refreshPreferences.
	 */
	@Override
	public void setAreaSoundEffectVolume(int value) {
		this.areaVolume = value * 1031860457;
	}

	void setNotifications(boolean notifications, int guard) {
		try {
			this.notifications = notifications;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.bu(" + ')');
		}
	}

	/**
	 * Starts from a default store, so any failure (opening, sizing, a short read, or the Buffer
	 * constructor) returns the defaults. The read flag is false here, where the save methods pass
	 * true.
	 */
	static PreferencesStore loadDefaults() {
		BlockStore store = null;
		PreferencesStore preferences = new PreferencesStore();

		try {
			store = RequestWorker.openPreferences("", GameBuild.current.name, false, (byte) -38);
			byte[] data = new byte[(int) store.length(-162019573)];

			int read;

			// Loops until the array is full, because readPartial can return fewer bytes than
			// asked. For example, 30 bytes delivered as 20 and then 10 take two passes; a -1
			// before that throws IOException, which is caught below.
			for (int offset = 0; offset < data.length; offset += read) {
				read = store.readPartial(data, offset, data.length - offset, (byte) -111);

				if (read == -1) {
					throw new IOException();
				}
			}

			// Replaces the defaults only after every byte has been read.
			preferences = new PreferencesStore(new Buffer(data));
		} catch (Exception e) {
		}

		// The close runs in its own try, so it also happens after a failed read. A null store
		// means the open failed and there is nothing to close.
		try {
			if (null != store) {
				store.closeChecked((byte) -98);
			}
		} catch (Exception e) {
		}

		return preferences;
	}

	/**
	 * Same steps as loadDefaults, with different constant arguments to the store calls.
	 */
	static PreferencesStore loadFallbackDefaults() {
		BlockStore store = null;
		PreferencesStore preferences = new PreferencesStore();

		try {
			store = RequestWorker.openPreferences("", GameBuild.current.name, false, (byte) -72);
			byte[] data = new byte[(int) store.length(-647325603)];

			int read;

			for (int offset = 0; offset < data.length; offset += read) {
				read = store.readPartial(data, offset, data.length - offset, (byte) -113);

				if (read == -1) {
					throw new IOException();
				}
			}

			preferences = new PreferencesStore(new Buffer(data));
		} catch (Exception e) {
		}

		try {
			if (null != store) {
				store.closeChecked((byte) -52);
			}
		} catch (Exception e) {
		}

		return preferences;
	}

	/**
	 * Serializes RenderableEntity.preferences rather than any instance passed in. Every exception is
	 * swallowed, so a failed save leaves the previous file content with no error reported.
	 */
	static void saveSettings() {
		BlockStore store = null;

		try {
			store = RequestWorker.openPreferences("", GameBuild.current.name, true, (byte) -44);
			// The guard 1775462961 is above the 1204512953 that toBufferStatic checks, so its
			// IllegalStateException branches are not taken.
			Buffer buffer = toBufferStatic(RenderableEntity.preferences, 1775462961);

			store.writeLimited(buffer.buffer, 0, buffer.position * 983952307, (short) 3084);
		} catch (Exception e) {
		}

		try {
			if (store != null) {
				BlockStore.closeHandle(store, true, 1924233615);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Same steps as saveSettings, with different constants; the guard 1702740766 also clears
	 * toBufferStatic's 1204512953 check, and every exception is swallowed.
	 */
	static void saveSettingsRemote() {
		BlockStore store = null;

		try {
			store = RequestWorker.openPreferences("", GameBuild.current.name, true, (byte) -92);
			Buffer buffer = toBufferStatic(RenderableEntity.preferences, 1702740766);

			store.writeLimited(buffer.buffer, 0, buffer.position * -2066221813, (short) 25265);
		} catch (Exception e) {
		}

		try {
			if (store != null) {
				BlockStore.closeHandle(store, true, 1972889528);
			}
		} catch (Exception e) {
		}

	}

	void onDisplayedEvent(boolean flag) {
	}

	public static int getAreaVolumeStatic(PreferencesStore preferences) {
		if (preferences == null) {
			preferences.getAreaVolumeFull();
		}

		return preferences.areaVolume * 809166681;
	}

	@Override
	public boolean getHideUsername() {
		return this.hideUsername;
	}

	/**
	 * Writes the same field order as toBufferStatic without its guard checks, starting with
	 * version 12 so the Buffer constructor reads every field back.
	 */
	Buffer buildSaveData() {
		Buffer buffer = new Buffer(-466423737, true);

		Buffer.writeByteStatic(buffer, 12, -71074104);
		Buffer.writeByteStatic(buffer, this.loaded ? 1 : 0, 558089005);
		Buffer.writeByteStatic(buffer, this.displayed ? 1 : 0, 401834328);
		Buffer.writeByteStatic(buffer, this.revision * 1805194945, -579238510);
		// The count goes out as a single byte, which the reader takes as an unsigned count of
		// key/value int pairs.
		Buffer.writeByteStatic(buffer, this.settings.size(), 710947726);
		Iterator iterator = this.settings.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();

			Buffer.writeIntStatic(buffer, ((Integer) entry.getKey()).intValue(), 535507133);
			Buffer.writeIntStatic(buffer, ((Integer) entry.getValue()).intValue(), -928029322);
		}

		// A null username is written as an empty string.
		buffer.writeCString(this.rememberedUsername != null ? this.rememberedUsername : "", (byte) 102);
		buffer.writeBoolean(this.hideUsername, 1865561972);
		// The fraction becomes a whole percent by truncation: 0.8 gives 80, while 0.809 gives 80.9
		// cut to 80.
		Buffer.writeByteStatic(buffer, (int) (100.0D * this.volumeLevel), 1128999145);
		Buffer.writeByteStatic(buffer, this.musicVolume * -239315395, -1824522827);
		Buffer.writeByteStatic(buffer, 1641857065 * this.effectsVolume, -1888322398);
		Buffer.writeByteStatic(buffer, this.areaVolume * 809166681, 304698728);
		Buffer.writeByteStatic(buffer, this.ambientVolume * 127603187, 754162975);
		Buffer.writeByteStatic(buffer, this.enabled ? 1 : 0, -1735546605);
		Buffer.writeIntStatic(buffer, 1968727837 * this.layout, -236262880);
		Buffer.writeByteStatic(buffer, this.seed * 204035619, 1824207296);
		Buffer.writeByteStatic(buffer, this.notifications ? 1 : 0, 1309504656);
		return buffer;
	}

	/**
	 * Assigns and refreshes without posting EFFECTS, unlike setEffectsVolume.
	 */
	public static void setEffectsVolumeStatic(PreferencesStore preferences, int value) {
		if (preferences == null) {
			preferences.setLayoutChecked(value);
			return;
		}

		preferences.effectsVolume = value * 1805573145;
		PlayerList.refreshPreferences(-1391053273);
	}

	public Buffer toBuffer() {
		return toBufferStatic(this, 1874630157);
	}

	/**
	 * Same layout as buildSaveData, but creates the Buffer with 419 as its first argument.
	 */
	Buffer buildPacket() {
		Buffer buffer = new Buffer(419, true);

		Buffer.writeByteStatic(buffer, 12, -1964475398);
		Buffer.writeByteStatic(buffer, this.loaded ? 1 : 0, -2039542097);
		Buffer.writeByteStatic(buffer, this.displayed ? 1 : 0, -1961932960);
		Buffer.writeByteStatic(buffer, this.revision * 1805194945, -234176563);
		Buffer.writeByteStatic(buffer, this.settings.size(), 57592504);
		Iterator iterator = this.settings.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Buffer.writeIntStatic(buffer, ((Integer) entry.getKey()).intValue(), 1215898074);
			Buffer.writeIntStatic(buffer, ((Integer) entry.getValue()).intValue(), -1169321882);
		}

		buffer.writeCString(this.rememberedUsername != null ? this.rememberedUsername : "", (byte) 22);
		buffer.writeBoolean(this.hideUsername, -355251409);
		Buffer.writeByteStatic(buffer, (int) (100.0D * this.volumeLevel), -1038634661);
		Buffer.writeByteStatic(buffer, this.musicVolume * -239315395, 400263686);
		Buffer.writeByteStatic(buffer, 1641857065 * this.effectsVolume, -1150400903);
		Buffer.writeByteStatic(buffer, this.areaVolume * 809166681, 954943909);
		Buffer.writeByteStatic(buffer, this.ambientVolume * 127603187, -1123193479);
		Buffer.writeByteStatic(buffer, this.enabled ? 1 : 0, 1540563528);
		Buffer.writeIntStatic(buffer, 1968727837 * this.layout, -887769367);
		Buffer.writeByteStatic(buffer, this.seed * 204035619, 486111867);
		Buffer.writeByteStatic(buffer, this.notifications ? 1 : 0, -61290979);
		return buffer;
	}

	/**
	 * Assigns and refreshes without the MUSIC post that setMusicVolumeFull makes.
	 */
	void setMusicVolumeDirect(int value) {
		this.musicVolume = value * -2094239467;
		PlayerList.refreshPreferences(-1391053273);
	}

	/**
	 * Static form of putSettingTrimmed: a new key on a full map evicts the oldest entry, and an
	 * existing key is updated in place.
	 */
	public static void putSettingStatic(PreferencesStore preferences, String name, int value) {
		if (preferences == null) {
			preferences.putSettingInstance(name, value);
			return;
		}

		int key = hashSetting(preferences, name, (byte) 1);

		if (preferences.settings.size() >= MAX_SETTINGS && !preferences.settings.containsKey(key)) {
			Iterator iterator = preferences.settings.entrySet().iterator();

			iterator.next();
			iterator.remove();
		}

		preferences.settings.put(key, value);
		PlayerList.refreshPreferences(-1391053273);
	}

	public int getLayout() {
		return this.layout * 1968727837;
	}

	int getLayoutValue(int guard) {
		try {
			return 1968727837 * this.layout;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.au(" + ')');
		}
	}

	int getAreaVolumeRaw() {
		return this.areaVolume * 809166681;
	}

	public int getRevision() {
		return this.revision * 1805194945;
	}

	boolean hasSettingKey(String name) {
		int key = hashSetting(this, name, (byte) 1);

		return this.settings.containsKey(key);
	}

	void setLoadedDirect(boolean loaded) {
		this.loaded = loaded;
		PlayerList.refreshPreferences(-1391053273);
	}

	void setHideUsernameDirect(boolean hideUsername) {
		this.hideUsername = hideUsername;
		PlayerList.refreshPreferences(-1391053273);
	}

	int getLayoutScaled() {
		return -419182169 * this.layout;
	}

	public int getAmbientVolumeValue() {
		return this.ambientVolume * 127603187;
	}

	boolean isDisplayedState() {
		return this.displayed;
	}

	/**
	 * If any of displayed, enabled or notifications is true, or the settings map is not empty, a
	 * guard at or below 1204512953 makes it throw IllegalStateException, wrapped by ErrorWrapper.
	 * toBuffer, saveSettings and saveSettingsRemote pass 1874630157, 1775462961 and 1702740766,
	 * which all clear that check.
	 */
	public static Buffer toBufferStatic(PreferencesStore preferences, int guard) {
		if (preferences == null) {
			preferences.buildPacketChecked(guard);
		}

		try {
			Buffer buffer = new Buffer(419, true);
			Buffer.writeByteStatic(buffer, 12, 1325741297);
			Buffer.writeByteStatic(buffer, preferences.loaded ? 1 : 0, 326053169);
			int displayedFlag;
			if (preferences.displayed) {
				if (guard <= 1204512953) {
					throw new IllegalStateException();
				}

				displayedFlag = 1;
			} else {
				displayedFlag = 0;
			}

			Buffer.writeByteStatic(buffer, displayedFlag, 1080737030);
			Buffer.writeByteStatic(buffer, preferences.revision * 1805194945, 1430007077);
			Buffer.writeByteStatic(buffer, preferences.settings.size(), 1624512792);
			Iterator iterator = preferences.settings.entrySet().iterator();

			while (iterator.hasNext()) {
				if (guard <= 1204512953) {
					throw new IllegalStateException();
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				Buffer.writeIntStatic(buffer, ((Integer) entry.getKey()).intValue(), -1446443035);
				Buffer.writeIntStatic(buffer, ((Integer) entry.getValue()).intValue(), 1266385419);
			}

			buffer.writeCString(preferences.rememberedUsername != null ? preferences.rememberedUsername : "", (byte) 77);
			buffer.writeBoolean(preferences.hideUsername, 1559609301);
			Buffer.writeByteStatic(buffer, (int) (100.0D * preferences.volumeLevel), -97294229);
			Buffer.writeByteStatic(buffer, preferences.musicVolume * -239315395, 748180416);
			Buffer.writeByteStatic(buffer, 1641857065 * preferences.effectsVolume, 18362984);
			Buffer.writeByteStatic(buffer, preferences.areaVolume * 809166681, -617828839);
			Buffer.writeByteStatic(buffer, preferences.ambientVolume * 127603187, 2056471408);
			int enabledFlag;
			if (preferences.enabled) {
				if (guard <= 1204512953) {
					throw new IllegalStateException();
				}

				enabledFlag = 1;
			} else {
				enabledFlag = 0;
			}

			Buffer.writeByteStatic(buffer, enabledFlag, -1670519090);
			Buffer.writeIntStatic(buffer, 1968727837 * preferences.layout, -1875517950);
			Buffer.writeByteStatic(buffer, preferences.seed * 204035619, 1862762057);
			int notificationsFlag;
			if (preferences.notifications) {
				if (guard <= 1204512953) {
					throw new IllegalStateException();
				}

				notificationsFlag = 1;
			} else {
				notificationsFlag = 0;
			}

			Buffer.writeByteStatic(buffer, notificationsFlag, -2103647701);
			return buffer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.af(" + ')');
		}
	}

	public static String getRememberedUsernameStatic(PreferencesStore preferences, int guard) {
		if (preferences == null) {
			preferences.getRememberedUsernameChecked(guard);
		}

		try {
			return preferences.rememberedUsername;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.az(" + ')');
		}
	}

	boolean isDisplayedAlt() {
		return this.displayed;
	}

	public boolean isDisplayedPublic() {
		return this.displayed;
	}

	void setDisplayedDirect(boolean displayed) {
		this.displayed = displayed;
		PlayerList.refreshPreferences(-1391053273);
	}

	@Override
	public void setSoundEffectVolume(int value) {
		this.effectsVolume = value * 1805573145;
	}

	/**
	 * Hashes the lower-cased name as hashSetting does, but passes a different byte argument to
	 * FireEffect.hashString; hashSettingB, C and D differ in the same way.
	 */
	int hashSettingKey(String name) {
		return FireEffect.hashString(name.toLowerCase(), (byte) 119);
	}

	/**
	 * Flips enabled through setEnabledStatic, which also refreshes; unlike updateEnabled it takes
	 * no guard.
	 */
	void toggleEnabled() {
		setEnabledStatic(this, !this.enabled, -281105554);
	}

	boolean isLoadedTwo() {
		return this.loaded;
	}

	boolean isEnabledFlag() {
		return this.enabled;
	}

	void setEnabledDirect(boolean enabled) {
		this.enabled = enabled;
		PlayerList.refreshPreferences(-1391053273);
	}

	int getEffectsVolumeInt() {
		return this.effectsVolume * 1641857065;
	}

	int getLayoutRaw() {
		return 1968727837 * this.layout;
	}

	boolean hasSettingName(String name) {
		int key = hashSetting(this, name, (byte) 1);

		return this.settings.containsKey(key);
	}

	void setLayout(int value) {
		this.layout = value * -975072459;
		PlayerList.refreshPreferences(-1391053273);
	}

	double getVolumeLevelRaw() {
		return this.volumeLevel;
	}

	double getVolumeLevelAlt() {
		return this.volumeLevel;
	}

	/**
	 * Returns the clipboard field of the given GameApplet; a null argument throws
	 * NullPointerException.
	 */
	public static Clipboard getClipboard(GameApplet event) {
		return event.clipboard;
	}

	void setVolumeLevelDirect(double volumeLevel) {
		this.volumeLevel = volumeLevel;
		PlayerList.refreshPreferences(-1391053273);
	}

	void setVolumeLevelAlt(double volumeLevel) {
		this.volumeLevel = volumeLevel;
		PlayerList.refreshPreferences(-1391053273);
	}

	void setUsername(String username, int guard) {
		try {
			this.rememberedUsername = username;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.at(" + ')');
		}
	}

	public static int getAmbientVolumeStatic(PreferencesStore preferences, int guard) {
		if (preferences == null) {
			preferences.getAreaVolumeChecked(guard);
		}

		try {
			return 127603187 * preferences.ambientVolume;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ab(" + ')');
		}
	}

	int getMusicVolumeScaled() {
		return this.musicVolume * 1239412221;
	}

	public static String getRememberedUsernameRaw(PreferencesStore preferences) {
		return preferences.rememberedUsername;
	}

	int getRevisionValue(int guard) {
		try {
			return this.revision * 1805194945;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.bp(" + ')');
		}
	}

	public static int getMusicVolumeStatic(PreferencesStore preferences, int guard) {
		if (preferences == null) {
			preferences.getAmbientVolumeChecked(guard);
		}

		try {
			return preferences.musicVolume * -239315395;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ay(" + ')');
		}
	}

	int getEffectsVolumeScaled() {
		return this.effectsVolume * -992993877;
	}

	void setLayoutDirect(int value, int guard) {
		try {
			this.layout = value * -975072459;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.aj(" + ')');
		}
	}

	public void postMusicChanged(int guard) {
		ClientHolder.instance.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.MUSIC));
	}

	void setEffectsVolumeDirect(int value) {
		this.effectsVolume = value * 1805573145;
		PlayerList.refreshPreferences(-1391053273);
	}

	public double getVolumeLevelPublic() {
		return this.volumeLevel;
	}

	int getAmbientVolumeScaled() {
		return 127603187 * this.ambientVolume;
	}

	public static void setAreaVolumeStaticAlt(PreferencesStore preferences, int value) {
		if (preferences == null) {
			preferences.buildPacket();
		}

		preferences.areaVolume = 1031860457 * value;
		PlayerList.refreshPreferences(-1391053273);
	}

	void setRememberedUsernameDirect(String username) {
		this.rememberedUsername = username;
		PlayerList.refreshPreferences(-1391053273);
	}

	int getAreaVolumeScaled() {
		return this.areaVolume * 809166681;
	}

	void setAreaVolumeDirect(int value) {
		this.areaVolume = 1031860457 * value;
		PlayerList.refreshPreferences(-1391053273);
	}

	int getSeedScaled() {
		return 204035619 * this.seed;
	}

	int getAreaVolumeOther() {
		return this.areaVolume * 346052698;
	}

	void setRememberedUsernameA(String username) {
		this.rememberedUsername = username;
		PlayerList.refreshPreferences(-1391053273);
	}

	void setRememberedUsernameB(String username) {
		this.rememberedUsername = username;
		PlayerList.refreshPreferences(-1391053273);
	}

	/**
	 * Sets client.loginPending only when the scaled storedValue equals 1; it never clears the
	 * flag.
	 */
	static void setClientFlag(byte guard) {
		try {
			if (-1311153441 * client.storedValue == 1) {
				client.loginPending = true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.oh(" + ')');
		}
	}

	/**
	 * Returns 0 for a name with no entry, so a missing setting and one stored as 0 look the same.
	 * With no entry and a guard at or below 1185390331, it throws IllegalStateException instead.
	 */
	public static int getSettingStatic(PreferencesStore preferences, String name, int guard) {
		if (preferences == null) {
			return preferences.getSettingChecked(name, guard);
		} else {
			try {
				int key = hashSetting(preferences, name, (byte) 1);

				if (!preferences.settings.containsKey(key)) {
					if (guard <= 1185390331) {
						throw new IllegalStateException();
					}

					return 0;
				} else {
					return ((Integer) preferences.settings.get(key)).intValue();
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "df.bw(" + ')');
			}
		}
	}

	int getRevisionScaled() {
		return this.revision * 1805194945;
	}

	int getRevisionAlt() {
		return this.revision * 1805194945;
	}

	int getRevisionOther() {
		return this.revision * 253919529;
	}

	/**
	 * Stores the value setRevision(2) would, but does not call refreshPreferences.
	 */
	public void resetRevision() {
		this.revision = 2 * 1247836481;
	}

	@Override
	public int getAreaSoundEffectVolume() {
		return this.areaVolume * 809166681;
	}

	void setDisplayedAlt(boolean displayed) {
		this.displayed = displayed;
		PlayerList.refreshPreferences(-1391053273);
	}

	/**
	 * Both arguments are ignored and the try body is empty, so the constructors' calls on the
	 * rejected-input paths change nothing.
	 */
	void ignoreError(boolean flag, int guard) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ae(" + ')');
		}
	}

	/**
	 * Same steps as loadDefaults and loadFallbackDefaults, with different constant arguments to
	 * the store calls.
	 */
	static PreferencesStore loadBackupDefaults() {
		BlockStore store = null;
		PreferencesStore preferences = new PreferencesStore();

		try {
			store = RequestWorker.openPreferences("", GameBuild.current.name, false, (byte) -14);
			byte[] data = new byte[(int) store.length(-949483456)];

			int read;

			for (int offset = 0; offset < data.length; offset += read) {
				read = store.readPartial(data, offset, data.length - offset, (byte) -86);

				if (read == -1) {
					throw new IOException();
				}
			}

			preferences = new PreferencesStore(new Buffer(data));
		} catch (Exception e) {
		}

		try {
			if (null != store) {
				store.closeChecked((byte) -88);
			}
		} catch (Exception e) {
		}

		return preferences;
	}

	boolean hasSettingAlt(String name) {
		int key = hashSetting(this, name, (byte) 1);

		return this.settings.containsKey(key);
	}

	void setVolumeLevelChecked(double volumeLevel) {
		try {
			this.volumeLevel = volumeLevel;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ac(" + ')');
		}
	}

	public int getMusicVolume() {
		return this.musicVolume * -239315395;
	}

	/**
	 * Case-insensitive lookup returning 0 when the name is absent; getSettingValueB,
	 * getSettingValueC and getSettingCount repeat the same steps.
	 */
	int getSettingValue(String name) {
		int key = hashSetting(this, name, (byte) 1);

		return !this.settings.containsKey(key) ? 0 : ((Integer) this.settings.get(key)).intValue();
	}

	void setMusicVolumeScaled(int value) {
		this.musicVolume = value * -116814081;
		PlayerList.refreshPreferences(-1391053273);
	}

	int getSettingValueB(String name) {
		int key = hashSetting(this, name, (byte) 1);

		return !this.settings.containsKey(key) ? 0 : ((Integer) this.settings.get(key)).intValue();
	}

	int getSettingValueC(String name) {
		int key = hashSetting(this, name, (byte) 1);

		return !this.settings.containsKey(key) ? 0 : ((Integer) this.settings.get(key)).intValue();
	}

	int hashSettingB(String name) {
		return FireEffect.hashString(name.toLowerCase(), (byte) 70);
	}

	void setLayoutChecked(int value) {
		this.layout = value * 169972275;
		PlayerList.refreshPreferences(-1391053273);
	}

	int hashSettingC(String name) {
		return FireEffect.hashString(name.toLowerCase(), (byte) 73);
	}

	int hashSettingD(String name) {
		return FireEffect.hashString(name.toLowerCase(), (byte) 32);
	}

	void setLayoutAlt(int value) {
		this.layout = value * -975072459;
		PlayerList.refreshPreferences(-1391053273);
	}

	int getSeedAlt() {
		return 204035619 * this.seed;
	}

	/**
	 * Posts MUSIC before refreshPreferences, matching the order the constructor uses after
	 * assigning music volume.
	 */
	public static void setMusicVolumeFull(PreferencesStore preferences, int value, int guard) {
		if (preferences == null) {
			preferences.setRevisionChecked(value, value);
		}

		try {
			preferences.musicVolume = value * -2094239467;
			preferences.postMusicChanged(-1);
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ak(" + ')');
		}
	}

	int getSettingCount(String name) {
		int key = hashSetting(this, name, (byte) 1);

		return !this.settings.containsKey(key) ? 0 : ((Integer) this.settings.get(key)).intValue();
	}

	/**
	 * Posts AREA before refreshPreferences; the static and direct area setters skip the post.
	 */
	void setAreaVolumeChecked(int value, byte guard) {
		try {
			this.areaVolume = 1031860457 * value;
			this.postAreaChanged(-1);
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ah(" + ')');
		}
	}

	void setRevisionAlt(int value) {
		this.revision = value * -1305077011;
		PlayerList.refreshPreferences(-1391053273);
	}

	/**
	 * Builds a new 17-element array on each call, so a caller can change it without affecting
	 * later calls.
	 */
	public static Category[] getCategoryValues(int guard) {
		try {
			return new Category[] { Category.MODE_ROOT, Category.MODE_HOME, Category.MODE_PEER, Category.MODE_ALT, Category.MODE_BASE, Category.MODE_LAST, Category.MODE_WIDE, Category.MODE_OUTER, Category.MODE_EDGE, Category.MODE_SHORT, Category.MODE_SAFE, Category.MODE_FAST, Category.MODE_LONG, Category.MODE_DEEP, Category.MODE_NEXT, Category.MODE_NONE, Category.MODE_LOCAL };
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.af(" + ')');
		}
	}

	void setDisplayedChecked(boolean displayed, int guard) {
		try {
			this.displayed = displayed;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.bu(" + ')');
		}
	}

	boolean isHideUsernameChecked(byte guard) {
		try {
			return this.hideUsername;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.av(" + ')');
		}
	}

	void setLoadedChecked(boolean loaded, byte guard) {
		try {
			this.loaded = loaded;
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.aq(" + ')');
		}
	}

	/**
	 * Lower-cases the name before hashing, so keys ignore letter case. A null name throws
	 * NullPointerException, which the catch wraps through ErrorWrapper.
	 */
	public static int hashSetting(PreferencesStore preferences, String name, byte guard) {
		if (preferences == null) {
			return preferences.hashSettingE(name, guard);
		} else {
			try {
				return FireEffect.hashString(name.toLowerCase(), (byte) 51);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "df.bh(" + ')');
			}
		}
	}

	public boolean isEnabledPublic() {
		return this.enabled;
	}

	@Override
	public void setRememberedUsername(String username) {
		this.rememberedUsername = username;
	}

	public void postAreaChanged(int guard) {
		ClientHolder.instance.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.AREA));
	}

	int getAmbientVolumeChecked(int guard) {
		try {
			return this.ambientVolume * -239315395;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ay(" + ')');
		}
	}

	@Override
	public int getSoundEffectVolume() {
		return this.effectsVolume * 1641857065;
	}

	String getRememberedUsernameChecked(int guard) {
		try {
			return this.rememberedUsername;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.az(" + ')');
		}
	}

	int getSettingChecked(String name, int guard) {
		try {
			int key = hashSetting(this, name, (byte) 1);
			if (!this.settings.containsKey(key)) {
				if (guard <= 1185390331) {
					throw new IllegalStateException();
				}

				return 0;
			} else {
				return ((Integer) this.settings.get(key)).intValue();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.bw(" + ')');
		}
	}

	int getAreaVolumeChecked(int guard) {
		try {
			return 127603187 * this.areaVolume;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ab(" + ')');
		}
	}

	Buffer buildPacketChecked(int guard) {
		try {
			Buffer buffer = new Buffer(419, true);
			Buffer.writeByteStatic(buffer, 12, 1325741297);
			Buffer.writeByteStatic(buffer, this.notifications ? 1 : 0, 326053169);
			int firstFlag;
			if (this.notifications) {
				if (guard <= 1204512953) {
					throw new IllegalStateException();
				}

				firstFlag = 1;
			} else {
				firstFlag = 0;
			}

			Buffer.writeByteStatic(buffer, firstFlag, 1080737030);
			Buffer.writeByteStatic(buffer, this.revision * 1805194945, 1430007077);
			Buffer.writeByteStatic(buffer, this.settings.size(), 1624512792);
			Iterator iterator = this.settings.entrySet().iterator();

			while (iterator.hasNext()) {
				if (guard <= 1204512953) {
					throw new IllegalStateException();
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				Buffer.writeIntStatic(buffer, ((Integer) entry.getKey()).intValue(), -1446443035);
				Buffer.writeIntStatic(buffer, ((Integer) entry.getValue()).intValue(), 1266385419);
			}

			buffer.writeCString(this.rememberedUsername != null ? this.rememberedUsername : "", (byte) 77);
			buffer.writeBoolean(this.notifications, 1559609301);
			Buffer.writeByteStatic(buffer, (int) (100.0D * this.volumeLevel), -97294229);
			Buffer.writeByteStatic(buffer, this.ambientVolume * -239315395, 748180416);
			Buffer.writeByteStatic(buffer, 1641857065 * this.musicVolume, 18362984);
			Buffer.writeByteStatic(buffer, this.revision * 809166681, -617828839);
			Buffer.writeByteStatic(buffer, this.effectsVolume * 127603187, 2056471408);
			int enabledFlag;
			if (this.enabled) {
				if (guard <= 1204512953) {
					throw new IllegalStateException();
				}

				enabledFlag = 1;
			} else {
				enabledFlag = 0;
			}

			Buffer.writeByteStatic(buffer, enabledFlag, -1670519090);
			Buffer.writeIntStatic(buffer, 1968727837 * this.seed, -1875517950);
			Buffer.writeByteStatic(buffer, this.layout * 204035619, 1862762057);
			int lastFlag;
			if (this.notifications) {
				if (guard <= 1204512953) {
					throw new IllegalStateException();
				}

				lastFlag = 1;
			} else {
				lastFlag = 0;
			}

			Buffer.writeByteStatic(buffer, lastFlag, -2103647701);
			return buffer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.af(" + ')');
		}
	}

	/**
	 * Same steps as the non-null branch of hashSetting, including the byte 51 passed to
	 * FireEffect.hashString.
	 */
	int hashSettingE(String name, byte guard) {
		try {
			return FireEffect.hashString(name.toLowerCase(), (byte) 51);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.bh(" + ')');
		}
	}

	boolean isDisplayedChecked(int guard) {
		try {
			return this.displayed;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.aw(" + ')');
		}
	}

	void setRevisionChecked(int value, int guard) {
		try {
			this.revision = value * -2094239467;
			this.postAreaChanged(-1);
			PlayerList.refreshPreferences(-1391053273);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ak(" + ')');
		}
	}

	int getAreaVolumeFull() {
		return this.ambientVolume * 1839992449;
	}

	String getRememberedUsernameAlt() {
		return this.rememberedUsername;
	}

	/**
	 * Same eviction rule as putSettingTrimmed: a full map drops its oldest entry only for a key
	 * not yet stored.
	 */
	void putSettingInstance(String name, int value) {
		int key = hashSetting(this, name, (byte) 1);

		if (this.settings.size() >= MAX_SETTINGS && !this.settings.containsKey(key)) {
			Iterator iterator = this.settings.entrySet().iterator();

			iterator.next();
			iterator.remove();
		}

		this.settings.put(key, value);
		PlayerList.refreshPreferences(-1391053273);
	}

	void setHideUsernameAlt(boolean hideUsername) {
		this.hideUsername = hideUsername;
		PlayerList.refreshPreferences(-1391053273);
	}
}
