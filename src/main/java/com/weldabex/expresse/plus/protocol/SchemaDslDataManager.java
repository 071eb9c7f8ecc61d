/*
 * Reads and writes the DslDataManager message types through the protostuff Schema interface,
 * keeping field numbers, field names and wire types the same in both directions. Each nested
 * holder class pairs two schemas: MERGE decodes wire fields into a fresh builder, and WRITE
 * encodes a message that is already built. Each schema leaves the other direction empty, so
 * decoding has to go through MERGE and encoding through WRITE. Both schemas resolve names and
 * numbers through the holder's static __fieldMap and getFieldName switch. Those must list the same
 * pairs as the case labels in mergeFrom and the numbers used in writeTo.
 * GetDslDataFromCacheResponse nests DslCollectionData, so its schemas hand field 1 to
 * DslCollectionData.MERGE and DslCollectionData.WRITE.
 */
package com.weldabex.expresse.plus.protocol;

import java.util.HashMap;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;
import java.io.IOException;

/**
 * Serves only as a namespace for the per-message holder classes and has no state or behaviour of
 * its own.
 */
public final class SchemaDslDataManager {
  
  /**
   * Schemas for a request carrying an optional collection id enum at field 1 and a repeated
   * parameter enum at field 2.
   */
  public static final class CollectDslDataRequest {
    /**
     * Shared, stateless instance that fills a builder, so after decoding the message itself has to
     * be obtained from that builder.
     */
    public static final BuilderSchema MERGE = new BuilderSchema();
    /**
     * Shared, stateless instance that only encodes: its mergeFrom ignores the input and its
     * newMessage returns null.
     */
    public static final MessageSchema WRITE = new MessageSchema();
    
    /**
     * Schema over the built message, used only for output.
     */
    public static class MessageSchema implements Schema<DslDataManager.CollectDslDataRequest> {
      /**
       * Delegates to the holder's static lookup so both schemas share one table; a name the table
       * does not hold gives 0.
       */
      public int getFieldNumber(String name) {
        return CollectDslDataRequest.getFieldNumber(name);
      }
      
      /**
       * Returns null for any number the holder does not list, for example 3.
       */
      public String getFieldName(int number) {
        return CollectDslDataRequest.getFieldName(number);
      }
      
      /**
       * Delegates to the message's own check, the same check BuilderSchema runs on the builder.
       */
      public boolean isInitialized(DslDataManager.CollectDslDataRequest message) {
        return message.isInitialized();
      }
      
      /**
       * Returns the Java binary name, not a dotted protobuf-style name. For example, it gives
       * com.weldabex.expresse.plus.protocol.DslDataManager$CollectDslDataRequest. BuilderSchema
       * returns the same string, so both schemas name the same message even though their typeClass
       * differs.
       */
      public String messageFullName() {
        return DslDataManager.CollectDslDataRequest.class.getName();
      }
      
      /**
       * getSimpleName drops the enclosing class, so this gives CollectDslDataRequest, which is
       * also this holder's own simple name.
       */
      public String messageName() {
        return DslDataManager.CollectDslDataRequest.class.getSimpleName();
      }
      
      /**
       * Here this is the message class, while BuilderSchema reports the Builder class; that is how
       * the two schemas differ to code holding only a Schema reference.
       */
      public Class<DslDataManager.CollectDslDataRequest> typeClass() {
        return DslDataManager.CollectDslDataRequest.class;
      }
      
      /**
       * Returns null instead of an instance, so this schema cannot supply a target to read into;
       * MERGE.newMessage() supplies a builder instead.
       */
      public DslDataManager.CollectDslDataRequest newMessage() {
        return null;
      }
      
      /**
       * Left empty, so nothing from the input is applied to the message; decoding is done by
       * BuilderSchema.mergeFrom.
       */
      public void mergeFrom(Input input,DslDataManager.CollectDslDataRequest message) {}
      
      /**
       * The enum goes out as its numeric value, not its name, and field 1 precedes field 2.
       */
      public void writeTo(Output output,DslDataManager.CollectDslDataRequest message) throws IOException {
        // Without this guard the getter's default would be written, and a reader would then see
        // the field as set.
        if(message.hasCollectionId())
          output.writeEnum(1, message.getCollectionId().getNumber(), false);
        
        // Each parameter becomes its own field-2 entry with repeated=true, in list order, and an
        // empty list writes nothing. For params [A, B], two field-2 entries go out, and mergeFrom
        // adds them back as A then B.
        for(DslDataManager.DslDataParameter param : message.getParamList())
          output.writeEnum(2, param.getNumber(), true);
      }
    }
    
    /**
     * Schema over the mutable builder, used only for input.
     */
    public static class BuilderSchema implements Schema<DslDataManager.CollectDslDataRequest.Builder> {
      public int getFieldNumber(String name) {
        return CollectDslDataRequest.getFieldNumber(name);
      }
      
      public String getFieldName(int number) {
        return CollectDslDataRequest.getFieldName(number);
      }
      
