/*
 * Turns a trouble-code reply into five-character codes such as "P0133". It collects them in one
 * comma-separated string and maps each code to a description line read from an asset file chosen
 * by the code's first letter. parse() strips per-frame reply prefixes according to the session
 * protocol, decodes each group of four hex characters, and stops at the first "P0000".
 * getResultStatus reports 1 for a no-data error and -1 when codes were found.
 */
package com.obmeren.obd.commands;

import android.content.Context;

import com.obmeren.obd.resources.ResourceIds;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.response.NoDataResponse;
import com.obmeren.obd.sensor.EcuProtocol;
import com.obmeren.obd.session.Session;
import com.obmeren.obd.util.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public abstract class DtcTestItem extends ObdCommand {

	/**
	 * Appended to on every parse() and never cleared here. getResult returns it with a trailing ",
	 * ".
	 */
	protected StringBuilder codes = null;
	protected Map<String, String> descriptions;

	protected static final char[] typeLetters = {'P', 'C', 'B', 'U'};
	protected static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public DtcTestItem(String command) {
		super(command);
        this.codes = new StringBuilder();
		this.descriptions = new HashMap<>();
	}

	/**
	 * Shifts a hex digit into the top four bits: 'A' gives 10 << 4 = 0xA0. As a byte this
	 * sign-extends, which the 0xc0 and 0x30 masks later discard.
	 */
	byte toHighNibble(char c) {
		return (byte) (Character.digit(c, 16) << 4);
	}

	@Override
	public String getFormattedResult(Context context) {
		if (error instanceof NoDataResponse) {
			return getResultText(context);
		} else {
			return super.getFormattedResult(context);
		}
	}
	
	@Override
	protected void parse() {
		String data = rawData;

		// Second character of the command, for example "3" for "03", so reply prefixes "43" are
		// stripped.
		final String replyCode = command.substring(1, 2);

        int i;
		EcuProtocol ecuProtocol = Session.getInstance().getProtocol();
		// On CAN protocols decoding starts at index 4 of rawData as-is. Otherwise each "4x" prefix
		// at the start or after a line break is removed, then all CR and LF, and decoding starts
		// at 0.
		if (ecuProtocol.isCan()) {
			i = 4;
		} else {
			data = rawData.replaceAll("^4" + replyCode + "|[\r\n]4" + replyCode + "|[\r\n]", "");
            i = 0;
		}

		for (; i < data.length(); i = i + 4) {
			byte n = toHighNibble(data.charAt(i));
			// Top two bits choose the letter and the next two bits the first digit. For the group
			// "0133": '0' gives n = 0, which is 'P' and '0', then "133" follows, giving "P0133".
			String t = "" + typeLetters[(n & 0xc0) >> 6];
			String c = t + hexDigits[(n & 0x30) >> 4];
			// Requires at least four characters from i onward, or substring throws
			// StringIndexOutOfBoundsException.
			c += data.substring(i + 1, i + 4);

			// Skip invalid codes
			if (c.equals("P0000"))
				break;

			// Add the code to the list
			final String description = lookupDescription(c);
			// A repeated code replaces its map entry but is appended to codes again.
			descriptions.put(c, description);
			codes.append(c);
			codes.append(", ");
		}
	}

	@Override
	protected String getResultText(Context context) {
        // Gives the no-codes text when nothing was decoded, and an empty string otherwise.
        return codes.toString().isEmpty() ? context.getString(ResourceIds.StringIds.no_trouble_codes_result) : "";
	}

	@Override
	protected void onPrepare() {
	}

	/**
	 * Picks the language from a string resource and falls back to "en" for anything but "en" or
	 * "ru". It reads "dtcbase/<lang>/<letter>.txt", for example "dtcbase/en/P.txt" for P0133, and
	 * returns the first line containing the code from index 6 onward. Returns null when no line
	 * matches or the file cannot be opened.
	 */
	String lookupDescription(String code) {
		final Context context = Session.getInstance().getContext();

		String lang = context.getString(ResourceIds.StringIds.lang);

		// look up the lang, default to "en"
		if (!lang.equals("en") && !lang.equals("ru"))
			lang = "en";

		final String filename = code.substring(0, 1) + ".txt";
		try {
			InputStream inputStream = context.getAssets().open("dtcbase/" + lang + "/"
					+ filename);
			Scanner scanner = new Scanner(inputStream);
			while (scanner.hasNextLine()) {
				final String line = scanner.nextLine();
				if (line.contains(code)) {
					scanner.close();
					return line.substring(6);
				}
			}
			scanner.close();
		} catch (IOException e) {
			Log2.log("#getCodeDescription() throws: " + e.getMessage());
		}
		return null;
	}

    /**
     * String result, used for trouble codes
     *
     * @return the result of the command, as a String
     */
    @Override
    public String getResult() {
        return codes.toString();
    }

	@Override
	public int getResultStatus() {
		// A no-data error takes precedence over any codes.
		if (error instanceof NoDataResponse) {
			return 1;
		}

        // -1 when at least one code was decoded; otherwise the base status.
        return !codes.toString().isEmpty() ? -1 : super.getResultStatus();
    }

	public Map<String, String> getDescriptions() {
		return descriptions;
	}
}
