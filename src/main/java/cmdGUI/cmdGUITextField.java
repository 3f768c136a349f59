/*
 * A text field control whose only state is the update queue kept by its base.
 */
package cmdGUI;

import java.util.concurrent.ConcurrentLinkedQueue;

public class cmdGUITextField extends cmdGUIBase {

	public cmdGUITextField(ConcurrentLinkedQueue<cmdGUIThreadUpdateCall> guiUpdateQueue) {
		super(guiUpdateQueue);
	}

}