      public boolean isInitialized(DslDataManager.CollectDslDataRequest.Builder builder) {
        return builder.isInitialized();
      }
      
      public String messageFullName() {
        return DslDataManager.CollectDslDataRequest.class.getName();
      }
      
      public String messageName() {
        return DslDataManager.CollectDslDataRequest.class.getSimpleName();
      }
      
      /**
       * Reports the Builder class, matching the object mergeFrom fills.
       */
      public Class<DslDataManager.CollectDslDataRequest.Builder> typeClass() {
        return DslDataManager.CollectDslDataRequest.Builder.class;
      }
      
      /**
       * Each call returns a fresh empty builder for mergeFrom to fill.
       */
      public DslDataManager.CollectDslDataRequest.Builder newMessage() {
        return DslDataManager.CollectDslDataRequest.newBuilder();
      }
      
      /**
       * Reads fields until the input reports number 0, which marks the end of this message. Zero
       * is therefore never a real field number, which is also why getFieldNumber can use it for
       * unknown names.
       */
      public void mergeFrom(Input input,DslDataManager.CollectDslDataRequest.Builder builder) throws IOException {
        // The schema is passed in so inputs that carry field names can map them back through
        // getFieldNumber.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
          switch(number)
          {
            case 0:
              return;
            case 1:
              // The wire integer is mapped to the enum through valueOf, and a second field-1 entry
              // replaces the first.
              builder.setCollectionId(DslDataManager.DslCollectionInfo.valueOf(input.readEnum()));
              break;
            case 2:
              // Each field-2 entry appends one parameter, so repeated entries accumulate in read
              // order.
              builder.addParam(DslDataManager.DslDataParameter.valueOf(input.readEnum()));
              break;
            default:
              // A number with no case here is handed back to the input to deal with, after which
              // the loop reads the next number instead of stopping.
              input.handleUnknownField(number, this);
          }
      }
      
      /**
       * Left empty; writing goes through MessageSchema.writeTo on the built message.
       */
      public void writeTo(Output output,DslDataManager.CollectDslDataRequest.Builder builder) {}
    }
    
    /**
     * Name-to-number table behind getFieldNumber. It is filled once by the static block below
     * during class initialization and only read afterwards.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
      __fieldMap.put("collectionId", 1);
      __fieldMap.put("param", 2);
    }
    
    /**
     * For example, "param" gives 2, while "params" is absent from the map and gives 0, the same
     * value mergeFrom treats as the end of the message.
     */
    public static int getFieldNumber(String fieldName)
    {
      final Integer fieldNumber = __fieldMap.get(fieldName);
      // The null check turns a missing name into 0 instead of unboxing null, which would throw
      // NullPointerException.
      return fieldNumber == null ? 0 : fieldNumber.intValue();
    }
    
    /**
     * Inverse of __fieldMap, kept as a switch, so the two must be edited together: getFieldName(2)
     * returns "param" and getFieldNumber("param") returns 2.
     */
    public static String getFieldName(int fieldNumber)
    {
      switch(fieldNumber)
        {
          case 1:
            return "collectionId";
          case 2:
            return "param";
          // Every number other than 1 and 2, including 0 and negatives, falls through to null.
          default:
            return null;
        }
    }
  }
  
  /**
   * Schemas for a request holding only repeated parameter enums. Here they sit at field 1, not
   * field 2 as in CollectDslDataRequest, so the two request encodings are not interchangeable.
   */
  public static final class GetDslDataFromCacheRequest {
    public static final BuilderSchema MERGE = new BuilderSchema();
    public static final MessageSchema WRITE = new MessageSchema();
    
    /**
     * Write-only schema: newMessage returns null and mergeFrom is empty, as in the other
     * MessageSchema classes.
     */
    public static class MessageSchema implements Schema<DslDataManager.GetDslDataFromCacheRequest> {
      public int getFieldNumber(String name) {
        return GetDslDataFromCacheRequest.getFieldNumber(name);
      }
      
      public String getFieldName(int number) {
        return GetDslDataFromCacheRequest.getFieldName(number);
      }
      
      public boolean isInitialized(DslDataManager.GetDslDataFromCacheRequest message) {
        return message.isInitialized();
      }
      
      public String messageFullName() {
        return DslDataManager.GetDslDataFromCacheRequest.class.getName();
      }
      
      public String messageName() {
        return DslDataManager.GetDslDataFromCacheRequest.class.getSimpleName();
      }
      
      public Class<DslDataManager.GetDslDataFromCacheRequest> typeClass() {
        return DslDataManager.GetDslDataFromCacheRequest.class;
      }
      
      public DslDataManager.GetDslDataFromCacheRequest newMessage() {
        return null;
      }
      
      public void mergeFrom(Input input,DslDataManager.GetDslDataFromCacheRequest message) {}
      
      /**
       * A message whose list is empty writes no fields at all.
       */
      public void writeTo(Output output,DslDataManager.GetDslDataFromCacheRequest message) throws IOException {
        // One field-1 entry per parameter, written with repeated=true in list order.
        for(DslDataManager.DslDataParameter param : message.getParamList())
          output.writeEnum(1, param.getNumber(), true);
      }
    }
    
