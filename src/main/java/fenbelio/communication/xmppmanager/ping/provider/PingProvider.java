/*
 * Turns an incoming IQ element into a Ping packet without reading its XML.
 */
package fenbelio.communication.xmppmanager.ping.provider;

import fenbelio.communication.xmppmanager.ping.packet.Ping;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
*
* 心跳包解析器
*
*/
public class PingProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// The parser is left untouched, so every parsed IQ yields a new empty Ping.
		return new Ping();
	}

}
