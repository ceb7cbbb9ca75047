/*
 * MIDlet entry point that publishes itself in a static field and creates the BirdGame canvas; on
 * start it runs that canvas on a new thread and makes it the current screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class LittleBirdy extends MIDlet {
	public static LittleBirdy instance;
	private static BirdGame canvas;
	private Display display;

	public LittleBirdy() {
		try {
			instance = this;

			canvas = new BirdGame();
			BirdGame.midlet = this;
			// setting MIDlet for canvas
		} catch (Exception e) {
		}
	}

	public void startApp() {
		try {
			display = Display.getDisplay(this);

			(new Thread(canvas)).start();  // starts Thread
			display.setCurrent(canvas);
		} catch (Exception e) {
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean destroy) {
		System.gc();
		Display.getDisplay(instance).setCurrent(null);  // sets current displayable to null
	}

}
