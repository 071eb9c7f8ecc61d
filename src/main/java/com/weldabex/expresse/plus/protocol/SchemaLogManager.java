/*
 * Encodes and decodes the LogManager message types with protostuff, using one static holder class
 * per message. Each holder pairs a WRITE schema with a MERGE schema. WRITE turns a built message
 * into numbered fields on an Output. MERGE reads numbered fields from an Input into that message's
 * builder. WRITE leaves reading alone and MERGE leaves writing alone. A holder keeps its field
 * numbering in three places that must agree: a private name-to-number map, a number-to-name
 * switch, and the literal numbers in writeTo and mergeFrom. Messages that contain other messages
 * delegate to the inner type's holder, so the Log, ConsoleLog and ConfigureModuleRequest schemas
 * are reused inside LogDumpData, GetLogsResponse, ConsoleLogDumpData and
 * GetModuleConfigurationResponse.
 */
package com.weldabex.expresse.plus.protocol;

import java.util.HashMap;

import io.protostuff.Schema;
import io.protostuff.Input;
import io.protostuff.Output;
import java.io.IOException;

/**
 * Holds no state of its own; every member is a static nested holder whose schemas are reached as,
 * for example, SchemaLogManager.Log.WRITE.
 */
public final class SchemaLogManager {
  
