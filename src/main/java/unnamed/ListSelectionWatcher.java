/*
 * Runs a minimum-priority thread that polls a list's selected index and calls the listener with
 * the stored command and displayable whenever the index changes. Setting stopped ends the thread.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ListSelectionWatcher {

	public Command cmd;
	public List list;
	public CommandListener listener;
	public Displayable disp;
	public int lastIndex;
	public volatile boolean stopped;

	public ListSelectionWatcher(CommandListener listener, List list, Command cmd, Displayable disp) {
		this.listener = listener;
		this.list = list;
		this.cmd = cmd;
		this.disp = disp;
		lastIndex = this.list.getSelectedIndex();
		// polls the list and fires the command whenever the selection changes
		Thread thread = new Thread(new Runnable() {
			public final void run() {
				// Polls until stopped; minimum priority keeps this busy loop from starving the UI
				// thread.
				while (!stopped) {
					if (lastIndex != ListSelectionWatcher.this.list.getSelectedIndex()) {
						lastIndex = ListSelectionWatcher.this.list.getSelectedIndex();
						// A change to index 1 is recorded but fires nothing. If the listener
						// throws, the selection is forced to 1, which the next pass records
						// without firing.
						if (lastIndex != 1) {
							try {
								ListSelectionWatcher.this.listener.commandAction(ListSelectionWatcher.this.cmd, ListSelectionWatcher.this.disp);
							} catch (Exception e) {
								ListSelectionWatcher.this.list.setSelectedIndex(1, true);
							}
						}
					}
				}
			}
		});
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
}
