/*
 * Exercises the message layer from several sides. It covers conversion of requests between
 * protobuf, name-keyed maps and bytes, including which names and messages are refused, and reading
 * response errors. It also covers protostuff schemas and DocumentOutput against the standard
 * protobuf encoding, and the bit packing of EventUniqueId. Each test builds its own messages, so
 * no state is shared between tests.
 */
package com.weldabex.expresse.plus.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.google.protobuf.ByteString;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse;
import com.weldabex.expresse.plus.protocol.EplusProto.Module;

import org.junit.Test;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;

/** Map/protobuf conversion by naming convention, the protostuff schemas and the event id packing. */
public class ProtocolConversionTest {

    @Test
    public void requestRoundTripThroughMapAndBytes() throws Exception {
        WifiManager.BlockStationRequest block = WifiManager.BlockStationRequest.newBuilder()
            .setMac("A4:5E:60:40:50:60").setBlockerMac("3C:22:FB:10:20:30").build();
        // buildRequest derives moduleId and actionId from the type of the message passed, here the
        // WifiManager module and its BlockStation action.
        EplusRequest request = EplusMessageBuilder.buildRequest(block);
        assertEquals(Module.WifiManager_VALUE, request.getModuleId());
        assertEquals(WifiManager.Action.BlockStation_VALUE, request.getActionId());

        // In the map, the numeric ids become their enum names, and the request blob becomes a
        // nested map keyed by field name.
        Map<String, Object> map = EplusProtoParser.protoToMap(request);
        assertEquals("WifiManager", map.get("moduleId"));
        assertEquals("BlockStation", map.get("actionId"));
        @SuppressWarnings("unchecked")
        Map<String, Object> blob = (Map<String, Object>) map.get("request");
        assertEquals("A4:5E:60:40:50:60", blob.get("mac"));

        // Converting back must give an equal request. The bytes of that request must then decode
        // to the original block message through parseRequestBlob.
        EplusRequest fromMap = EplusProtoParser.mapToRequest(map);
        assertEquals(request, fromMap);
        EplusRequest fromBytes = EplusRequest.parseFrom(fromMap.toByteArray());
        assertEquals(block, EplusMessageBuilder.parseRequestBlob(fromBytes));
    }

