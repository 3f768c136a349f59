/*
 * An ordered, serializable list of channel records with no members of its own.
 */
package dataSource;

import Channels.ChannelInfoRecord;

import java.util.ArrayList;

public class DeviceChannels extends ArrayList<ChannelInfoRecord> {

	private static final long serialVersionUID = 1L;

}
