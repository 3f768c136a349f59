/*
 * A source that reports whether it is usable and hands out views by id.
 */
package dataSource;

public interface StreamSource {

	boolean isValid();

	StreamSourceView createView(int viewId);

}