    public static class BuilderSchema implements Schema<DslDataManager.GetDslDataFromCacheRequest.Builder> {
      public int getFieldNumber(String name) {
        return GetDslDataFromCacheRequest.getFieldNumber(name);
      }
      
      public String getFieldName(int number) {
        return GetDslDataFromCacheRequest.getFieldName(number);
      }
      
      public boolean isInitialized(DslDataManager.GetDslDataFromCacheRequest.Builder builder) {
        return builder.isInitialized();
      }
      
      public String messageFullName() {
        return DslDataManager.GetDslDataFromCacheRequest.class.getName();
      }
      
      public String messageName() {
        return DslDataManager.GetDslDataFromCacheRequest.class.getSimpleName();
      }
      
      public Class<DslDataManager.GetDslDataFromCacheRequest.Builder> typeClass() {
        return DslDataManager.GetDslDataFromCacheRequest.Builder.class;
      }
      
      public DslDataManager.GetDslDataFromCacheRequest.Builder newMessage() {
        return DslDataManager.GetDslDataFromCacheRequest.newBuilder();
      }
      
      /**
       * Same loop shape as the other builder schemas: stop on 0, append on 1, and pass anything
       * else to handleUnknownField.
       */
      public void mergeFrom(Input input,DslDataManager.GetDslDataFromCacheRequest.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
          switch(number)
          {
            case 0:
              return;
            case 1:
              // Appends, so parameters already present on a reused builder are kept and the
              // decoded ones follow them.
              builder.addParam(DslDataManager.DslDataParameter.valueOf(input.readEnum()));
              break;
            default:
              input.handleUnknownField(number, this);
          }
      }
      
      /**
       * Empty; encoding uses WRITE on the built message.
       */
      public void writeTo(Output output,DslDataManager.GetDslDataFromCacheRequest.Builder builder) {}
    }
    
    /**
     * Holds the single pair "param" to 1.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
      __fieldMap.put("param", 1);
    }
    
    /**
     * Unknown names, including "collectionId" from the other request, yield 0 here.
     */
    public static int getFieldNumber(String fieldName)
    {
      final Integer fieldNumber = __fieldMap.get(fieldName);
      return fieldNumber == null ? 0 : fieldNumber.intValue();
    }
    
    public static String getFieldName(int fieldNumber)
    {
      // Only 1 maps to a name; every other number yields null.
      switch(fieldNumber)
        {
          case 1:
            return "param";
          default:
            return null;
        }
    }
  }
  
  /**
   * Schemas for a response whose only field, number 1, is a nested DslCollectionData message.
   */
  public static final class GetDslDataFromCacheResponse {
    public static final BuilderSchema MERGE = new BuilderSchema();
    public static final MessageSchema WRITE = new MessageSchema();
    
    /**
     * Write-only schema for the built response.
     */
    public static class MessageSchema implements Schema<DslDataManager.GetDslDataFromCacheResponse> {
      public int getFieldNumber(String name) {
        return GetDslDataFromCacheResponse.getFieldNumber(name);
      }
      
      public String getFieldName(int number) {
        return GetDslDataFromCacheResponse.getFieldName(number);
      }
      
      public boolean isInitialized(DslDataManager.GetDslDataFromCacheResponse message) {
        return message.isInitialized();
      }
      
      public String messageFullName() {
        return DslDataManager.GetDslDataFromCacheResponse.class.getName();
      }
      
      public String messageName() {
        return DslDataManager.GetDslDataFromCacheResponse.class.getSimpleName();
      }
      
      public Class<DslDataManager.GetDslDataFromCacheResponse> typeClass() {
        return DslDataManager.GetDslDataFromCacheResponse.class;
      }
      
      public DslDataManager.GetDslDataFromCacheResponse newMessage() {
        return null;
      }
      
      public void mergeFrom(Input input,DslDataManager.GetDslDataFromCacheResponse message) {}
      
      /**
       * The nested message is written through DslCollectionData.WRITE, so the fields inside field
       * 1 follow that schema's numbering.
       */
      public void writeTo(Output output,DslDataManager.GetDslDataFromCacheResponse message) throws IOException {
        // With no data there is no field-1 entry; repeated=false because the response holds at
        // most one data message.
        if(message.hasData())
          output.writeObject(1, message.getData(), DslCollectionData.WRITE, false);
      }
    }
    
    public static class BuilderSchema implements Schema<DslDataManager.GetDslDataFromCacheResponse.Builder> {
      public int getFieldNumber(String name) {
        return GetDslDataFromCacheResponse.getFieldNumber(name);
      }
      
      public String getFieldName(int number) {
        return GetDslDataFromCacheResponse.getFieldName(number);
      }
      
      public boolean isInitialized(DslDataManager.GetDslDataFromCacheResponse.Builder builder) {
        return builder.isInitialized();
      }
      
      public String messageFullName() {
        return DslDataManager.GetDslDataFromCacheResponse.class.getName();
      }
      
