package cmdGUI;

/**
 * An element of the GUI update queue.
 */
public interface cmdGUIThreadUpdateCall {
}
