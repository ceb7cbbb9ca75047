/*
 * Checks the Button click rule: wasClicked reports one click when the pointer is released on the
 * button after being on it, whether pressed there or moved onto it, and no click if it is pressed
 * off it or moved or released off it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ButtonTest {

	@Test
	public void pressAndReleaseInsideClicksOnce() {
		Button button = new Button(40, 180, 160, 40);
		button.onPress(120, 200);
		button.onRelease(120, 200);
		assertTrue(button.wasClicked());
		// Reading a click clears it, so a second call returns false.
		assertFalse(button.wasClicked());

		// pressed outside, then dragged onto the button
		button.onPress(10, 10);
		button.onMove(120, 200);
		button.onRelease(120, 200);
		assertTrue(button.wasClicked());
	}

	@Test
	public void releaseOutsideOrWithoutPressDoesNotClick() {
		Button button = new Button(40, 180, 160, 40);
		button.onPress(120, 200);
		button.onRelease(10, 10);
		assertFalse(button.wasClicked());

		button.onPress(120, 200);
		button.onMove(10, 10);
		button.onRelease(120, 200);
		assertFalse(button.wasClicked());

		// A release inside without onMove after an outside press does not count.
		button.onPress(10, 10);
		button.onRelease(120, 200);
		assertFalse(button.wasClicked());
	}
}
