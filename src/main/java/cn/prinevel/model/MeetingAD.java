/*
 * Builds a meeting advertisement's id, priority and image string from a CmdPacket's "meetingid",
 * "priority" and "image" attributes.
 */
package cn.prinevel.model;

import cn.prinevel.utils.cmdpacket.CmdPacket;

public class MeetingAD {
	public long m_ulMeetingid;
	public long m_ulPriority;
	public String m_szImage;
	
	public MeetingAD(CmdPacket cmdPacket) {
		m_ulMeetingid=cmdPacket.GetAttribUL("meetingid");
		m_ulPriority=cmdPacket.GetAttribUL("priority");
		m_szImage=cmdPacket.GetAttrib("image");
	}
}
