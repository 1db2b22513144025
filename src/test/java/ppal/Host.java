package ppal;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts ppal.Diccionario in MicroEmulator's headless host and drives it through the host's display access.
 */
public final class Host {

	public static final int SELECT = -5, UP = -1, DOWN = -2;

	public static Diccionario midlet;
	public static Form mainForm;
	static Display display;
	static DisplayAccess access;

	public static void start() throws InterruptedException {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "ppal.Diccionario" });
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Diccionario
				&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
		midlet = (Diccionario) MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(midlet);
		access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		mainForm = (Form) current();
		settle();
	}

	public static Displayable current() {
		return display.getCurrent();
	}

	/** The soft key of that label on the screen shown. */
	public static Command command(String label) {
		try {
			Method commands = Displayable.class.getDeclaredMethod("getCommands");
			commands.setAccessible(true);
			Vector list = (Vector) commands.invoke(current());
			for (int i = 0; i < list.size(); i++)
				if (((Command) list.elementAt(i)).getLabel().equals(label))
					return (Command) list.elementAt(i);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no command " + label + " on " + current().getTitle());
	}

	/** Presses the soft key of that label on the screen shown. */
	public static void press(String label) throws InterruptedException {
		access.commandAction(command(label), current());
		settle();
	}

	public static void key(int code) throws InterruptedException {
		access.keyPressed(code);
		access.keyReleased(code);
		settle();
	}

	/** Waits for the host's event thread to run what is queued, twice: a screen shown from an event queues behind it. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 2; i++) {
			CountDownLatch done = new CountDownLatch(1);
			display.callSerially(done::countDown);
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
	}

	/** Types the word in the main form's field and presses select, which runs the field's Ok. */
	public static void lookup(String word) throws InterruptedException {
		((TextField) mainForm.get(1)).setString(word);
		key(SELECT);
	}

	/** Moves the selection of "Found:" with the keypad and waits for the middle row to be selected again. */
	public static void browse(int code) throws InterruptedException {
		key(code);
		Thread.sleep(300);
		waitFor(() -> ((List) current()).getSelectedIndex() == 1);
	}

	public static String middleRow() {
		return ((List) current()).getString(1);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 500)
				fail("timed out");
			Thread.sleep(10);
		}
	}
}
