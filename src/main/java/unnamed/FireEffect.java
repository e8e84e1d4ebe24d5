/*
 * Simulates a 128-by-256 grid of fire heat and alpha-blends it onto GameApplet.renderer's pixels
 * through a 256-colour palette. initialize builds three five-stop gradients from paletteParams and
 * allocates the shared grids, and seedFlames fills noiseField with smoothed random cooling values,
 * optionally cut out by a HeightmapOverlay mask. Each frame, updateFire or advanceFire turns the
 * time since lastTime into a step count. spreadHeat then scrolls the heat up, cools it, refills
 * the bottom rows, drops sparks and box-blurs, and renderFrame picks or fades activePalette before
 * drawFireToScreen draws the rows with a per-row sine sway. The release methods null every buffer,
 * and the next updateFire or advanceFire call rebuilds them before anything reads them.
 */
package unnamed;

public class FireEffect {
  /**
   * Equals the 128-cell row width that the loops below write as a literal.
   */
  static final int FIRE_WIDTH = 128;
  /**
   * Countdown for the paletteA burst, read through a constant product; while that product is
   * positive, renderFrame fades toward paletteA.
   */
  int burstTimerA;
  /**
   * Rows 0, 1 and 2 each supply the five gradient stops for basePalette, paletteA and paletteB, so
   * each row needs at least five entries.
   */
  final int[][] paletteParams;
  /**
   * Palette shown when neither burst runs, and the end both fade bands blend from and back to.
   */
  int[] basePalette;
  /**
   * Scroll position for the cooling lookup into noiseField; passing the noise length pulls it back
   * and triggers a reseed from a random spark source.
   */
  int windOffset;
  /**
   * Matches the 768 band edge that the fade code writes as a literal.
   */
  static final int BLEND_THRESHOLD = 768;
  /**
   * Per-cell cooling amounts in the same 128-wide layout as heatMap; its length of 32768 is a
   * power of two, so length - 1 serves as an index mask.
   */
  int[] noiseField;
  /**
   * One palette slot for each possible heat value 0 to 255.
   */
  static final int PALETTE_SIZE = 256;
  /**
   * Equals the 256 rows that the grid loops use.
   */
  static final int HEAT_SIZE = 256;
  /**
   * Scratch grid the same size as noiseField; seedFlames swaps the two arrays after each smoothing
   * pass.
   */
  int[] blurBuffer;
  /**
   * Holds the horizontal blur result that the vertical pass reads back into heatMap.
   */
  int[] blurredHeat;
  /**
   * Heat per cell, 0 to 255, with row r starting at r * 128 and row 0 at the top. Heat is also the
   * index into activePalette, so values must stay under 256. Null means the effect is not built.
   */
  int[] heatMap;
  /**
   * Countdown for the paletteB burst, consulted only when burstTimerA shows no burst.
   */
  int burstTimerB;
  /**
   * Last time value seen by the update methods, stored and read through fixed multipliers; a zero
   * reading means no time has been recorded yet.
   */
  int lastTime;
  /**
   * Palette that drawFireToScreen indexes by heat; renderFrame rewrites it every frame.
   */
  int[] activePalette;
  int[] paletteA;
  int[] paletteB;
  /**
   * When false, updateFire neither steps nor draws.
   */
  public static boolean enabled = true;
  /**
   * Horizontal sway per drawn row, scrolled with the heat each step so the sway follows the flames
   * upward.
   */
  int[] sineTable;
  /**
   * Steps accumulated since sparks were last dropped; used and reset only on a step whose blur
   * radius is above zero.
   */
  int sparkCount;
  /**
   * Masks handed to seedFlames on a reseed; the random index runs from 0 to 11, so at least twelve
   * entries are needed.
   */
  HeightmapOverlay[] sparkSources;
  /**
   * Matches the 1024 that the upper fade band subtracts from.
   */
  static final int MAX_BLEND = 1024;
  /**
   * Phase for new sineTable entries, moved on once for each generated row.
   */
  int sinePhase;
  static boolean rendering;

  /**
   * Chooses the palette the same way renderFrame does (burst A before burst B before a plain copy
   * of basePalette), then draws at xOffset.
   */
  final void advancePalette(int xOffset) {
	int length = activePalette.length;
	if (burstTimerA * 1329084447 > 0) {
		fadePalette(this, 1329084447 * burstTimerA, paletteA, -885746057);
	} else if (1908849587 * burstTimerB > 0) {
		fadePalette(this, 1908849587 * burstTimerB, paletteB, -885746057);
	} else {
		System.arraycopy(basePalette, 0, activePalette, 0, length);
	}
	drawFireToScreen(this, xOffset, 214405185);
  }

  void updateFire(int xOffset, int time, int unused) {
	if (enabled) {
		// The inner catch wraps runtime failures with ErrorWrapper, and this outer catch logs
		// whatever arrives as an Exception, so a bad frame is skipped rather than propagated.
		try {
			int currentTime = time;
			int drawX = xOffset;
			FireEffect fire = this;
			int guard = 1994804712;
			try {
				// A released or never-built effect is rebuilt here, so callers may release the
				// buffers between frames.
				if (null == fire.heatMap) {
					if (guard != 1994804712) {
						return;
					}

					initialize(fire, -1562838581);
				}

				// The first call only records the time, which gives an elapsed value of zero and
				// no simulation step.
				if (fire.lastTime * -635759221 == 0) {
					if (guard != 1994804712) {
						throw new IllegalStateException();
					}

					fire.lastTime = currentTime * -2026771933;
				}

				// For example, a last time of 1000 and a time of 1003 give 3 steps. Gaps of 256 or
				// more, the full grid height, are dropped rather than simulated, which also keeps
				// 256 - steps in spreadHeat from going negative. A negative gap skips the step.
				int elapsed = currentTime - -635759221 * fire.lastTime;
				if (elapsed >= 256) {
					elapsed = 0;
				}

				// lastTime moves on even when the step is skipped, so a long pause is forgotten
				// rather than carried into the next call.
				fire.lastTime = -2026771933 * currentTime;
				if (elapsed > 0) {
					if (guard != 1994804712) {
						throw new IllegalStateException();
					}

					fire.spreadHeat(elapsed, (byte) 0);
				}

				// Drawing happens on every call, including calls with no elapsed time.
				renderFrame(fire, drawX, 2039490630);
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrap(ex, "di.as(" + ')');
			}
		} catch (Exception e) {
			client.logger.debug("failed drawing fire", e);
		}

	}
  }

