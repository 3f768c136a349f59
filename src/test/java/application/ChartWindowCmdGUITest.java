/*
 * Tests the command GUI control: the version header lines, how device strings such as COM3::Probe
 * 1 are parsed and judged, and that no data view comes from a source without records. It also
 * checks that one update queue is passed down to both the start/stop button and the streaming
 * status field.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import appBase.AppVersion;

import cmdGUI.cmdGUIThreadUpdateCall;

import instrument.SampleFileInstrument;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChartWindowCmdGUITest {

	@Test
	void versionHeader() {
		List<String> sl = new ArrayList<>();
		AppVersion.getAppHeaderInfo(sl);
		// The header comes as a text line followed by an empty line.
		assertEquals(List.of("Acme Power Studio v1.13.1 (C)Acme Instruments Co  2019", ""), sl);
	}

	@Test
	void connectedDevice() {
		ChartWindowCmdGUI gui = new ChartWindowCmdGUI();
		gui.setConnectedDevice("COM3::Probe 1");
		assertEquals("Probe 1", gui.getUserDeviceString());
		assertTrue(gui.isValidDevice());
		assertFalse(gui.isNullDevice());
		// Nothing after the separator makes the string invalid, and the user string becomes an
		// error text.
		gui.setConnectedDevice("COM3::");
		assertEquals("Bad Device String Format", gui.getUserDeviceString());
		assertFalse(gui.isValidDevice());
		// An empty device string counts as the null device and is kept as empty.
		gui.setConnectedDevice("");
		assertTrue(gui.isNullDevice());
		assertEquals("", gui.getConnectedDevice());
		assertTrue(gui.isValidDeviceString("COM3::Probe 1"));
		assertFalse(gui.isValidDeviceString("COM3::"));
		// A second separator also makes the string invalid.
		assertFalse(gui.isValidDeviceString("COM3::a::b"));
	}

	@Test
	void dataViewComesOnlyFromValidSource(@TempDir Path dir) throws Exception {
		ChartWindowCmdGUI gui = new ChartWindowCmdGUI();
		// A missing file leaves the instrument without records, so isValid is false and no view is
		// created.
		gui.setStreamSource(new SampleFileInstrument(dir.resolve("missing.csv")));
		assertNull(gui.createDataView());
		// One header line and one record are enough; the view is the same object, because the
		// instrument's createView returns itself.
		Path samples = Files.writeString(dir.resolve("s.csv"), "500,V1:A:V\n1.5\n");
		SampleFileInstrument source = new SampleFileInstrument(samples);
		gui.setStreamSource(source);
		assertSame(source, gui.createDataView());
	}

	@Test
	void controlsReceiveGuiUpdateQueue() {
		ChartWindowCmdGUI gui = new ChartWindowCmdGUI();
		ConcurrentLinkedQueue<cmdGUIThreadUpdateCall> queue = new ConcurrentLinkedQueue<>();
		gui.setGuiUpdateQueue(queue);
		assertSame(queue, gui.getBtnStartStop().getGuiUpdateQueue());
		assertSame(queue, gui.getTfStreamingStatus().getGuiUpdateQueue());
	}

}
