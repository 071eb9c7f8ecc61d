package app.db;

/**
 * Row of the Room table; update matches rows on rowId, which is -1 until the row is read.
 */
public class RoomRecord {
    public int rowId = -1;
    public String name;
    public String last;
    public String now;

    public RoomRecord()
    {}

    public RoomRecord(String name, String last, String now ) {
        this.name= name;
        this.last = last;
        this.now = now;
    }
}
