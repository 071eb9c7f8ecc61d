package app.model;

import app.db.HealthCheckRecord;

/**
 * One row of the health issues list: its category ("security" or "performance"), title and text,
 * and the stored record it stands for.
 */
public class HealthItem {
    public int rowId;
    public String category;
    public String title;
    public String detail;
    public HealthCheckRecord record;

    public HealthItem(int rowId, String category, String title, String detail, HealthCheckRecord record) {
        this.rowId = rowId;
        this.category = category;
        this.title = title;
        this.detail = detail;
        this.record = record;
    }
}
