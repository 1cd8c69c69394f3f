package com.belririo.smartbedsleep.entity;

/**
 * A bed found nearby, as the cloud describes it: bed_mode 0 unknown, 1 and 2 one side, 3 double;
 * is_bind 0 free, 1 bound.
 */
public class BleSearchBean {
    public String device_id;
    public String bed_type_name;
    public int bed_mode;
    public int is_bind;
}
