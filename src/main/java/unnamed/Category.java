/*
 * Defines thirteen Category constants (NONE plus CATEGORY_1 to CATEGORY_13 without 7), each
 * holding a scaled id and a set of ComponentUtils flags, and exposes that id through the
 * ValueSource methods. The static block builds these constants and then calls values, which lists
 * them in a fixed order that is not id order. The class also carries static helpers. drawScanline
 * fills one horizontal span of pixels through an AcceleratedRenderer and picks one of four
 * plotting paths from its blend and alpha state. offsetVertices translates a model's vertices.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class Category implements ValueSource {
	/**
	 * Holds index multiplied by 2134576483 with int overflow; valueAt, size and count each return
	 * this field multiplied by 1151786059 rather than the raw value.
	 */
	final int id;
	final static Category NONE;
	final static Category CATEGORY_1;
	final static Category CATEGORY_2;
	final static Category CATEGORY_3;
	final static Category CATEGORY_4;
	final static Category CATEGORY_5;
	final static Category CATEGORY_6;
	final static int THIRTY_SEVEN = 37;
	final static Category CATEGORY_8;
	/**
	 * Filled from the three-argument constructor's array; as a HashSet it collapses duplicate
	 * flags, and it stays empty for constants built with the two-argument constructor, such as
	 * CATEGORY_4.
	 */
	final Set flagSet = new HashSet<>();
	final static Category CATEGORY_9;
	final static Category CATEGORY_10;
	final static Category CATEGORY_11;
	public static final int FIFTY_SEVEN = 57;
	final static Category CATEGORY_12;
	final static Category CATEGORY_13;
	static HeightmapOverlay overlay;
	/**
	 * The modes PreferencesStore.getCategoryValues lists; nothing in the tree creates them.
	 */
	static Category MODE_ROOT, MODE_HOME, MODE_PEER, MODE_ALT, MODE_BASE, MODE_LAST, MODE_WIDE,
			MODE_OUTER, MODE_EDGE, MODE_SHORT, MODE_SAFE, MODE_FAST, MODE_LONG, MODE_DEEP, MODE_NEXT,
			MODE_NONE, MODE_LOCAL;

	static {
		// Each constant gets a distinct index from 0 to 13, skipping 7, together with its own
		// combination of flags.
		NONE = new Category("", 0,
				new ComponentUtils[] { ComponentUtils.lateInstance, ComponentUtils.defaultInstance });
		CATEGORY_1 = new Category("", 1, new ComponentUtils[] { ComponentUtils.thirdInstance,
				ComponentUtils.lateInstance, ComponentUtils.defaultInstance });
		CATEGORY_2 = new Category("", 2, new ComponentUtils[] { ComponentUtils.thirdInstance,
				ComponentUtils.alternateInstance, ComponentUtils.lateInstance });
		CATEGORY_3 = new Category("", 3, new ComponentUtils[] { ComponentUtils.thirdInstance });
		CATEGORY_4 = new Category("", 4);
		CATEGORY_5 = new Category("", 5,
				new ComponentUtils[] { ComponentUtils.thirdInstance, ComponentUtils.lateInstance });
		CATEGORY_6 = new Category("", 6, new ComponentUtils[] { ComponentUtils.lateInstance });
		CATEGORY_8 = new Category("", 8,
				new ComponentUtils[] { ComponentUtils.thirdInstance, ComponentUtils.lateInstance });
		CATEGORY_9 = new Category("", 9, new ComponentUtils[] { ComponentUtils.thirdInstance,
				ComponentUtils.alternateInstance });
		CATEGORY_10 = new Category("", 10, new ComponentUtils[] { ComponentUtils.thirdInstance });
		CATEGORY_11 = new Category("", 11, new ComponentUtils[] { ComponentUtils.thirdInstance });
		CATEGORY_12 = new Category("", 12,
				new ComponentUtils[] { ComponentUtils.thirdInstance, ComponentUtils.lateInstance });
		CATEGORY_13 = new Category("", 13, new ComponentUtils[] { ComponentUtils.thirdInstance });
		// The array built here is discarded; every constant it lists has already been assigned
		// above, so none of its entries is null.
		values(-1662651033);
	}

	/**
	 * Stores the scaled index and adds each flag in array order to flagSet; a null flags array
	 * throws NullPointerException when its length is read.
	 */
	Category(String name, int index, ComponentUtils[] flags) {
		this.id = index * 2134576483;
		ComponentUtils[] flagArray = flags;

		for (int i = 0; i < flagArray.length; ++i) {
			ComponentUtils flag = flagArray[i];
			this.flagSet.add(flag);
		}

	}

	Category(String name, int index) {
		this.id = index * 2134576483;
	}

	/**
	 * Returns the content of the widget's subState, or null when the widget has no subState; a
	 * null widget throws.
	 */
	public static EditorContent getHandle(Widget3 widget) {
		return null != widget.subState ? widget.subState.content : null;
	}

	public static void drawScanline(AcceleratedRenderer renderer, int[] pixels, int offset, int color, int extra,
			int start, int end, int texPos, int texStep, float depth, float depthStep) {
		// With clipping on, end is held to clipEnd and start to 0, so the span stays inside the
		// clip width.
		if (renderer.state.clipEnabled) {
			if (end > renderer.state.clipEnd) {
				end = renderer.state.clipEnd;
			}

			if (start < 0) {
				start = 0;
			}
		}

		// This also guards the do-while loops below, which run their body once before testing the
		// count and so need at least one pixel.
		if (start >= end) {
			return;
		}
		// Moves tex and z to the first drawn pixel: start 3 with texStep 256 puts tex 768 past
		// texPos, three whole palette entries further on.
		int pos = offset + start;
		int tex = texPos + texStep * start;
		float z = depth + depthStep * start;
		if (renderer.state.blendEnabled) {
			// four pixels per palette lookup, then the remainder
			int blocks = end - start >> 2;
			// One palette lookup serves four pixels, so tex advances four steps per block; a span
			// of 10 pixels gives 2 blocks of 4 and a remainder of 2.
			int blockStep = texStep << 2;
			if (renderer.state.alpha == 0) {
				if (blocks > 0) {
					do {
						// (tex >> 31 & 1) - 1 is 0 for negative tex and -1 otherwise, so negative
						// positions read palette[0]; tex 0x1234 reads entry 0x12 and tex -5 reads
						// entry 0.
						int rgb = renderer.palette[(tex & (tex >> 31 & 1) - 1) >> 8];
						tex += blockStep;
						renderer.plotPixel(pixels, AcceleratedRenderer.PIXEL_MODE, pos, rgb, z);
						z += depthStep;
						++pos;
						renderer.plotPixel(pixels, AcceleratedRenderer.PIXEL_MODE, pos, rgb, z);
						z += depthStep;
						++pos;
						renderer.plotPixel(pixels, AcceleratedRenderer.PIXEL_MODE, pos, rgb, z);
						z += depthStep;
						++pos;
						renderer.plotPixel(pixels, AcceleratedRenderer.PIXEL_MODE, pos, rgb, z);
						z += depthStep;
						++pos;
					} while (--blocks > 0);
				}

				// The remainder uses one lookup at the tex reached after the blocks for all its
				// pixels, while z still steps once per pixel.
				int remaining = end - start & 3;
				if (remaining > 0) {
					int rgb = renderer.palette[(tex & (tex >> 31 & 1) - 1) >> 8];

					do {
						renderer.plotPixel(pixels, AcceleratedRenderer.PIXEL_MODE, pos, rgb, z);
						z += depthStep;
						++pos;
					} while (--remaining > 0);
				}
			} else {
				int alpha = renderer.state.alpha;
				// alpha and inverse always sum to 256; alpha 64 gives inverse 192.
				int inverse = 256 - renderer.state.alpha;
				if (blocks > 0) {
					do {
						int rgb = renderer.palette[(tex & (tex >> 31 & 1) - 1) >> 8];
						tex += blockStep;
						// Red and blue are scaled together under mask 0xff00ff and green alone
						// under 0xff00, so no channel carries into another; green 0xff scaled by
						// 192 becomes 0xbf.
						int shaded = ((rgb & 16711935) * inverse >> 8 & 16711935)
								+ ((rgb & 0xff00) * inverse >> 8 & 0xff00);
						renderer.plotPixelBlend(pixels, AcceleratedRenderer.PIXEL_MODE, pos, shaded, alpha, z);
						++pos;
						z += depthStep;
						renderer.plotPixelBlend(pixels, AcceleratedRenderer.PIXEL_MODE, pos, shaded, alpha, z);
						++pos;
						z += depthStep;
						renderer.plotPixelBlend(pixels, AcceleratedRenderer.PIXEL_MODE, pos, shaded, alpha, z);
						++pos;
						z += depthStep;
						renderer.plotPixelBlend(pixels, AcceleratedRenderer.PIXEL_MODE, pos, shaded, alpha, z);
						++pos;
						z += depthStep;
					} while (--blocks > 0);
				}

				int remaining = end - start & 3;
				if (remaining > 0) {
					int rgb = renderer.palette[(tex & (tex >> 31 & 1) - 1) >> 8];
					int shaded = ((rgb & 16711935) * inverse >> 8 & 16711935)
							+ ((rgb & 0xff00) * inverse >> 8 & 0xff00);

					do {
						renderer.plotPixelBlend(pixels, AcceleratedRenderer.PIXEL_MODE, pos, shaded, alpha, z);
						++pos;
						z += depthStep;
					} while (--remaining > 0);
				}
			}
			return;
		}

		// Without blending, tex advances one step per pixel instead of one lookup per four pixels.
		int count = end - start;
		if (renderer.state.alpha == 0) {
			do {
				// With alpha 0 the raw tex is passed on and plotPixelSimple does the sampling.
				renderer.plotPixelSimple(pixels, AcceleratedRenderer.PIXEL_MODE, pos, tex, z);
				z += depthStep;
				++pos;
				tex += texStep;
			} while (--count > 0);
		} else {
			int alpha = renderer.state.alpha;
			int inverse = 256 - renderer.state.alpha;

			do {
				// Each pixel gets its own palette lookup here, and plotPixelMixed receives both
				// alpha and inverse.
				int rgb = renderer.palette[(tex & (tex >> 31 & 1) - 1) >> 8];
				AcceleratedRenderer.plotPixelMixed(renderer, pixels, AcceleratedRenderer.PIXEL_MODE, pos, rgb, alpha,
						inverse, z);
				z += depthStep;
				++pos;
				tex += texStep;
			} while (--count > 0);
		}
	}

	public static void offsetVertices(Model model, int offsetX, int offsetY, int offsetZ) {
		if (model == null) {
			model.calculateBounds();
		}

		// Moves all vertexCount vertices in place by the offsets converted to float, and only
		// after that calls Model.invalidate on the model.
		for (int i = 0; i < model.vertexCount; ++i) {
			model.verticesX[i] += (float) offsetX;
			model.verticesY[i] += (float) offsetY;
			model.verticesZ[i] += (float) offsetZ;
		}

		Model.invalidate(model);
	}

	@Override
	public int valueAt(int guard) {
		try {
			return this.id * 1151786059;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qp.ao(" + ')');
		}
	}

	@Override
	public int size() {
		return this.id * 1151786059;
	}

	/**
	 * Builds a new array on each call, so a caller may change it without touching other callers;
	 * the 13 entries run from CATEGORY_5 first to CATEGORY_1 last.
	 */
	static Category[] values(int guard) {
		try {
			return new Category[] { CATEGORY_5, CATEGORY_3, CATEGORY_11, CATEGORY_6, CATEGORY_8, CATEGORY_13, NONE,
					CATEGORY_2, CATEGORY_9, CATEGORY_10, CATEGORY_4, CATEGORY_12, CATEGORY_1 };
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qp.af(" + ')');
		}
	}

	@Override
	public int count() {
		return this.id * 1151786059;
	}

	/**
	 * Returns the same 13 constants in the same order as values, again in a new array on each
	 * call.
	 */
	static Category[] valuesCopy() {
		return new Category[] { CATEGORY_5, CATEGORY_3, CATEGORY_11, CATEGORY_6, CATEGORY_8, CATEGORY_13, NONE,
				CATEGORY_2, CATEGORY_9, CATEGORY_10, CATEGORY_4, CATEGORY_12, CATEGORY_1 };
	}

	static Category[] valuesCopyAlt() {
		return new Category[] { CATEGORY_5, CATEGORY_3, CATEGORY_11, CATEGORY_6, CATEGORY_8, CATEGORY_13, NONE,
				CATEGORY_2, CATEGORY_9, CATEGORY_10, CATEGORY_4, CATEGORY_12, CATEGORY_1 };
	}
}
