/*
 * Sends 02 02 and decodes trouble codes with the inherited helpers. Unlike DtcTestItem.parse, it
 * always starts at index 4 and never strips reply prefixes, whatever the protocol.
 */
package com.obmeren.obd.commands;

import com.obmeren.obd.sensor.Pid;

public class ObdQuery extends DtcTestItem {
    public ObdQuery() {
        super("02 02");
    }

    @Override
	protected void parse() {

		String data = rawData;

        // The first four characters of rawData are never decoded, and each later group of four
        // gives one code. An all-zero group stops the loop.
        for (int i = 4; i < data.length(); i = i + 4) {
			byte n = toHighNibble(data.charAt(i));
			String t = "" + typeLetters[(n & 0xc0) >> 6];
			String c = t + hexDigits[(n & 0x30) >> 4];
			c += data.substring(i + 1, i + 4);

			// Skip invalid codes
			if (c.equals("P0000"))
				break;

			// Add the code to the list
			final String description = lookupDescription(c);
			descriptions.put(c, description);
			codes.append(c);
			codes.append(", ");
		}
	}

	@Override
	public String getName() {
		return "FreezeTroubleCodeCommand";
	}

	@Override
	public int getNameResId() {
		return Pid.TROUBLE_CODES.getResourceId();
	}

	@Override
	protected String[] getSimulatedResponses() {
		return new String[] { "42 02 11 25" };
	}


}
