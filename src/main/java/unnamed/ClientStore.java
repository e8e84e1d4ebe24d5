/*
 * Serves texture pixels to a renderer through TextureProvider. The constructor decodes texture
 * definitions from one archive into an array indexed by file id and keeps a second archive for
 * sprite lookups. loadTexture and loadTextureData return cached pixels, or build them with
 * loadPixels from the current brightness and mode. Each returned texture is appended to the
 * pending list, and the budget caps how many pixel arrays exist before the head of pending is
 * cleared. Changing brightness runs refreshStatic, which drops all pixels and restores the budget.
 * Animated textures scroll only after being loaded, and the coverage methods report how many
 * referenced sprites are ready.
 */
package unnamed;

import net.runelite.api.TextureProvider;

public class ClientStore implements ImageSource, TextureProvider {

	static final int MIN_FLAG = 2;
	static final int MAX_TEXTURES = 1007;
	int baseValue;
	LinkList pending = new LinkList();
	/**
	 * baseValue is still 0 when this initializer runs, so budget starts at 0 until the constructor
	 * assigns it.
	 */
	int budget = 444978003 * baseValue;
	double brightness = 1.0D;
	int mode = -1695682688;
	AnimatedTexture[] textures;
	Archive archive;

	/**
	 * Gives null when the row has no values at all, otherwise the value array stored at index.
	 */
	public static Object[] getRowValues(DbRowType row, int index) {
		return row.values == null ? null : row.values[index];
	}

	public void setBaseValue(int value) {
		baseValue = value * -1090596117;
	}

	/**
	 * Percentage of all sprite ids, across every texture, that the archive reports ready; the
	 * division truncates. For example, textures with 3 and 1 sprite ids and 2 ready give 100 * 2 /
	 * 4 = 50. An empty texture array gives 100, while textures with no sprite ids give 0.
	 */
	public int getCoverage() {
		if (this.textures.length == 0) {
			return 100;
		} else {
			int total = 0;
			int ready = 0;
			AnimatedTexture[] textures = this.textures;

			for (int index = 0; index < textures.length; index++) {
				AnimatedTexture texture = textures[index];
				if (texture != null && texture.spriteIds != null) {
					total += texture.spriteIds.length;
					int[] spriteIds = texture.spriteIds;

					for (int spriteIndex = 0; spriteIndex < spriteIds.length; spriteIndex++) {
						int spriteId = spriteIds[spriteIndex];
						if (this.archive.isEntryReady(spriteId, -1630467373)) {
							++ready;
						}
					}
				}
			}

			if (0 == total) {
				return 0;
			} else {
				return 100 * ready / total;
			}
		}
	}

	public static void advanceSpotAnimation(SpotAnimation spotAnimation, int cycles) {
		if (spotAnimation == null) {
			spotAnimation.getModel2();
		}

		// A finished animation is left as it is; only an unfinished one advances.
		if (!spotAnimation.finished) {
			spotAnimation.elapsed += cycles * 1762378893;
			// frame, elapsed, localX and localY are always read multiplied by the same constants
			// used here, so any new read must use those constants too.
			if (spotAnimation.animation.hasSkeleton(399293541)) {
				spotAnimation.frame += cycles * -123757681;
				// In the skeletal path the frame jumps by all cycles at once and finishes on
				// reaching the animation's duration; otherwise the new frame is passed to
				// pickWeightedSpawn.
				if (spotAnimation.frame * 1334387567 >= spotAnimation.animation.getDuration(-994851633)) {
					spotAnimation.finished = true;
				} else {
					EntryList2.pickWeightedSpawn(spotAnimation.animation, 1334387567 * spotAnimation.frame, spotAnimation.localX * 1713498473, spotAnimation.localY * 2090204447, false, 1234908462);
				}
			} else {
				// One call can step across several frames when many cycles have built up. The loop
				// breaks as soon as the frame index reaches the frameIds length, so pickWeightedSpawn
				// never runs for an index past the end.
				while (spotAnimation.elapsed * 1440325189 > spotAnimation.animation.frameLengths[1334387567 * spotAnimation.frame]) {
					// The current frame's length is taken off elapsed before the frame moves on,
					// so the remainder carries over. For example, in decoded units elapsed 7 with
					// frame lengths 4 then 5 leaves elapsed at 3, which does not exceed 5, so the
					// loop stops.
					spotAnimation.elapsed -= spotAnimation.animation.frameLengths[1334387567 * spotAnimation.frame] * 1762378893;
					// Subtracting this constant is the same step as one cycle in the skeletal
					// branch above, so the frame moves forward by one.
					spotAnimation.frame -= 123757681;
					if (spotAnimation.frame * 1334387567 >= spotAnimation.animation.frameIds.length) {
						spotAnimation.finished = true;
						break;
					}

					EntryList2.pickWeightedSpawn(spotAnimation.animation, spotAnimation.frame * 1334387567, spotAnimation.localX * 1713498473, spotAnimation.localY * 2090204447, false, 1234908462);
				}
			}

		}
	}

