package cmdGUI;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A command GUI control; it keeps the GUI update queue that it is given.
 */
public class cmdGUIBase {

	private ConcurrentLinkedQueue<cmdGUIThreadUpdateCall> guiUpdateQueue;

	public cmdGUIBase(ConcurrentLinkedQueue<cmdGUIThreadUpdateCall> guiUpdateQueue) {
		setGuiUpdateQueue(guiUpdateQueue);
	}

	public ConcurrentLinkedQueue<cmdGUIThreadUpdateCall> getGuiUpdateQueue() {
		return guiUpdateQueue;
	}

	public void setGuiUpdateQueue(ConcurrentLinkedQueue<cmdGUIThreadUpdateCall> guiUpdateQueue) {
		this.guiUpdateQueue = guiUpdateQueue;
	}

}
