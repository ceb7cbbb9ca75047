/*
 * Runs the game on its own thread: run loads the saved settings, reads sprites and the font from
 * pack 0, builds the menu buttons, then updates and repaints about every 40 ms until Exit. Shared
 * state is static. While runner is null, the menu is shown and pointer events go to the buttons.
 * Play creates a BirdRunner, which then gets the updates and taps, and a press after a crash
 * clears runner to return to the menu. paint draws only the sky until buttons is set, because
 * loading happens on the run thread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BirdGame extends Canvas implements Runnable {
	public static LittleBirdy midlet;

	// settings kept by SaveManager
	public static String playerName;
	public static boolean soundEnabled;
	public static boolean ready;
	public static byte localeState;
	public static boolean active;

	public static ImageHolder[] sprites;  // 0 bird, 1 pipe, 2 button; entries of the pack 0.bin
	public static TextRenderer font;
	public static Button[] buttons;  // Play, Sound, Exit; null until loaded
	public static BirdRunner runner;  // the round; null in the menu

	private boolean running = true;
	private Renderer renderer = new Renderer();

	public BirdGame() {
		setFullScreenMode(true);
	}

	public void run() {
		new SaveManager().loadData();

		// Entries 0 to 2 become the sprites and entries 3 and 4 the font, all read before unload
		// is called.
		BinLoader.loadIndex(0, false);
		sprites = new ImageHolder[3];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = new ImageHolder(BinLoader.getEntry(i, false));
		}
		font = new TextRenderer(Animation.load(BinLoader.getEntry(3, false), BinLoader.getEntry(4, false)));
		BinLoader.unload();
		LevelLoader.getInstance();

		Button[] menu = new Button[3];
		for (int i = 0; i < menu.length; i++) {
			// The buttons stack 60 pixels apart from y 180: Play is at 180, Sound at 240 and Exit
			// at 300.
			menu[i] = new Button(sprites[2], 40, 180 + i * 60, true);
		}
		menu[0].setLabel("Play", font);
		menu[2].setLabel("Exit", font);
		// Published only once the buttons are built, since paint and the pointer handlers skip
		// while the field is null; setSoundLabel reads this field, so it must run after.
		buttons = menu;
		setSoundLabel();

		while (running) {
			update();
			repaint();
			try {
				// The 40 ms sleep caps the loop at 25 ticks per second, and the update and repaint
				// time adds to each tick.
				Thread.sleep(40);
			} catch (InterruptedException e) {
			}
		}
	}

	private void setSoundLabel() {
		buttons[1].setLabel(soundEnabled ? "Sound: on" : "Sound: off", font);
	}

	private void update() {
		// A local copy, so a pointer thread clearing runner between the check and the call cannot
		// cause a null dereference.
		BirdRunner round = runner;
		if (round != null) {
			round.update();
			return;
		}
		if (buttons[0].wasClicked()) {
			runner = new BirdRunner();
		}
		if (buttons[1].wasClicked()) {
			soundEnabled = !soundEnabled;
			// The toggled setting is stored at once, not on exit.
			SaveManager.saveToStore();
			setSoundLabel();
		}
		if (buttons[2].wasClicked()) {
			// Ends the loop after this tick, once the MIDlet has been told to close.
			running = false;
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}

	protected void paint(Graphics g) {
		renderer.setGraphics(g);
		renderer.setColor(0x70C5CE);  // sky
		renderer.fillRect(0, 0, getWidth(), getHeight());
		if (buttons == null) {
			return;
		}
		int x = getWidth() >> 1;
		BirdRunner round = runner;
		if (round == null) {
			font.drawText(renderer, "Little Birdy", x, 100, Renderer.HCENTER);
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].paint(renderer);
			}
			return;
		}
		round.draw(renderer);
		if (BirdRunner.crashed) {
			font.drawWrapped(renderer, "Game over\nScore: " + BirdRunner.score, x, getHeight() >> 1, getWidth(), Renderer.HCENTER | Renderer.VCENTER);
		} else {
			font.drawText(renderer, String.valueOf(BirdRunner.score), x, 40, Renderer.HCENTER);
		}
	}

	protected void pointerPressed(int x, int y) {
		BirdRunner round = runner;
		if (round == null) {
			for (int i = 0; buttons != null && i < buttons.length; i++) {
				buttons[i].onPress(x, y);
			}
		} else if (BirdRunner.crashed) {
			// While crashed, the round no longer updates, so the first press after a crash
			// discards it.
			runner = null;  // game over: back to the menu
		} else {
			round.tap();
		}
	}

	protected void pointerDragged(int x, int y) {
		// Drags and releases reach the buttons only in the menu.
		for (int i = 0; runner == null && buttons != null && i < buttons.length; i++) {
			buttons[i].onMove(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		for (int i = 0; runner == null && buttons != null && i < buttons.length; i++) {
			buttons[i].onRelease(x, y);
		}
	}
}
