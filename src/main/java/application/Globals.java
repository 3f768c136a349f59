/*
 * Holds application-wide static state for the JavaFX app: the primary stage, root pane, icons,
 * style sheet, menu items, the save, export and streaming interfaces, annotations and the
 * CSV-export-disabled flag. Every field is public and mutable except chartWindowCmdGUI.
 */
package application;

import annotations.Annotations;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class Globals {
	public static Stage primaryStage;
	public static List<Image> applicationIcons = new ArrayList<Image>();
	public static AnchorPane root;
	public static JFXRadialMenu jFXRadialMenu;
	public static boolean exitRequested = false;
	public static URL applicationStyleSheet;
	public static MenuItem mnuStatsWin;
	public static StringProperty selectedArchive = new SimpleStringProperty(null);
	public static SaveAsInterface saveClass = null;
	public static ExportToCSVInterface exportToCSVClass = null;
	public static StreamingInterface streamingInterfaceClass = null;
	public static AtomicBoolean allowGUI = new AtomicBoolean(true);

	/**
	 * The single shared instance is built when this class initialises, so its controls have a null
	 * update queue until setGuiUpdateQueue is called.
	 */
	public static final ChartWindowCmdGUI chartWindowCmdGUI = new ChartWindowCmdGUI();

	public static Annotations annotations = null;
	public static Stage ccsStage;
	public static MenuItem mnuStatsGridWin;
	public static BooleanProperty csvExportDisabledProperty = new SimpleBooleanProperty(false);
	public static String windowTitleBase;

}
