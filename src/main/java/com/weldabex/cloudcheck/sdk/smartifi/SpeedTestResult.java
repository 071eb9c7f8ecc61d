package com.weldabex.cloudcheck.sdk.smartifi;

import java.util.List;

/**
 * Data holder for Wifi-Devices speed test results
 */

public class SpeedTestResult  {

    /** The last download speed test result */
    private int downloadSpeed;
    /** The last upload speed test result */
    private int uploadSpeed;
    /** The last download speed test result after normalization*/
    private int normalizedDownloadSpeed;
    /** The last upload speed test result after normalization*/
    private int normalizedUploadSpeed;
    /** The wan throughput of the router in kbps */
    private int downloadWanTputKbps;
    /** The wan upload throughput of the router in kbps*/
    private int uploadWanTputKbps;
    /** The server throughput of the router in kbps*/
    private int uploadServerTputKbps;
    /** The sample throughput (Wan) of the router for download in Kbps */
    private List<Integer> downloadWanTputKbpsSamples;
    /** The sample wan upload throughput of the router in kbps*/
    private List<Integer> uploadWanTputKbpsSamples;
    /** The sample throughput (Upload) of the router in kbps */
    private List<Integer> uploadServerTputKbpsSamples;
    /** The latency of the download test */
    private int downloadLatency;
    /** The latency of the upload test */
    private int uploadLatency;
    /** The CPU usage in the download test */
    private int downloadCpuUsage;
    /** The CPU usage in the upload test */
    private int uploadCpuUsage;
    /** The download test server url */
    private String downloadURL;
    /** The upload test server url */
    private String uploadURL;

    /**
     * Every field keeps its Java default until set: 0 for the ints, null for the lists and URLs.
     */
    public SpeedTestResult(){}


    public int getDownloadCpuUsage() {
        return downloadCpuUsage;
    }

    public int getDownloadLatency() {
        return downloadLatency;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public int getDownloadWanTputKbps() {
        return downloadWanTputKbps;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this result.
     */
    public List<Integer> getDownloadWanTputKbpsSamples() {
        return downloadWanTputKbpsSamples;
    }

    public int getNormalizedDownloadSpeed() {
        return normalizedDownloadSpeed;
    }

    public int getNormalizedUploadSpeed() {
        return normalizedUploadSpeed;
    }

    public int getUploadCpuUsage() {
        return uploadCpuUsage;
    }

    public int getUploadLatency() {
        return uploadLatency;
    }

    public int getUploadServerTputKbps() {
        return uploadServerTputKbps;
    }

    public List<Integer> getUploadServerTputKbpsSamples() {
        return uploadServerTputKbpsSamples;
    }

    public int getUploadSpeed() {
        return uploadSpeed;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public int getUploadWanTputKbps() {
        return uploadWanTputKbps;
    }

    /**
     * Returns the stored list itself; may be null if never set.
     */
    public List<Integer> getUploadWanTputKbpsSamples() {
        return uploadWanTputKbpsSamples;
    }

    public void setDownloadCpuUsage(int downloadCpuUsage) {
        this.downloadCpuUsage = downloadCpuUsage;
    }

    public void setDownloadLatency(int downloadLatency) {
        this.downloadLatency = downloadLatency;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setDownloadWanTputKbps(int downloadWanTputKbps) {
        this.downloadWanTputKbps = downloadWanTputKbps;
    }

    /**
     * Keeps the caller's list reference as is, without copying, so later edits by the caller show
     * through here.
     */
    public void setDownloadWanTputKbpsSamples(List<Integer> downloadWanTputKbpsSamples) {
        this.downloadWanTputKbpsSamples = downloadWanTputKbpsSamples;
    }

    public void setNormalizedDownloadSpeed(int normalizedDownloadSpeed) {
        this.normalizedDownloadSpeed = normalizedDownloadSpeed;
    }

    public void setNormalizedUploadSpeed(int normalizedUploadSpeed) {
        this.normalizedUploadSpeed = normalizedUploadSpeed;
    }

    public void setUploadCpuUsage(int uploadCpuUsage) {
        this.uploadCpuUsage = uploadCpuUsage;
    }

    public void setUploadLatency(int uploadLatency) {
        this.uploadLatency = uploadLatency;
    }

    public void setUploadServerTputKbps(int uploadServerTputKbps) {
        this.uploadServerTputKbps = uploadServerTputKbps;
    }

    /**
     * Keeps the caller's list reference as is, without copying; null is accepted and later
     * returned by the getter.
     */
    public void setUploadServerTputKbpsSamples(List<Integer> uploadServerTputKbpsSamples) {
        this.uploadServerTputKbpsSamples = uploadServerTputKbpsSamples;
    }

    public void setUploadSpeed(int uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }

    public void setUploadWanTputKbps(int uploadWanTputKbps) {
        this.uploadWanTputKbps = uploadWanTputKbps;
    }

    /**
     * Keeps the caller's list reference as is, without copying; null is accepted and later
     * returned by the getter.
     */
    public void setUploadWanTputKbpsSamples(List<Integer> uploadWanTputKbpsSamples) {
        this.uploadWanTputKbpsSamples = uploadWanTputKbpsSamples;
    }
}
