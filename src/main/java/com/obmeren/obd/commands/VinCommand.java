/*
 * Reads the VIN with 09 02. It splits the raw reply into lines, cuts the hex data out of each line
 * by a layout that depends on the session protocol, converts hex pairs to characters and removes
 * control characters before storing the result in vin. Analytics events carry the raw and
 * extracted data from each branch and the final VIN. The parseCan29Vin branch returns "", so vin
 * ends up empty for those protocols.
 */
package com.obmeren.obd.commands;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.response.DummyResponse;
import com.obmeren.obd.session.Session;
import com.obmeren.obd.sensor.EcuProtocol;
import com.obmeren.obd.sensor.Pid;
import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;

public class VinCommand extends ObdCommand {

    /**
     * Empty until parse() finishes.
     */
    String vin = "";

    public VinCommand() {
        super("09 02");
    }
    
    private String parseCan11Vin(String[] resp) {
        String vinData;
        String cleanRespMsg;
        
        if (resp.length < 3) {
            error = new DummyResponse();
            throw error;
        }
        
        cleanRespMsg = resp[0].replaceAll("\\s", ""); 
        // A cleaned line shorter than the cut length makes substring throw.
        vinData = cleanRespMsg.substring(cleanRespMsg.length() - 6, cleanRespMsg.length());
        
        cleanRespMsg = resp[1].replaceAll("\\s", ""); 
        vinData += cleanRespMsg.substring(cleanRespMsg.length() - 14, cleanRespMsg.length());
        
        cleanRespMsg = resp[2].replaceAll("\\s", ""); 
        vinData += cleanRespMsg.substring(cleanRespMsg.length() - 14, cleanRespMsg.length());
        
        EventDispatcher.dispatch(new AnalyticsEvent(getName())
                .addParam("VIN_CAN_11_RAW", rawData)
                .addParam("VIN_CAN_11_DATA", vinData));
        
        return vinData;
    }
    
    private String parseCan29Vin(String[] resp) {
        EventDispatcher.dispatch(new AnalyticsEvent(getName())
                .addParam("VIN_CAN_29_RAW", rawData));
        
        return "";
    }
    
    private String parseNonCanVin(String[] resp) {
        String vinData;
        String cleanRespMsg;
        
        if (resp.length < 5) {
            error = new DummyResponse();
            throw error;
        }
        
        cleanRespMsg = resp[0].replaceAll("\\s", ""); 
        vinData = cleanRespMsg.substring(cleanRespMsg.length() - 4, cleanRespMsg.length() - 2);
        
        for (int i = 1; i < 5; i++) {
            cleanRespMsg = resp[i].replaceAll("\\s", ""); 
            vinData += cleanRespMsg.substring(cleanRespMsg.length() - 10, cleanRespMsg.length() - 2);
        }
        
        EventDispatcher.dispatch(new AnalyticsEvent(getName())
                .addParam("VIN_NON_CAN_RAW", rawData)
                .addParam("VIN_NON_CAN_DATA", vinData));
        
        return vinData;
    }
    
    @Override
    protected void parse() {
        // Accepts CRLF, CR or LF line endings.
        String[] resp = rawData.split("\r\n|\r|\n");
        
        EcuProtocol ecuProtocol = Session.getInstance().getProtocol();
        
        String vinData;
        if (!ecuProtocol.isCan()) {
            vinData = parseNonCanVin(resp);
        }
        else {
            // Only these four CAN protocols go to parseCan11Vin; every other CAN protocol goes to
            // parseCan29Vin.
            if (ecuProtocol == EcuProtocol.ISO_15765_4_CAN || ecuProtocol == EcuProtocol.ISO_15765_4_CAN_C || 
                    ecuProtocol == EcuProtocol.USER1_CAN || ecuProtocol == EcuProtocol.USER2_CAN)
                vinData = parseCan11Vin(resp);
            else
                vinData = parseCan29Vin(resp);
        }
        
        String vinText = hexToText(vinData);
        
        // remove control characters from vin number
        vin = vinText.replaceAll("[\0-\u001f]", "");
        
        EventDispatcher.dispatch(new AnalyticsEvent(getName()).addParam("VIN", vin));
    }

    @Override
    protected void onPrepare() {}

    @Override
    protected void onStart() {}

    @Override
    protected void onEnd() {}

    @Override
    protected String getResultText(Context context) {
        return getResult();
    }

    @Override
    public String getResult() {
        return String.valueOf(vin);
    }

    @Override
    public String getName() {
        return Pid.VIN.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.VIN.getResourceId();
    }

    @Override
    protected String[] getSimulatedResponses() {
        // Five lines in the layout parseNonCanVin expects, each ending in a two-character byte
        // that is dropped.
        return new String[]{"49 02 01 00 00 00 57 ZZ\n87 F1 11 49 02 02 44 36 31 36 ZZ\n87 F1 11 49 02 03 38 31 33 32 ZZ\n87 F1 11 49 02 04 31 4A 36 37 ZZ\n87 F1 11 49 02 05 39 32 31 37 ZZ"};
    }

    /** Convert hex string to ASCII */
    public String hexToText(String hex) {
        StringBuilder result = new StringBuilder();
        // Converts whole pairs only, so an odd trailing character is ignored. "41" gives 65, which
        // is 'A', and a non-hex pair makes parseInt throw NumberFormatException.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            // grab the hex in pairs
            String hexPair = hex.substring(i, i + 2);
            // convert hex to decimal
            int decimal = Integer.parseInt(hexPair, 16);
            // convert decimal to char
            result.append((char) decimal);
        }
        return result.toString();
    }
}
