package com.belririo.smartbedsleep.util;

import com.clj.fastble.data.BleDevice;

/**
 * Flags the screens hand to each other.
 */
public class Constants {
    /**
     * 1 when the remote tab is opened from the launcher shortcut.
     */
    public static int CONNECT_FLAG = 0;

    /**
     * What RegActivity and PasswordActivity do: 0 register, 1 set a forgotten password.
     */
    public static int REG_RES_FLAG = 0;

    /**
     * Where the bed side choice was opened from: 0 a bed in use, 1 an unused bed, 2 a bed just
     * set up, 3 the main screen's "no bed selected" prompt.
     */
    public static int SELECT_BED_FLAG = 0;

    /**
     * 2 while a bed just set up is tried on the remote tab; 0 otherwise. The bed list also keeps
     * the side chosen there.
     */
    public static int SELECT_BED_TYPE = 0;

    /**
     * 1 when the bed being deleted is the user's own.
     */
    public static int DELETE_BED = 0;

    /**
     * The anti-snore level last sent from the bed page, kept as the bed's once the cloud has it.
     */
    public static int ANTI_SNORE_LEVEL = 0;

    /**
     * The Bluetooth device of the bed being set up.
     */
    public static BleDevice BIG_BLEDEVICE;

    /**
     * What AuthorizationActivity asks for: 0 to follow someone, 1 an authorisation.
     */
    public static int APPLY_FLAG = 0;
}
