/*
 * Checks packet parsing. LiveListEntity.parse turns a list of JSON strings into entities whose
 * fields are read from each packet. A CmdPacket's getters return an empty string or zero for
 * attributes that the JSON lacks.
 */
package cn.prinevel.utils.cmdpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.prinevel.model.LiveListEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CmdPacketTest {

    @Test
    public void modelsReadTheirAttributesFromPacketStrings() {
        ArrayList<String> array = new ArrayList<>();
        array.add("{\"id\":12,\"title\":\"科技直播\",\"status\":2,\"time\":3600,\"liveUrl\":\"http://x/live\"}");
        // The second string has only id and title; only its title is checked.
        array.add("{\"id\":13,\"title\":\"第二场\"}");

        List<LiveListEntity> list = LiveListEntity.parse(array);

        assertEquals(2, list.size());
        // id, status and time are read as a Long, an int and a long respectively.
        assertEquals(Long.valueOf(12), list.get(0).m_szId);
        assertEquals("科技直播", list.get(0).m_szTitlt);
        assertEquals(2, list.get(0).m_intStatus);
        assertEquals(3600L, list.get(0).m_szResidueTime);
        assertEquals("http://x/live", list.get(0).m_szLiveUrl);
        assertEquals("第二场", list.get(1).m_szTitlt);
    }

    @Test
    public void missingAttributeReadsAsEmptyOrZero() {
        CmdPacket packet = new CmdPacket();
        packet.SetString("{\"title\":\"t\"}");

        // A missing text attribute reads as an empty string rather than null, and the numeric
        // getters give 0 and 0.0.
        assertNotNull(packet.GetAttrib("content"));
        assertEquals("", packet.GetAttrib("content"));
        assertEquals(0L, packet.GetAttribUL("id"));
        assertEquals(0.0, packet.GetAttribDB("price"), 0.0);
    }
}
