package app.models;

/**
 * One recorded Wi-Fi speed of the sweet-spots screen: a tap ("click") stores one reading, a hold
 * ("longclick") the average of count readings, taken in room roomName.
 */
public class SpeedRecord {
    public String type;
    /** Mbps. */
    public double speed;
    public int count;
    public String roomName;
}
