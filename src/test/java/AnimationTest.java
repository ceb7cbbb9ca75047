import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class AnimationTest {
	// two cells of an 8x4 strip, red and blue, and a green fill; sequence list 0 shows red for 2 ticks, then blue 4 to the right for 2
	private static final String DATA = "1\nstrip\n"
			+ "3\n0,0,0,0,4,4,0,0\n1,0,4,0,4,4,0,0\n2,0,0,0,4,4,2,65280\n"
			+ "3\n1\n0,0,0,0,0,0,0,0,0\n1\n1,0,0,0,0,0,0,0,0\n1\n2,0,0,0,0,0,0,0,0\n"
			+ "2\n2\n0,2,0,0,0,0,0,0,0,0\n1,2,4,0,0,0,0,0,0,0\n0\n";

	private static Animation animation;
	private static Image screen;
	private static Renderer renderer = new Renderer();

	@BeforeClass
	public static void load() throws Exception {
		Phone.start();  // the phone's display makes the images
		animation = Animation.load(DATA.getBytes(), Phone.png(8, 4, 0xFF0000, 0x0000FF));
		screen = Image.createImage(8, 4);
		renderer.setGraphics(screen.getGraphics());
	}

	/** The frames shown after each advance: 0 red at the left, 1 blue at the right, - nothing. */
	private static String play(int loops, int advances) {
		StringBuffer shown = new StringBuffer();
		for (int i = 0; i < advances; i++) {
			animation.advance(loops);
			Graphics g = screen.getGraphics();
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, 8, 4);
			animation.drawSequence(renderer, 0, 0, 0);
			int[] pixels = new int[8];
			screen.getRGB(pixels, 0, 8, 0, 0, 8, 1);
			// Red is at x 0 to 3 and blue at x 4 to 7, so pixel 0 is red only for frame 0 and
			// pixel 4 is blue only for frame 1.
			shown.append((pixels[0] & 0xFFFFFF) == 0xFF0000 ? '0' : (pixels[4] & 0xFFFFFF) == 0x0000FF ? '1' : '-');
		}
		return shown.toString();
	}

	private static void restart() {
		// Passing through sequence 1 makes 0 a new choice, so each play starts from its first
		// frame.
		animation.setSequence(1);
		animation.setSequence(0);
	}

	@Test
	public void advanceStepsTheFramesAndLoops() {
		restart();
		// Two ticks per frame make one pass four advances; -1 loops forever, 1 repeats once then
		// holds the last frame, 0 plays once.
		assertEquals("001100110011", play(-1, 12));
		restart();
		assertEquals("001100111111", play(1, 12));
		restart();
		assertEquals("001111", play(0, 6));
	}

	@Test
	public void aFillCellDrawsInItsColour() {
		animation.draw(renderer, 2, 0, 0);
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertEquals(0x00FF00, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void anEmptySequenceDrawsNothing() {
		animation.setSequence(1);
		assertEquals("-", play(0, 1));
	}
}