    @Test
    public void namesOutsideTheConventionAreRefused() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("moduleId", "WifiManager");
        // An action name with no matching constant in the module's Action enum is refused rather
        // than mapped to a default.
        map.put("actionId", "NoSuchAction");
        try {
            EplusProtoParser.mapToRequest(map);
            fail();
        } catch (EplusParseException expected) {
        }
        try {
            // a sub-request of StartDisruptiveAction is no action of its own
            EplusMessageBuilder.buildRequest(WifiManager.DeauthenticateStationRequest.getDefaultInstance());
            fail();
        } catch (EplusParseException expected) {
        }
    }

    @Test
    public void responseErrorIsReadInTheModuleErrorEnum() {
        EplusResponse refused = EplusResponse.newBuilder().setModuleId(Module.WifiManager_VALUE)
            .setActionId(WifiManager.Action.UnblockStation_VALUE).setResponseError(EplusProto.ResponseError.ActionFailed)
            .setActionInternalError(WifiManager.Error.StationNotBlocked_VALUE).build();
        // When actionInternalError is set, it is read in the module's own Error enum. Without it,
        // the general ResponseError is returned, and with neither field set the result is null.
        assertEquals(WifiManager.Error.StationNotBlocked, EplusMessageBuilder.getResponseError(refused));
        assertEquals(EplusProto.ResponseError.ActionFailed,
            EplusMessageBuilder.getResponseError(refused.toBuilder().clearActionInternalError().build()));
        assertEquals(null, EplusMessageBuilder.getResponseError(EplusResponse.getDefaultInstance()));
    }

    @Test
    public void schemasWriteAndMergeTheProtobufWireFormat() throws Exception {
        SpeedTest.DownloadTestData download = SpeedTest.DownloadTestData.newBuilder()
            .setRequest(SpeedTest.StartDownloadTestRequest.newBuilder().setUrl("http://localhost/file").setTimeout(10))
            .setDownloadTputKbps(91000).addWanTputKbpsSamples(90000).addWanTputKbpsSamples(92000)
            .setError(SpeedTest.TestError.TransferFailed).setTimestamp(1700000000000L).build();
        // The response nests a repeated EplusResponse and an EventData whose blob holds the
        // encoded download data, so the schemas are tried on repeated, nested and bytes fields
        // together.
        ConnectionManager.WaitForEventResponse wait = ConnectionManager.WaitForEventResponse.newBuilder()
            .addResponses(EplusResponse.newBuilder().setModuleId(Module.SpeedTest_VALUE).setActionId(0)
                .setResponseError(EplusProto.ResponseError.InvalidRequest))
            .setEventData(EplusProto.EventData.newBuilder().setModuleId(Module.SpeedTest_VALUE).setEventId(0)
                .setTimestamp(1700000000).setDataBlob(ByteString.copyFrom(download.toByteArray())))
            .build();

        // WRITE must produce bytes that the generated parser reads back to an equal message. MERGE
        // must read the generated encoding into a builder, so both directions agree with protobuf.
        byte[] written = ProtobufIOUtil.toByteArray(wait, SchemaConnectionManager.WaitForEventResponse.WRITE, LinkedBuffer.allocate());
        assertEquals(wait, ConnectionManager.WaitForEventResponse.parseFrom(written));
        ConnectionManager.WaitForEventResponse.Builder merged = ConnectionManager.WaitForEventResponse.newBuilder();
        ProtobufIOUtil.mergeFrom(wait.toByteArray(), merged, SchemaConnectionManager.WaitForEventResponse.MERGE);
        assertEquals(wait, merged.build());

        SpeedTest.DownloadTestData.Builder data = SpeedTest.DownloadTestData.newBuilder();
        // The same two-way check for the inner message, with its repeated samples, enum and 64-bit
        // timestamp.
        ProtobufIOUtil.mergeFrom(ProtobufIOUtil.toByteArray(download, SchemaSpeedTest.DownloadTestData.WRITE, LinkedBuffer.allocate()),
            data, SchemaSpeedTest.DownloadTestData.MERGE);
        assertEquals(download, data.build());
    }

    @Test
    public void documentOutputNamesFieldsGroupsArraysAndDatesTimestamps() throws Exception {
        LanManager.Device device = LanManager.Device.newBuilder().setMacAddr("3C:22:FB:10:20:30")
            .addDhcpNames("laptop").addDhcpNames("laptop-2").setLink(LanManager.Link.Band5G)
            .addIptvStreams(LanManager.IptvStream.newBuilder().setGroup("sports-channel").setTimestamp(1700000000)).build();
        // DocumentOutput writes field names, repeated values as arrays, enums as their number
        // (Band5G gives 3) and timestamp fields as Dates.
        DocumentOutput output = new DocumentOutput(SchemaLanManager.Device.WRITE);
        SchemaLanManager.Device.WRITE.writeTo(output, device);
        // The expected date is built with new Date from the seconds times 1000, not a fixed text,
        // because Date.toString depends on the default time zone.
        assertEquals("{ \"macAddr\" : \"3C:22:FB:10:20:30\", \"dhcpNames\" : [ \"laptop\", \"laptop-2\" ], \"link\" : 3, "
            + "\"iptvStreams\" : [ { \"group\" : \"sports-channel\", \"timestamp\" : " + new Date(1700000000 * 1000L) + " } ] }",
            output.get().toString());
    }

    @Test
    public void eventUniqueIdPacksModuleEventAndInfo() {
        EventUniqueId id = EventUniqueId.buildFrom(Module.SpeedTest_VALUE, SpeedTest.Event.UploadTest_VALUE, EventUniqueId.ANY_EVENTINFO);
        // The module is shifted by 48, the event by 32, and the info fills the low 32 bits. Module
        // 60 and event 3 with all-ones info give 0x003C0003FFFFFFFF.
        assertEquals((60L << 48) | (3L << 32) | 0xFFFFFFFFL, id.getUniqueId());
        assertEquals(60, id.getModuleId());
        assertEquals(3, id.getEventId());
        assertEquals(EventUniqueId.ANY_EVENTINFO, id.getEventInfo());
        // Rebuilding from the packed long gives an equal id. The same module and event with info 0
        // give a different one, so the info part counts in equality.
        assertEquals(id, new EventUniqueId(id.getUniqueId()));
        assertNotEquals(id, EventUniqueId.buildFrom(60, 3, 0));
        try {
            // A module id one above ANY_MODULE is refused with IllegalArgumentException.
            EventUniqueId.buildFrom(EventUniqueId.ANY_MODULE + 1, 0, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
