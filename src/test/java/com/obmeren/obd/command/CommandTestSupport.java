package com.obmeren.obd.command;

import com.obmeren.obd.core.commands.ObdCommand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Feeds a command a reply the way the adapter sends it: the text, a blank line and the prompt.
 */
final class CommandTestSupport {

    private CommandTestSupport() {
    }

    static <T extends ObdCommand> T reply(T command, String reply) throws IOException {
        // The reply ends with "\r\r>" as the adapter's own does. An error reply's exception
        // propagates, so the command is returned only after a successful parse.
        command.run(new ByteArrayInputStream((reply + "\r\r>").getBytes()), new ByteArrayOutputStream());
        return command;
    }
}
