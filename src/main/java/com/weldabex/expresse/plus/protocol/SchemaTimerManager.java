/*
 * Protostuff schemas that write the timer messages of TimerManager to an Output and read them back
 * into their builders. Each holder class pairs a WRITE schema, which walks a built message and
 * emits only the fields it holds, with a MERGE schema, which reads field numbers from an Input and
 * sets or appends values on a builder until the reader returns 0. Nested messages are handled by
 * the holder of the nested type. A NvConfig or GetTimersConfigurationResponse therefore descends
 * through ConfigureTimerRequest into PeriodicConfig, CronConfig and AbsoluteConfig, and from there
 * into CronRange and LocalTime. Each holder keeps a static name-to-number map and a number-to-name
 * switch shared by both of its schemas, and these must agree with the numbers used in writeTo and
 * mergeFrom.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Schema;
import io.protostuff.Input;
import io.protostuff.Output;
import java.io.IOException;

/**
 * Holds only static nested holder classes; callers reach a schema as SchemaTimerManager.X.WRITE or
 * SchemaTimerManager.X.MERGE, where X matches the message type in TimerManager.
 */
public final class SchemaTimerManager {
  
  /**
   * Schemas for TimerManager.NvConfig, whose single repeated field 1 carries ConfigureTimerRequest
   * entries.
   */
  public static final class NvConfig {
    /**
     * Shared instance for encoding a built NvConfig; MessageSchema has no fields, so one instance
     * can serve every caller and every thread.
     */
    public static final SchemaTimerManager.NvConfig.MessageSchema WRITE = new SchemaTimerManager.NvConfig.MessageSchema();
    /**
     * Shared instance for decoding; the decoded values end up in the builder passed to mergeFrom,
     * not in a new message.
     */
    public static final SchemaTimerManager.NvConfig.BuilderSchema MERGE = new SchemaTimerManager.NvConfig.BuilderSchema();
    
    /**
     * Filled once by the static block and only read afterwards; class initialization completes
     * before any other thread can use the class, so later lookups see the full map.
     */
    private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
    static {
    
      // This name and number must match the case in getFieldName below and the field number used
      // in writeTo and mergeFrom.
      fieldMap.put("timers", 1);
    }
    /**
     * Returns 0 for any name not in the map, e.g. "timers" gives 1 but "timer" gives 0; 0 is also
     * the end-of-message marker in mergeFrom, so it never names a real field.
     */
    public static int getFieldNumber(final String fieldName) {
      final Integer fieldNumber = fieldMap.get(fieldName);
      if(fieldNumber == null)
        return 0;
      return fieldNumber.intValue();
    }
    /**
     * Inverse of getFieldNumber: 1 gives "timers", and any other number, including 0 and
     * negatives, gives null.
     */
    public static String getFieldName(final int fieldNumber) {
      switch(fieldNumber) {
        case 1: return "timers";
      
        default: return null;
      }
    }
    
    /**
     * Write side only: mergeFrom does nothing and newMessage returns null, so decoding of this
     * type goes through MERGE and a builder.
     */
    public static class MessageSchema implements Schema<TimerManager.NvConfig> {

      @Override
      public void writeTo(Output writer, TimerManager.NvConfig message) throws IOException {
        // Each list element becomes its own field-1 entry in list order; an empty list writes
        // nothing, so an NvConfig without timers encodes as no fields at all.
        for(TimerManager.ConfigureTimerRequest timers : message.getTimersList()) {
          // The final true marks the field as repeated, and each element is encoded by
          // ConfigureTimerRequest's WRITE schema, which in turn writes its own nested configs.
          writer.writeObject(1, timers, SchemaTimerManager.ConfigureTimerRequest.WRITE, true);
        }
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.NvConfig message) {
      }

      @Override
      public Class<TimerManager.NvConfig> typeClass() {
        // Ties this schema to the immutable message class; the builder schema below reports the
        // Builder class instead.
        return TimerManager.NvConfig.class;
      }

      @Override
      public String messageFullName() {
        // Uses the Java binary class name, so the nested class gives a dollar-separated name
        // ending in TimerManager$NvConfig rather than a dotted message name.
        return TimerManager.NvConfig.class.getName();
      }

      public String messageName() {
        return TimerManager.NvConfig.class.getSimpleName();
      }

      @Override
      public TimerManager.NvConfig newMessage() {
        // Returns null, so this schema cannot act as a factory for new NvConfig instances; MERGE
        // supplies builders instead.
        return null;
      }

      /**
       * Both schemas of this holder resolve names through the same static methods, so the writer
       * and the reader always use one table.
       */
      @Override
      public String getFieldName(int number) {
        // The unqualified NvConfig here is the enclosing holder class, not TimerManager.NvConfig,
        // so the lookup uses the static map and switch above.
        return NvConfig.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return NvConfig.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.NvConfig message) {
        // Delegates to the message's own check; the schema adds no required-field rules of its
        // own.
        return message.isInitialized();
      }
    }
    
    /**
     * Read side only: writeTo does nothing, so encoding goes through WRITE with a built NvConfig.
     */
    public static class BuilderSchema implements Schema<TimerManager.NvConfig.Builder> {

