package app.db;

import java.io.Serializable;

/**
 * Row of the Host table; hostId maps to the Id column, and rowId -1 means the record was not read
 * from the database.
 */
public class HostRecord implements Serializable{
    public int rowId = -1;
    public String hostId;
    public String macAddress;
    public String deviceType;
    public String manufacturer;

    public HostRecord()
    {}

    public HostRecord(String hostId, String macAddres, String deviceType, String manufacturer) {
        this.hostId = hostId;
        this.macAddress= macAddres;
        this.deviceType = deviceType;
        this.manufacturer = manufacturer;
    }
}
