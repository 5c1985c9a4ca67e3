package com.obmeren.obd.sensor;

/**
 * The ELM327 protocols 1 to C in ELM order, each with its AT SP number and its AT DP text.
 */
public enum EcuProtocol {
    /**
     * Each name must equal the adapter's protocol text once whitespace and case are ignored,
     * because MainActivity picks the protocol that way.
     */
    SAE_J1850_PWM("1", "SAE J1850 PWM"),
    SAE_J1850_VPW("2", "SAE J1850 VPW"),
    ISO_9141_2("3", "ISO 9141-2"),
    ISO_14230_4_KWP("4", "ISO 14230-4 (KWP 5BAUD)"),
    ISO_14230_4_KWP_FAST("5", "ISO 14230-4 (KWP FAST)"),
    ISO_15765_4_CAN("6", "ISO 15765-4 (CAN 11/500)"),
    ISO_15765_4_CAN_B("7", "ISO 15765-4 (CAN 29/500)"),
    ISO_15765_4_CAN_C("8", "ISO 15765-4 (CAN 11/250)"),
    ISO_15765_4_CAN_D("9", "ISO 15765-4 (CAN 29/250)"),
    SAE_J1939_CAN("A", "SAE J1939 (CAN 29/250)"),
    USER1_CAN("B", "USER1 (CAN 11/125)"),
    USER2_CAN("C", "USER2 (CAN 11/50)");

    private final String command;
    private final String name;

    EcuProtocol(String command, String name) {
        this.command = command;
        this.name = name;
    }

    public String getCommand() {
        return command;
    }

    public String getName() {
        return name;
    }

    public boolean isCan() {
        // Depends on declaration order: every constant from ISO_15765_4_CAN on, including J1939
        // and the two USER ones, counts as CAN. A non-CAN constant added after it would count as
        // CAN too.
        return ordinal() >= ISO_15765_4_CAN.ordinal();
    }

    /**
     * CAN frames carry no checksum byte.
     */
    public boolean hasNoChecksum() {
        return isCan();
    }
}