      @Override
      public void writeTo(Output writer, TimerManager.NvConfig.Builder message) {
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.NvConfig.Builder builder) throws IOException {
        // readFieldNumber moves to the next tag and returns its field number, or 0 once the
        // message ends; the loop has no condition of its own and leaves only through case 0 or an
        // exception from the reader.
        for(int number = reader.readFieldNumber(this);; number = reader.readFieldNumber(this)) {
          switch(number) {
            case 0:
              return;
            case 1:
              // Each field-1 entry is decoded into a fresh ConfigureTimerRequest builder and
              // appended, so entries pile up in wire order; three identical field-1 entries give a
              // list of three.
              builder.addTimers(reader.mergeObject(TimerManager.ConfigureTimerRequest.newBuilder(), ConfigureTimerRequest.MERGE));
              break;
            default:
              // Any number other than 0 and 1 is handed back to the reader with this schema;
              // whether it is skipped or kept depends on the Input implementation.
              reader.handleUnknownField(number, this);
              break;
          }
        }
      }

      @Override
      public Class<TimerManager.NvConfig.Builder> typeClass() {
        // Reports the Builder class, which is what mergeFrom fills, while messageFullName below
        // still names the message class.
        return TimerManager.NvConfig.Builder.class;
      }

      @Override
      public String messageFullName() {
        // Names the message class rather than the Builder, so WRITE and MERGE report the same full
        // name for this type.
        return TimerManager.NvConfig.class.getName();
      }

      public String messageName() {
        return TimerManager.NvConfig.class.getSimpleName();
      }

      @Override
      public TimerManager.NvConfig.Builder newMessage() {
        // Supplies an empty builder whenever the library needs a fresh target for this schema.
        return TimerManager.NvConfig.newBuilder();
      }

      @Override
      public String getFieldName(int number) {
        return NvConfig.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return NvConfig.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.NvConfig.Builder message) {
        // Delegates to the builder's own check, so a partially filled builder is judged the same
        // way as a built message.
        return message.isInitialized();
      }
    }
  }
  
  /**
   * Schemas for a periodic timer setting with three optional uint32 fields: first delay, period
   * and next expiration, numbered 1 to 3.
   */
  public static final class PeriodicConfig {
    public static final SchemaTimerManager.PeriodicConfig.MessageSchema WRITE = new SchemaTimerManager.PeriodicConfig.MessageSchema();
	public static final SchemaTimerManager.PeriodicConfig.BuilderSchema MERGE = new SchemaTimerManager.PeriodicConfig.BuilderSchema();
    
