/*
 * Drives the whole LittleBirdy MIDlet in the emulator through Phone. The tests tap points on the
 * 240x400 screen (the menu buttons at y 200, 260 and 320) and read the game's static fields by
 * reflection. The running MIDlet is shared across tests, because Phone.start relaunches only after
 * the game has ended. Because of this, a test can't rely on the state that earlier tests leave
 * behind.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LittleBirdyTest {

	@Test
	public void startsWithTheMenuLoadedFromThePack() throws Exception {
		Phone.start();
		Object[] sprites = (Object[]) Phone.get("BirdGame", "sprites");
		assertEquals(24, Phone.call(sprites[0], "getWidth"));
		assertEquals(300, Phone.call(sprites[1], "getHeight"));
		assertEquals(1, ((Vector) Phone.get("LevelLoader", "levels")).size());
		Object[] buttons = (Object[]) Phone.get("BirdGame", "buttons");
		assertEquals("Play", Phone.call(buttons[0], "getText"));
		assertEquals("Exit", Phone.call(buttons[2], "getText"));

		// the label is drawn in the bitmap font inside its button, and nowhere else on the button's rows
		// painted between the game's own repaints, which share its Renderer
		final Image screen = Image.createImage(240, 400);
		final CountDownLatch painted = new CountDownLatch(1);
		// callSerially queues the paint on the display's event thread, and the latch blocks this
		// test until the paint has run.
		Display.getDisplay(Phone.midlet).callSerially(() -> {
			Phone.display().paint(screen.getGraphics());
			painted.countDown();
		});
		painted.await();
		int[] row = new int[240];
		int dark = 0;
		// Rows 180 to 219 lie in the Play button's band. Every label pixel of colour 0x202020 must
		// fall between x 81 and 159, and more than 30 of them must appear.
		for (int y = 180; y < 220; y++) {
			screen.getRGB(row, 0, 240, 0, y, 240, 1);
			for (int x = 0; x < 240; x++) {
				if ((row[x] & 0xFFFFFF) == 0x202020) {
					assertTrue(x > 80 && x < 160);
					dark++;
				}
			}
		}
		assertTrue(dark > 30);
	}

	@Test
	public void aRoundFromTheMenuToGameOverAndBack() throws Exception {
		Phone.start();
		Phone.tap(120, 200);  // Play
		assertNotNull(Phone.get("BirdGame", "runner"));
		assertEquals(Boolean.FALSE, Phone.get("BirdRunner", "started"));
		playUntilGameOver();
		Phone.tap(120, 200);  // Play again: a fresh round
		assertEquals(Boolean.FALSE, Phone.get("BirdRunner", "started"));
		// score is a static field, so this checks that the new round resets it and does not keep
		// the old round's score.
		assertEquals(0, Phone.get("BirdRunner", "score"));
		playUntilGameOver();
	}

	private static void playUntilGameOver() throws Exception {
		Phone.tap(120, 10);  // the first flap starts the round; then the bird falls
		assertEquals(Boolean.TRUE, Phone.get("BirdRunner", "started"));
		// Waits at most 100 × 40 ms (about 4 s) for the falling bird to crash.
		for (int i = 0; i < 100 && Phone.get("BirdRunner", "crashed") == Boolean.FALSE; i++) {
			Thread.sleep(40);
		}
		assertEquals(Boolean.TRUE, Phone.get("BirdRunner", "crashed"));
		Phone.tap(120, 10);  // game over: back to the menu
		assertNull(Phone.get("BirdGame", "runner"));
	}

	@Test
	public void soundButtonFlipsAndKeepsTheSetting() throws Exception {
		Phone.start();
		// The setting may have been flipped by an earlier run, so the checks below depend on its
		// starting value.
		Object sound = Phone.get("BirdGame", "soundEnabled");
		Object[] buttons = (Object[]) Phone.get("BirdGame", "buttons");
		Phone.tap(120, 260);
		assertEquals(sound == Boolean.FALSE, Phone.get("BirdGame", "soundEnabled"));
		assertEquals(sound == Boolean.TRUE ? "Sound: off" : "Sound: on", Phone.call(buttons[1], "getText"));
		// The flip is saved right away, and field 1 of record 1 in the RMS store holds the new
		// flag.
		RecordStore store = RecordStore.openRecordStore("RMS", false);
		assertEquals(sound == Boolean.FALSE, new DataRecord(store.getRecord(1)).getBoolean(1));
		store.closeRecordStore();
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		MIDlet game = Phone.start();
		// After Exit the emulator's current MIDlet is a different one, so the next Phone.start
		// launches the game again.
		Phone.tap(120, 320);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}
}
