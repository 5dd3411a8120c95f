/*
 * Callback interface that hands a received CmdPacket to its implementer.
 */
package cn.prinevel.interfaces;

import cn.prinevel.utils.cmdpacket.CmdPacket;

public interface IPacketNotify {
    public void OnC2SReceivedPacket(CmdPacket recvPacket) ;
}