    private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
    static {
    
      // Numbers 1 to 3 here must stay in step with the switch in getFieldName and with writeTo and
      // mergeFrom.
      fieldMap.put("firstDelayInSeconds", 1);
      fieldMap.put("periodInSeconds", 2);
      fieldMap.put("nextExpiration", 3);
    }
    /**
     * Same contract as every holder here: an unknown name yields 0, e.g. "period" gives 0 while
     * "periodInSeconds" gives 2.
     */
    public static int getFieldNumber(final String fieldName) {
      final Integer fieldNumber = fieldMap.get(fieldName);
      if(fieldNumber == null)
        return 0;
      return fieldNumber.intValue();
    }
    /**
     * Example: 3 gives "nextExpiration" and 4 gives null.
     */
    public static String getFieldName(final int fieldNumber) {
      switch(fieldNumber) {
        case 1: return "firstDelayInSeconds";
        case 2: return "periodInSeconds";
        case 3: return "nextExpiration";
      
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<TimerManager.PeriodicConfig> {

      @Override
      public void writeTo(Output writer, TimerManager.PeriodicConfig message) throws IOException {
        // Presence comes from hasFirstDelayInSeconds, not from the value, so an explicitly set 0
        // is written while an unset field is left out.
        if(message.hasFirstDelayInSeconds()) {
          // The last argument false marks a single, non-repeated value.
          writer.writeUInt32(1, message.getFirstDelayInSeconds(), false);
        }
        if(message.hasPeriodInSeconds()) {
          writer.writeUInt32(2, message.getPeriodInSeconds(), false);
        }
        // The three fields are checked independently, so a message with only nextExpiration set
        // writes field 3 alone.
        if(message.hasNextExpiration()) {
          writer.writeUInt32(3, message.getNextExpiration(), false);
        }
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.PeriodicConfig message) {
      }

      @Override
      public Class<TimerManager.PeriodicConfig> typeClass() {
        return TimerManager.PeriodicConfig.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.PeriodicConfig.class.getName();
      }

      public String messageName() {
        return TimerManager.PeriodicConfig.class.getSimpleName();
      }

      @Override
      public TimerManager.PeriodicConfig newMessage() {
        // As with every WRITE schema here, no message is created; decoding uses the builder
        // schema.
        return null;
      }

      @Override
      public String getFieldName(int number) {
        return PeriodicConfig.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return PeriodicConfig.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.PeriodicConfig message) {
        return message.isInitialized();
      }
    }
    
    public static class BuilderSchema implements Schema<TimerManager.PeriodicConfig.Builder> {

      @Override
      public void writeTo(Output writer, TimerManager.PeriodicConfig.Builder message) {
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.PeriodicConfig.Builder builder) throws IOException {
        // Fields may arrive in any order; 3 then 1 fills the builder the same way as 1 then 3.
        for(int number = reader.readFieldNumber(this);; number = reader.readFieldNumber(this)) {
          switch(number) {
            case 0:
              return;
            case 1:
              builder.setFirstDelayInSeconds(reader.readUInt32());
              break;
            case 2:
              // A repeated occurrence overwrites: field 2 read as 10 and then 30 leaves
              // periodInSeconds at 30.
              builder.setPeriodInSeconds(reader.readUInt32());
              break;
            case 3:
              builder.setNextExpiration(reader.readUInt32());
              break;
            default:
              // Unrecognised numbers, such as a field 4, go back to the reader instead of ending
              // the loop.
              reader.handleUnknownField(number, this);
              break;
          }
        }
      }

      @Override
      public Class<TimerManager.PeriodicConfig.Builder> typeClass() {
        return TimerManager.PeriodicConfig.Builder.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.PeriodicConfig.class.getName();
      }

      public String messageName() {
        return TimerManager.PeriodicConfig.class.getSimpleName();
      }

      @Override
      public TimerManager.PeriodicConfig.Builder newMessage() {
        // Fresh empty builder for the library to fill when it needs a new target.
        return TimerManager.PeriodicConfig.newBuilder();
      }

      @Override
      public String getFieldName(int number) {
        return PeriodicConfig.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return PeriodicConfig.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.PeriodicConfig.Builder message) {
        return message.isInitialized();
      }
    }
  }
  
  /**
   * Schemas for a range described by start, end and interval, each an optional uint32 numbered 1
   * to 3; CronConfig reuses these for all five of its lists.
   */
  public static final class CronRange {
    public static final SchemaTimerManager.CronRange.MessageSchema WRITE = new SchemaTimerManager.CronRange.MessageSchema();
	public static final SchemaTimerManager.CronRange.BuilderSchema MERGE = new SchemaTimerManager.CronRange.BuilderSchema();
    
    private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
    static {
    
      fieldMap.put("start", 1);
      fieldMap.put("end", 2);
      fieldMap.put("interval", 3);
    }
    /**
     * Unknown names yield 0, e.g. "interval" gives 3 and "step" gives 0.
     */
    public static int getFieldNumber(final String fieldName) {
      final Integer fieldNumber = fieldMap.get(fieldName);
      if(fieldNumber == null)
        return 0;
      return fieldNumber.intValue();
    }
    /**
     * Example: 2 gives "end" and 0 gives null.
     */
    public static String getFieldName(final int fieldNumber) {
      switch(fieldNumber) {
        case 1: return "start";
        case 2: return "end";
        case 3: return "interval";
      
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<TimerManager.CronRange> {

      @Override
      public void writeTo(Output writer, TimerManager.CronRange message) throws IOException {
        // Each bound is checked separately, so a range with only start set writes just field 1 and
        // an empty range writes nothing.
        if(message.hasStart()) {
          writer.writeUInt32(1, message.getStart(), false);
        }
        if(message.hasEnd()) {
          writer.writeUInt32(2, message.getEnd(), false);
        }
        if(message.hasInterval()) {
          writer.writeUInt32(3, message.getInterval(), false);
        }
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.CronRange message) {
      }

      @Override
      public Class<TimerManager.CronRange> typeClass() {
        return TimerManager.CronRange.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.CronRange.class.getName();
      }

      public String messageName() {
        return TimerManager.CronRange.class.getSimpleName();
      }

      @Override
      public TimerManager.CronRange newMessage() {
        // No message is created here; a CronRange is decoded only through MERGE.
        return null;
      }

      @Override
      public String getFieldName(int number) {
        return CronRange.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return CronRange.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.CronRange message) {
        return message.isInitialized();
      }
    }
    
    public static class BuilderSchema implements Schema<TimerManager.CronRange.Builder> {

      @Override
      public void writeTo(Output writer, TimerManager.CronRange.Builder message) {
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.CronRange.Builder builder) throws IOException {
        // Each pass reads one tag; a 0 from the reader ends this range and returns control to the
        // caller, such as CronConfig's mergeObject call.
        for(int number = reader.readFieldNumber(this);; number = reader.readFieldNumber(this)) {
          switch(number) {
            case 0:
              return;
            case 1:
              // Values are stored as read; this schema applies no range checks between start, end
              // and interval.
              builder.setStart(reader.readUInt32());
              break;
            case 2:
              builder.setEnd(reader.readUInt32());
              break;
            case 3:
              // As with the other scalar fields, a later interval replaces an earlier one in the
              // same range.
              builder.setInterval(reader.readUInt32());
              break;
            default:
              reader.handleUnknownField(number, this);
              break;
          }
        }
      }

      @Override
      public Class<TimerManager.CronRange.Builder> typeClass() {
        return TimerManager.CronRange.Builder.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.CronRange.class.getName();
      }

      public String messageName() {
        return TimerManager.CronRange.class.getSimpleName();
      }

      @Override
      public TimerManager.CronRange.Builder newMessage() {
        // Each call gives a new empty builder, so ranges decoded one after another never share
        // state.
        return TimerManager.CronRange.newBuilder();
      }

      @Override
      public String getFieldName(int number) {
        return CronRange.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return CronRange.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.CronRange.Builder message) {
        return message.isInitialized();
      }
    }
  }
  
  /**
   * Schemas for five repeated lists of CronRange: day of week, month, day of month, hour and
   * minute, numbered 1 to 5.
   */
  public static final class CronConfig {
    public static final SchemaTimerManager.CronConfig.MessageSchema WRITE = new SchemaTimerManager.CronConfig.MessageSchema();
	public static final SchemaTimerManager.CronConfig.BuilderSchema MERGE = new SchemaTimerManager.CronConfig.BuilderSchema();
    
    private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
    static {
    
      // The five numbers here must match the cases in getFieldName and the numbers used in writeTo
      // and mergeFrom.
      fieldMap.put("dayOfWeek", 1);
      fieldMap.put("month", 2);
      fieldMap.put("dayOfMonth", 3);
      fieldMap.put("hour", 4);
      fieldMap.put("minute", 5);
    }
    public static int getFieldNumber(final String fieldName) {
      final Integer fieldNumber = fieldMap.get(fieldName);
      if(fieldNumber == null)
        return 0;
      return fieldNumber.intValue();
    }
    /**
     * Example: 4 gives "hour" and 6 gives null.
     */
    public static String getFieldName(final int fieldNumber) {
      switch(fieldNumber) {
        case 1: return "dayOfWeek";
        case 2: return "month";
        case 3: return "dayOfMonth";
        case 4: return "hour";
        case 5: return "minute";
      
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<TimerManager.CronConfig> {

      @Override
      public void writeTo(Output writer, TimerManager.CronConfig message) throws IOException {
        // Lists are written one after another in field-number order, each element through
        // CronRange.WRITE; an empty list adds nothing.
        for(TimerManager.CronRange dayOfWeek : message.getDayOfWeekList()) {
          // true marks field 1 as repeated, one entry per range in the list.
          writer.writeObject(1, dayOfWeek, SchemaTimerManager.CronRange.WRITE, true);
        }
        for(TimerManager.CronRange month : message.getMonthList()) {
          writer.writeObject(2, month, SchemaTimerManager.CronRange.WRITE, true);
        }
        for(TimerManager.CronRange dayOfMonth : message.getDayOfMonthList()) {
          writer.writeObject(3, dayOfMonth, SchemaTimerManager.CronRange.WRITE, true);
        }
        for(TimerManager.CronRange hour : message.getHourList()) {
          writer.writeObject(4, hour, SchemaTimerManager.CronRange.WRITE, true);
        }
        // Minutes come last; a config with only minute ranges encodes as field-5 entries alone.
        for(TimerManager.CronRange minute : message.getMinuteList()) {
          writer.writeObject(5, minute, SchemaTimerManager.CronRange.WRITE, true);
        }
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.CronConfig message) {
      }

      @Override
      public Class<TimerManager.CronConfig> typeClass() {
        return TimerManager.CronConfig.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.CronConfig.class.getName();
      }

      public String messageName() {
        return TimerManager.CronConfig.class.getSimpleName();
      }

      @Override
      public TimerManager.CronConfig newMessage() {
        return null;
      }

      @Override
      public String getFieldName(int number) {
        return CronConfig.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return CronConfig.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.CronConfig message) {
        return message.isInitialized();
      }
    }
    
    public static class BuilderSchema implements Schema<TimerManager.CronConfig.Builder> {

      @Override
      public void writeTo(Output writer, TimerManager.CronConfig.Builder message) {
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.CronConfig.Builder builder) throws IOException {
        // Entries of different lists may be interleaved on the wire; the switch below routes each
        // one by its number alone.
        for(int number = reader.readFieldNumber(this);; number = reader.readFieldNumber(this)) {
          switch(number) {
            case 0:
              return;
            case 1:
              // Each field-1 entry adds one range to dayOfWeek; tags 1, 4, 1 give two dayOfWeek
              // ranges and one hour range, each list keeping its own arrival order.
              builder.addDayOfWeek(reader.mergeObject(TimerManager.CronRange.newBuilder(), CronRange.MERGE));
              break;
            case 2:
              builder.addMonth(reader.mergeObject(TimerManager.CronRange.newBuilder(), CronRange.MERGE));
              break;
            case 3:
              builder.addDayOfMonth(reader.mergeObject(TimerManager.CronRange.newBuilder(), CronRange.MERGE));
              break;
            case 4:
              builder.addHour(reader.mergeObject(TimerManager.CronRange.newBuilder(), CronRange.MERGE));
              break;
            case 5:
              // Every list is built by appending, so decoding never clears ranges already on the
              // builder passed in.
              builder.addMinute(reader.mergeObject(TimerManager.CronRange.newBuilder(), CronRange.MERGE));
              break;
            default:
              // Numbers outside 1 to 5 are passed to the reader rather than ending the loop.
              reader.handleUnknownField(number, this);
              break;
          }
        }
      }

      @Override
      public Class<TimerManager.CronConfig.Builder> typeClass() {
        return TimerManager.CronConfig.Builder.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.CronConfig.class.getName();
      }

      public String messageName() {
        return TimerManager.CronConfig.class.getSimpleName();
      }

      @Override
      public TimerManager.CronConfig.Builder newMessage() {
        return TimerManager.CronConfig.newBuilder();
      }

      @Override
      public String getFieldName(int number) {
        return CronConfig.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return CronConfig.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.CronConfig.Builder message) {
        return message.isInitialized();
      }
    }
  }
  
  /**
   * Schemas for a date and time split into six optional uint32 parts, year through second,
   * numbered 1 to 6.
   */
  public static final class LocalTime {
    public static final SchemaTimerManager.LocalTime.MessageSchema WRITE = new SchemaTimerManager.LocalTime.MessageSchema();
	public static final SchemaTimerManager.LocalTime.BuilderSchema MERGE = new SchemaTimerManager.LocalTime.BuilderSchema();
    
    private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
    static {
    
      // Numbers run in order from year to second, matching both the switch in getFieldName and the
      // writeTo order.
      fieldMap.put("year", 1);
      fieldMap.put("month", 2);
      fieldMap.put("day", 3);
      fieldMap.put("hour", 4);
      fieldMap.put("minute", 5);
      fieldMap.put("second", 6);
    }
    public static int getFieldNumber(final String fieldName) {
      final Integer fieldNumber = fieldMap.get(fieldName);
      if(fieldNumber == null)
        return 0;
      return fieldNumber.intValue();
    }
    /**
     * Example: 6 gives "second" and 7 gives null.
     */
    public static String getFieldName(final int fieldNumber) {
      switch(fieldNumber) {
        case 1: return "year";
        case 2: return "month";
        case 3: return "day";
        case 4: return "hour";
        case 5: return "minute";
        case 6: return "second";
      
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<TimerManager.LocalTime> {

      @Override
      public void writeTo(Output writer, TimerManager.LocalTime message) throws IOException {
        // Only parts that are present are written; a LocalTime with just hour and minute set
        // encodes fields 4 and 5 only.
        if(message.hasYear()) {
          writer.writeUInt32(1, message.getYear(), false);
        }
        if(message.hasMonth()) {
          writer.writeUInt32(2, message.getMonth(), false);
        }
        if(message.hasDay()) {
          writer.writeUInt32(3, message.getDay(), false);
        }
        if(message.hasHour()) {
          writer.writeUInt32(4, message.getHour(), false);
        }
        if(message.hasMinute()) {
          writer.writeUInt32(5, message.getMinute(), false);
        }
        // Seconds are written last, so a full value always appears in the order 1 to 6.
        if(message.hasSecond()) {
          writer.writeUInt32(6, message.getSecond(), false);
        }
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.LocalTime message) {
      }

      @Override
      public Class<TimerManager.LocalTime> typeClass() {
        return TimerManager.LocalTime.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.LocalTime.class.getName();
      }

      public String messageName() {
        return TimerManager.LocalTime.class.getSimpleName();
      }

      @Override
      public TimerManager.LocalTime newMessage() {
        return null;
      }

      @Override
      public String getFieldName(int number) {
        return LocalTime.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return LocalTime.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.LocalTime message) {
        return message.isInitialized();
      }
    }
    
    public static class BuilderSchema implements Schema<TimerManager.LocalTime.Builder> {

      @Override
      public void writeTo(Output writer, TimerManager.LocalTime.Builder message) {
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.LocalTime.Builder builder) throws IOException {
        // Each part read replaces whatever the builder held for that part; parts not on the wire
        // keep their earlier value.
        for(int number = reader.readFieldNumber(this);; number = reader.readFieldNumber(this)) {
          switch(number) {
            case 0:
              return;
            case 1:
              // Parts are stored as read; this schema does not check them against each other or
              // against calendar ranges.
              builder.setYear(reader.readUInt32());
              break;
            case 2:
              builder.setMonth(reader.readUInt32());
              break;
            case 3:
              builder.setDay(reader.readUInt32());
              break;
            case 4:
              builder.setHour(reader.readUInt32());
              break;
            case 5:
              builder.setMinute(reader.readUInt32());
              break;
            case 6:
              builder.setSecond(reader.readUInt32());
              break;
            default:
              reader.handleUnknownField(number, this);
              break;
          }
        }
      }

      @Override
      public Class<TimerManager.LocalTime.Builder> typeClass() {
        return TimerManager.LocalTime.Builder.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.LocalTime.class.getName();
      }

      public String messageName() {
        return TimerManager.LocalTime.class.getSimpleName();
      }

      @Override
      public TimerManager.LocalTime.Builder newMessage() {
        // Fresh empty builder, also the kind AbsoluteConfig creates for each nested localTime.
        return TimerManager.LocalTime.newBuilder();
      }

      @Override
      public String getFieldName(int number) {
        return LocalTime.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return LocalTime.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.LocalTime.Builder message) {
        return message.isInitialized();
      }
    }
  }
  
  /**
   * Schemas for an absolute timer setting: a nested LocalTime as field 1, an epoch time as uint32
   * field 2, and a window in seconds as uint32 field 3.
   */
  public static final class AbsoluteConfig {
    public static final SchemaTimerManager.AbsoluteConfig.MessageSchema WRITE = new SchemaTimerManager.AbsoluteConfig.MessageSchema();
	public static final SchemaTimerManager.AbsoluteConfig.BuilderSchema MERGE = new SchemaTimerManager.AbsoluteConfig.BuilderSchema();

    private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
    static {

      fieldMap.put("localTime", 1);
      fieldMap.put("epochTime", 2);
      fieldMap.put("validWindowSecs", 3);
    }
    public static int getFieldNumber(final String fieldName) {
      final Integer fieldNumber = fieldMap.get(fieldName);
      if(fieldNumber == null)
        return 0;
      return fieldNumber.intValue();
    }
    /**
     * Example: 1 gives "localTime" and 0 gives null.
     */
    public static String getFieldName(final int fieldNumber) {
      switch(fieldNumber) {
        case 1: return "localTime";
        case 2: return "epochTime";
        case 3: return "validWindowSecs";

        default: return null;
      }
    }

    public static class MessageSchema implements Schema<TimerManager.AbsoluteConfig> {

      @Override
      public void writeTo(Output writer, TimerManager.AbsoluteConfig message) throws IOException {
        // The nested time is written only when present; its own fields are written through
        // LocalTime.WRITE inside field 1.
        if(message.hasLocalTime()) {
          // false marks a single nested value, unlike the repeated lists of CronConfig and
          // NvConfig.
          writer.writeObject(1, message.getLocalTime(), SchemaTimerManager.LocalTime.WRITE, false);
        }
        // localTime and epochTime are each written when set; the schema writes both if the message
        // holds both.
        if(message.hasEpochTime()) {
          writer.writeUInt32(2, message.getEpochTime(), false);
        }
        if(message.hasValidWindowSecs()) {
          writer.writeUInt32(3, message.getValidWindowSecs(), false);
        }
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.AbsoluteConfig message) {
      }

      @Override
      public Class<TimerManager.AbsoluteConfig> typeClass() {
        return TimerManager.AbsoluteConfig.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.AbsoluteConfig.class.getName();
      }

      public String messageName() {
        return TimerManager.AbsoluteConfig.class.getSimpleName();
      }

      @Override
      public TimerManager.AbsoluteConfig newMessage() {
        return null;
      }

      @Override
      public String getFieldName(int number) {
        return AbsoluteConfig.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return AbsoluteConfig.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.AbsoluteConfig message) {
        return message.isInitialized();
      }
    }

    public static class BuilderSchema implements Schema<TimerManager.AbsoluteConfig.Builder> {

      @Override
      public void writeTo(Output writer, TimerManager.AbsoluteConfig.Builder message) {
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.AbsoluteConfig.Builder builder) throws IOException {
        // Fields are handled in whatever order they arrive, and the loop ends only on the 0 from
        // the reader.
        for(int number = reader.readFieldNumber(this);; number = reader.readFieldNumber(this)) {
          switch(number) {
            case 0:
              return;
            case 1:
              // A fresh LocalTime builder is filled and set on each occurrence, so a second
              // field-1 entry replaces the first instead of merging into it: parts present only in
              // the first are lost.
              builder.setLocalTime(reader.mergeObject(TimerManager.LocalTime.newBuilder(), LocalTime.MERGE));
              break;
            case 2:
              // A later epochTime replaces an earlier one, as with every scalar field here.
              builder.setEpochTime(reader.readUInt32());
              break;
            case 3:
              builder.setValidWindowSecs(reader.readUInt32());
              break;
            default:
              reader.handleUnknownField(number, this);
              break;
          }
        }
      }

      @Override
      public Class<TimerManager.AbsoluteConfig.Builder> typeClass() {
        return TimerManager.AbsoluteConfig.Builder.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.AbsoluteConfig.class.getName();
      }

      public String messageName() {
        return TimerManager.AbsoluteConfig.class.getSimpleName();
      }

      @Override
      public TimerManager.AbsoluteConfig.Builder newMessage() {
        return TimerManager.AbsoluteConfig.newBuilder();
      }

      @Override
      public String getFieldName(int number) {
        return AbsoluteConfig.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return AbsoluteConfig.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.AbsoluteConfig.Builder message) {
        return message.isInitialized();
      }
    }
  }

  /**
   * Schemas for one timer's settings: two enum fields, an id and a type, plus up to three nested
   * configs for periodic, cron and absolute timing.
   */
  public static final class ConfigureTimerRequest {
    public static final SchemaTimerManager.ConfigureTimerRequest.MessageSchema WRITE = new SchemaTimerManager.ConfigureTimerRequest.MessageSchema();
    public static final SchemaTimerManager.ConfigureTimerRequest.BuilderSchema MERGE = new SchemaTimerManager.ConfigureTimerRequest.BuilderSchema();
    
    private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
    static {
    
      // Numbers jump from 1 to 5; numbers 2 to 4 have no name here, so getFieldName returns null
      // for them and mergeFrom treats them as unknown.
      fieldMap.put("timerId", 1);
      fieldMap.put("timerType", 5);
      fieldMap.put("periodicConfig", 6);
      fieldMap.put("cronConfig", 7);
      fieldMap.put("absoluteConfig", 8);
    }
    public static int getFieldNumber(final String fieldName) {
      final Integer fieldNumber = fieldMap.get(fieldName);
      if(fieldNumber == null)
        return 0;
      return fieldNumber.intValue();
    }
    /**
     * Example: 5 gives "timerType" while 3 gives null.
     */
    public static String getFieldName(final int fieldNumber) {
      switch(fieldNumber) {
        case 1: return "timerId";
        case 5: return "timerType";
        case 6: return "periodicConfig";
        case 7: return "cronConfig";
        case 8: return "absoluteConfig";
      
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<TimerManager.ConfigureTimerRequest> {

      @Override
      public void writeTo(Output writer, TimerManager.ConfigureTimerRequest message) throws IOException {
        if(message.hasTimerId()) {
          // Enums go on the wire as their numeric value from getNumber, not as their name.
          writer.writeEnum(1, message.getTimerId().getNumber(), false);
        }
        if(message.hasTimerType()) {
          writer.writeEnum(5, message.getTimerType().getNumber(), false);
        }
        // Each config is written whenever present, independently of timerType; a message with two
        // configs set writes both.
        if(message.hasPeriodicConfig()) {
          writer.writeObject(6, message.getPeriodicConfig(), SchemaTimerManager.PeriodicConfig.WRITE, false);
        }
        if(message.hasCronConfig()) {
          writer.writeObject(7, message.getCronConfig(), SchemaTimerManager.CronConfig.WRITE, false);
        }
        if(message.hasAbsoluteConfig()) {
          // Field 8 is written last, so present fields appear in the order 1, 5, 6, 7, 8.
          writer.writeObject(8, message.getAbsoluteConfig(), SchemaTimerManager.AbsoluteConfig.WRITE, false);
        }
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.ConfigureTimerRequest message) {
      }

      @Override
      public Class<TimerManager.ConfigureTimerRequest> typeClass() {
        return TimerManager.ConfigureTimerRequest.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.ConfigureTimerRequest.class.getName();
      }

      public String messageName() {
        return TimerManager.ConfigureTimerRequest.class.getSimpleName();
      }

      @Override
      public TimerManager.ConfigureTimerRequest newMessage() {
        return null;
      }

      @Override
      public String getFieldName(int number) {
        return ConfigureTimerRequest.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return ConfigureTimerRequest.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.ConfigureTimerRequest message) {
        return message.isInitialized();
      }
    }
    
    public static class BuilderSchema implements Schema<TimerManager.ConfigureTimerRequest.Builder> {

      @Override
      public void writeTo(Output writer, TimerManager.ConfigureTimerRequest.Builder message) {
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.ConfigureTimerRequest.Builder builder) throws IOException {
        // Nested configs are decoded inside this loop by recursive mergeObject calls, and each
        // returns here after its own 0 ends the inner message.
        for(int number = reader.readFieldNumber(this);; number = reader.readFieldNumber(this)) {
          switch(number) {
            case 0:
              return;
            case 1:
              // The number read is mapped back to a constant through TimerExpiredInfo.valueOf,
              // mirroring getNumber in writeTo.
              builder.setTimerId(TimerManager.TimerExpiredInfo.valueOf(reader.readEnum()));
              break;
            case 5:
              // Field 5 is mapped through TimerType.valueOf, the matching counterpart of the
              // timerType number written by writeTo.
              builder.setTimerType(TimerManager.TimerType.valueOf(reader.readEnum()));
              break;
            case 6:
              // Nested configs use the MERGE schema of the holder class with the same name; a
              // repeated occurrence replaces the earlier config, as the builder is fresh each
              // time.
              builder.setPeriodicConfig(reader.mergeObject(TimerManager.PeriodicConfig.newBuilder(), PeriodicConfig.MERGE));
              break;
            case 7:
              builder.setCronConfig(reader.mergeObject(TimerManager.CronConfig.newBuilder(), CronConfig.MERGE));
              break;
            case 8:
              builder.setAbsoluteConfig(reader.mergeObject(TimerManager.AbsoluteConfig.newBuilder(), AbsoluteConfig.MERGE));
              break;
            default:
              // Numbers 2 to 4 and anything above 8 end up here and are handed to the reader.
              reader.handleUnknownField(number, this);
              break;
          }
        }
      }

      @Override
      public Class<TimerManager.ConfigureTimerRequest.Builder> typeClass() {
        return TimerManager.ConfigureTimerRequest.Builder.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.ConfigureTimerRequest.class.getName();
      }

      public String messageName() {
        return TimerManager.ConfigureTimerRequest.class.getSimpleName();
      }

      @Override
      public TimerManager.ConfigureTimerRequest.Builder newMessage() {
        return TimerManager.ConfigureTimerRequest.newBuilder();
      }

      @Override
      public String getFieldName(int number) {
        return ConfigureTimerRequest.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return ConfigureTimerRequest.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.ConfigureTimerRequest.Builder message) {
        return message.isInitialized();
      }
    }
  }
  
  /**
   * Schemas for a request carrying only the enum timer id as field 1.
   */
  public static final class DisableTimerRequest {
    public static final SchemaTimerManager.DisableTimerRequest.MessageSchema WRITE = new SchemaTimerManager.DisableTimerRequest.MessageSchema();
	public static final SchemaTimerManager.DisableTimerRequest.BuilderSchema MERGE = new SchemaTimerManager.DisableTimerRequest.BuilderSchema();
    
    private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
    static {
    
      fieldMap.put("timerId", 1);
    }
    public static int getFieldNumber(final String fieldName) {
      final Integer fieldNumber = fieldMap.get(fieldName);
      if(fieldNumber == null)
        return 0;
      return fieldNumber.intValue();
    }
    /**
     * Example: 1 gives "timerId" and 2 gives null.
     */
    public static String getFieldName(final int fieldNumber) {
      switch(fieldNumber) {
        case 1: return "timerId";
      
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<TimerManager.DisableTimerRequest> {

      @Override
      public void writeTo(Output writer, TimerManager.DisableTimerRequest message) throws IOException {
        // Without a timer id set, writeTo emits nothing and the encoded request is empty.
        if(message.hasTimerId()) {
          writer.writeEnum(1, message.getTimerId().getNumber(), false);
        }
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.DisableTimerRequest message) {
      }

      @Override
      public Class<TimerManager.DisableTimerRequest> typeClass() {
        return TimerManager.DisableTimerRequest.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.DisableTimerRequest.class.getName();
      }

      public String messageName() {
        return TimerManager.DisableTimerRequest.class.getSimpleName();
      }

      @Override
      public TimerManager.DisableTimerRequest newMessage() {
        return null;
      }

      @Override
      public String getFieldName(int number) {
        return DisableTimerRequest.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return DisableTimerRequest.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.DisableTimerRequest message) {
        return message.isInitialized();
      }
    }
    
    public static class BuilderSchema implements Schema<TimerManager.DisableTimerRequest.Builder> {

      @Override
      public void writeTo(Output writer, TimerManager.DisableTimerRequest.Builder message) {
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.DisableTimerRequest.Builder builder) throws IOException {
        // An empty input returns 0 at once, leaving the builder without a timer id.
        for(int number = reader.readFieldNumber(this);; number = reader.readFieldNumber(this)) {
          switch(number) {
            case 0:
              return;
            case 1:
              // Uses the same TimerExpiredInfo mapping as ConfigureTimerRequest field 1, so an id
              // encoded by either type decodes the same way here.
              builder.setTimerId(TimerManager.TimerExpiredInfo.valueOf(reader.readEnum()));
              break;
            default:
              reader.handleUnknownField(number, this);
              break;
          }
        }
      }

      @Override
      public Class<TimerManager.DisableTimerRequest.Builder> typeClass() {
        return TimerManager.DisableTimerRequest.Builder.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.DisableTimerRequest.class.getName();
      }

      public String messageName() {
        return TimerManager.DisableTimerRequest.class.getSimpleName();
      }

      @Override
      public TimerManager.DisableTimerRequest.Builder newMessage() {
        return TimerManager.DisableTimerRequest.newBuilder();
      }

      @Override
      public String getFieldName(int number) {
        return DisableTimerRequest.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return DisableTimerRequest.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.DisableTimerRequest.Builder message) {
        return message.isInitialized();
      }
    }
  }
  
  /**
   * Schemas for a list of ConfigureTimerRequest entries under field 1, laid out exactly like
   * NvConfig, so the same list encodes identically in both.
   */
  public static final class GetTimersConfigurationResponse {
    public static final SchemaTimerManager.GetTimersConfigurationResponse.MessageSchema WRITE = new SchemaTimerManager.GetTimersConfigurationResponse.MessageSchema();
	public static final SchemaTimerManager.GetTimersConfigurationResponse.BuilderSchema MERGE = new SchemaTimerManager.GetTimersConfigurationResponse.BuilderSchema();
    
    private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
    static {
    
      fieldMap.put("timers", 1);
    }
    public static int getFieldNumber(final String fieldName) {
      final Integer fieldNumber = fieldMap.get(fieldName);
      if(fieldNumber == null)
        return 0;
      return fieldNumber.intValue();
    }
    /**
     * Example: 1 gives "timers" and any other number gives null.
     */
    public static String getFieldName(final int fieldNumber) {
      switch(fieldNumber) {
        case 1: return "timers";
      
        default: return null;
      }
    }
    
    public static class MessageSchema implements Schema<TimerManager.GetTimersConfigurationResponse> {

      @Override
      public void writeTo(Output writer, TimerManager.GetTimersConfigurationResponse message) throws IOException {
        // An empty list writes no fields, so an empty response and an empty NvConfig produce the
        // same output.
        for(TimerManager.ConfigureTimerRequest timers : message.getTimersList()) {
          writer.writeObject(1, timers, SchemaTimerManager.ConfigureTimerRequest.WRITE, true);
        }
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.GetTimersConfigurationResponse message) {
      }

      @Override
      public Class<TimerManager.GetTimersConfigurationResponse> typeClass() {
        return TimerManager.GetTimersConfigurationResponse.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.GetTimersConfigurationResponse.class.getName();
      }

      public String messageName() {
        return TimerManager.GetTimersConfigurationResponse.class.getSimpleName();
      }

      @Override
      public TimerManager.GetTimersConfigurationResponse newMessage() {
        return null;
      }

      @Override
      public String getFieldName(int number) {
        return GetTimersConfigurationResponse.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return GetTimersConfigurationResponse.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.GetTimersConfigurationResponse message) {
        return message.isInitialized();
      }
    }
    
    public static class BuilderSchema implements Schema<TimerManager.GetTimersConfigurationResponse.Builder> {

      @Override
      public void writeTo(Output writer, TimerManager.GetTimersConfigurationResponse.Builder message) {
      }

      @Override
      public void mergeFrom(Input reader, TimerManager.GetTimersConfigurationResponse.Builder builder) throws IOException {
        // Decoding mirrors NvConfig.BuilderSchema: loop until the reader returns 0, appending one
        // timer per field-1 entry.
        for(int number = reader.readFieldNumber(this);; number = reader.readFieldNumber(this)) {
          switch(number) {
            case 0:
              return;
            case 1:
              // Each entry goes through the same ConfigureTimerRequest.MERGE used by NvConfig, so
              // both types share one decoding path for timers.
              builder.addTimers(reader.mergeObject(TimerManager.ConfigureTimerRequest.newBuilder(), ConfigureTimerRequest.MERGE));
              break;
            default:
              reader.handleUnknownField(number, this);
              break;
          }
        }
      }

      @Override
      public Class<TimerManager.GetTimersConfigurationResponse.Builder> typeClass() {
        return TimerManager.GetTimersConfigurationResponse.Builder.class;
      }

      @Override
      public String messageFullName() {
        return TimerManager.GetTimersConfigurationResponse.class.getName();
      }

      public String messageName() {
        return TimerManager.GetTimersConfigurationResponse.class.getSimpleName();
      }

      @Override
      public TimerManager.GetTimersConfigurationResponse.Builder newMessage() {
        // Fresh empty builder whose timers list starts empty, ready for entries to be appended.
        return TimerManager.GetTimersConfigurationResponse.newBuilder();
      }

      @Override
      public String getFieldName(int number) {
        return GetTimersConfigurationResponse.getFieldName(number);
      }

      @Override
      public int getFieldNumber(String name) {
        return GetTimersConfigurationResponse.getFieldNumber(name);
      }

      @Override
      public boolean isInitialized(TimerManager.GetTimersConfigurationResponse.Builder message) {
        return message.isInitialized();
      }
    }
  }
}
