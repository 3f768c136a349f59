/*
 * Keeps the command-side state of the chart window: a start/stop button, a streaming-status text
 * field, the stream source, the connected device, and recording settings. The constructor creates
 * both controls while guiUpdateQueue is still null. setGuiUpdateQueue later hands the real queue
 * to every control in controlList. setConnectedDevice decodes the device string into a user string
 * and validity flag before it fires the device property. createDataView waits briefly for a valid
 * stream source and then builds a view from it.
 */
package application;

import cmdGUI.cmdGUIBase;
import cmdGUI.cmdGUIButton;
import cmdGUI.cmdGUITextField;
import cmdGUI.cmdGUIThreadUpdateCall;

import dataSource.StreamSource;
import dataSource.StreamSourceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ChartWindowCmdGUI {


	private cmdGUIButton btnStartStop;
	private cmdGUITextField tfStreamingStatus;
	private ConcurrentLinkedQueue<cmdGUIThreadUpdateCall> guiUpdateQueue;
	private List<cmdGUIBase> controlList = new ArrayList<>();
	private ObjectProperty<StreamSource> streamSourceProperty = new SimpleObjectProperty<>();
	private StringProperty	connectedDeviceProperty = new SimpleStringProperty();
	private String recordingPath="";
	private String recordingName="";
	private boolean externalStreamStart=false;
	/**
	 * Only set to true by setRefreshNeeded; nothing in this class clears it.
	 */
	public AtomicBoolean refreshNeeded = new AtomicBoolean(false);
	private String userDeviceString;
	private String rawDeviceString;

	public ChartWindowCmdGUI() {
		setBtnStartStop(null);
		createControls();
	}

	/**
	 * Each control must also go into controlList, because that list is how setGuiUpdateQueue later
	 * replaces the null queue the controls get here.
	 */
	private void createControls() {
		setBtnStartStop(new cmdGUIButton(getGuiUpdateQueue()));
		setTfStreamingStatus(new cmdGUITextField(getGuiUpdateQueue()));

		controlList.add(btnStartStop);
		controlList.add(tfStreamingStatus);
	}

	public ObjectProperty<StreamSource> getStreamSourceProperty() {
		return streamSourceProperty;
	}

	public void setRefreshNeeded(){
		refreshNeeded.set(true);
	}

	public cmdGUIButton getBtnStartStop() {
		return btnStartStop;
	}

	private void setBtnStartStop(cmdGUIButton btnStartStop) {
		this.btnStartStop = btnStartStop;
	}

	public cmdGUITextField getTfStreamingStatus() {
		return tfStreamingStatus;
	}

	private void setTfStreamingStatus(cmdGUITextField tfStreamingStatus) {
		this.tfStreamingStatus = tfStreamingStatus;
	}

	public ConcurrentLinkedQueue<cmdGUIThreadUpdateCall> getGuiUpdateQueue() {
		return guiUpdateQueue;
	}

	public void setGuiUpdateQueue(ConcurrentLinkedQueue<cmdGUIThreadUpdateCall> guiUpdateQueue) {
		this.guiUpdateQueue = guiUpdateQueue;
		for(cmdGUIBase c : controlList) {
			c.setGuiUpdateQueue(this.guiUpdateQueue);
		}
	}

	/**
	 * Polls every 100 ms for at most 20 tries (about 2 s) and stops early once the source reports
	 * valid. An interrupted sleep is printed and polling goes on. The source is checked again
	 * after the loop, so the result is createView(0) on a valid source, or null.
	 */
	public StreamSourceView createDataView() {
		StreamSourceView retVal = null;
		int timeout = 20;
		boolean proceed = false;
		while ((!proceed) && (timeout-- > 0)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (this.getStreamSource() != null) {
				proceed = this.getStreamSource().isValid();
			}
		}
		if (this.getStreamSource() != null && this.getStreamSource().isValid()) {
			retVal = this.getStreamSource().createView(0);
		}
		return retVal;
	}

	public StreamSource getStreamSource() {
		return getStreamSourceProperty().get();
	}

	public void setStreamSource(StreamSource streamSource) {
		getStreamSourceProperty().set(streamSource);
	}

	public String getConnectedDevice() {
		return getConnectedDeviceProperty().get();
	}

	/**
	 * Until setConnectedDevice is first called, the device counts as null and not valid.
	 */
	private boolean nullDevice=true;
	private boolean validDevice=false;

	/**
	 * An empty string only sets nullDevice, so validDevice and the user and raw strings keep the
	 * last device's values. A null argument throws NullPointerException. The property is set last,
	 * so listeners see the decoded fields already updated.
	 */
	public void setConnectedDevice(String connectedDevice) {
		if(!connectedDevice.isEmpty()) {
			decodeDeviceString(connectedDevice);
			this.setNullDevice(false);
		}
		else {
			this.setNullDevice(true);
		}
		getConnectedDeviceProperty().set(connectedDevice);
	}

	private void decodeDeviceString(String connectedDevice) {
		this.setRawDeviceString(connectedDevice);
		// Exactly two parts is valid, e.g. "id::Bench 1" gives "Bench 1". Trailing empty parts are
		// dropped by split, so "id::" has one part and is invalid, and so is "a::b::c".
		String[] sa = connectedDevice.split("::");
		if(sa.length == 2) {
			this.setUserDeviceString(sa[1]);
			this.setValidDevice(true);
		}
		else {
			this.setUserDeviceString("Bad Device String Format");
			this.setValidDevice(false);
		}
	}

	/**
	 * Applies the same two-part rule as decodeDeviceString but changes no state.
	 */
	public boolean isValidDeviceString(String deviceString) {
		String[] sa = deviceString.split("::");
		if(sa.length == 2) {
			return true;
		}
		else {
			return false;
		}
	}

	public StringProperty getConnectedDeviceProperty() {
		return connectedDeviceProperty;
	}

	/**
	 * Replacing the property object leaves listeners on the old one without later updates.
	 */
	public void setConnectedDeviceProperty(StringProperty connectedDeviceProperty) {
		this.connectedDeviceProperty = connectedDeviceProperty;
	}

	public String getUserDeviceString() {
		return userDeviceString;
	}

	private void setUserDeviceString(String userDeviceString) {
		this.userDeviceString = userDeviceString;
	}

	public String getRawDeviceString() {
		return rawDeviceString;
	}

	private void setRawDeviceString(String rawDeviceString) {
		this.rawDeviceString = rawDeviceString;
	}

	public boolean isNullDevice() {
		return nullDevice;
	}

	private void setNullDevice(boolean nullDevice) {
		this.nullDevice = nullDevice;
	}

	public boolean isValidDevice() {
		return validDevice;
	}

	private void setValidDevice(boolean validDevice) {
		this.validDevice = validDevice;
	}

	public String getRecordingPath() {
		return recordingPath;
	}

	public void setRecordingPath(String recordingPath) {
		this.recordingPath = recordingPath;
	}

	public String getRecordingName() {
		return recordingName;
	}

	public void setRecordingName(String recordingName) {
		this.recordingName = recordingName;
	}

	public boolean isExternalStreamStart() {
		return externalStreamStart;
	}

	public void setExternalStreamStart(boolean externalStreamStart) {
		this.externalStreamStart = externalStreamStart;
	}

}
