/*
 * A button control whose only state is the update queue kept by its base.
 */
package cmdGUI;

import java.util.concurrent.ConcurrentLinkedQueue;

public class cmdGUIButton extends cmdGUIBase {

	public cmdGUIButton(ConcurrentLinkedQueue<cmdGUIThreadUpdateCall> guiUpdateQueue) {
		super(guiUpdateQueue);
	}

}
