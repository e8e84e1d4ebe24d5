/*
 * Rasterizes triangles in software into Drawing.pixels. Every draw override ends in fillTriangle;
 * the textured ones pass through fillTextured first, which takes hue and saturation from the image
 * source. fillTriangle sorts the vertices by y and walks each clipped row between the long edge
 * and the shorter edge on that side. For each row it gives drawSpan one span, with the colour
 * extrapolated back to column 0. drawSpan clips the span to the context's width and writes each
 * pixel, blending with the old pixel when the context's alpha is non-zero.
 */
package unnamed;

/**
 * The software triangle rasterizer. Triangles come in the 3D clip's coordinates (y0, y1, y2, x0,
 * x1, x2), with a depth per vertex, and are filled row by row into Drawing's target through the
 * context's row offsets: in one RGB colour, Gouraud-shaded from three packed HSL colours through
 * the palette, or, for textured faces, shaded in the texture's average colour with the vertex
 * lightness. Translucency comes from the context's alpha (0 is opaque).
 */
public class Canvas2 extends SoftwareRasterizer {
	Canvas2(RenderContext renderContext) {
		super(renderContext);
	}

	/**
	 * Fills columns left to right (exclusive) of the row. color and z hold their values at column
	 * 0 of the row; shaded colours are palette indices times 256.
	 */
	void drawSpan(int row, int left, int right, int color, int colorStep, float z, float zStep, boolean shaded) {
		// Only the columns are clipped here. The row is used as given, so callers must keep it
		// inside the context's height, as fillTriangle does.
		if (left < 0) {
			left = 0;
		}

		if (right > this.renderContext.width) {
			right = this.renderContext.width;
		}

		int[] pixels = Drawing.pixels;
		int offset = this.renderContext.rowOffsets[row];
		int alpha = this.renderContext.alpha;
		for (int column = left; column < right; ++column) {
			// Shaded colours carry 8 fractional bits, so shifting right by 8 gives the palette
			// index. Colour plus step times column gives the value at any column without a running
			// sum.
			int rgb = shaded ? this.palette[(color + colorStep * column) >> 8 & 65535] : color;
			int pos = offset + column;
			// Alpha is the weight of the old pixel: 0 overwrites it and 128 averages old and new.
			if (alpha == 0) {
				pixels[pos] = rgb;
			} else {
				int old = pixels[pos];
				// Red and blue blend in one multiply, because an 8-bit channel times a weight of
				// at most 256 fits in 16 bits and cannot spill into the other channel; green
				// blends alone. Example: new red 255, old red 0 and alpha 64 give 255 * 192 >> 8 =
				// 191.
				int inverse = 256 - alpha;
				pixels[pos] = ((rgb & 0xff00ff) * inverse + (old & 0xff00ff) * alpha & 0xff00ff00)
						+ ((rgb & 0xff00) * inverse + (old & 0xff00) * alpha & 0xff0000) >>> 8;
			}
		}
	}