      public String messageName() {
        return DslDataManager.GetDslDataFromCacheResponse.class.getSimpleName();
      }
      
      public Class<DslDataManager.GetDslDataFromCacheResponse.Builder> typeClass() {
        return DslDataManager.GetDslDataFromCacheResponse.Builder.class;
      }
      
      public DslDataManager.GetDslDataFromCacheResponse.Builder newMessage() {
        return DslDataManager.GetDslDataFromCacheResponse.newBuilder();
      }
      
      /**
       * Field 1 is decoded by reading the nested message into a fresh DslCollectionData builder
       * through DslCollectionData.MERGE.
       */
      public void mergeFrom(Input input,DslDataManager.GetDslDataFromCacheResponse.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
          switch(number)
          {
            case 0:
              return;
            case 1:
              // mergeObject returns the builder it filled and setData takes it. Each occurrence
              // starts from a new builder, so a later field-1 entry replaces an earlier one
              // instead of merging into it.
              builder.setData(input.mergeObject(DslDataManager.DslCollectionData.newBuilder(), DslCollectionData.MERGE));
              break;
            default:
              input.handleUnknownField(number, this);
          }
      }
      
      /**
       * Empty; encoding goes through WRITE.
       */
      public void writeTo(Output output,DslDataManager.GetDslDataFromCacheResponse.Builder builder) {}
    }
    
    /**
     * Holds the single pair "data" to 1.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
      __fieldMap.put("data", 1);
    }
    
    /**
     * Unknown names yield 0.
     */
    public static int getFieldNumber(String fieldName)
    {
      final Integer fieldNumber = __fieldMap.get(fieldName);
      return fieldNumber == null ? 0 : fieldNumber.intValue();
    }
    
    public static String getFieldName(int fieldNumber)
    {
      // Only 1 maps to "data"; other numbers yield null.
      switch(fieldNumber)
        {
          case 1:
            return "data";
          default:
            return null;
        }
    }
  }
  
  /**
   * Schemas for a request with one optional unsigned 32-bit flag at field 1.
   */
  public static final class ModemReadDisableRequest {
    public static final BuilderSchema MERGE = new BuilderSchema();
    public static final MessageSchema WRITE = new MessageSchema();
    
    /**
     * Write-only schema for the built request.
     */
    public static class MessageSchema implements Schema<DslDataManager.ModemReadDisableRequest> {
      public int getFieldNumber(String name) {
        return ModemReadDisableRequest.getFieldNumber(name);
      }
      
      public String getFieldName(int number) {
        return ModemReadDisableRequest.getFieldName(number);
      }
      
      public boolean isInitialized(DslDataManager.ModemReadDisableRequest message) {
        return message.isInitialized();
      }
      
      public String messageFullName() {
        return DslDataManager.ModemReadDisableRequest.class.getName();
      }
      
      public String messageName() {
        return DslDataManager.ModemReadDisableRequest.class.getSimpleName();
      }
      
      public Class<DslDataManager.ModemReadDisableRequest> typeClass() {
        return DslDataManager.ModemReadDisableRequest.class;
      }
      
      public DslDataManager.ModemReadDisableRequest newMessage() {
        return null;
      }
      
      public void mergeFrom(Input input,DslDataManager.ModemReadDisableRequest message) {}
      
      /**
       * The flag is written as uint32 and read back with readUInt32, so writer and reader agree on
       * the wire type.
       */
      public void writeTo(Output output,DslDataManager.ModemReadDisableRequest message) throws IOException {
        // Written only when set, so an unset flag is absent rather than sent as 0.
        if(message.hasDisableflag())
          output.writeUInt32(1, message.getDisableflag(), false);
      }
    }
    
    public static class BuilderSchema implements Schema<DslDataManager.ModemReadDisableRequest.Builder> {
      public int getFieldNumber(String name) {
        return ModemReadDisableRequest.getFieldNumber(name);
      }
      
      public String getFieldName(int number) {
        return ModemReadDisableRequest.getFieldName(number);
      }
      
      public boolean isInitialized(DslDataManager.ModemReadDisableRequest.Builder builder) {
        return builder.isInitialized();
      }
      
      public String messageFullName() {
        return DslDataManager.ModemReadDisableRequest.class.getName();
      }
      
      public String messageName() {
        return DslDataManager.ModemReadDisableRequest.class.getSimpleName();
      }
      
      public Class<DslDataManager.ModemReadDisableRequest.Builder> typeClass() {
        return DslDataManager.ModemReadDisableRequest.Builder.class;
      }
      
      public DslDataManager.ModemReadDisableRequest.Builder newMessage() {
        return DslDataManager.ModemReadDisableRequest.newBuilder();
      }
      
      /**
       * Loops until number 0, storing field 1 and handing any other number to handleUnknownField.
       */
      public void mergeFrom(Input input,DslDataManager.ModemReadDisableRequest.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
          switch(number)
          {
            case 0:
              return;
            case 1:
              // readUInt32 returns a Java int, so a wire value above 2147483647 arrives negative
              // with the same bits; 4294967295, for example, arrives as -1.
              builder.setDisableflag(input.readUInt32());
              break;
            default:
              input.handleUnknownField(number, this);
          }
      }
      
