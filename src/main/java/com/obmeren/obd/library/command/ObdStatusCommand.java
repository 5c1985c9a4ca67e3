package com.obmeren.obd.library.command;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply read as bits: bit j of data byte k is at index 8k + j.
 */
public abstract class ObdStatusCommand extends ObdCommand {

    protected List<Boolean> bits = new ArrayList<>();

    public ObdStatusCommand(String command) {
        super(command);
    }

    @Override
    protected void parse() {
        // A fresh list on each parse, so running the command again does not append to old bits.
        bits = new ArrayList<>();
        for (int k = 2; k < response.size(); k++) {
            for (int j = 0; j < 8; j++) {
                // Bytes are read from index 2, after the two header bytes, low bit first: data
                // byte 0x05 sets bits 0 and 2.
                bits.add((response.get(k) & (1 << j)) != 0);
            }
        }
    }
}
