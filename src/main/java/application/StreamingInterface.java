/*
 * Declares an interface with no members; it only names a type.
 */
package application;

public interface StreamingInterface {
}