      /**
       * Empty; encoding goes through WRITE.
       */
      public void writeTo(Output output,DslDataManager.ModemReadDisableRequest.Builder builder) {}
    }
    
    /**
     * Holds "disableflag" to 1. The key is all lowercase, so getFieldNumber("disableFlag") gives
     * 0.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
      __fieldMap.put("disableflag", 1);
    }
    
    public static int getFieldNumber(String fieldName)
    {
      final Integer fieldNumber = __fieldMap.get(fieldName);
      return fieldNumber == null ? 0 : fieldNumber.intValue();
    }
    
    /**
     * Only 1 maps to "disableflag"; any other number yields null.
     */
    public static String getFieldName(int fieldNumber)
    {
      switch(fieldNumber)
        {
          case 1:
            return "disableflag";
          default:
            return null;
        }
    }
  }
  
  /**
   * Schemas for a flat record of 40 optional scalars (36 int32, 3 strings, 1 int64) and 9 repeated
   * int32 lists, 49 fields in all. They are numbered in blocks with unused gaps between them.
   */
  public static final class DslCollectionData {
    public static final BuilderSchema MERGE = new BuilderSchema();
    public static final MessageSchema WRITE = new MessageSchema();
    
    /**
     * Write-only schema for the built record; its newMessage returns null and mergeFrom is empty.
     */
    public static class MessageSchema implements Schema<DslDataManager.DslCollectionData> {
      public int getFieldNumber(String name) {
        return DslCollectionData.getFieldNumber(name);
      }
      
      public String getFieldName(int number) {
        return DslCollectionData.getFieldName(number);
      }
      
      public boolean isInitialized(DslDataManager.DslCollectionData message) {
        return message.isInitialized();
      }
      
      public String messageFullName() {
        return DslDataManager.DslCollectionData.class.getName();
      }
      
      public String messageName() {
        return DslDataManager.DslCollectionData.class.getSimpleName();
      }
      
      public Class<DslDataManager.DslCollectionData> typeClass() {
        return DslDataManager.DslCollectionData.class;
      }
      
      public DslDataManager.DslCollectionData newMessage() {
        return null;
      }
      
      public void mergeFrom(Input input,DslDataManager.DslCollectionData message) {}
      
