/*
 * Starts its own host, sends Salir straight to the main form through display access, and checks
 * three effects: no live thread runs code of the list watcher, the MIDlet is no longer the current
 * one, and reading the archive store throws because it has been closed.
 */
package ppal;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ppal.Host.*;

import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Salir closes the archive store, stops the list watcher's thread and destroys the MIDlet.
 */
public class ExitTest {

	@Test
	public void exitClosesArchiveAndDestroysMidlet() throws Exception {
		start();
		// Checked first, so that the watcher vanishing later is shown to be caused by Salir.
		assertTrue(watcherRuns());
		access.commandAction(command("Salir"), mainForm);
		// The watcher's thread may take a moment to stop, so it is polled.
		waitFor(() -> !watcherRuns());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		try {
			midlet.historyStore.getNumRecords();
			fail("archive still open");
		} catch (RecordStoreNotOpenException expected) {
		}
	}

	private static boolean watcherRuns() {
		// Any frame of that class in any live thread's stack counts as the watcher running.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().startsWith("unnamed.ListSelectionWatcher"))
					return true;
		return false;
	}
}
