/*
 * Declares a class with no fields or methods of its own.
 */
package application;

public class JFXRadialMenu {
}
