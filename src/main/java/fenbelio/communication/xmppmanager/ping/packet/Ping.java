/*
 * Heartbeat IQ packet whose only child is an empty ping element in the urn:xmpp:ping namespace.
 */
package fenbelio.communication.xmppmanager.ping.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 心跳包
 */
public class Ping extends IQ {

	@Override
	public String getChildElementXML() {
		return "<ping xmlns=\"urn:xmpp:ping\"/>";
	}
}
