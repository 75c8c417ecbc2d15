package telvaria.setup;

import java.io.File;

/*
 * Tells whether the setup tasks run on the appliance, detected by the presence of /firmware.xml.
 */
public class SetupTasks {

	private static boolean _onAppliance;

	static {
		// Checked once at class load, so later changes to the file go unseen.
		_onAppliance = new File("/firmware.xml").exists();
	}

	public static boolean onAppliance() {
		return _onAppliance;
	}

}