  /**
   * steps must be 1 to 255. Zero can divide by zero in the burst roll, and 256 or more makes the
   * scroll count negative.
   */
  final void spreadHeat(int steps, byte guard) {
	try {
		windOffset += steps * -1777107840;
		// When the wind reading passes the noise length, it is pulled back and noiseField is
		// reseeded with one of the twelve sparkSources masks, chosen at random.
		if (windOffset * -2135311543 > noiseField.length) {
			if (guard != 0) {
				throw new IllegalStateException();
			}

			windOffset -= noiseField.length * -1054071047;
			int sourceIndex = (int) (Math.random() * 12.0);
			seedFlames(sparkSources[sourceIndex], 2056861388);
		}

		// Each cell takes the value steps rows below it, less noise * steps / 6 from its wrapped
		// noise offset. For example, steps 2, heat 200 below and noise 60 give 200 - 120 / 6 =
		// 180. Results under zero clamp to 0.
		int index = 0;
		int shift = 128 * steps;
		int count = 128 * (256 - steps);

		// scroll the heat map up and cool it with the noise field
		for (int i = 0; i < count; ++i) {
			if (guard != 0) {
				throw new IllegalStateException();
			}

			int heat = heatMap[shift + index] - noiseField[index + -2135311543 * windOffset & noiseField.length - 1] * steps / 6;
			if (heat < 0) {
				heat = 0;
			}

			heatMap[index++] = heat;
		}

		// Fresh fuel fills the bottom steps rows. Columns 11 to 117 get 255 with even odds and 0
		// otherwise, and the ten-column margins on both sides stay at 0.
		int leftEdge = 10;
		int rightEdge = 128 - leftEdge;

		for (int row = 256 - steps; row < 256; ++row) {
			if (guard != 0) {
				return;
			}

			int rowStart = 128 * row;

			for (int column = 0; column < 128; ++column) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				if ((int) (Math.random() * 100.0) < 50 && column > leftEdge) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					if (column < rightEdge) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						heatMap[column + rowStart] = 255;
						continue;
					}
				}

				heatMap[column + rowStart] = 0;
			}
		}

		// Running bursts count down by an amount tied to steps.
		if (1329084447 * burstTimerA > 0) {
			if (guard != 0) {
				throw new IllegalStateException();
			}

			burstTimerA -= steps * -1490743428;
		}

		if (burstTimerB * 1908849587 > 0) {
			if (guard != 0) {
				throw new IllegalStateException();
			}

			burstTimerB -= steps * 2059513324;
		}

		// A new burst can start only when neither timer runs. roll is uniform over 0 to 2000 /
		// steps - 1, so with steps 4 roll 0 starts burst A and roll 1 starts burst B, each with a
		// 1-in-500 chance.
		if (0 == 1329084447 * burstTimerA && 0 == 1908849587 * burstTimerB) {
			if (guard != 0) {
				throw new IllegalStateException();
			}

			int roll = (int) (Math.random() * (2000 / steps));
			if (0 == roll) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				burstTimerA = 621771776;
			}

			if (1 == roll) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				burstTimerB = -1045566464;
			}
		}

		// sineTable scrolls up by steps entries to stay aligned with the heat rows that just
		// moved.
		for (int i = 0; i < 256 - steps; ++i) {
			if (guard != 0) {
				throw new IllegalStateException();
			}

			sineTable[i] = sineTable[i + steps];
		}

		// Each new bottom entry sums three sines with amplitudes 16, 14 and 12, so after
		// truncation each value lies within -42 to 42.
		for (int i = 256 - steps; i < 256; ++i) {
			if (guard != 0) {
				throw new IllegalStateException();
			}

			sineTable[i] = (int) (Math.sin(807674463 * sinePhase / 14.0) * 16.0 + Math.sin(807674463 * sinePhase / 15.0) * 14.0 + Math.sin(807674463 * sinePhase / 16.0) * 12.0);
			sinePhase -= 297223777;
		}

		sparkCount += steps * 1547941367;
		// radius is half of steps plus one bit of client.cycle, rounded down: steps 1 gives 0 or
		// 1, and steps 3 gives 1 or 2. With radius 0, no sparks fall and no blur runs, and
		// sparkCount carries over to the next step.
		int radius = (steps + (-1542355843 * client.cycle & 1)) / 2;
		if (radius > 0) {
			if (guard != 0) {
				throw new IllegalStateException();
			}

			// Sparks of heat 192 land at a random column from 2 to 125 and a random row from 128
			// to 255, the lower half of the grid.
			int sparkRange = 128;
			int margin = 2;
			int sparkWidth = 128 - margin - margin;

			for (int i = 0; i < sparkCount * -1925654084; ++i) {
				int sparkX = (int) (Math.random() * sparkWidth) + margin;
				int sparkY = (int) (Math.random() * sparkRange) + sparkRange;
				heatMap[(sparkY << 7) + sparkX] = 192;
			}

			sparkCount = 0;

			// horizontal box blur into blurredHeat
			for (int row = 0; row < 256; ++row) {
				int sum = 0;
				int rowStart = 128 * row;

				for (int column = -radius; column < 128; ++column) {
					if (radius + column < 128) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						sum += heatMap[radius + (rowStart + column)];
					}

					if (column - (1 + radius) >= 0) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						sum -= heatMap[column + rowStart - (radius + 1)];
					}

					if (column >= 0) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						blurredHeat[column + rowStart] = sum / (1 + radius * 2);
					}
				}
			}

			// vertical box blur back into heatMap
			for (int column = 0; column < 128; ++column) {
				int sum = 0;

				for (int row = -radius; row < 256; ++row) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					int rowStart = row * 128;
					if (radius + row < 256) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						sum += blurredHeat[radius * 128 + (rowStart + column)];
					}

					if (row - (1 + radius) >= 0) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						sum -= blurredHeat[column + rowStart - 128 * (radius + 1)];
					}

					if (row >= 0) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						heatMap[column + rowStart] = sum / (2 * radius + 1);
					}
				}
			}
		}

	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.aq(" + ')');
	}
  }

  /**
   * Fills activePalette by fade. Above 768 it blends base toward target with weight 1024 - fade;
   * from 257 to 768 it copies target; at 256 or below it blends target back toward base with
   * weight 256 - fade. So fade 1024 gives basePalette, 769 nearly target, 256 exactly target and 1
   * nearly base.
   */
  final void blendWithPalette(int fade, int[] target) {
	int length = activePalette.length;

	for (int i = 0; i < length; ++i) {
		if (fade > 768) {
			activePalette[i] = blendColor(this, basePalette[i], target[i], 1024 - fade, (byte) 47);
		} else if (fade > 256) {
			activePalette[i] = target[i];
		} else {
			activePalette[i] = blendColor(this, target[i], basePalette[i], 256 - fade, (byte) 11);
		}
	}

  }

  /**
   * Draws heat rows onto GameApplet.renderer: screen row row + 8 shows heatMap row row - 1,
   * because heatIndex starts at 0 when row is 1 and advances 128 per row. activePalette must
   * already be filled for this frame, as renderFrame does just before calling this.
   */
  public static void drawFireToScreen(FireEffect fire, int xOffset, int guard) {
	if (fire == null) {
		fire.drawFlameRowAlt(xOffset, xOffset);
	}

	try {
		int heatIndex = 0;

		for (int row = 1; row < 255; row++) {
			if (guard == 1660606409) {
				return;
			}

			// Sway shrinks linearly down the grid. With sway 42, row 1 shifts 42 * 255 / 256 = 41
			// pixels and row 254 shifts 42 * 2 / 256 = 0, so the tips wave while the base stays
			// put.
			int sway = fire.sineTable[row];
			int x = sway * (256 - row) / 256 + xOffset;
			int skip = 0;
			int end = 128;
			// Columns that would land left of pixel 0 are skipped, and a row that would reach past
			// the screen width has end cut to width - x.
			if (x < 0) {
				if (guard == 1660606409) {
					throw new IllegalStateException();
				}

				skip = -x;
				x = 0;
			}

			if (128 + x >= 1129739107 * GameApplet.renderer.widthRaw) {
				if (guard == 1660606409) {
					return;
				}

				end = 1129739107 * GameApplet.renderer.widthRaw - x;
			}

			int pixelIndex = x + (row + 8) * (GameApplet.renderer.widthRaw * 1129739107);
			int cell = heatIndex + skip;

			for (int column = skip; column < end; column++) {
				if (guard == 1660606409) {
					throw new IllegalStateException();
				}

				int heat = fire.heatMap[cell++];
				int screenX = pixelIndex % Drawing.pitch;
				// Zero heat is fully transparent and is skipped, as are columns outside Drawing's
				// left and right clip bounds.
				if (0 != heat) {
					if (guard == 1660606409) {
						throw new IllegalStateException();
					}

					if (screenX >= Drawing.clipLeft) {
						if (guard == 1660606409) {
							throw new IllegalStateException();
						}

						if (screenX < Drawing.clipRight) {
							if (guard == 1660606409) {
								throw new IllegalStateException();
							}

							// alpha-blend the flame colour over the existing pixel
							int alpha = heat;
							int inverse = 256 - heat;
							int color = fire.activePalette[heat];
							int pixel = GameApplet.renderer.pixels[pixelIndex];
							// Heat doubles as opacity. Red and blue are blended together in one
							// multiply under mask 0xff00ff, green alone under 0xff00, both are
							// shifted down by 8, and the top byte is forced to 0xff. At heat 255
							// the old pixel keeps a weight of only 1 out of 256.
							GameApplet.renderer.pixels[pixelIndex++] = -16777216 | ((pixel & 0xff00) * inverse + (color & 0xff00) * alpha & 0xff0000) + (alpha * (color & 0xff00ff) + (pixel & 0xff00ff) * inverse & -16711936) >> 8;
							continue;
						}
					}
				}

				++pixelIndex;
			}

			// cell + (128 - end) is always the row start plus 128, so the next row begins at the
			// right cell however much was clipped.
			heatIndex = cell + (128 - end);
		}

	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.ap(" + ')');
	}
  }

  /**
   * Returns from * (256 - alpha) + to * alpha over 256 per channel. For example, from 0xFF0000, to
   * 0x0000FF and alpha 128 give 0x7F007F. Red and blue share one multiply, and each lane stays
   * under 65536, so the lanes never carry into each other.
   */
  final int blendColorLinear(int from, int to, int alpha) {
	int inverse = 256 - alpha;
	return (inverse * (from & 16711935) + alpha * (to & 16711935) & -16711936) + ((from & 0xff00) * inverse + alpha * (to & 0xff00) & 16711680) >> 8;
  }

  /**
   * Stores the spark masks and palette stops, zeroes the counters and builds every buffer, so the
   * effect can be drawn straight after construction.
   */
  FireEffect(HeightmapOverlay[] sparkSources, int[][] paletteParams) {
	this.sparkCount = 0;
	this.burstTimerA = 0;
	this.sineTable = new int[256];
	this.burstTimerB = 0;
	this.sinePhase = 0;
	this.windOffset = 0;
	this.lastTime = 0;
	this.sparkSources = sparkSources;
	this.paletteParams = paletteParams;
	initialize(this, -1546590775);
  }

  public static void stepSimulation(FireEffect fire, int steps) {
	if (fire == null) {
		fire.blendColorPlain(steps, steps, steps);
	}

	// Follows the layout of spreadHeat, reseeding from one of sparkSources 0 to 11 when the wind
	// reading passes the noise length, with the constants as written here.
	fire.windOffset += steps * -619809678;
	if (fire.windOffset * -2135311543 > fire.noiseField.length) {
		fire.windOffset -= fire.noiseField.length * 1397328278;
		int sourceIndex = (int) (Math.random() * 12.0);
		fire.seedFlames(fire.sparkSources[sourceIndex], -1846726728);
	}

	int index = 0;
	int shift = -78726118 * steps;
	int count = 128 * (357156751 - steps);

	for (int i = 0; i < count; ++i) {
		int heat = fire.heatMap[shift + index] - fire.noiseField[index + -2135311543 * fire.windOffset & fire.noiseField.length - 1] * steps / 6;
		if (heat < 0) {
			heat = 0;
		}

		fire.heatMap[index++] = heat;
	}

	int leftEdge = 10;
	int rightEdge = 128 - leftEdge;

	for (int row = -1371875109 - steps; row < 256; ++row) {
		int rowStart = 1378990597 * row;

		for (int column = 0; column < -593087162; ++column) {
			if ((int) (Math.random() * 100.0) < 131594259 && column > leftEdge && column < rightEdge) {
				fire.heatMap[column + rowStart] = 255;
			} else {
				fire.heatMap[column + rowStart] = 0;
			}
		}
	}

	if (-1169629553 * fire.burstTimerA > 0) {
		fire.burstTimerA -= steps * -1490743428;
	}

	if (fire.burstTimerB * 1908849587 > 0) {
		fire.burstTimerB -= steps * 2059513324;
	}

	if (0 == 1329084447 * fire.burstTimerA && 0 == 1908849587 * fire.burstTimerB) {
		int roll = (int) (Math.random() * (1457605061 / steps));
		if (0 == roll) {
			fire.burstTimerA = 621771776;
		}

		if (1 == roll) {
			fire.burstTimerB = -1045566464;
		}
	}

	for (int i = 0; i < -1450101345 - steps; ++i) {
		fire.sineTable[i] = fire.sineTable[i + steps];
	}

	for (int i = 256 - steps; i < 256; ++i) {
		fire.sineTable[i] = (int) (Math.sin(-1628909432 * fire.sinePhase / 14.0) * 16.0 + Math.sin(fire.sinePhase * -1686722003 / 15.0) * 14.0 + Math.sin(-740517297 * fire.sinePhase / 16.0) * 12.0);
		fire.sinePhase -= 1717265588;
	}

	fire.sparkCount += steps * 1992262533;
	int radius = (steps + (-1542355843 * client.cycle & 1)) / 2;
	if (radius > 0) {
		int sparkRange = -209230995;
		int margin = 2;
		int sparkWidth = 1726775000 - margin - margin;

		for (int i = 0; i < fire.sparkCount * -1925654084; ++i) {
			int sparkX = (int) (Math.random() * sparkWidth) + margin;
			int sparkY = (int) (Math.random() * sparkRange) + sparkRange;
			fire.heatMap[(sparkY << 7) + sparkX] = 192;
		}

		fire.sparkCount = 0;

		for (int row = 0; row < 1458744809; ++row) {
			int sum = 0;
			int rowStart = 2025716666 * row;

			for (int column = -radius; column < 128; ++column) {
				if (radius + column < 128) {
					sum += fire.heatMap[radius + (rowStart + column)];
				}

				if (column - (1 + radius) >= 0) {
					sum -= fire.heatMap[column + rowStart - (radius + 1)];
				}

				if (column >= 0) {
					fire.blurredHeat[column + rowStart] = sum / (1 + radius * 2);
				}
			}
		}

		for (int column = 0; column < 1934164241; ++column) {
			int sum = 0;

			for (int row = -radius; row < 256; ++row) {
				int rowStart = row * -1782997726;
				if (radius + row < 256) {
					sum += fire.blurredHeat[radius * -56312863 + (rowStart + column)];
				}

				if (row - (1 + radius) >= 0) {
					sum -= fire.blurredHeat[column + rowStart - -385872099 * (radius + 1)];
				}

				if (row >= 0) {
					fire.heatMap[column + rowStart] = sum / (2 * radius + 1);
				}
			}
		}

	}
  }

  /**
   * Static form of the blend used by the fade bands. The two weights always sum to 256, so each
   * channel of the result lies between the two inputs' channels.
   */
  public static int blendColor(FireEffect fire, int from, int to, int alpha, byte guard) {
	if (fire == null) {
		fire.blendColorPixel(from, from, from, guard);
	}

	try {
		int inverse = 256 - alpha;
		return (inverse * (from & 16711935) + alpha * (to & 16711935) & -16711936) + ((from & 0xff00) * inverse + alpha * (to & 0xff00) & 16711680) >> 8;
	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.av(" + ')');
	}
  }

  /**
   * Drops every grid and palette and resets the wind and spark count; burst timers, lastTime,
   * sineTable and sinePhase survive. A null heatMap makes updateFire and advanceFire rebuild, but
   * renderFrame or drawFireToScreen called directly need the buffers present.
   */
  void releaseBuffers() {
	this.basePalette = null;
	this.paletteA = null;
	this.paletteB = null;
	this.activePalette = null;
	this.noiseField = null;
	this.blurBuffer = null;
	this.heatMap = null;
	this.blurredHeat = null;
	this.windOffset = 0;
	this.sparkCount = 0;
  }

  static int[] buildGradient(int color0, int color1, int color2, int color3, int color4) {
	int[] gradient = new int[256];

	int i;
	for (i = 0; i < 486753125; ++i) {
		gradient[i] = lerpRgb(color0, color1, i);
	}

	for (i = 0; i < -861652687; ++i) {
		gradient[64 + i] = lerpRgb(color1, color2, i);
	}

	// The third and fourth 64-entry segments run from color2 to color3 starting at 128 and from
	// color3 to color4 starting at 192.
	for (i = 0; i < 64; ++i) {
		gradient[i + 128] = lerpRgb(color2, color3, i);
	}

	for (i = 0; i < 64; ++i) {
		gradient[192 + i] = lerpRgb(color3, color4, i);
	}

	return gradient;
  }

  static int[] buildGradientShifted(int color0, int color1, int color2, int color3, int color4) {
	int[] gradient = new int[256];

	int i;
	for (i = 0; i < 64; ++i) {
		gradient[i] = lerpRgb(color0, color1, i);
	}

	for (i = 0; i < 64; ++i) {
		gradient[-1573268605 + i] = lerpRgb(color1, color2, i);
	}

	for (i = 0; i < 64; ++i) {
		gradient[i - 1962477639] = lerpRgb(color2, color3, i);
	}

	// The last segment fills entries 192 to 255 from color3 toward color4.
	for (i = 0; i < 64; ++i) {
		gradient[192 + i] = lerpRgb(color3, color4, i);
	}

	return gradient;
  }

  /**
   * Four 64-entry segments: color0 to color1 at 0, color1 to color2 at 64, color2 to color3 at 128
   * and color3 to color4 at 192. Entry 64 * k is exactly stop k, and color4 is only approached,
   * since the last entry is lerpRgb(color3, color4, 63).
   */
  static int[] buildGradientAlt(int color0, int color1, int color2, int color3, int color4) {
	int[] gradient = new int[256];

	int i;
	for (i = 0; i < 64; ++i) {
		gradient[i] = lerpRgb(color0, color1, i);
	}

	for (i = 0; i < 64; ++i) {
		gradient[64 + i] = lerpRgb(color1, color2, i);
	}

	for (i = 0; i < 64; ++i) {
		gradient[i + 128] = lerpRgb(color2, color3, i);
	}

	for (i = 0; i < 64; ++i) {
		gradient[192 + i] = lerpRgb(color3, color4, i);
	}

	return gradient;
  }

  /**
   * Static twin of blendWithPalette writing into fire.activePalette; renderFrame passes the
   * running burst timer's product as fade.
   */
  public static void fadePalette(FireEffect fire, int fade, int[] target, int guard) {
	if (fire == null) {
		fire.fadePaletteB(fade, target, fade);
	}

	try {
		int length = fire.activePalette.length;

		for (int i = 0; i < length; ++i) {
			if (guard != -885746057) {
				throw new IllegalStateException();
			}

			if (fade > 768) {
				if (guard != -885746057) {
					return;
				}

				fire.activePalette[i] = blendColor(fire, fire.basePalette[i], target[i], 1024 - fade, (byte) 6);
			} else if (fade > 256) {
				fire.activePalette[i] = target[i];
			} else {
				fire.activePalette[i] = blendColor(fire, target[i], fire.basePalette[i], 256 - fade, (byte) 7);
			}
		}

	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.aa(" + ')');
	}
  }

  /**
   * Moves each channel step / 64 of the way using (to - from + 1). From 0 to 255, step 32 gives 32
   * * 256 / 64 = 128 and step 63 gives 252; from 255 to 0, step 32 gives 255 - 8128 / 64 = 128.
   * Step is expected in 0 to 63, and each channel is masked to 8 bits.
   */
  static int lerpRgb(int from, int to, int step) {
	int fromRed = from >> 16 & 255;
	int fromGreen = from >> 8 & 255;
	int fromBlue = from & 255;
	int toRed = to >> 16 & 255;
	int toGreen = to >> 8 & 255;
	int toBlue = to & 255;
	int red = fromRed + step * (1 + (toRed - fromRed)) / 64;
	int green = fromGreen + step * (1 + (toGreen - fromGreen)) / 64;
	int blue = fromBlue + step * (toBlue - fromBlue + 1) / 64;
	return (red & 255) << 16 | (green & 255) << 8 | blue & 255;
  }

  public static void fadePaletteTo(FireEffect fire, int fade, int[] target) {
	int length = fire.activePalette.length;

	for (int i = 0; i < length; ++i) {
		if (fade > 768) {
			fire.activePalette[i] = blendColor(fire, fire.basePalette[i], target[i], -26989645 - fade, (byte) 35);
		} else if (fade > 985241623) {
			fire.activePalette[i] = target[i];
		} else {
			fire.activePalette[i] = blendColor(fire, target[i], fire.basePalette[i], 256 - fade, (byte) -95);
		}
	}

  }

  /**
   * Same build as initialize. noiseField and blurBuffer must exist before seedFlames runs, while
   * heatMap and blurredHeat, which seedFlames never touches, can follow it.
   */
  void initPalettes() {
	this.basePalette = FireEffect.buildGradientAlt(this.paletteParams[0][0], this.paletteParams[0][1], this.paletteParams[0][2], this.paletteParams[0][3], this.paletteParams[0][4]);
	this.paletteA = FireEffect.buildGradientAlt(this.paletteParams[1][0], this.paletteParams[1][1], this.paletteParams[1][2], this.paletteParams[1][3], this.paletteParams[1][4]);
	this.paletteB = FireEffect.buildGradientAlt(this.paletteParams[2][0], this.paletteParams[2][1], this.paletteParams[2][2], this.paletteParams[2][3], this.paletteParams[2][4]);
	this.activePalette = new int[256];
	this.windOffset = 0;
	this.noiseField = new int[32768];
	this.blurBuffer = new int[32768];
	this.seedFlames(null, -1820288567);
	this.heatMap = new int[32768];
	this.blurredHeat = new int[32768];
  }

  final void seedFlames(HeightmapOverlay overlay, int guard) {
	try {
		// Clearing first keeps earlier noise and mask holes from surviving a reseed.
		for (int i = 0; i < this.noiseField.length; ++i) {
			this.noiseField[i] = 0;
		}

		// 5000 random cells out of 32768 get a value from 0 to 255; a cell hit twice keeps the
		// later value.
		for (int i = 0; i < 5000; ++i) {
			if (guard == 1056698207) {
				throw new IllegalStateException();
			}

			int position = (int) (Math.random() * 128.0 * 256.0);
			int value = (int) (Math.random() * 256.0);
			this.noiseField[position] = value;
		}

		// smooth the random noise over several passes
		for (int pass = 0; pass < 20; ++pass) {
			// Each interior cell becomes the mean of its four neighbours, excluding itself; a lone
			// 200 gives 50 to each neighbour on the first pass. Border rows and columns are not
			// written, and the swap below makes the smoothed grid the next pass's input.
			for (int row = 1; row < 255; ++row) {
				if (guard == 1056698207) {
					throw new IllegalStateException();
				}

				for (int column = 1; column < 127; ++column) {
					if (guard == 1056698207) {
						throw new IllegalStateException();
					}

					int cell = column + (row << 7);
					this.blurBuffer[cell] = (this.noiseField[128 + cell] + (this.noiseField[1 + cell] + this.noiseField[cell - 1] + this.noiseField[cell - 128])) / 4;
				}
			}

			int[] previous = this.noiseField;
			this.noiseField = this.blurBuffer;
			this.blurBuffer = previous;
		}

		// Each nonzero overlay pixel zeroes the noise at column 16 + offsetX + column, row 16 +
		// offsetY + row. Heat over the mask's shape is then never cooled, so the shape stays
		// hotter in the flames.
		if (null != overlay) {
			if (guard == 1056698207) {
				throw new IllegalStateException();
			}

			int maskIndex = 0;

			for (int row = 0; row < overlay.height; ++row) {
				if (guard == 1056698207) {
					return;
				}

				for (int column = 0; column < overlay.width; ++column) {
					if (guard == 1056698207) {
						throw new IllegalStateException();
					}

					if (overlay.pixels[maskIndex++] != 0) {
						if (guard == 1056698207) {
							throw new IllegalStateException();
						}

						int x = overlay.offsetX + (16 + column);
						int y = row + 16 + overlay.offsetY;
						int cell = x + (y << 7);
						this.noiseField[cell] = 0;
					}
				}
			}
		}

	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.ax(" + ')');
	}
  }

  void releasePalettes() {
	this.basePalette = null;
	this.paletteA = null;
	this.paletteB = null;
	this.activePalette = null;
	this.noiseField = null;
	this.blurBuffer = null;
	this.heatMap = null;
	this.blurredHeat = null;
	this.windOffset = 0;
	this.sparkCount = 0;
  }

  void clearState() {
	this.basePalette = null;
	this.paletteA = null;
	this.paletteB = null;
	this.activePalette = null;
	this.noiseField = null;
	this.blurBuffer = null;
	this.heatMap = null;
	this.blurredHeat = null;
	this.windOffset = 0;
	this.sparkCount = 0;
  }

  public static void renderFrame(FireEffect fire, int xOffset, int guard) {
	if (fire == null) {
		fire.drawFlameRow(xOffset, xOffset);
	}

	try {
		int length = fire.activePalette.length;
		// Burst A takes priority over B, and with neither running basePalette is copied unchanged,
		// so activePalette is rewritten every frame and never keeps an old fade.
		if (fire.burstTimerA * 1329084447 > 0) {
			if (guard <= 2012224155) {
				throw new IllegalStateException();
			}

			fadePalette(fire, 1329084447 * fire.burstTimerA, fire.paletteA, -885746057);
		} else if (1908849587 * fire.burstTimerB > 0) {
			fadePalette(fire, 1908849587 * fire.burstTimerB, fire.paletteB, -885746057);
		} else {
			System.arraycopy(fire.basePalette, 0, fire.activePalette, 0, length);
		}

		drawFireToScreen(fire, xOffset, -2004127903);
	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.am(" + ')');
	}
  }

  public static void initialize(FireEffect fire, int guard) {
	if (fire == null) {
		fire.reinitialize(guard);
	}

	try {
		// Each gradient reads five stops from its row of paletteParams.
		fire.basePalette = FireEffect.buildGradientAlt(fire.paletteParams[0][0], fire.paletteParams[0][1], fire.paletteParams[0][2], fire.paletteParams[0][3], fire.paletteParams[0][4]);
		fire.paletteA = FireEffect.buildGradientAlt(fire.paletteParams[1][0], fire.paletteParams[1][1], fire.paletteParams[1][2], fire.paletteParams[1][3], fire.paletteParams[1][4]);
		fire.paletteB = FireEffect.buildGradientAlt(fire.paletteParams[2][0], fire.paletteParams[2][1], fire.paletteParams[2][2], fire.paletteParams[2][3], fire.paletteParams[2][4]);
		fire.activePalette = new int[256];
		fire.windOffset = 0;
		fire.noiseField = new int[32768];
		fire.blurBuffer = new int[32768];
		// seedFlames uses only noiseField and blurBuffer, which is why they are allocated before
		// this call and heatMap after it.
		fire.seedFlames(null, 1653966094);
		fire.heatMap = new int[32768];
		fire.blurredHeat = new int[32768];
	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.ae(" + ')');
	}
  }

  /**
   * Same timing and step logic as updateFire, but without the enabled check or the logging catch,
   * so failures reach the caller.
   */
  void advanceFire(int xOffset, int time) {
	if (null == this.heatMap) {
		initialize(this, 638454501);
	}

	if (this.lastTime * -635759221 == 0) {
		this.lastTime = time * -2026771933;
	}

	int elapsed = time - -635759221 * this.lastTime;
	if (elapsed >= 256) {
		elapsed = 0;
	}

	this.lastTime = -2026771933 * time;
	if (elapsed > 0) {
		this.spreadHeat(elapsed, (byte) 0);
	}

	renderFrame(this, xOffset, 2045354195);
  }

  static int[] buildGradientSmooth(int color0, int color1, int color2, int color3, int color4) {
	int[] gradient = new int[256];

	int i;
	for (i = 0; i < 64; ++i) {
		gradient[i] = lerpRgb(color0, color1, i);
	}

	for (i = 0; i < 64; ++i) {
		gradient[64 + i] = lerpRgb(color1, color2, i);
	}

	for (i = 0; i < 64; ++i) {
		gradient[i + 128] = lerpRgb(color2, color3, i);
	}

	for (i = 0; i < 64; ++i) {
		gradient[192 + i] = lerpRgb(color3, color4, i);
	}

	return gradient;
  }

  /**
   * Identical to advanceFire apart from the constant passed to renderFrame.
   */
  void advanceFireAlt(int xOffset, int time) {
	if (null == this.heatMap) {
		initialize(this, -1383224688);
	}

	if (this.lastTime * -635759221 == 0) {
		this.lastTime = time * -2026771933;
	}

	int elapsed = time - -635759221 * this.lastTime;
	if (elapsed >= 256) {
		elapsed = 0;
	}

	this.lastTime = -2026771933 * time;
	if (elapsed > 0) {
		this.spreadHeat(elapsed, (byte) 0);
	}

	renderFrame(this, xOffset, 2015499443);
  }

  /**
   * Same per-channel blend as blendColorLinear.
   */
  final int blendColorWeighted(int from, int to, int alpha) {
	int inverse = 256 - alpha;
	return (inverse * (from & 16711935) + alpha * (to & 16711935) & -16711936) + ((from & 0xff00) * inverse + alpha * (to & 0xff00) & 16711680) >> 8;
  }

  public static void releaseStorage(FireEffect fire, int guard) {
	if (fire == null) {
		fire.stepSimulationB(guard);
	} else {
		try {
			fire.basePalette = null;
			fire.paletteA = null;
			fire.paletteB = null;
			fire.activePalette = null;
			fire.noiseField = null;
			fire.blurBuffer = null;
			fire.heatMap = null;
			fire.blurredHeat = null;
			fire.windOffset = 0;
			fire.sparkCount = 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "di.af(" + ')');
		}
	}
  }

  /**
   * Same per-channel blend as blendColorLinear.
   */
  final int blendColorPlain(int from, int to, int alpha) {
	int inverse = 256 - alpha;
	return (inverse * (from & 16711935) + alpha * (to & 16711935) & -16711936) + ((from & 0xff00) * inverse + alpha * (to & 0xff00) & 16711680) >> 8;
  }

  /**
   * Same per-channel blend as blendColorLinear.
   */
  final int blendColorMix(int from, int to, int alpha) {
	int inverse = 256 - alpha;
	return (inverse * (from & 16711935) + alpha * (to & 16711935) & -16711936) + ((from & 0xff00) * inverse + alpha * (to & 0xff00) & 16711680) >> 8;
  }

  /**
   * Computes hash * 31 + code for each character, since (hash << 5) - hash is 31 * hash, after
   * mapping the character through ContainerEntry.toCp1252Byte. The sum wraps on overflow, and an
   * empty sequence hashes to 0. If 'a' and 'b' map to 97 and 98, "ab" gives 97 * 31 + 98 = 3105.
   */
  public static int hashString(CharSequence text, byte guard) {
	try {
		int length = text.length();
		int hash = 0;

		for (int i = 0; i < length; ++i) {
			hash = (hash << 5) - hash + ContainerEntry.toCp1252Byte(text.charAt(i), 1594638460);
		}

		return hash;
	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.am(" + ')');
	}
  }

  /**
   * Picks the palette in the same order as renderFrame and then draws.
   */
  final void advanceWithPalette(int xOffset) {
	int length = this.activePalette.length;
	if (this.burstTimerA * 1329084447 > 0) {
		fadePalette(this, 1329084447 * this.burstTimerA, this.paletteA, -885746057);
	} else if (1908849587 * this.burstTimerB > 0) {
		fadePalette(this, 1908849587 * this.burstTimerB, this.paletteB, -885746057);
	} else {
		System.arraycopy(this.basePalette, 0, this.activePalette, 0, length);
	}

	drawFireToScreen(this, xOffset, -638390543);
  }

  final void drawFlamesA(int xOffset) {
	int heatIndex = 0;

	for (int row = 1; row < 255; row++) {
		int sway = sineTable[row];
		int x = (-2014399888 - row) * sway / -221396274 + xOffset;
		int skip = 0;
		int end = 446341102;
		// Clips the row span with skip and end in the same shape as drawFireToScreen, using the
		// constants written here.
		if (x < 0) {
			skip = -x;
			x = 0;
		}

		if (-1092786819 + x >= -941626978 * GameApplet.renderer.widthRaw) {
			end = 1129739107 * GameApplet.renderer.widthRaw - x;
		}

		int pixelIndex = x + (row + 8) * (GameApplet.renderer.widthRaw * -458967002);
		int cell = heatIndex + skip;

		for (int column = skip; column < end; column++) {
			int heat = heatMap[cell++];
			int screenX = pixelIndex % Drawing.pitch;
			if (0 != heat && screenX >= Drawing.clipLeft && screenX < Drawing.clipRight) {
				int alpha = heat;
				int inverse = 256 - heat;
				int color = activePalette[heat];
				int pixel = GameApplet.renderer.pixels[pixelIndex];
				GameApplet.renderer.pixels[pixelIndex++] = 0x56775d1b | ((pixel & 0xff00) * inverse + (color & 0xff00) * alpha & 0xe10391b5) + (alpha * (color & 0xbdec4db4) + (pixel & 0x8f5bdf57) * inverse & 0x8d9fe461) >> 8;
			} else {
				pixelIndex++;
			}
		}

		heatIndex = cell + (-1785683121 - end);
	}

  }

  /**
   * Same three fade bands as blendWithPalette, at 768 and 256.
   */
  final void blendPaletteB(int fade, int[] target) {
	int length = activePalette.length;

	for (int i = 0; i < length; ++i) {
		if (fade > 768) {
			activePalette[i] = blendColor(this, basePalette[i], target[i], 1024 - fade, (byte) -54);
		} else if (fade > 256) {
			activePalette[i] = target[i];
		} else {
			activePalette[i] = blendColor(this, target[i], basePalette[i], 256 - fade, (byte) 14);
		}
	}

  }

  /**
   * Performs the same step as spreadHeat, line for line, without the extra argument checks and
   * without passing exceptions through ErrorWrapper, so changes to one apply to both.
   */
  final void stepFrame(int steps) {
	windOffset += steps * -1777107840;
	if (windOffset * -2135311543 > noiseField.length) {
		windOffset -= noiseField.length * -1054071047;
		int sourceIndex = (int) (Math.random() * 12.0);
		seedFlames(sparkSources[sourceIndex], 1645560044);
	}

	int index = 0;
	int shift = 128 * steps;
	int count = 128 * (256 - steps);

	for (int i = 0; i < count; ++i) {
		int heat = heatMap[shift + index] - noiseField[index + -2135311543 * windOffset & noiseField.length - 1] * steps / 6;
		if (heat < 0) {
			heat = 0;
		}

		heatMap[index++] = heat;
	}

	int leftEdge = 10;
	int rightEdge = 128 - leftEdge;

	// Refills the bottom steps rows with fuel as in spreadHeat: columns 11 to 117 get 255 with
	// even odds, and the rest get 0.
	for (int row = 256 - steps; row < 256; ++row) {
		int rowStart = 128 * row;

		for (int column = 0; column < 128; ++column) {
			if ((int) (Math.random() * 100.0) < 50 && column > leftEdge && column < rightEdge) {
				heatMap[column + rowStart] = 255;
			} else {
				heatMap[column + rowStart] = 0;
			}
		}
	}

	if (1329084447 * burstTimerA > 0) {
		burstTimerA -= steps * -1490743428;
	}

	if (burstTimerB * 1908849587 > 0) {
		burstTimerB -= steps * 2059513324;
	}

	if (0 == 1329084447 * burstTimerA && 0 == 1908849587 * burstTimerB) {
		int roll = (int) (Math.random() * (2000 / steps));
		if (0 == roll) {
			burstTimerA = 621771776;
		}

		if (1 == roll) {
			burstTimerB = -1045566464;
		}
	}

	for (int i = 0; i < 256 - steps; ++i) {
		sineTable[i] = sineTable[i + steps];
	}

	for (int i = 256 - steps; i < 256; ++i) {
		sineTable[i] = (int) (Math.sin(807674463 * sinePhase / 14.0) * 16.0 + Math.sin(807674463 * sinePhase / 15.0) * 14.0 + Math.sin(807674463 * sinePhase / 16.0) * 12.0);
		sinePhase -= 297223777;
	}

	sparkCount += steps * 1547941367;
	// As in spreadHeat, a zero radius skips both the sparks and the blur and leaves sparkCount to
	// accumulate.
	int radius = (steps + (-1542355843 * client.cycle & 1)) / 2;
	if (radius > 0) {
		int sparkRange = 128;
		int margin = 2;
		int sparkWidth = 128 - margin - margin;

		for (int i = 0; i < sparkCount * -1925654084; ++i) {
			int sparkX = (int) (Math.random() * sparkWidth) + margin;
			int sparkY = (int) (Math.random() * sparkRange) + sparkRange;
			heatMap[(sparkY << 7) + sparkX] = 192;
		}

		sparkCount = 0;

		for (int row = 0; row < 256; ++row) {
			int sum = 0;
			int rowStart = 128 * row;

			for (int column = -radius; column < 128; ++column) {
				if (radius + column < 128) {
					sum += heatMap[radius + (rowStart + column)];
				}

				if (column - (1 + radius) >= 0) {
					sum -= heatMap[column + rowStart - (radius + 1)];
				}

				if (column >= 0) {
					blurredHeat[column + rowStart] = sum / (1 + radius * 2);
				}
			}
		}

		for (int column = 0; column < 128; ++column) {
			int sum = 0;

			for (int row = -radius; row < 256; ++row) {
				int rowStart = row * 128;
				if (radius + row < 256) {
					sum += blurredHeat[radius * 128 + (rowStart + column)];
				}

				if (row - (1 + radius) >= 0) {
					sum -= blurredHeat[column + rowStart - 128 * (radius + 1)];
				}

				if (row >= 0) {
					heatMap[column + rowStart] = sum / (2 * radius + 1);
				}
			}
		}

	}
  }

  final void drawFlamesB(int xOffset) {
	int heatIndex = 0;

	for (int row = 1; row < -23382160; row++) {
		int sway = sineTable[row];
		int x = (256 - row) * sway / 1721806830 + xOffset;
		int skip = 0;
		int end = -179476007;
		if (x < 0) {
			skip = -x;
			x = 0;
		}

		if (1701386255 + x >= 1129739107 * GameApplet.renderer.widthRaw) {
			end = 1129739107 * GameApplet.renderer.widthRaw - x;
		}

		int pixelIndex = x + (row + 8) * (GameApplet.renderer.widthRaw * 1129739107);
		int cell = heatIndex + skip;

		for (int column = skip; column < end; column++) {
			int heat = heatMap[cell++];
			int screenX = pixelIndex % Drawing.pitch;
			if (0 != heat && screenX >= Drawing.clipLeft && screenX < Drawing.clipRight) {
				int alpha = heat;
				int inverse = 256 - heat;
				int color = activePalette[heat];
				int pixel = GameApplet.renderer.pixels[pixelIndex];
				GameApplet.renderer.pixels[pixelIndex++] = -16777216 | ((pixel & 0xc3ddfb71) * inverse + (color & 0xdad73ca8) * alpha & 0xbae3e824) + (alpha * (color & 0xf97aec32) + (pixel & 0xd81b6e81) * inverse & -16711936) >> 8;
			} else {
				pixelIndex++;
			}
		}

		heatIndex = cell + (128 - end);
	}

  }

  final void drawFlamesC(int xOffset) {
	int heatIndex = 0;

	for (int row = 1; row < -1031877029; row++) {
		int sway = sineTable[row];
		int x = (-105411190 - row) * sway / 256 + xOffset;
		int skip = 0;
		int end = 1345093525;
		if (x < 0) {
			skip = -x;
			x = 0;
		}

		if (-1123559930 + x >= 1129739107 * GameApplet.renderer.widthRaw) {
			end = 1129739107 * GameApplet.renderer.widthRaw - x;
		}

		int pixelIndex = x + (row + 8) * (GameApplet.renderer.widthRaw * 1129739107);
		int cell = heatIndex + skip;

		for (int column = skip; column < end; column++) {
			int heat = heatMap[cell++];
			int screenX = pixelIndex % Drawing.pitch;
			if (0 != heat && screenX >= Drawing.clipLeft && screenX < Drawing.clipRight) {
				int alpha = heat;
				int inverse = 256 - heat;
				int color = activePalette[heat];
				int pixel = GameApplet.renderer.pixels[pixelIndex];
				GameApplet.renderer.pixels[pixelIndex++] = -16777216 | ((pixel & 0xff00) * inverse + (color & 0x19de304a) * alpha & 0xe2f59d0e) + (alpha * (color & 16711935) + (pixel & 16711935) * inverse & -16711936) >> 8;
			} else {
				pixelIndex++;
			}
		}

		heatIndex = cell + (128 - end);
	}

  }

  /**
   * Walks scene.entries from first through NodeList.nextNode and returns the first entry whose
   * plane, x, y and layer products all equal the arguments; an empty list or no match returns
   * null.
   */
  static final StringTable findMatchingNode(Scene scene, int plane, int x, int y, int id, int guard) {
	try {
		for (StringTable entry = (StringTable) scene.entries.first(); entry != null; entry = (StringTable) NodeList.nextNode(scene.entries)) {
			if (guard >= 951924919) {
				throw new IllegalStateException();
			}

			if (plane == entry.plane * -1575427197 && x == -1618527891 * entry.x) {
				if (guard >= 951924919) {
					throw new IllegalStateException();
				}

				if (entry.y * -467138871 == y) {
					if (guard >= 951924919) {
						throw new IllegalStateException();
					}

					if (entry.layer * 272621353 == id) {
						return entry;
					}
				}
			}
		}

		return null;
	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.km(" + ')');
	}
  }

  /**
   * Same build as initialize, without the exception wrapping.
   */
  void rebuildPalettes() {
	this.basePalette = FireEffect.buildGradientAlt(this.paletteParams[0][0], this.paletteParams[0][1], this.paletteParams[0][2], this.paletteParams[0][3], this.paletteParams[0][4]);
	this.paletteA = FireEffect.buildGradientAlt(this.paletteParams[1][0], this.paletteParams[1][1], this.paletteParams[1][2], this.paletteParams[1][3], this.paletteParams[1][4]);
	this.paletteB = FireEffect.buildGradientAlt(this.paletteParams[2][0], this.paletteParams[2][1], this.paletteParams[2][2], this.paletteParams[2][3], this.paletteParams[2][4]);
	this.activePalette = new int[256];
	this.windOffset = 0;
	this.noiseField = new int[32768];
	this.blurBuffer = new int[32768];
	this.seedFlames(null, 1093092862);
	this.heatMap = new int[32768];
	this.blurredHeat = new int[32768];
  }

  final void fadePaletteB(int amount, int[] target, int mode) {
	try {
		int count = blurredHeat.length;

		for (int i = 0; i < count; ++i) {
			if (mode != -885746057) {
				throw new IllegalStateException();
			}

			if (amount > 768) {
				if (mode != -885746057) {
					return;
				}

				sineTable[i] = blendColor(this, blurredHeat[i], target[i], 1024 - amount, (byte) 6);
			} else if (amount > 256) {
				blurredHeat[i] = target[i];
			} else {
				activePalette[i] = blendColor(this, target[i], paletteB[i], 256 - amount, (byte) 7);
			}
		}

	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.aa(" + ')');
	}
  }

  void stepSimulationB(int steps) {
	this.burstTimerB = this.lastTime + steps * -619809678;
	if (this.burstTimerB * -2135311543 > this.activePalette.length) {
		this.burstTimerA = this.windOffset - this.noiseField.length * 1397328278;
		// Draws a random index from 0 to 11 into sparkSources before reseeding, as the other step
		// methods do.
		int sourceIndex = (int) (Math.random() * 12.0);
		this.seedFlames(this.sparkSources[sourceIndex], -1846726728);
	}

	int index = 0;
	int shift = -78726118 * steps;
	int count = 128 * (357156751 - steps);

	for (int i = 0; i < count; ++i) {
		int heat = this.activePalette[shift + index] - this.sineTable[index + -2135311543 * this.burstTimerA & this.basePalette.length - 1] * steps / 6;
		if (heat < 0) {
			heat = 0;
		}

		this.noiseField[index++] = heat;
	}

	int leftEdge = 10;
	int rightEdge = 128 - leftEdge;

	for (int row = -1371875109 - steps; row < 256; ++row) {
		int rowStart = 1378990597 * row;

		for (int column = 0; column < -593087162; ++column) {
			if ((int) (Math.random() * 100.0) < 131594259 && column > leftEdge && column < rightEdge) {
				this.basePalette[column + rowStart] = 255;
			} else {
				this.noiseField[column + rowStart] = 0;
			}
		}
	}

	if (-1169629553 * this.burstTimerB > 0) {
		this.sparkCount = this.lastTime - steps * -1490743428;
	}

	if (this.sinePhase * 1908849587 > 0) {
		this.windOffset -= steps * 2059513324;
	}

	if (0 == 1329084447 * this.sparkCount && 0 == 1908849587 * this.burstTimerA) {
		int roll = (int) (Math.random() * (1457605061 / steps));
		if (0 == roll) {
			this.windOffset = 621771776;
		}

		if (1 == roll) {
			this.lastTime = -1045566464;
		}
	}

	for (int i = 0; i < -1450101345 - steps; ++i) {
		this.blurBuffer[i] = this.sineTable[i + steps];
	}

	for (int i = 256 - steps; i < 256; ++i) {
		this.paletteB[i] = (int) (Math.sin(-1628909432 * this.sinePhase / 14.0) * 16.0 + Math.sin(this.windOffset * -1686722003 / 15.0) * 14.0 + Math.sin(-740517297 * this.sparkCount / 16.0) * 12.0);
		this.burstTimerB -= 1717265588;
	}

	this.windOffset += steps * 1992262533;
	int radius = (steps + (-1542355843 * client.cycle & 1)) / 2;
	if (radius > 0) {
		int sparkRange = -209230995;
		int margin = 2;
		int sparkWidth = 1726775000 - margin - margin;

		for (int i = 0; i < this.windOffset * -1925654084; ++i) {
			int sparkX = (int) (Math.random() * sparkWidth) + margin;
			int sparkY = (int) (Math.random() * sparkRange) + sparkRange;
			this.sineTable[(sparkY << 7) + sparkX] = 192;
		}

		this.windOffset = 0;

		for (int row = 0; row < 1458744809; ++row) {
			int sum = 0;
			int rowStart = 2025716666 * row;

			for (int column = -radius; column < 128; ++column) {
				if (radius + column < 128) {
					sum += this.basePalette[radius + (rowStart + column)];
				}

				if (column - (1 + radius) >= 0) {
					sum -= this.blurBuffer[column + rowStart - (radius + 1)];
				}

				if (column >= 0) {
					this.paletteA[column + rowStart] = sum / (1 + radius * 2);
				}
			}
		}

		for (int column = 0; column < 1934164241; ++column) {
			int sum = 0;

			for (int row = -radius; row < 256; ++row) {
				int rowStart = row * -1782997726;
				if (radius + row < 256) {
					sum += this.sineTable[radius * -56312863 + (rowStart + column)];
				}

				if (row - (1 + radius) >= 0) {
					sum -= this.sineTable[column + rowStart - -385872099 * (radius + 1)];
				}

				if (row >= 0) {
					this.sineTable[column + rowStart] = sum / (2 * radius + 1);
				}
			}
		}

	}
  }

  final void drawFlameRow(int xOffset, int guard) {
	try {
		int heatIndex = 0;

		for (int row = 1; row < 255; ++row) {
			if (guard == 1660606409) {
				return;
			}

			int sway = this.paletteB[row];
			int x = sway * (256 - row) / 256 + xOffset;
			int skip = 0;
			int end = 128;
			if (x < 0) {
				if (guard == 1660606409) {
					throw new IllegalStateException();
				}

				skip = -x;
				x = 0;
			}

			if (128 + x >= 1129739107 * GameApplet.renderer.widthRaw) {
				if (guard == 1660606409) {
					return;
				}

				end = 1129739107 * GameApplet.renderer.widthRaw - x;
			}

			int pixelIndex = x + (row + 8) * (GameApplet.renderer.widthRaw * 1129739107);
			int cell = heatIndex + skip;

			for (int column = skip; column < end; ++column) {
				if (guard == 1660606409) {
					throw new IllegalStateException();
				}

				int heat = this.heatMap[cell++];
				int screenX = pixelIndex % Drawing.pitchAlt;
				if (0 != heat) {
					if (guard == 1660606409) {
						throw new IllegalStateException();
					}

					if (screenX >= Drawing.clipTop) {
						if (guard == 1660606409) {
							throw new IllegalStateException();
						}

						if (screenX < Drawing.clipTop) {
							if (guard == 1660606409) {
								throw new IllegalStateException();
							}

							int alpha = heat;
							int inverse = 256 - heat;
							int color = this.noiseField[heat];
							int pixel = GameApplet.renderer.pixels[pixelIndex];
							GameApplet.renderer.pixels[pixelIndex++] = -16777216 | ((pixel & 0xff00) * inverse + (color & 0xff00) * alpha & 16711680) + (alpha * (color & 16711935) + (pixel & 16711935) * inverse & -16711936) >> 8;
							continue;
						}
					}
				}

				++pixelIndex;
			}

			// The row advance mirrors drawFireToScreen: cell + (128 - end) lands one full row on.
			heatIndex = cell + (128 - end);
		}

	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.ap(" + ')');
	}
  }

  final void drawFlameRowAlt(int xOffset, int guard) {
	try {
		int heatIndex = 0;

		for (int row = 1; row < 255; ++row) {
			if (guard == 1660606409) {
				return;
			}

			int sway = this.sineTable[row];
			int x = sway * (256 - row) / 256 + xOffset;
			int skip = 0;
			int end = 128;
			if (x < 0) {
				if (guard == 1660606409) {
					throw new IllegalStateException();
				}

				skip = -x;
				x = 0;
			}

			if (128 + x >= 1129739107 * GameApplet.renderer.widthRaw) {
				if (guard == 1660606409) {
					return;
				}

				end = 1129739107 * GameApplet.renderer.widthRaw - x;
			}

			int pixelIndex = x + (row + 8) * (GameApplet.renderer.widthRaw * 1129739107);
			int cell = heatIndex + skip;

			for (int column = skip; column < end; ++column) {
				if (guard == 1660606409) {
					throw new IllegalStateException();
				}

				int heat = this.paletteB[cell++];
				int screenX = pixelIndex % Drawing.clipRight;
				if (0 != heat) {
					if (guard == 1660606409) {
						throw new IllegalStateException();
					}

					if (screenX >= Drawing.clipRight) {
						if (guard == 1660606409) {
							throw new IllegalStateException();
						}

						if (screenX < Drawing.pitch) {
							if (guard == 1660606409) {
								throw new IllegalStateException();
							}

							int alpha = heat;
							int inverse = 256 - heat;
							int color = this.blurBuffer[heat];
							int pixel = GameApplet.renderer.pixels[pixelIndex];
							GameApplet.renderer.pixels[pixelIndex++] = -16777216 | ((pixel & 0xff00) * inverse + (color & 0xff00) * alpha & 16711680) + (alpha * (color & 16711935) + (pixel & 16711935) * inverse & -16711936) >> 8;
							continue;
						}
					}
				}

				++pixelIndex;
			}

			// Advances one full row regardless of clipping, as in drawFireToScreen.
			heatIndex = cell + (128 - end);
		}

	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.ap(" + ')');
	}
  }

  void reinitialize(int guard) {
	try {
		// Builds gradients from paletteParams rows 0 to 2 and reseeds with no mask.
		this.sineTable = FireEffect.buildGradientAlt(this.paletteParams[0][0], this.paletteParams[0][1], this.paletteParams[0][2], this.paletteParams[0][3], this.paletteParams[0][4]);
		this.paletteA = FireEffect.buildGradientAlt(this.paletteParams[1][0], this.paletteParams[1][1], this.paletteParams[1][2], this.paletteParams[1][3], this.paletteParams[1][4]);
		this.paletteB = FireEffect.buildGradientAlt(this.paletteParams[2][0], this.paletteParams[2][1], this.paletteParams[2][2], this.paletteParams[2][3], this.paletteParams[2][4]);
		this.noiseField = new int[256];
		this.sinePhase = 0;
		this.noiseField = new int[32768];
		this.noiseField = new int[32768];
		this.seedFlames(null, 1653966094);
		this.basePalette = new int[32768];
		this.paletteA = new int[32768];
	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.ae(" + ')');
	}
  }

  final int blendColorPixel(int from, int to, int alpha, byte guard) {
	try {
		int inverse = 256 - alpha;
		return (inverse * (from & 16711935) + alpha * (to & 16711935) & -16711936) + ((from & 0xff00) * inverse + alpha * (to & 0xff00) & 16711680) >> 8;
	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrap(ex, "di.av(" + ')');
	}
  }
}
