package app.health;

import android.content.Context;

import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.Radio;
import com.sylelin.entities.gateway.SSID;

import java.util.ArrayList;
import java.util.List;

import app.db.HealthCheckDao;
import app.db.HealthCheckRecord;

/**
 * Turns the gateway's health checks into stored HealthCheckRecords: each issue gets the name of
 * its SSID from the radios and the name of its host from the hosts, and the stored list is
 * replaced, keeping the "later" level and cable-reboot flag of issues already stored.
 */
public class HealthCheckRunner {
    private static HealthCheckRunner instance;

    public static synchronized HealthCheckRunner getInstance() {
        if (instance == null) {
            instance = new HealthCheckRunner();
        }
        return instance;
    }

    /**
     * Returns false, leaving the stored list as it is, when there is no issue to store.
     */
    public boolean saveHealthChecks(Context context, List<HealthCheck> issues, List<Radio> radios, List<Host> hosts) {
        if (issues == null) {
            return false;
        }
        List<HealthCheckRecord> records = new ArrayList<>();
        for (HealthCheck issue : issues) {
            if (issue == null) {
                continue;
            }
            HealthCheckRecord record = new HealthCheckRecord(issue.resultID, issue.typeID, issue.SSID_ID,
                    findSsidName(radios, issue.SSID_ID), 0, issue.hostID, findHostName(hosts, issue.hostID), issue.detail);
            if (issue.extra != null) {
                record.extraCurrentValue = issue.extra.currentValue;
                record.extraDefaultValue = issue.extra.defaultValue;
            }
            records.add(record);
        }
        return HealthCheckDao.getInstance().markAndInsertAll(context, records);
    }

    /**
     * The SSID id is the last segment of the SSID's URI.
     */
    private String findSsidName(List<Radio> radios, String ssidId) {
        if (radios == null || ssidId == null) {
            return null;
        }
        for (Radio radio : radios) {
            if (radio == null || radio.ssid_list == null) {
                continue;
            }
            for (SSID ssid : radio.ssid_list) {
                if (ssid != null && ssid.SSID_URI != null
                        && ssid.SSID_URI.substring(ssid.SSID_URI.lastIndexOf('/') + 1).equals(ssidId)) {
                    return ssid.ssidName;
                }
            }
        }
        return null;
    }

    private String findHostName(List<Host> hosts, String hostId) {
        if (hosts == null || hostId == null) {
            return null;
        }
        for (Host host : hosts) {
            if (host != null && hostId.equals(host.hostID)) {
                return host.hostName;
            }
        }
        return null;
    }
}