	/**
	 * Fills the triangle; c0 to c2 are HSL colours when shaded, otherwise c0 is the RGB colour.
	 */
	final void fillTriangle(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2, boolean shaded) {
		// Three compare-and-swaps sort the vertices so that y0 <= y1 <= y2, carrying each vertex's
		// x, colour and depth along with it.
		if (y1 < y0) {
			int t = y0; y0 = y1; y1 = t;
			t = x0; x0 = x1; x1 = t;
			t = c0; c0 = c1; c1 = t;
			float f = z0; z0 = z1; z1 = f;
		}

		if (y2 < y0) {
			int t = y0; y0 = y2; y2 = t;
			t = x0; x0 = x2; x2 = t;
			t = c0; c0 = c2; c2 = t;
			float f = z0; z0 = z2; z2 = f;
		}

		if (y2 < y1) {
			int t = y1; y1 = y2; y2 = t;
			t = x1; x1 = x2; x2 = t;
			t = c1; c1 = c2; c2 = t;
			float f = z1; z1 = z2; z2 = f;
		}

		// A triangle of zero height covers no row.
		if (y0 == y2) {
			return;
		}

		// With one colour, making all three equal keeps the interpolated colour constant.
		if (!shaded) {
			c1 = c2 = c0;
		}

		// Rows run from top to bottom exclusive, clipped to the context, so drawSpan always gets a
		// row that rowOffsets holds.
		int top = Math.max(y0, 0);
		int bottom = Math.min(y2, this.renderContext.height);
		for (int y = top; y < bottom; ++y) {
			// t runs along the long edge from vertex 0 to vertex 2. The other side follows edge 0
			// to 1 above y1 and edge 1 to 2 from y1 down. Above y1, y1 > y0 holds, so s never
			// divides by zero.
			float t = (float) (y - y0) / (float) (y2 - y0);
			float xa = x0 + (x2 - x0) * t;
			float za = z0 + (z2 - z0) * t;
			float ca = c0 + (float) (c2 - c0) * t;
			float xb;
			float zb;
			float cb;
			if (y < y1) {
				float s = (float) (y - y0) / (float) (y1 - y0);
				xb = x0 + (x1 - x0) * s;
				zb = z0 + (z1 - z0) * s;
				cb = c0 + (float) (c1 - c0) * s;
			} else {
				float s = y2 == y1 ? 1.0F : (float) (y - y1) / (float) (y2 - y1);
				xb = x1 + (x2 - x1) * s;
				zb = z1 + (z2 - z1) * s;
				cb = c1 + (float) (c2 - c1) * s;
			}

			// Make side a the left end so the span runs left to right.
			if (xa > xb) {
				float f = xa; xa = xb; xb = f;
				f = za; za = zb; zb = f;
				f = ca; ca = cb; cb = f;
			}

			// Rounding both ends up fills column c when xa <= c < xb, so two triangles sharing an
			// edge never fill the same pixel twice. Example: xa 2.3 and xb 5.0 fill columns 3 and
			// 4.
			int left = (int) Math.ceil(xa);
			int right = (int) Math.ceil(xb);
			if (left >= right) {
				continue;
			}

			float width = xb - xa;
			float zStep = width > 0.0F ? (zb - za) / width : 0.0F;
			// colorStep is the colour change per column in 8-bit fixed point.
			int colorStep = width > 0.0F ? (int) ((cb - ca) * 256.0F / width) : 0;
			float zAt0 = za - zStep * xa;
			if (shaded) {
				// The colour is extrapolated back to column 0 because drawSpan adds colorStep *
				// column. Example: ca 100, cb 110, xa 10 and xb 20 give step 256 and colorAt0
				// 23040; at column 10 that is 25600 >> 8 = 100.
				int colorAt0 = (int) (ca * 256.0F - colorStep * xa);
				this.drawSpan(y, left, right, colorAt0, colorStep, zAt0, zStep, true);
			} else {
				// Unshaded, c0 is passed through as the RGB colour, with no step.
				this.drawSpan(y, left, right, c0, 0, zAt0, zStep, false);
			}
		}
	}

	/**
	 * A textured triangle in the texture's average colour, taking each vertex's lightness.
	 */
	final void fillTextured(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2, int textureId) {
		ImageSource source = this.renderContext.imageSource;
		// Without a texture id or an image source, the vertex colours pass through unchanged.
		if (textureId >= 0 && source != null) {
			// Bits 7 to 15 come from the source; in the layout ColorUtil.pack builds, these are
			// hue and saturation. Each vertex keeps its own 7-bit lightness.
			int average = source.getWidthAt(textureId, 1537932640) & 0xff80;
			c0 = average | c0 & 127;
			c1 = average | c1 & 127;
			c2 = average | c2 & 127;
		}

		this.fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, true);
	}

	/**
	 * The single-colour overrides repeat c for all three vertices and draw unshaded, as plain RGB.
	 */
	@Override
	void drawFlatTriangle(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c) {
		this.fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, c, c, c, false);
	}

	@Override
	void drawScanline(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c) {
		this.fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, c, c, c, false);
	}

	@Override
	void drawPolygonFlat(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c) {
		this.fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, c, c, c, false);
	}

	/**
	 * These overrides treat c0 to c2 as HSL colours and shade between them.
	 */
	@Override
	void drawTexturedTriangle(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2) {
		this.fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, true);
	}

	@Override
	void drawTexturedScanline(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2) {
		this.fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, true);
	}

	@Override
	void drawGouraudShade(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2) {
		this.fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, true);
	}

	@Override
	void drawTexturedShade(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2) {
		this.fillTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, true);
	}

	/**
	 * The polygon overrides that take a texture id all go through fillTextured.
	 */
	@Override
	void drawShadedPolygon(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
		this.fillTextured(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, textureId);
	}

	@Override
	void drawGouraudPolygon(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
		this.fillTextured(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, textureId);
	}

	@Override
	void drawTexturedPolygon(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
		this.fillTextured(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, textureId);
	}

	@Override
	void drawTexturedPolygonFull(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
		this.fillTextured(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, textureId);
	}

	@Override
	void drawAlphaPolygon(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
		this.fillTextured(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, textureId);
	}

	@Override
	void drawLitPolygon(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
		this.fillTextured(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, textureId);
	}

	@Override
	void drawBlendedPolygon(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
		this.fillTextured(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, textureId);
	}

	@Override
	void drawTexturedQuad(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int c0, int c1, int c2, int u0, int u1, int u2, int v0, int v1, int v2, int w0, int w1, int w2, int textureId) {
		this.fillTextured(y0, y1, y2, x0, x1, x2, z0, z1, z2, c0, c1, c2, textureId);
	}
}
