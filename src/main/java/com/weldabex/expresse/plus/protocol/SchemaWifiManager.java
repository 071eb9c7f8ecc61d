package com.weldabex.expresse.plus.protocol;

import io.protostuff.Schema;

/**
 * Schemas for the WifiManager messages that other modules' schemas nest (WRITE for a built message,
 * MERGE for its Builder), driven by the message's descriptor like SchemaEplusProto.
 */
public final class SchemaWifiManager {

  public static final class CpuStats {
    public static final Schema<WifiManager.CpuStats> WRITE = new SchemaEplusProto.MessageSchema<WifiManager.CpuStats>(WifiManager.CpuStats.getDefaultInstance());
    public static final Schema<WifiManager.CpuStats.Builder> MERGE = new SchemaEplusProto.BuilderSchema<WifiManager.CpuStats.Builder>(WifiManager.CpuStats.getDefaultInstance());
  }
}
