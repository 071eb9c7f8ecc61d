package app.db;

import api.gateway.NetworkCodeProvider;

import java.io.Serializable;

/**
 * Row of the HealthCheck table. Each field maps to one column; KeyCode is computed by getKeyCode
 * rather than held in a field.
 */
public class HealthCheckRecord implements Serializable {

    /**
     * -1 means the record was not read from the database; update matches rows on this value.
     */
    public int rowId = -1;

    public String resultId;
    public String typeId;
    public String ssidId;
    public String ssidName;
    public String hostId;

    public String hostName;
    public String extraDefaultValue;
    public String extraCurrentValue;
    public String detail;
    /**
     * Level 1 is the value markAndInsertAll carries over from stored rows to new results.
     */
    public int level = 0;
    public boolean cableReboot = false;


    public HealthCheckRecord() {
        super();
    }

    /** 由 resultId、ssidId、hostId 算出的 KeyCode */
    public int getKeyCode() {
        // Recomputed on every call from the current resultId, ssidId and hostId, so changing any
        // of them changes the key used for matching.
        return NetworkCodeProvider.getInstance().resolveCode(resultId, ssidId, hostId);
    }

    public HealthCheckRecord(String resultId, String ssidId, String hostId) {
        // Sets only the three fields getKeyCode reads; level is 0 and the rest are null.
        this(resultId, null, ssidId, null, 0, hostId, null, null);
    }

    public HealthCheckRecord(String resultId, String typeId, String ssidId, String ssidName,int level, String hostId,
            String hostName, String detail) {
        super();
        this.resultId = resultId;
        this.typeId = typeId;
        this.level = level;

        this.ssidId = ssidId;
        this.ssidName = ssidName;
        this.hostId = hostId;

        this.hostName = hostName;
        this.detail = detail;
    }

    public HealthCheckRecord(String resultId, String typeId, int level, String detail) {
        this(resultId, typeId, null,null, level, null, null, detail);
    }

    public HealthCheckRecord(String resultId, String typeId, String hostName, int level) {
        this(resultId, typeId, null, null, level, null, hostName, null);
    }

    public HealthCheckRecord(String resultId, String typeId, String ssidId, String ssidName,int level) {
        this(resultId, typeId, ssidId, ssidName, level, null, null, null);
    }

}
