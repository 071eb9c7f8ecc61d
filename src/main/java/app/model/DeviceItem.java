package app.model;

import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.TimeFilter;
import com.sylelin.entities.gateway.TimeFilterRule;

import java.util.List;

/**
 * One row of the device list: the gateway's host with its bedtime filter (rules moved into the
 * phone's time zone) and the state the row shows. At most one of manualPaused, bedtimeOnline and
 * bedtimePaused is set (HostDisplayHelper's set*State).
 */
public class DeviceItem {
    public Host host;
    public TimeFilter timeFilter;
    public List<TimeFilterRule> convertedRules;
    /** Paused by hand (fwLevel "2"). */
    public boolean manualPaused;
    /** Online with a bedtime schedule on. */
    public boolean bedtimeOnline;
    /** Paused because bedtime is on now. */
    public boolean bedtimePaused;
    /** "Paused x minutes ago" text of a manual pause. */
    public String lastSeenText;
    /** Time the bedtime pause ends, shown in the row. */
    public String pausedUntil;
    /** Whether the pause/resume button shows. */
    public boolean actionVisible = true;
    /** This phone's own row, kept first. */
    public boolean pinned;
}
