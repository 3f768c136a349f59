/*
 * Holds the application name and version string, and appends a header line with the name and
 * "v"-prefixed version, then a blank line, to a caller's list.
 */
package appBase;

import java.util.List;

public class AppVersion {

	private static final String appVersion = "1.13.1";
	public static final String appName = "Acme Power Studio";

	public static String getAppVersion() {
		return appVersion;
	}

	public static String getQualifiedAppVersion() {
		return "v" + getAppVersion();
	}


	public static void getAppHeaderInfo(List<String> sl) {
		sl.add(new StringBuilder(appName).append(" ").append(getQualifiedAppVersion()).append(" (C)Acme Instruments Co  2019").toString());
		sl.add("");
	}

}
