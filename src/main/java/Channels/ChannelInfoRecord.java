/*
 * Holds one channel's name, group and units; only the name is publicly writable.
 */
package Channels;

public class ChannelInfoRecord {

	public String name;
	private String group;
	private String units;

	public ChannelInfoRecord(String name, String group, String units) {
		this.name = name;
		this.group = group;
		this.units = units;
	}

	public String getGroup() {
		return group;
	}

	public String getUnits() {
		return units;
	}

}
