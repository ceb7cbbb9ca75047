import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs LittleBirdy in MicroEmulator's Headless host, with the game's classes in the emulator's own class loader. */
final class Phone {
	static MIDlet midlet;

	/** Starts the game once, or again after it has ended, and waits until the menu is loaded. */
	static synchronized MIDlet start() throws Exception {
		// A MIDlet that Exit has ended is no longer the current one, so the game is started again.
		if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
			// A 240 by 400 screen, the size the tests' tap points and pixel rows assume.
			Headless.main(new String[] { "--resizableDevice", "240", "400", "LittleBirdy" });
			midlet = MIDletBridge.getCurrentMIDlet();
			// The menu is ready once BirdGame.buttons is set; waits up to five seconds.
			for (int i = 0; i < 250 && get("BirdGame", "buttons") == null; i++) {
				Thread.sleep(20);
			}
		}
		return midlet;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** A tap as the touch screen gives it, then a few game ticks. */
	static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		// Gives the game a few ticks to act on the tap before the test reads its state.
		Thread.sleep(200);
	}

	/** A static field of one of the game's classes. */
	static Object get(String className, String name) throws Exception {
		// getDeclaredField sees only the class's own fields, not inherited ones.
		Field f = gameClass(className).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** Calls the game object's method of that name and number of arguments. */
	static Object call(Object target, String name, Object... args) throws Exception {
		Method[] methods = target.getClass().getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			// Matched by name and argument count only; among overloads of one count the first
			// found wins.
			if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
				methods[i].setAccessible(true);
				return methods[i].invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	static Object create(String className) throws Exception {
		return gameClass(className).newInstance();
	}

	/** The game's class as the emulator's class loader holds it. */
	private static Class gameClass(String className) throws Exception {
		// A class of the same name on the test's own class path is a separate class with its own
		// statics.
		return midlet.getClass().getClassLoader().loadClass(className);
	}

	/** A PNG of equal vertical stripes, one a colour. */
	static byte[] png(int width, int height, int... colours) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Stripe index is x times colours over width: at width 8 with two colours, x 0 to
				// 3 takes the first and x 4 to 7 the second.
				image.setRGB(x, y, colours[x * colours.length / width]);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