	/**
	 * Every built pixel array reflects the old brightness, so refreshStatic drops them all and the
	 * next load rebuilds them. The flag passed here is below -301968161, so its checks pass.
	 */
	public void applyBrightness(double value) {
		this.brightness = value;
		refreshStatic(this, -1162069723);
	}

	@Override
	public void setBrightness(double value) {
		setBrightnessSafe(value);
	}

	/**
	 * Returns null for an empty slot or when loadPixels fails. guard must exceed 2028909194; load
	 * passes 2121605786.
	 */
	@Override
	public int[] loadTextureData(int id, int guard) {
		try {
			AnimatedTexture texture = this.textures[id];
			if (null != texture) {
				if (guard <= 2028909194) {
					throw new IllegalStateException();
				}

				if (null != texture.pixels) {
					if (guard <= 2028909194) {
						throw new IllegalStateException();
					}

					// A cached hit is appended to pending again and flagged loaded, so the scroll
					// pass animates it.
					LinkList.append(this.pending, texture);
					texture.loaded = true;
					return texture.pixels;
				}

				if (texture.loadPixels(this.brightness, -1160667105 * this.mode, this.archive)) {
					// When the budget reaches zero, the texture at the head of pending gives up
					// its pixels to make room; otherwise one unit of budget is used.
					if (-669948463 * this.budget == 0) {
						if (guard <= 2028909194) {
							throw new IllegalStateException();
						}

						((AnimatedTexture)LinkList.pollHead(this.pending)).clearPixels();
					} else {
						this.budget = this.budget - 1720521521;
					}

					LinkList.append(this.pending, texture);
					// The loaded flag marks the textures that scrollTextures and scrollLoaded
					// advance, and they clear it afterwards, so only textures fetched since the
					// last scroll pass move.
					texture.loaded = true;
					return texture.pixels;
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.ae(" + ')');
		}
	}

	@Override
	public int getWidthAt(int id, int guard) {
		try {
			if (null != this.textures[id]) {
				if (guard <= 1537932639) {
					throw new IllegalStateException();
				}

				return this.textures[id].width;
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.af(" + ')');
		}
	}

	public void setBudget(int value) {
		this.budget = value * 1720521521;
	}

	@Override
	public boolean isTransparent(int id, short guard) {
		try {
			// This does not check for an empty slot, so a null entry throws and the exception is
			// wrapped, unlike the width getters that return 0.
			return this.textures[id].transparent;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.as(" + ')');
		}
	}

	@Override
	public boolean isFull(int id, byte guard) {
		try {
			boolean full;
			if (-1160667105 * this.mode == 64) {
				if (guard == 86) {
					throw new IllegalStateException();
				}

				full = true;
			} else {
				full = false;
			}

			return full;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.aq(" + ')');
		}
	}

	@Override
	public boolean hasTransparency(int id) {
		return this.textures[id].transparent;
	}

	/**
	 * Ignores all of its arguments and sets both baseValue and budget to 128 through their
	 * setters. Because the constructor calls this last, the baseValue passed to the constructor
	 * does not survive.
	 */
	public void initDefaults(Archive archiveA, Archive archiveB, int value, double brightness, int flags) {
		this.setBaseValue(128);
		this.setBudget(128);
	}

	@Override
	public AnimatedTexture[] getTextures() {
		return textures;
	}

	/**
	 * cycle is unused; this only fires the client's drawAboveOverheads callback.
	 */
	public void notifyDrawAboveOverheads(int cycle) {
		SeedGenerator.clientRef.getCallbacks().drawAboveOverheads();
	}

	@Override
	public boolean isTransparent(int id) {
		return textures[id].transparent;
	}

	@Override
	public double getBrightness() {
		return this.brightness;
	}

	@Override
	public boolean isTextureTransparent(int id) {
		return this.textures[id].transparent;
	}

	public void applyBrightnessAlt(double value) {
		this.brightness = value;
		refreshStatic(this, -1367358450);
	}

	/**
	 * guard must be 4. Only non-null textures with a nonzero animationDirection that were loaded
	 * since the last pass are scrolled, and each one's flag is then reset. The overhead callback
	 * runs after the loop.
	 */
	public void scrollTextures(int cycles, byte guard) {
		try {
			for (int index = 0; index < this.textures.length; ++index) {
				if (guard != 4) {
					throw new IllegalStateException();
				}

				AnimatedTexture texture = this.textures[index];
				if (null != texture) {
					if (guard != 4) {
						throw new IllegalStateException();
					}

					if (0 != texture.animationDirection) {
						if (guard != 4) {
							throw new IllegalStateException();
						}

						if (texture.loaded) {
							if (guard != 4) {
								throw new IllegalStateException();
							}

							texture.scroll(cycles);
							texture.loaded = false;
						}
					}
				}
			}

			this.notifyDrawAboveOverheads(cycles);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.am(" + ')');
		}
	}

	@Override
	public int getWidth(int id) {
		if (null != this.textures[id]) {
			return this.textures[id].width;
		} else {
			return 0;
		}
	}

	/**
	 * Same counting as getCoverage(byte), but on a store passed in. guard must be 7, or the first
	 * check reached throws.
	 */
	public static int getCoverageStatic(ClientStore store, byte guard) {
		if (store == null) {
			store.getCoverage(guard);
		}

		try {
			if (store.textures.length == 0) {
				if (guard != 7) {
					throw new IllegalStateException();
				} else {
					return 100;
				}
			} else {
				int total = 0;
				int ready = 0;
				AnimatedTexture[] textures = store.textures;

				for (int index = 0; index < textures.length; ++index) {
					AnimatedTexture texture = textures[index];
					if (texture != null) {
						if (guard != 7) {
							throw new IllegalStateException();
						}

						if (texture.spriteIds != null) {
							total += texture.spriteIds.length;
							int[] spriteIds = texture.spriteIds;

							for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
								if (guard != 7) {
									throw new IllegalStateException();
								}

								int spriteId = spriteIds[spriteIndex];
								if (store.archive.isEntryReady(spriteId, 133065641)) {
									if (guard != 7) {
										throw new IllegalStateException();
									}

									++ready;
								}
							}
						}
					}
				}

				if (0 == total) {
					if (guard != 7) {
						throw new IllegalStateException();
					} else {
						return 0;
					}
				} else {
					return 100 * ready / total;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.ao(" + ')');
		}
	}

	@Override
	public int getWidthOf(int id) {
		if (null != this.textures[id]) {
			return this.textures[id].width;
		} else {
			return 0;
		}
	}

	/**
	 * The flag passed to refreshStatic is below -301968161, so it passes that method's checks.
	 */
	public void setBrightnessSafe(double value) {
		try {
			this.brightness = value;
			refreshStatic(this, -710549703);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.an(" + ')');
		}
	}

	@Override
	public boolean isMode64(int id) {
		return -1160667105 * this.mode == 64;
	}

	@Override
	public boolean isTransparentChecked(int id) {
		return this.textures[id].transparent;
	}

	/**
	 * Unguarded form of loadTextureData: same cache, pending and budget handling.
	 */
	@Override
	public int[] loadTexture(int id) {
		AnimatedTexture texture = this.textures[id];
		if (null != texture) {
			if (null != texture.pixels) {
				LinkList.append(this.pending, texture);
				texture.loaded = true;
				return texture.pixels;
			}

			if (texture.loadPixels(this.brightness, -1160667105 * this.mode, this.archive)) {
				if (811859435 * this.budget == 0) {
					((AnimatedTexture)LinkList.pollHead(this.pending)).clearPixels();
				} else {
					this.budget -= 1720521521;
				}

				LinkList.append(this.pending, texture);
				texture.loaded = true;
				return texture.pixels;
			}
		}

		return null;
	}

	@Override
	public boolean isModeAlt(int id) {
		return -1160667105 * this.mode == 1384273428;
	}

	@Override
	public int getDefaultColor(int id) {
		// Returns the texture width through getWidthAt, or 0 for an empty slot; the argument
		// 1615037448 passes that method's guard.
		return getWidthAt(id, 1615037448);
	}

	@Override
	public int[] load(int id) {
		return loadTextureData(id, 2121605786);
	}

	/**
	 * flags must be below -301968161. After every texture's pixels are cleared, pending starts
	 * empty and budget is rebuilt from baseValue, so loading starts afresh.
	 */
	public static void refreshStatic(ClientStore store, int flags) {
		if (store == null) {
			store.refresh(flags);
		}

		try {
			for (int index = 0; index < store.textures.length; ++index) {
				if (flags >= -301968161) {
					throw new IllegalStateException();
				}

				if (null != store.textures[index]) {
					if (flags >= -301968161) {
						throw new IllegalStateException();
					}

					store.textures[index].clearPixels();
				}
			}

			store.pending = new LinkList();
			store.budget = store.baseValue * 444978003;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.av(" + ')');
		}
	}

	public ClientStore(Archive definitionArchive, Archive archive, int baseValue, double brightness, int mode) {
		this.archive = archive;
		this.baseValue = baseValue * -1090596117;
		this.budget = 444978003 * this.baseValue;
		this.brightness = brightness;
		this.mode = mode * 389405663;
		// Only group 0 of the definition archive is read. The array is sized by getFileCount and
		// each texture goes at its own file id, so ids work as indexes and gaps stay null.
		int[] fileIds = definitionArchive.listFileIds(0, -2073377830);
		int fileCount;
		PacketBuffer buffer;
		if (fileIds != null) {
			fileCount = fileIds.length;
			this.textures = new AnimatedTexture[definitionArchive.getFileCount(0, 1943298488)];

			for (int index = 0; index < fileCount; ++index) {
				buffer = new PacketBuffer(Archive.readFileData(definitionArchive, 0, fileIds[index], (byte) 28));
				this.textures[fileIds[index]] = new AnimatedTexture(buffer);
			}
		} else {
			// With no file ids the array is empty, and getCoverage then reports 100.
			this.textures = new AnimatedTexture[0];
		}

		this.initDefaults(definitionArchive, archive, baseValue, brightness, mode);
	}

	/**
	 * Same reset as refreshStatic, but with no flag checks and no exception wrapping.
	 */
	public static void resetStatic(ClientStore store) {
		if (store == null) {
			store.getBrightness();
		}

		for (int index = 0; index < store.textures.length; ++index) {
			if (null != store.textures[index]) {
				store.textures[index].clearPixels();
			}
		}

		store.pending = new LinkList();
		store.budget = store.baseValue * 444978003;
	}

	/**
	 * Unguarded form of the scroll loop in scrollTextures, without the overhead callback.
	 */
	public void scrollLoaded(int cycles) {
		for (int index = 0; index < this.textures.length; ++index) {
			AnimatedTexture texture = this.textures[index];
			if (null != texture && 0 != texture.animationDirection) {
				if (texture.loaded) {
					texture.scroll(cycles);
					texture.loaded = false;
				}
			}
		}
	}

	/**
	 * Each axis picks its placement from its size mode. Mode 0 uses the raw offset, 1 centres the
	 * widget and then adds the offset, and 2 aligns it to the far edge minus the offset. Modes 3,
	 * 4 and others repeat these three with the offset taken as a fraction of the parent, where >>
	 * 14 means 16384 is the full size. For example, parentWidth 800 with a decoded xRef of 8192 in
	 * mode 3 gives 800 * 8192 >> 14 = 400. In modes 0 to 2, arg3 must be below 64.
	 */
	static void layoutWidget(Widget3 widget, int parentWidth, int parentHeight, byte arg3) {
		try {
			if (widget.sizeModeX * -1797381809 == 0) {
				if (arg3 >= 64) {
					throw new IllegalStateException();
				}

				widget.x = widget.xRef * 1635053215;
				widget.applyX(-1);
			} else if (1 == widget.sizeModeX * -1797381809) {
				if (arg3 >= 64) {
					throw new IllegalStateException();
				}

				widget.x = ((parentWidth - widget.width * 624892547) / 2 + widget.xRef * -1671078211) * -203204981;
				widget.applyX(-1);
			} else if (2 == widget.sizeModeX * -1797381809) {
				if (arg3 >= 64) {
					throw new IllegalStateException();
				}

				widget.x = (parentWidth - widget.width * 624892547 - -1671078211 * widget.xRef) * -203204981;
				widget.applyX(-1);
			} else if (3 == -1797381809 * widget.sizeModeX) {
				widget.x = (parentWidth * (widget.xRef * -1671078211) >> 14) * -203204981;
				widget.applyX(-1);
			} else if (4 == -1797381809 * widget.sizeModeX) {
				widget.x = ((parentWidth - 624892547 * widget.width) / 2 + (parentWidth * (-1671078211 * widget.xRef) >> 14)) * -203204981;
				widget.applyX(-1);
			} else {
				widget.x = (parentWidth - 624892547 * widget.width - (widget.xRef * -1671078211 * parentWidth >> 14)) * -203204981;
				widget.applyX(-1);
			}

			if (-903435843 * widget.sizeModeY == 0) {
				if (arg3 >= 64) {
					throw new IllegalStateException();
				}

				widget.y = widget.yRef * -1714685773;
				widget.applyY(-1);
			} else if (-903435843 * widget.sizeModeY == 1) {
				if (arg3 >= 64) {
					throw new IllegalStateException();
				}

				widget.y = (widget.yRef * 2000576485 + (parentHeight - 1265510039 * widget.height) / 2) * -1584333641;
				widget.applyY(-1);
			} else if (-903435843 * widget.sizeModeY == 2) {
				// Here a large arg3 returns early instead of throwing, which leaves y and
				// applyY untouched.
				if (arg3 >= 64) {
					return;
				}

				widget.y = (parentHeight - 1265510039 * widget.height - 2000576485 * widget.yRef) * -1584333641;
				widget.applyY(-1);
			} else if (3 == -903435843 * widget.sizeModeY) {
				widget.y = (parentHeight * (2000576485 * widget.yRef) >> 14) * -1584333641;
				widget.applyY(-1);
			} else if (widget.sizeModeY * -903435843 == 4) {
				widget.y = ((widget.yRef * 2000576485 * parentHeight >> 14) + (parentHeight - widget.height * 1265510039) / 2) * -1584333641;
				widget.applyY(-1);
			} else {
				widget.y = (parentHeight - widget.height * 1265510039 - (widget.yRef * 2000576485 * parentHeight >> 14)) * -1584333641;
				widget.applyY(-1);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.mw(" + ')');
		}
	}

	// Reads up to 8 base-36 digits that follow the prefix, ending at ':'.
	static byte[] decodePrefixed(String s, byte arg3) {
		try {
			int digitOffset = 48;
			int letterOffset = 87;
			// Reading starts right after prefixLength characters; the prefix text itself is never
			// compared against s.
			int prefixLength = GameConstants2.prefix.length();
			int count = 0;
			byte[] digits = new byte[8];

			while (true) {
				int position = prefixLength + count;
				// Reaching the end of s without a ':' gives null.
				if (position >= s.length()) {
					if (arg3 != 2) {
						throw new IllegalStateException();
					}

					return null;
				}

				char ch = s.charAt(position);
				if (':' == ch) {
					if (arg3 != 2) {
						throw new IllegalStateException();
					}

					// A ':' with no digits before it also gives null.
					if (0 == count) {
						if (arg3 != 2) {
							throw new IllegalStateException();
						}

						return null;
					}

					byte[] result = new byte[count];
					System.arraycopy(digits, 0, result, 0, count);
					return result;
				}

				// A ninth digit before ':' gives null, since only eight fit.
				if (count == digits.length) {
					if (arg3 != 2) {
						throw new IllegalStateException();
					}

					return null;
				}

				if (ch >= '0') {
					if (arg3 != 2) {
						throw new IllegalStateException();
					}

					if (ch <= '9') {
						if (arg3 != 2) {
							throw new IllegalStateException();
						}

						// '0' to '9' become the values 0 to 9.
						ch = (char)(ch - 48);
						digits[count++] = (byte)ch;
						continue;
					}
				}

				// Any character that is not a digit or from 'a' to 'z', including upper case,
				// gives null.
				if (ch < 'a') {
					return null;
				}

				if (arg3 != 2) {
					throw new IllegalStateException();
				}

				if (ch > 'z') {
					return null;
				}

				if (arg3 != 2) {
					throw new IllegalStateException();
				}

				// Subtracting 87 maps 'a' to 10 and 'z' to 35. For example, the prefix followed by
				// "1a:" yields {1, 10}.
				ch = (char)(ch - letterOffset);
				digits[count++] = (byte)ch;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.an(" + ')');
		}
	}

	/**
	 * A texture counts here only when frameOffsets is non-null, and its spriteIds length is what
	 * gets added to the total.
	 */
	public int getCoverage(byte guard) {
		try {
			if (this.textures.length == 0) {
				if (guard != 7) {
					throw new IllegalStateException();
				} else {
					return 100;
				}
			} else {
				int total = 0;
				int ready = 0;
				AnimatedTexture[] textures = this.textures;

				for (int index = 0; index < textures.length; ++index) {
					AnimatedTexture texture = textures[index];
					if (texture != null) {
						if (guard != 7) {
							throw new IllegalStateException();
						}

						if (texture.frameOffsets != null) {
							total += texture.spriteIds.length;
							int[] spriteIds = texture.spriteIds;

							for (int spriteIndex = 0; spriteIndex < spriteIds.length; ++spriteIndex) {
								if (guard != 7) {
									throw new IllegalStateException();
								}

								int spriteId = spriteIds[spriteIndex];
								if (this.archive.isEntryReady(spriteId, 133065641)) {
									if (guard != 7) {
										throw new IllegalStateException();
									}

									++ready;
								}
							}
						}
					}
				}

				if (0 == total) {
					if (guard != 7) {
						throw new IllegalStateException();
					} else {
						return 0;
					}
				} else {
					return 100 * ready / total;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.ao(" + ')');
		}
	}

	/**
	 * Clears pixels and the queue and restores budget from baseValue, as refreshStatic does.
	 */
	public void refresh(int flags) {
		try {
			for (int index = 0; index < this.textures.length; ++index) {
				if (flags >= -301968161) {
					throw new IllegalStateException();
				}

				if (null != this.textures[index]) {
					if (flags >= -301968161) {
						throw new IllegalStateException();
					}

					this.textures[index].clearPixels();
				}
			}

			this.pending = new LinkList();
			this.budget = this.baseValue * 444978003;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hu.av(" + ')');
		}
	}
}
