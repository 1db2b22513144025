package ppal;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;
import static ppal.Host.*;

import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 12: Salir closes the archive store and destroys the MIDlet.
 */
public class ExitTest {

	@Test
	public void exitClosesArchiveAndDestroysMidlet() throws Exception {
		start();
		access.commandAction(command("Salir"), mainForm);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		try {
			midlet.historyStore.getNumRecords();
			fail("archive still open");
		} catch (RecordStoreNotOpenException expected) {
		}
	}
}