      /**
       * Walks every field in ascending number order, writing each optional scalar only when its
       * has-check passes and each repeated list element by element. The gaps in the numbering
       * (4–9, 20–29, 40–49, 56–59, 64–69, 74–79, 82–98) are never written.
       */
      public void writeTo(Output output,DslDataManager.DslCollectionData message) throws IOException {
        // Block 1–3 holds systemType, state and vdsl2Profile, each an int32 sent only when set.
        if(message.hasSystemType())
          output.writeInt32(1, message.getSystemType(), false);
        
        if(message.hasState())
          output.writeInt32(2, message.getState(), false);
        
        if(message.hasVdsl2Profile())
          output.writeInt32(3, message.getVdsl2Profile(), false);
        
        // Block 10–19 holds the Ds-suffixed values, and block 30–39 repeats the same names with a
        // Us suffix. A Ds field numbered n therefore pairs with its Us field at n + 20, for
        // example marginDs 11 and marginUs 31.
        if(message.hasPowerDs())
          output.writeInt32(10, message.getPowerDs(), false);
        
        if(message.hasMarginDs())
          output.writeInt32(11, message.getMarginDs(), false);
        
        if(message.hasInitialMarginDs())
          output.writeInt32(12, message.getInitialMarginDs(), false);
        
        if(message.hasAttenuationDs())
          output.writeInt32(13, message.getAttenuationDs(), false);
        
        if(message.hasMaxRateDs())
          output.writeInt32(14, message.getMaxRateDs(), false);
        
        if(message.hasInitialMaxRateDs())
          output.writeInt32(15, message.getInitialMaxRateDs(), false);
        
        if(message.hasCurrentRateDs())
          output.writeInt32(16, message.getCurrentRateDs(), false);
        
        if(message.hasInpDs())
          output.writeInt32(17, message.getInpDs(), false);
        
        if(message.hasDelayDs())
          output.writeInt32(18, message.getDelayDs(), false);
        
        if(message.hasPsdDs())
          output.writeInt32(19, message.getPsdDs(), false);
        
        if(message.hasPowerUs())
          output.writeInt32(30, message.getPowerUs(), false);
        
        if(message.hasMarginUs())
          output.writeInt32(31, message.getMarginUs(), false);
        
        if(message.hasInitialMarginUs())
          output.writeInt32(32, message.getInitialMarginUs(), false);
        
        if(message.hasAttenuationUs())
          output.writeInt32(33, message.getAttenuationUs(), false);
        
        if(message.hasMaxRateUs())
          output.writeInt32(34, message.getMaxRateUs(), false);
        
        if(message.hasInitialMaxRateUs())
          output.writeInt32(35, message.getInitialMaxRateUs(), false);
        
        if(message.hasCurrentRateUs())
          output.writeInt32(36, message.getCurrentRateUs(), false);
        
        if(message.hasInpUs())
          output.writeInt32(37, message.getInpUs(), false);
        
        if(message.hasDelayUs())
          output.writeInt32(38, message.getDelayUs(), false);
        
        if(message.hasPsdUs())
          output.writeInt32(39, message.getPsdUs(), false);
        
        // Block 50–55 starts with reInit at 50. The Ds counters at 51–54 pair with the Us counters
        // at 60–63 (esDs 51 with esUs 60), while uasDs at 55 has no Us counterpart.
        if(message.hasReInit())
          output.writeInt32(50, message.getReInit(), false);
        
        if(message.hasEsDs())
          output.writeInt32(51, message.getEsDs(), false);
        
        if(message.hasSesDs())
          output.writeInt32(52, message.getSesDs(), false);
        
        if(message.hasFecDs())
          output.writeInt32(53, message.getFecDs(), false);
        
        if(message.hasCvDs())
          output.writeInt32(54, message.getCvDs(), false);
        
        if(message.hasUasDs())
          output.writeInt32(55, message.getUasDs(), false);
        
        if(message.hasEsUs())
          output.writeInt32(60, message.getEsUs(), false);
        
        if(message.hasSesUs())
          output.writeInt32(61, message.getSesUs(), false);
        
        if(message.hasFecUs())
          output.writeInt32(62, message.getFecUs(), false);
        
        if(message.hasCvUs())
          output.writeInt32(63, message.getCvUs(), false);
        
        // cpeSystemVendorId is an int32, while the chipset fields 71–73 are strings written with
        // writeString. mergeFrom reads those with readString, so a type change must be made on
        // both sides.
        if(message.hasCpeSystemVendorId())
          output.writeInt32(70, message.getCpeSystemVendorId(), false);
        
        if(message.hasChipsetVendorId())
          output.writeString(71, message.getChipsetVendorId(), false);
        
        if(message.hasChipsetVersionNumber())
          output.writeString(72, message.getChipsetVersionNumber(), false);
        
        if(message.hasChipsetSerialNumber())
          output.writeString(73, message.getChipsetSerialNumber(), false);
        
        // Block 80–81 holds allowedMaxRateDs and targetMarginDs, again int32 and written only when
        // set.
        if(message.hasAllowedMaxRateDs())
          output.writeInt32(80, message.getAllowedMaxRateDs(), false);
        
        if(message.hasTargetMarginDs())
          output.writeInt32(81, message.getTargetMarginDs(), false);
        
        // timestamp is the only 64-bit field; it is written with writeInt64 and read with
        // readInt64, so values beyond the int32 range keep all their bits.
        if(message.hasTimestamp())
          output.writeInt64(99, message.getTimestamp(), false);
        
        // Repeated lists 100–108 follow, and an empty list writes nothing. For a bits list [3, 5,
        // 0], three field-100 entries go out in that order, and mergeFrom's addBits rebuilds [3,
        // 5, 0].
        for(int bit : message.getBitsList())
          output.writeInt32(100, bit, true);
        
        for(int initialBit : message.getInitialBitsList())
          output.writeInt32(101, initialBit, true);
        
        for(int bin : message.getHlogList())
          output.writeInt32(102, bin, true);
        
        for(int bin : message.getSnrList())
          output.writeInt32(103, bin, true);
        
        for(int bin : message.getQlnList())
          output.writeInt32(104, bin, true);
        
        for(int bin : message.getGainList())
          output.writeInt32(105, bin, true);
        
        for(int bin : message.getInitialGainList())
          output.writeInt32(106, bin, true);
        
        for(int bin : message.getAttenuationPerBandDsList())
          output.writeInt32(107, bin, true);
        
        // Last field written; 108 is also the highest number in __fieldMap and getFieldName.
        for(int bin : message.getAttenuationPerBandUsList())
          output.writeInt32(108, bin, true);
      }
    }
    
    /**
     * Schema over the builder, used for input; its writeTo is empty.
     */
    public static class BuilderSchema implements Schema<DslDataManager.DslCollectionData.Builder> {
      public int getFieldNumber(String name) {
        return DslCollectionData.getFieldNumber(name);
      }
      
      public String getFieldName(int number) {
        return DslCollectionData.getFieldName(number);
      }
      
      public boolean isInitialized(DslDataManager.DslCollectionData.Builder builder) {
        return builder.isInitialized();
      }
      
      public String messageFullName() {
        return DslDataManager.DslCollectionData.class.getName();
      }
      
      public String messageName() {
        return DslDataManager.DslCollectionData.class.getSimpleName();
      }
      
      public Class<DslDataManager.DslCollectionData.Builder> typeClass() {
        return DslDataManager.DslCollectionData.Builder.class;
      }
      
      public DslDataManager.DslCollectionData.Builder newMessage() {
        return DslDataManager.DslCollectionData.newBuilder();
      }
      