  /**
   * Schemas for one log record with up to seven fields, numbered 1 to 7: timestamp, level,
   * moduleId, threadName, function, line and log.
   */
  public static final class Log {
    /**
     * Single shared writer with no fields, so one instance can serve every call; LogDumpData and
     * GetLogsResponse hand it to writeObject for each nested entry.
     */
    public static final MessageSchema WRITE = new MessageSchema();
    /**
     * Single shared reader; LogDumpData and GetLogsResponse pass it to mergeObject to fill the
     * fresh builder they create for each nested entry.
     */
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    /**
     * Private name-to-number index read by getFieldNumber. It is filled once in the static block
     * during class initialization and only read afterwards, and its entries must mirror the
     * getFieldName switch case for case.
     */
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      // Keys are matched exactly, including case, so "Timestamp" or "time_stamp" find no entry.
      fieldMap.put("timestamp", 1);
      fieldMap.put("level", 2);
      fieldMap.put("moduleId", 3);
      fieldMap.put("threadName", 4);
      fieldMap.put("function", 5);
      fieldMap.put("line", 6);
      fieldMap.put("log", 7);
    }
    /**
     * Returns the mapped number, or 0 when the name is absent; 0 is not a usable field number, so
     * callers can test for it. Example: "moduleId" gives 3 and "module" gives 0.
     */
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    /**
     * Inverse lookup done with a switch rather than a second map. Any number outside 1 to 7
     * returns null, so getFieldName(getFieldNumber("line")) is "line" while getFieldName(0) is
     * null.
     */
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "timestamp";
        case 2: return "level";
        case 3: return "moduleId";
        case 4: return "threadName";
        case 5: return "function";
        case 6: return "line";
        case 7: return "log";
        default: return null;
      }
    }
    
    /**
     * Write-side schema for a finished Log; it emits fields but does not populate messages, which
     * is BuilderSchema's work.
     */
    public static class MessageSchema implements Schema<LogManager.Log> {
      
      /**
       * No-argument constructor; the holder keeps the one instance in WRITE.
       */
      public MessageSchema() {}
      
      /**
       * Both name lookups forward to the static tables of the enclosing Log holder, so the writer
       * and the reader share one numbering.
       */
      public String getFieldName(int number) {
        return Log.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return Log.getFieldNumber(name);
      }
      
      /**
       * Delegates to the message's own isInitialized, so whatever required-field rule the Log type
       * defines applies unchanged.
       */
      public boolean isInitialized(LogManager.Log message) {
        return message.isInitialized();
      }
      
      /**
       * getSimpleName yields just "Log", without the package or the outer class.
       */
      public String messageName() {
        return LogManager.Log.class.getSimpleName();
      }
      
      /**
       * Class.getName on a nested type joins the outer and inner names with a dollar sign, giving
       * the package-qualified LogManager$Log.
       */
      public String messageFullName() {
        return LogManager.Log.class.getName();
      }
      
      /**
       * Reports the message class, matching this schema's type parameter.
       */
      public Class<LogManager.Log> typeClass() {
        return LogManager.Log.class;
      }
      
      /**
       * Leaves the message as it is; decoding into a Log runs through BuilderSchema.mergeFrom on a
       * builder instead.
       */
      public void mergeFrom(Input input, LogManager.Log message) {}
      
      /**
       * Emits only the fields whose has-check passes, in ascending number order, and passes false
       * as protostuff's repeated flag because each field appears at most once. A Log with only
       * level and log set writes exactly two fields, numbers 2 and 7; a Log with nothing set
       * writes nothing.
       */
      public void writeTo(Output output, LogManager.Log message) throws IOException {
        // writeUInt32 takes a Java int, so a value above 2147483647 is carried as the int with the
        // same 32-bit pattern, for example 4294967295 as -1.
        if(message.hasTimestamp())
          output.writeUInt32(1, message.getTimestamp(), false);
        
        // The level goes out as its numeric value from getNumber, not its name, so the reader must
        // map the number back, as mergeFrom does with LogLevel.valueOf.
        if(message.hasLevel())
          output.writeEnum(2, message.getLevel().getNumber(), false);
        
        if(message.hasModuleId())
          output.writeUInt32(3, message.getModuleId(), false);
        
        // Strings are written under field 4 as they are. Because of the has-check, an unset thread
        // name is absent from the output rather than written as an empty string.
        if(message.hasThreadName())
          output.writeString(4, message.getThreadName(), false);
        
        if(message.hasFunction())
          output.writeString(5, message.getFunction(), false);
        
        if(message.hasLine())
          output.writeUInt32(6, message.getLine(), false);
        
        if(message.hasLog())
          output.writeString(7, message.getLog(), false);
      }
      
      /**
       * Returns null; fresh objects for decoding come from BuilderSchema.newMessage, which returns
       * a Log builder.
       */
      public LogManager.Log newMessage() { return null; }
    }
    
    /**
     * Read-side schema that decodes into a LogManager.Log.Builder. Its writeTo emits nothing, so
     * encoding goes through MessageSchema on the built message.
     */
    public static class BuilderSchema implements Schema<LogManager.Log.Builder> {
      
      /**
       * No-argument constructor; the holder keeps the one instance in MERGE.
       */
      public BuilderSchema() {}
      
      /**
       * Checks the builder's own state, so no message has to be built first.
       */
      public boolean isInitialized(LogManager.Log.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return Log.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return Log.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.Log.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.Log.class.getName();
      }
      
      /**
       * Reports the builder class, because the object this schema reads into is the builder, not
       * the message.
       */
      public Class<LogManager.Log.Builder> typeClass() {
        return LogManager.Log.Builder.class;
      }
      
      /**
       * Reads field numbers one at a time until readFieldNumber returns 0 at the end of the
       * message, calling the matching setter for each. A number that appears twice calls its
       * setter twice, so the later value replaces the earlier one.
       */
      public void mergeFrom(Input input, LogManager.Log.Builder builder) throws IOException {
        // The for loop has no exit condition of its own. Returning from case 0 is the only normal
        // way out, and an IOException from the Input ends the loop early.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // readUInt32 returns an int, the mirror of writeUInt32 in MessageSchema, so the same
              // 32-bit pattern comes back unchanged.
              builder.setTimestamp(input.readUInt32());
              break;
            case 2:
              // readEnum gives the wire number, which LogLevel.valueOf(int) turns back into a
              // constant before setLevel stores it.
              builder.setLevel(LogManager.LogLevel.valueOf(input.readEnum()));
              break;
            case 3:
              builder.setModuleId(input.readUInt32());
              break;
            case 4:
              builder.setThreadName(input.readString());
              break;
            case 5:
              builder.setFunction(input.readString());
              break;
            case 6:
              builder.setLine(input.readUInt32());
              break;
            case 7:
              builder.setLog(input.readString());
              break;
            default:
              // Numbers other than 0 to 7 are handed back to the Input together with this schema.
              // The Input then decides how the unrecognised field is consumed before the loop
              // reads the next number.
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.Log.Builder builder) {}
      
      /**
       * Gives protostuff a fresh, empty builder from LogManager.Log.newBuilder to merge into.
       */
      public LogManager.Log.Builder newMessage() {
        return LogManager.Log.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a container whose only field, number 1 named "logs", holds a list of Log records.
   */
  public static final class LogDumpData {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    /**
     * Separate table from Log's: here "logs" maps to 1, while Log's own table has no "logs" entry
     * at all.
     */
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      fieldMap.put("logs", 1);
    }
    /**
     * Each holder answers only for its own names, so "log", which is a Log field, returns 0 here.
     */
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    /**
     * Any number except 1 returns null.
     */
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "logs";
        default: return null;
      }
    }
    
    /**
     * Writer for the container; it relies on Log.WRITE for the entries themselves.
     */
    public static class MessageSchema implements Schema<LogManager.LogDumpData> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return LogDumpData.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return LogDumpData.getFieldNumber(name);
      }
      
      /**
       * Delegates to the container's own check; this method does not look at the nested Log
       * entries itself.
       */
      public boolean isInitialized(LogManager.LogDumpData message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.LogDumpData.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.LogDumpData.class.getName();
      }
      
      public Class<LogManager.LogDumpData> typeClass() {
        return LogManager.LogDumpData.class;
      }
      
      public void mergeFrom(Input input, LogManager.LogDumpData message) {}
      
      /**
       * Writes each list element as a nested message under field 1 through Log.WRITE, with
       * repeated set to true. An empty list writes nothing, and three entries write field 1 three
       * times in list order.
       */
      public void writeTo(Output output, LogManager.LogDumpData message) throws IOException {
        for(LogManager.Log logs : message.getLogsList()) {
          output.writeObject(1, logs, Log.WRITE, true);
        }
      }
      
      /**
       * Returns null, like Log's writer; decoding a LogDumpData starts from
       * BuilderSchema.newMessage.
       */
      public LogManager.LogDumpData newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.LogDumpData.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.LogDumpData.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return LogDumpData.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return LogDumpData.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.LogDumpData.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.LogDumpData.class.getName();
      }
      
      /**
       * The builder class is what mergeFrom fills, so that is the class reported here.
       */
      public Class<LogManager.LogDumpData.Builder> typeClass() {
        return LogManager.LogDumpData.Builder.class;
      }
      
      /**
       * Same end-of-message and unknown-field handling as Log's reader, with a single known
       * number.
       */
      public void mergeFrom(Input input, LogManager.LogDumpData.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // Each occurrence of field 1 is decoded into its own new Log builder through
              // Log.MERGE and appended with addLogs. Entries therefore keep wire order and none
              // are merged together.
              builder.addLogs(input.mergeObject(LogManager.Log.newBuilder(), Log.MERGE));
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.LogDumpData.Builder builder) {}
      
      /**
       * Fresh LogDumpData builder for the decoding loop above.
       */
      public LogManager.LogDumpData.Builder newMessage() {
        return LogManager.LogDumpData.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a response with the same layout as LogDumpData: one repeated field 1, "logs", of
   * Log records, encoded and decoded through Log's schemas.
   */
  public static final class GetLogsResponse {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    /**
     * The table and the switch hold just "logs" = 1; changing that number means changing writeTo
     * and mergeFrom below as well.
     */
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      fieldMap.put("logs", 1);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "logs";
        default: return null;
      }
    }
    
    /**
     * Writes a GetLogsResponse. Because the field layout matches LogDumpData, the name and class
     * methods below are what tell the two types apart.
     */
    public static class MessageSchema implements Schema<LogManager.GetLogsResponse> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return GetLogsResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetLogsResponse.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.GetLogsResponse message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.GetLogsResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetLogsResponse.class.getName();
      }
      
      public Class<LogManager.GetLogsResponse> typeClass() {
        return LogManager.GetLogsResponse.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetLogsResponse message) {}
      
      /**
       * Two entries produce two nested field-1 messages, each carrying whichever of Log's seven
       * fields are set.
       */
      public void writeTo(Output output, LogManager.GetLogsResponse message) throws IOException {
        for(LogManager.Log logs : message.getLogsList()) {
          output.writeObject(1, logs, Log.WRITE, true);
        }
      }
      
      public LogManager.GetLogsResponse newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.GetLogsResponse.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.GetLogsResponse.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return GetLogsResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetLogsResponse.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.GetLogsResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetLogsResponse.class.getName();
      }
      
      public Class<LogManager.GetLogsResponse.Builder> typeClass() {
        return LogManager.GetLogsResponse.Builder.class;
      }
      
      /**
       * Stops on field number 0; any number other than 1 goes to handleUnknownField.
       */
      public void mergeFrom(Input input, LogManager.GetLogsResponse.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // A new builder per entry matters here: reusing one builder would merge successive
              // entries into a single record.
              builder.addLogs(input.mergeObject(LogManager.Log.newBuilder(), Log.MERGE));
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.GetLogsResponse.Builder builder) {}
      
      public LogManager.GetLogsResponse.Builder newMessage() {
        return LogManager.GetLogsResponse.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a request with one unsigned 32-bit field, number 1, named reqBlk.
   */
  public static final class GetNvLogsRequest {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      fieldMap.put("reqBlk", 1);
    }
    /**
     * "reqBlk" gives 1; any other name, including "reqblk" in lower case, gives 0.
     */
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "reqBlk";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.GetNvLogsRequest> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return GetNvLogsRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetNvLogsRequest.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.GetNvLogsRequest message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.GetNvLogsRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetNvLogsRequest.class.getName();
      }
      
      public Class<LogManager.GetNvLogsRequest> typeClass() {
        return LogManager.GetNvLogsRequest.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetNvLogsRequest message) {}
      
      /**
       * An unset reqBlk writes nothing, so such a request encodes to no fields at all.
       */
      public void writeTo(Output output, LogManager.GetNvLogsRequest message) throws IOException {
        if(message.hasReqBlk())
          output.writeUInt32(1, message.getReqBlk(), false);
      }
      
      public LogManager.GetNvLogsRequest newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.GetNvLogsRequest.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.GetNvLogsRequest.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return GetNvLogsRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetNvLogsRequest.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.GetNvLogsRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetNvLogsRequest.class.getName();
      }
      
      public Class<LogManager.GetNvLogsRequest.Builder> typeClass() {
        return LogManager.GetNvLogsRequest.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetNvLogsRequest.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // If field 1 appears more than once, each occurrence calls setReqBlk again and the
              // last value read is kept.
              builder.setReqBlk(input.readUInt32());
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.GetNvLogsRequest.Builder builder) {}
      
      public LogManager.GetNvLogsRequest.Builder newMessage() {
        return LogManager.GetNvLogsRequest.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a response that carries a list of strings under field 1, "nvlog".
   */
  public static final class GetNvLogsResponse {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      // The singular "nvlog" is the only key; getFieldNumber("nvlogs") returns 0.
      fieldMap.put("nvlog", 1);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "nvlog";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.GetNvLogsResponse> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return GetNvLogsResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetNvLogsResponse.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.GetNvLogsResponse message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.GetNvLogsResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetNvLogsResponse.class.getName();
      }
      
      public Class<LogManager.GetNvLogsResponse> typeClass() {
        return LogManager.GetNvLogsResponse.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetNvLogsResponse message) {}
      
      public void writeTo(Output output, LogManager.GetNvLogsResponse message) throws IOException {
        // Each string becomes its own field-1 entry with repeated set to true. A list ["a","b"]
        // writes two string fields in that order, and an empty list writes none.
        for(String nvlog : message.getNvlogList()) {
          output.writeString(1, nvlog, true);
        }
      }
      
      public LogManager.GetNvLogsResponse newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.GetNvLogsResponse.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.GetNvLogsResponse.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return GetNvLogsResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetNvLogsResponse.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.GetNvLogsResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetNvLogsResponse.class.getName();
      }
      
      public Class<LogManager.GetNvLogsResponse.Builder> typeClass() {
        return LogManager.GetNvLogsResponse.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetNvLogsResponse.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // Each field-1 string is appended, so decoding the two-entry example rebuilds
              // ["a","b"] in the same order.
              builder.addNvlog(input.readString());
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.GetNvLogsResponse.Builder builder) {}
      
      public LogManager.GetNvLogsResponse.Builder newMessage() {
        return LogManager.GetNvLogsResponse.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a request holding a single LogLevel enum as field 1.
   */
  public static final class SetLogLevelRequest {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      // "level" is number 1 here but number 2 inside Log; numbers belong to each message, which is
      // why every holder keeps its own table.
      fieldMap.put("level", 1);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "level";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.SetLogLevelRequest> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return SetLogLevelRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return SetLogLevelRequest.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.SetLogLevelRequest message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.SetLogLevelRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.SetLogLevelRequest.class.getName();
      }
      
      public Class<LogManager.SetLogLevelRequest> typeClass() {
        return LogManager.SetLogLevelRequest.class;
      }
      
      public void mergeFrom(Input input, LogManager.SetLogLevelRequest message) {}
      
      public void writeTo(Output output, LogManager.SetLogLevelRequest message) throws IOException {
        // Writes the level's enum number under field 1; an unset level writes nothing.
        if(message.hasLevel())
          output.writeEnum(1, message.getLevel().getNumber(), false);
      }
      
      public LogManager.SetLogLevelRequest newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.SetLogLevelRequest.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.SetLogLevelRequest.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return SetLogLevelRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return SetLogLevelRequest.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.SetLogLevelRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.SetLogLevelRequest.class.getName();
      }
      
      public Class<LogManager.SetLogLevelRequest.Builder> typeClass() {
        return LogManager.SetLogLevelRequest.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.SetLogLevelRequest.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // Converts the wire number back through LogLevel.valueOf(int), the same mapping
              // Log's reader uses for its field 2.
              builder.setLevel(LogManager.LogLevel.valueOf(input.readEnum()));
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.SetLogLevelRequest.Builder builder) {}
      
      public LogManager.SetLogLevelRequest.Builder newMessage() {
        return LogManager.SetLogLevelRequest.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a response with the same single enum field as SetLogLevelRequest: "level" as
   * number 1.
   */
  public static final class GetLogLevelResponse {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      fieldMap.put("level", 1);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "level";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.GetLogLevelResponse> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return GetLogLevelResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetLogLevelResponse.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.GetLogLevelResponse message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.GetLogLevelResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetLogLevelResponse.class.getName();
      }
      
      public Class<LogManager.GetLogLevelResponse> typeClass() {
        return LogManager.GetLogLevelResponse.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetLogLevelResponse message) {}
      
      public void writeTo(Output output, LogManager.GetLogLevelResponse message) throws IOException {
        // Written under number 1 exactly as in SetLogLevelRequest; the two writers differ only in
        // the names reported by messageName and typeClass.
        if(message.hasLevel())
          output.writeEnum(1, message.getLevel().getNumber(), false);
      }
      
      public LogManager.GetLogLevelResponse newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.GetLogLevelResponse.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.GetLogLevelResponse.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return GetLogLevelResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetLogLevelResponse.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.GetLogLevelResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetLogLevelResponse.class.getName();
      }
      
      public Class<LogManager.GetLogLevelResponse.Builder> typeClass() {
        return LogManager.GetLogLevelResponse.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetLogLevelResponse.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // Stores the converted level; if the enum field appears more than once on the wire,
              // the last value read remains.
              builder.setLevel(LogManager.LogLevel.valueOf(input.readEnum()));
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.GetLogLevelResponse.Builder builder) {}
      
      public LogManager.GetLogLevelResponse.Builder newMessage() {
        return LogManager.GetLogLevelResponse.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a request with one unsigned 32-bit field, "size", as number 1.
   */
  public static final class SetLogDumpSizeRequest {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      fieldMap.put("size", 1);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "size";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.SetLogDumpSizeRequest> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return SetLogDumpSizeRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return SetLogDumpSizeRequest.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.SetLogDumpSizeRequest message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.SetLogDumpSizeRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.SetLogDumpSizeRequest.class.getName();
      }
      
      public Class<LogManager.SetLogDumpSizeRequest> typeClass() {
        return LogManager.SetLogDumpSizeRequest.class;
      }
      
      public void mergeFrom(Input input, LogManager.SetLogDumpSizeRequest message) {}
      
      public void writeTo(Output output, LogManager.SetLogDumpSizeRequest message) throws IOException {
        // Example: a size of 4096 is written as a single uint32 field numbered 1; an unset size
        // writes nothing.
        if(message.hasSize())
          output.writeUInt32(1, message.getSize(), false);
      }
      
      public LogManager.SetLogDumpSizeRequest newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.SetLogDumpSizeRequest.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.SetLogDumpSizeRequest.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return SetLogDumpSizeRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return SetLogDumpSizeRequest.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.SetLogDumpSizeRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.SetLogDumpSizeRequest.class.getName();
      }
      
      public Class<LogManager.SetLogDumpSizeRequest.Builder> typeClass() {
        return LogManager.SetLogDumpSizeRequest.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.SetLogDumpSizeRequest.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // setSize receives the int returned by readUInt32, the same value the sending side
              // passed to writeUInt32.
              builder.setSize(input.readUInt32());
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.SetLogDumpSizeRequest.Builder builder) {}
      
      public LogManager.SetLogDumpSizeRequest.Builder newMessage() {
        return LogManager.SetLogDumpSizeRequest.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a response that mirrors SetLogDumpSizeRequest: "size" as unsigned field 1.
   */
  public static final class GetLogDumpSizeResponse {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      fieldMap.put("size", 1);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "size";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.GetLogDumpSizeResponse> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return GetLogDumpSizeResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetLogDumpSizeResponse.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.GetLogDumpSizeResponse message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.GetLogDumpSizeResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetLogDumpSizeResponse.class.getName();
      }
      
      public Class<LogManager.GetLogDumpSizeResponse> typeClass() {
        return LogManager.GetLogDumpSizeResponse.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetLogDumpSizeResponse message) {}
      
      public void writeTo(Output output, LogManager.GetLogDumpSizeResponse message) throws IOException {
        // Same layout as SetLogDumpSizeRequest.writeTo, so only the reported type names tell the
        // two apart.
        if(message.hasSize())
          output.writeUInt32(1, message.getSize(), false);
      }
      
      public LogManager.GetLogDumpSizeResponse newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.GetLogDumpSizeResponse.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.GetLogDumpSizeResponse.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return GetLogDumpSizeResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetLogDumpSizeResponse.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.GetLogDumpSizeResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetLogDumpSizeResponse.class.getName();
      }
      
      public Class<LogManager.GetLogDumpSizeResponse.Builder> typeClass() {
        return LogManager.GetLogDumpSizeResponse.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetLogDumpSizeResponse.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              builder.setSize(input.readUInt32());
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.GetLogDumpSizeResponse.Builder builder) {}
      
      public LogManager.GetLogDumpSizeResponse.Builder newMessage() {
        return LogManager.GetLogDumpSizeResponse.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a request with one unsigned 32-bit field, "count", as number 1.
   */
  public static final class SetBacktraceRequest {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      // "count" is the only key. Looking up any other name returns 0, even one that is valid in
      // another holder, such as "size".
      fieldMap.put("count", 1);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "count";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.SetBacktraceRequest> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return SetBacktraceRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return SetBacktraceRequest.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.SetBacktraceRequest message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.SetBacktraceRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.SetBacktraceRequest.class.getName();
      }
      
      public Class<LogManager.SetBacktraceRequest> typeClass() {
        return LogManager.SetBacktraceRequest.class;
      }
      
      public void mergeFrom(Input input, LogManager.SetBacktraceRequest message) {}
      
      public void writeTo(Output output, LogManager.SetBacktraceRequest message) throws IOException {
        // count is sent only when set; when it is unset the message has no fields.
        if(message.hasCount())
          output.writeUInt32(1, message.getCount(), false);
      }
      
      public LogManager.SetBacktraceRequest newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.SetBacktraceRequest.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.SetBacktraceRequest.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return SetBacktraceRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return SetBacktraceRequest.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.SetBacktraceRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.SetBacktraceRequest.class.getName();
      }
      
      public Class<LogManager.SetBacktraceRequest.Builder> typeClass() {
        return LogManager.SetBacktraceRequest.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.SetBacktraceRequest.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // Stores the readUInt32 result with setCount, then the loop continues until number 0
              // arrives.
              builder.setCount(input.readUInt32());
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.SetBacktraceRequest.Builder builder) {}
      
      public LogManager.SetBacktraceRequest.Builder newMessage() {
        return LogManager.SetBacktraceRequest.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a console line record: "line" as unsigned field 1 and "log" as string field 2.
   */
  public static final class ConsoleLog {
    /**
     * ConsoleLogDumpData's writer and reader use these two instances for every nested line.
     */
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      // The numbering differs from Log, where line and log are 6 and 7, so the two types are not
      // interchangeable on the wire. For example, Log's reader would take ConsoleLog's field 1 as
      // timestamp.
      fieldMap.put("line", 1);
      fieldMap.put("log", 2);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    /**
     * Numbers 1 and 2 map to names; anything else returns null.
     */
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "line";
        case 2: return "log";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.ConsoleLog> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return ConsoleLog.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return ConsoleLog.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.ConsoleLog message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.ConsoleLog.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.ConsoleLog.class.getName();
      }
      
      public Class<LogManager.ConsoleLog> typeClass() {
        return LogManager.ConsoleLog.class;
      }
      
      public void mergeFrom(Input input, LogManager.ConsoleLog message) {}
      
      /**
       * Writes line before log, in number order, each only if set; a ConsoleLog with just log set
       * writes a single field numbered 2.
       */
      public void writeTo(Output output, LogManager.ConsoleLog message) throws IOException {
        if(message.hasLine())
          output.writeUInt32(1, message.getLine(), false);
        
        if(message.hasLog())
          output.writeString(2, message.getLog(), false);
      }
      
      public LogManager.ConsoleLog newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.ConsoleLog.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.ConsoleLog.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return ConsoleLog.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return ConsoleLog.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.ConsoleLog.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.ConsoleLog.class.getName();
      }
      
      public Class<LogManager.ConsoleLog.Builder> typeClass() {
        return LogManager.ConsoleLog.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.ConsoleLog.Builder builder) throws IOException {
        // Two known numbers: 0 ends the message, and anything else goes to handleUnknownField.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              builder.setLine(input.readUInt32());
              break;
            case 2:
              builder.setLog(input.readString());
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.ConsoleLog.Builder builder) {}
      
      public LogManager.ConsoleLog.Builder newMessage() {
        return LogManager.ConsoleLog.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a batch of console lines: a repeated ConsoleLog list as field 1, an unsigned
   * timestamp as field 2 and a LogId enum as field 3.
   */
  public static final class ConsoleLogDumpData {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      // Three keys, 1 to 3. Here "logs" names ConsoleLog entries, not Log entries as in
      // LogDumpData.
      fieldMap.put("logs", 1);
      fieldMap.put("timestamp", 2);
      fieldMap.put("id", 3);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    /**
     * Returns null for 0 and for anything above 3.
     */
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "logs";
        case 2: return "timestamp";
        case 3: return "id";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.ConsoleLogDumpData> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return ConsoleLogDumpData.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return ConsoleLogDumpData.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.ConsoleLogDumpData message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.ConsoleLogDumpData.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.ConsoleLogDumpData.class.getName();
      }
      
      public Class<LogManager.ConsoleLogDumpData> typeClass() {
        return LogManager.ConsoleLogDumpData.class;
      }
      
      public void mergeFrom(Input input, LogManager.ConsoleLogDumpData message) {}
      
      /**
       * First writes every list element as a nested field 1 through ConsoleLog.WRITE, then the
       * timestamp and id if set. With two lines and a timestamp but no id, the output holds field
       * 1 twice followed by field 2.
       */
      public void writeTo(Output output, LogManager.ConsoleLogDumpData message) throws IOException {
        for(LogManager.ConsoleLog logs : message.getLogsList()) {
          output.writeObject(1, logs, ConsoleLog.WRITE, true);
        }
        
        if(message.hasTimestamp())
          output.writeUInt32(2, message.getTimestamp(), false);
        
        // The id goes out as its LogId number, which mergeFrom reads back through LogId.valueOf.
        if(message.hasId())
          output.writeEnum(3, message.getId().getNumber(), false);
      }
      
      public LogManager.ConsoleLogDumpData newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.ConsoleLogDumpData.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.ConsoleLogDumpData.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return ConsoleLogDumpData.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return ConsoleLogDumpData.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.ConsoleLogDumpData.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.ConsoleLogDumpData.class.getName();
      }
      
      public Class<LogManager.ConsoleLogDumpData.Builder> typeClass() {
        return LogManager.ConsoleLogDumpData.Builder.class;
      }
      
      /**
       * Fields may arrive in any order. Each case acts on its own, so a timestamp that comes
       * before the list decodes the same as one that comes after it.
       */
      public void mergeFrom(Input input, LogManager.ConsoleLogDumpData.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // A fresh ConsoleLog builder per entry, filled by ConsoleLog.MERGE and then
              // appended, keeps each line separate and in wire order.
              builder.addLogs(input.mergeObject(LogManager.ConsoleLog.newBuilder(), ConsoleLog.MERGE));
              break;
            case 2:
              builder.setTimestamp(input.readUInt32());
              break;
            case 3:
              // Uses LogId, not LogLevel, for the enum conversion; field 3 is the only enum in
              // this message.
              builder.setId(LogManager.LogId.valueOf(input.readEnum()));
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.ConsoleLogDumpData.Builder builder) {}
      
      public LogManager.ConsoleLogDumpData.Builder newMessage() {
        return LogManager.ConsoleLogDumpData.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a request with one unsigned 32-bit field, "time", as number 1.
   */
  public static final class SetTimestampRequest {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      // The key is "time", not "timestamp" as in Log and ConsoleLogDumpData, so
      // getFieldNumber("timestamp") returns 0 here.
      fieldMap.put("time", 1);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "time";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.SetTimestampRequest> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return SetTimestampRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return SetTimestampRequest.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.SetTimestampRequest message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.SetTimestampRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.SetTimestampRequest.class.getName();
      }
      
      public Class<LogManager.SetTimestampRequest> typeClass() {
        return LogManager.SetTimestampRequest.class;
      }
      
      public void mergeFrom(Input input, LogManager.SetTimestampRequest message) {}
      
      public void writeTo(Output output, LogManager.SetTimestampRequest message) throws IOException {
        // Sends time under number 1 when set; an unset time leaves the request with no fields.
        if(message.hasTime())
          output.writeUInt32(1, message.getTime(), false);
      }
      
      public LogManager.SetTimestampRequest newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.SetTimestampRequest.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.SetTimestampRequest.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return SetTimestampRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return SetTimestampRequest.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.SetTimestampRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.SetTimestampRequest.class.getName();
      }
      
      public Class<LogManager.SetTimestampRequest.Builder> typeClass() {
        return LogManager.SetTimestampRequest.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.SetTimestampRequest.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // setTime gets the int from readUInt32; a second field-1 occurrence replaces the
              // first.
              builder.setTime(input.readUInt32());
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.SetTimestampRequest.Builder builder) {}
      
      public LogManager.SetTimestampRequest.Builder newMessage() {
        return LogManager.SetTimestampRequest.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for the matching response, laid out like SetTimestampRequest with "time" as unsigned
   * field 1.
   */
  public static final class SetTimestampResponse {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      fieldMap.put("time", 1);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "time";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.SetTimestampResponse> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return SetTimestampResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return SetTimestampResponse.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.SetTimestampResponse message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.SetTimestampResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.SetTimestampResponse.class.getName();
      }
      
      public Class<LogManager.SetTimestampResponse> typeClass() {
        return LogManager.SetTimestampResponse.class;
      }
      
      public void mergeFrom(Input input, LogManager.SetTimestampResponse message) {}
      
      public void writeTo(Output output, LogManager.SetTimestampResponse message) throws IOException {
        // Same wire layout as the request writer; only the type names this schema reports differ.
        if(message.hasTime())
          output.writeUInt32(1, message.getTime(), false);
      }
      
      public LogManager.SetTimestampResponse newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.SetTimestampResponse.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.SetTimestampResponse.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return SetTimestampResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return SetTimestampResponse.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.SetTimestampResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.SetTimestampResponse.class.getName();
      }
      
      public Class<LogManager.SetTimestampResponse.Builder> typeClass() {
        return LogManager.SetTimestampResponse.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.SetTimestampResponse.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              builder.setTime(input.readUInt32());
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.SetTimestampResponse.Builder builder) {}
      
      public LogManager.SetTimestampResponse.Builder newMessage() {
        return LogManager.SetTimestampResponse.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a pair of module settings: a boolean "dumpCore" as field 1 and a LogLevel
   * "logLevel" as field 2.
   */
  public static final class ConfigureModuleRequest {
    /**
     * GetModuleConfigurationResponse also uses this writer and the reader below for its nested
     * field, so changes here change that response's encoding too.
     */
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      // The name is "logLevel" here, while the other holders use "level", so name lookups must use
      // this spelling for this message.
      fieldMap.put("dumpCore", 1);
      fieldMap.put("logLevel", 2);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "dumpCore";
        case 2: return "logLevel";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.ConfigureModuleRequest> {
      
      public MessageSchema() {}
      
      public String getFieldName(int number) {
        return ConfigureModuleRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return ConfigureModuleRequest.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.ConfigureModuleRequest message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.ConfigureModuleRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.ConfigureModuleRequest.class.getName();
      }
      
      public Class<LogManager.ConfigureModuleRequest> typeClass() {
        return LogManager.ConfigureModuleRequest.class;
      }
      
      public void mergeFrom(Input input, LogManager.ConfigureModuleRequest message) {}
      
      public void writeTo(Output output, LogManager.ConfigureModuleRequest message) throws IOException {
        // dumpCore is written with writeBool whenever the has-check passes, so an explicit false
        // is still written while an unset flag is left out.
        if(message.hasDumpCore())
          output.writeBool(1, message.getDumpCore(), false);
        
        // The log level travels as its enum number under field 2.
        if(message.hasLogLevel())
          output.writeEnum(2, message.getLogLevel().getNumber(), false);
      }
      
      public LogManager.ConfigureModuleRequest newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.ConfigureModuleRequest.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.ConfigureModuleRequest.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return ConfigureModuleRequest.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return ConfigureModuleRequest.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.ConfigureModuleRequest.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.ConfigureModuleRequest.class.getName();
      }
      
      public Class<LogManager.ConfigureModuleRequest.Builder> typeClass() {
        return LogManager.ConfigureModuleRequest.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.ConfigureModuleRequest.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // readBool restores the flag that writeBool sent.
              builder.setDumpCore(input.readBool());
              break;
            case 2:
              // Same LogLevel.valueOf(int) conversion as the other level fields, here for number
              // 2.
              builder.setLogLevel(LogManager.LogLevel.valueOf(input.readEnum()));
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.ConfigureModuleRequest.Builder builder) {}
      
      public LogManager.ConfigureModuleRequest.Builder newMessage() {
        return LogManager.ConfigureModuleRequest.newBuilder();
      }
    }
  }
  
  /**
   * Schemas for a response holding one nested ConfigureModuleRequest as field 1,
   * "moduleConfiguration".
   */
  public static final class GetModuleConfigurationResponse {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();
    
    private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
    static{
      fieldMap.put("moduleConfiguration", 1);
    }
    public static int getFieldNumber(String fieldName) {
      final Integer n = fieldMap.get(fieldName);
      return n == null ? 0 : n.intValue();
    }
    
    public static String getFieldName(int number) {
      switch(number){
        case 1: return "moduleConfiguration";
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<LogManager.GetModuleConfigurationResponse> {
      
      public MessageSchema() {}
      
      /**
       * Field 1 here names a nested message, but the lookup tables treat it like any scalar field.
       */
      public String getFieldName(int number) {
        return GetModuleConfigurationResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetModuleConfigurationResponse.getFieldNumber(name);
      }
      
      public boolean isInitialized(LogManager.GetModuleConfigurationResponse message) {
        return message.isInitialized();
      }
      
      public String messageName() {
        return LogManager.GetModuleConfigurationResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetModuleConfigurationResponse.class.getName();
      }
      
      public Class<LogManager.GetModuleConfigurationResponse> typeClass() {
        return LogManager.GetModuleConfigurationResponse.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetModuleConfigurationResponse message) {}
      
      /**
       * Writes the nested message through ConfigureModuleRequest.WRITE with repeated set to false,
       * since it occurs at most once; when it is absent nothing is written.
       */
      public void writeTo(Output output, LogManager.GetModuleConfigurationResponse message) throws IOException {
        if(message.hasModuleConfiguration())
          output.writeObject(1, message.getModuleConfiguration(), ConfigureModuleRequest.WRITE, false);
      }
      
      public LogManager.GetModuleConfigurationResponse newMessage() { return null; }
    }
    
    public static class BuilderSchema implements Schema<LogManager.GetModuleConfigurationResponse.Builder> {
      
      public BuilderSchema() {}
      
      public boolean isInitialized(LogManager.GetModuleConfigurationResponse.Builder builder) {
        return builder.isInitialized();
      }
      
      public String getFieldName(int number) {
        return GetModuleConfigurationResponse.getFieldName(number);
      }
      
      public int getFieldNumber(String name) {
        return GetModuleConfigurationResponse.getFieldNumber(name);
      }
      
      public String messageName() {
        return LogManager.GetModuleConfigurationResponse.class.getSimpleName();
      }
      
      public String messageFullName() {
        return LogManager.GetModuleConfigurationResponse.class.getName();
      }
      
      public Class<LogManager.GetModuleConfigurationResponse.Builder> typeClass() {
        return LogManager.GetModuleConfigurationResponse.Builder.class;
      }
      
      public void mergeFrom(Input input, LogManager.GetModuleConfigurationResponse.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) { 
          switch(number) {
            case 0:
              return;
            case 1:
              // Decodes the nested message into a new ConfigureModuleRequest builder through
              // ConfigureModuleRequest.MERGE and stores it with setModuleConfiguration. A second
              // field-1 occurrence calls the setter again and replaces the first.
              builder.setModuleConfiguration(input.mergeObject(LogManager.ConfigureModuleRequest.newBuilder(), ConfigureModuleRequest.MERGE));
              break;
            default:
              input.handleUnknownField(number, this);
          }   
        }
      }
      
      public void writeTo(Output output, LogManager.GetModuleConfigurationResponse.Builder builder) {}
      
      public LogManager.GetModuleConfigurationResponse.Builder newMessage() {
        // Fresh response builder; mergeFrom creates the nested builder separately.
        return LogManager.GetModuleConfigurationResponse.newBuilder();
      }
    }
  }
}
