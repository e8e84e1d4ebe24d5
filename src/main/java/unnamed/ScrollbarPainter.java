/*
 * Fills both 16-pixel arrow squares and the track between them, then draws a thumb whose length
 * and offset scale with the visible share of the content.
 */
package unnamed;

/**
 * Draws a widget's vertical scrollbar: arrows at both ends, the track, and a thumb sized and
 * placed by the visible part of the content.
 */
public class ScrollbarPainter {
	static final int WIDTH = 16;

	public static void drawScrollbar(int x, int y, int scrollY, int height, int scrollHeight, int guard) {
		Drawing.fillRect(x, y, WIDTH, WIDTH, 0x4d4233);
		Drawing.fillRect(x, y + height - WIDTH, WIDTH, WIDTH, 0x4d4233);
		Drawing.fillRect(x, y + WIDTH, WIDTH, height - WIDTH * 2, 0x23201b);
		int track = height - WIDTH * 2;
		// The thumb takes the visible fraction of the track. For example, height 100 gives a 68
		// track, and with scrollHeight 400 the thumb is 68 * 100 / 400 = 17; with no content it
		// fills the whole track.
		int thumb = scrollHeight <= 0 ? track : track * height / scrollHeight;
		if (thumb < 8) {
			thumb = 8;
		}
		// This clamp runs after the minimum of 8, so on a track shorter than 8 the track length
		// wins.
		if (thumb > track) {
			thumb = track;
		}

		int range = scrollHeight - height;
		// The thumb travels the free track in proportion to scrollY. For example, (68 - 17) * 150
		// / 300 = 25 pixels for scrollY 150 of a 300 range.
		int offset = range <= 0 ? 0 : (track - thumb) * scrollY / range;
		Drawing.fillRect(x, y + WIDTH + offset, WIDTH, thumb, 0x5c5447);
		Drawing.drawRect(x, y + WIDTH + offset, WIDTH, thumb, 0x766654);
	}
}