      /**
       * One case per field number that WRITE emits. The switch, __fieldMap, getFieldName and
       * writeTo must list the same numbers, or a field written by one side lands in
       * handleUnknownField on the other.
       */
      public void mergeFrom(Input input,DslDataManager.DslCollectionData.Builder builder) throws IOException {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
          switch(number)
          {
            case 0:
              return;
            case 1:
              // Scalar fields use set, so if a number occurs twice the later value wins.
              builder.setSystemType(input.readInt32());
              break;
            case 2:
              builder.setState(input.readInt32());
              break;
            case 3:
              builder.setVdsl2Profile(input.readInt32());
              break;
            case 10:
              builder.setPowerDs(input.readInt32());
              break;
            case 11:
              builder.setMarginDs(input.readInt32());
              break;
            case 12:
              builder.setInitialMarginDs(input.readInt32());
              break;
            case 13:
              builder.setAttenuationDs(input.readInt32());
              break;
            case 14:
              builder.setMaxRateDs(input.readInt32());
              break;
            case 15:
              builder.setInitialMaxRateDs(input.readInt32());
              break;
            case 16:
              builder.setCurrentRateDs(input.readInt32());
              break;
            case 17:
              builder.setInpDs(input.readInt32());
              break;
            case 18:
              builder.setDelayDs(input.readInt32());
              break;
            case 19:
              builder.setPsdDs(input.readInt32());
              break;
            case 30:
              builder.setPowerUs(input.readInt32());
              break;
            case 31:
              builder.setMarginUs(input.readInt32());
              break;
            case 32:
              builder.setInitialMarginUs(input.readInt32());
              break;
            case 33:
              builder.setAttenuationUs(input.readInt32());
              break;
            case 34:
              builder.setMaxRateUs(input.readInt32());
              break;
            case 35:
              builder.setInitialMaxRateUs(input.readInt32());
              break;
            case 36:
              builder.setCurrentRateUs(input.readInt32());
              break;
            case 37:
              builder.setInpUs(input.readInt32());
              break;
            case 38:
              builder.setDelayUs(input.readInt32());
              break;
            case 39:
              builder.setPsdUs(input.readInt32());
              break;
            case 50:
              builder.setReInit(input.readInt32());
              break;
            case 51:
              builder.setEsDs(input.readInt32());
              break;
            case 52:
              builder.setSesDs(input.readInt32());
              break;
            case 53:
              builder.setFecDs(input.readInt32());
              break;
            case 54:
              builder.setCvDs(input.readInt32());
              break;
            case 55:
              builder.setUasDs(input.readInt32());
              break;
            case 60:
              builder.setEsUs(input.readInt32());
              break;
            case 61:
              builder.setSesUs(input.readInt32());
              break;
            case 62:
              builder.setFecUs(input.readInt32());
              break;
            case 63:
              builder.setCvUs(input.readInt32());
              break;
            case 70:
              builder.setCpeSystemVendorId(input.readInt32());
              break;
            case 71:
              // The three chipset fields are the only strings here and are read with readString to
              // match writeString in WRITE.
              builder.setChipsetVendorId(input.readString());
              break;
            case 72:
              builder.setChipsetVersionNumber(input.readString());
              break;
            case 73:
              builder.setChipsetSerialNumber(input.readString());
              break;
            case 80:
              builder.setAllowedMaxRateDs(input.readInt32());
              break;
            case 81:
              builder.setTargetMarginDs(input.readInt32());
              break;
            case 99:
              // readInt64 matches the writeInt64 used for field 99 in WRITE.
              builder.setTimestamp(input.readInt64());
              break;
            case 100:
              // Repeated fields use add, so each entry appends one element. Reading into a builder
              // that already holds values extends its lists instead of replacing them.
              builder.addBits(input.readInt32());
              break;
            case 101:
              builder.addInitialBits(input.readInt32());
              break;
            case 102:
              builder.addHlog(input.readInt32());
              break;
            case 103:
              builder.addSnr(input.readInt32());
              break;
            case 104:
              builder.addQln(input.readInt32());
              break;
            case 105:
              builder.addGain(input.readInt32());
              break;
            case 106:
              builder.addInitialGain(input.readInt32());
              break;
            case 107:
              builder.addAttenuationPerBandDs(input.readInt32());
              break;
            case 108:
              builder.addAttenuationPerBandUs(input.readInt32());
              break;
            default:
              // Numbers in the gaps, such as 20 or 90, reach this branch and are handed to the
              // input.
              input.handleUnknownField(number, this);
          }
      }
      
      /**
       * Empty; encoding goes through WRITE on the built record.
       */
      public void writeTo(Output output,DslDataManager.DslCollectionData.Builder builder) {}
    }
    
