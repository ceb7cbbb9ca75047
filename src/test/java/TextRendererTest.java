import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextRendererTest {

	@Test
	public void measuresAndWrapsAtASpaceWithTheGamesFont() throws Exception {
		Phone.start();
		Object font = Phone.get("BirdGame", "font");
		int word = ((Integer) Phone.call(font, "measureWidth", "Play")).intValue();
		int space = ((Integer) Phone.call(font, "measureWidth", " ")).intValue();
		assertTrue(word > 20);
		// Widths add up with no kerning, and a trailing newline adds no width.
		assertEquals(2 * word + space, Phone.call(font, "measureWidth", "Play Play"));
		assertEquals(word, Phone.call(font, "measureWidth", "Play\n"));

		// Exactly the text's width fits one line; a word and a space force a wrap at the space.
		assertEquals("1 line", lines(font, 2 * word + space));
		assertEquals("2 lines", lines(font, word + space));
	}

	/** Draws "Play Play" wrapped to the width and counts the bands of rows that hold ink, all inside the width. */
	private static String lines(Object font, int width) throws Exception {
		Image image = Image.createImage(240, 120);
		Object renderer = Phone.create("Renderer");
		Phone.call(renderer, "setGraphics", image.getGraphics());
		// y 30 leaves clear rows above the first line.
		Phone.call(font, "drawWrapped", renderer, "Play Play", 0, 30, width, Graphics.LEFT | Graphics.TOP);
		int bands = 0;
		int left = 240;  // the band's leftmost ink: each line starts at x, with no space before it
		int[] row = new int[240];
		for (int y = 0; y < 120; y++) {
			image.getRGB(row, 0, 240, 0, y, 240, 1);
			int first = 240;
			// Scanning right to left leaves first at the row's leftmost ink, and every inked pixel
			// must lie inside the width.
			for (int x = 239; x >= 0; x--) {
				if ((row[x] & 0xFFFFFF) != 0xFFFFFF) {
					assertTrue(x < width);
					first = x;
				}
			}
			// Ink after a row with none starts a new band.
			if (first < 240 && left == 240) {
				bands++;
			}
			if (first == 240 && left < 240) {
				// At a band's end its leftmost ink must be x 0.
				assertEquals(0, left);
			}
			left = first == 240 ? 240 : Math.min(left, first);
		}
		return bands + (bands == 1 ? " line" : " lines");
	}
}