    /**
     * One entry per field, 49 in all, matching the case labels in getFieldName and mergeFrom.
     */
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
      __fieldMap.put("systemType", 1);
      __fieldMap.put("state", 2);
      __fieldMap.put("vdsl2Profile", 3);
      __fieldMap.put("powerDs", 10);
      __fieldMap.put("marginDs", 11);
      __fieldMap.put("initialMarginDs", 12);
      __fieldMap.put("attenuationDs", 13);
      __fieldMap.put("maxRateDs", 14);
      __fieldMap.put("initialMaxRateDs", 15);
      __fieldMap.put("currentRateDs", 16);
      __fieldMap.put("inpDs", 17);
      __fieldMap.put("delayDs", 18);
      __fieldMap.put("psdDs", 19);
      __fieldMap.put("powerUs", 30);
      __fieldMap.put("marginUs", 31);
      __fieldMap.put("initialMarginUs", 32);
      __fieldMap.put("attenuationUs", 33);
      __fieldMap.put("maxRateUs", 34);
      __fieldMap.put("initialMaxRateUs", 35);
      __fieldMap.put("currentRateUs", 36);
      __fieldMap.put("inpUs", 37);
      __fieldMap.put("delayUs", 38);
      __fieldMap.put("psdUs", 39);
      __fieldMap.put("reInit", 50);
      __fieldMap.put("esDs", 51);
      __fieldMap.put("sesDs", 52);
      __fieldMap.put("fecDs", 53);
      __fieldMap.put("cvDs", 54);
      __fieldMap.put("uasDs", 55);
      __fieldMap.put("esUs", 60);
      __fieldMap.put("sesUs", 61);
      __fieldMap.put("fecUs", 62);
      __fieldMap.put("cvUs", 63);
      __fieldMap.put("cpeSystemVendorId", 70);
      __fieldMap.put("chipsetVendorId", 71);
      __fieldMap.put("chipsetVersionNumber", 72);
      __fieldMap.put("chipsetSerialNumber", 73);
      __fieldMap.put("allowedMaxRateDs", 80);
      __fieldMap.put("targetMarginDs", 81);
      __fieldMap.put("timestamp", 99);
      __fieldMap.put("bits", 100);
      __fieldMap.put("initialBits", 101);
      __fieldMap.put("hlog", 102);
      __fieldMap.put("snr", 103);
      __fieldMap.put("qln", 104);
      __fieldMap.put("gain", 105);
      __fieldMap.put("initialGain", 106);
      __fieldMap.put("attenuationPerBandDs", 107);
      __fieldMap.put("attenuationPerBandUs", 108);
    }
    
    /**
     * For example, getFieldNumber("snr") gives 103, and getFieldNumber("SNR") gives 0 because
     * HashMap keys are matched case-sensitively.
     */
    public static int getFieldNumber(String fieldName)
    {
      final Integer fieldNumber = __fieldMap.get(fieldName);
      return fieldNumber == null ? 0 : fieldNumber.intValue();
    }
    
    /**
     * For example, getFieldName(20) returns null because 20 lies in the gap between psdDs (19) and
     * powerUs (30).
     */
    public static String getFieldName(int fieldNumber)
    {
      switch(fieldNumber)
        {
          case 1:
            return "systemType";
          case 2:
            return "state";
          case 3:
            return "vdsl2Profile";
          case 10:
            return "powerDs";
          case 11:
            return "marginDs";
          case 12:
            return "initialMarginDs";
          case 13:
            return "attenuationDs";
          case 14:
            return "maxRateDs";
          case 15:
            return "initialMaxRateDs";
          case 16:
            return "currentRateDs";
          case 17:
            return "inpDs";
          case 18:
            return "delayDs";
          case 19:
            return "psdDs";
          case 30:
            return "powerUs";
          case 31:
            return "marginUs";
          case 32:
            return "initialMarginUs";
          case 33:
            return "attenuationUs";
          case 34:
            return "maxRateUs";
          case 35:
            return "initialMaxRateUs";
          case 36:
            return "currentRateUs";
          case 37:
            return "inpUs";
          case 38:
            return "delayUs";
          case 39:
            return "psdUs";
          case 50:
            return "reInit";
          case 51:
            return "esDs";
          case 52:
            return "sesDs";
          case 53:
            return "fecDs";
          case 54:
            return "cvDs";
          case 55:
            return "uasDs";
          case 60:
            return "esUs";
          case 61:
            return "sesUs";
          case 62:
            return "fecUs";
          case 63:
            return "cvUs";
          case 70:
            return "cpeSystemVendorId";
          case 71:
            return "chipsetVendorId";
          case 72:
            return "chipsetVersionNumber";
          case 73:
            return "chipsetSerialNumber";
          case 80:
            return "allowedMaxRateDs";
          case 81:
            return "targetMarginDs";
          case 99:
            return "timestamp";
          case 100:
            return "bits";
          case 101:
            return "initialBits";
          case 102:
            return "hlog";
          case 103:
            return "snr";
          case 104:
            return "qln";
          case 105:
            return "gain";
          case 106:
            return "initialGain";
          case 107:
            return "attenuationPerBandDs";
          case 108:
            return "attenuationPerBandUs";
          // Any unlisted number, including 0 and every gap value, yields null.
          default:
            return null;
        }
    }
  }
}
