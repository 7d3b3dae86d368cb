package fenbelio.util.network;

import static fenbelio.TestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import fenbelio.communication.xmppmanager.ping.packet.Ping;
import fenbelio.db.MURP_SQLite_Helper;
import fenbelio.ui.activity.MURP_School_Notice;
import host.Start;

/** Public calls whose screens are not part of this program. */
@RunWith(RobolectricTestRunner.class)
public class MURP_Public_CallsTest {

	private final Context con = RuntimeEnvironment.getApplication();
	private SQLiteDatabase db;

	@Before
	public void setUp() throws Exception {
		Start.boot();
		db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
	}

	@After
	public void tearDown() {
		Start.shutdown();
	}

	private String notice(int id) {
		Cursor c = db.rawQuery("select replycontent, expire from murp_messagecontentschool where id = " + id, null);
		c.moveToFirst();
		String s = c.getString(0) + "/" + c.getInt(1);
		c.close();
		return s;
	}

	@Test
	public void noticeRepliesUpdateTheLocalNotice() {
		db.execSQL("insert into murp_messagecontentschool (id) values (9001)");
		db.execSQL("insert into murp_messagecontentschool (id) values (9002)");
		assertEquals("1", MURP_School_Notice_Reply_Webservice.get("9002", 1001, "同意", con));
		assertEquals(0, MURP_School_Notice.errorCode);
		assertEquals("type 2 expires after a reply", "1/1", notice(9002));
		assertEquals("1", MURP_School_Notice_Reply_Webservice.get("9001", 1001, "收到", con));
		assertEquals("2", MURP_School_Notice_Reply_Webservice.get("9001", 1002, "收到", con));
		assertEquals("2/0", notice(9001));
		assertTrue(MURP_School_Notice_Reply_Webservice.getupdata("9001", con));
		assertEquals("type 1 expires after a refresh", "2/1", notice(9001));

		assertEquals("", MURP_School_Notice_Reply_Webservice.get("9999", 1001, "同意", con));
		assertEquals("no such notice on the server", -1, MURP_School_Notice.errorCode);
		assertFalse(MURP_School_Notice_Reply_Webservice.getupdata("9999", con));
		db.execSQL("delete from murp_messagecontentschool where id = 9002");
		assertEquals("", MURP_School_Notice_Reply_Webservice.get("9002", 1001, "同意", con));
		assertEquals("no local notice", -2, MURP_School_Notice.errorCode);
		assertFalse(MURP_School_Notice_Reply_Webservice.getupdata("9002", con));
		setOnline(false);
		assertEquals("", MURP_School_Notice_Reply_Webservice.get("9001", 1001, "收到", con));
		assertEquals(-3, MURP_School_Notice.errorCode);
	}

	private void message(int umcid, int sendumcid, String time, String type) {
		db.execSQL("insert into murp_messagecontent (umcid, groupid, content, sendtime, sendumcid, messagetype, type, state)"
				+ " values (?, 0, ?, ?, ?, ?, 1, 0)", new Object[] { umcid, "m " + time, time, sendumcid, type });
	}

	@Test
	public void localChatHistoryPagesAndTimeLabels() throws Exception {
		message(2001, 1001, "2012-12-01 10:00:00", "person");
		message(1001, 2001, "2012-12-01 10:02:00", "person");
		message(2001, 1001, "2012-12-01 10:10:00", "person");
		message(2001, 1001, "2012-12-01 10:11:00", "group");
		message(3001, 1001, "2012-12-01 10:12:00", "person");
		List<String> shown = new ArrayList<>();
		for (HashMap<String, Object> m : MURP_Send_Data.SecContentViewLocal(1001, 2001, 1, con)) {
			shown.add(m.get("sendtime") + "|" + m.get("content") + "|" + m.get("sendumcid"));
		}
		assertEquals(Arrays.asList("2012-12-01 10:00:00|m 2012-12-01 10:00:00|1001", " |m 2012-12-01 10:02:00|2001",
				"2012-12-01 10:10:00|m 2012-12-01 10:10:00|1001"), shown);

		for (int i = 0; i < 22; i++) {
			message(2001, 1001, String.format("2012-12-02 10:%02d:00", i), "person");
		}
		ArrayList<HashMap<String, Object>> page1 = MURP_Send_Data.SecContentViewLocal(1001, 2001, 1, con);
		assertEquals(20, page1.size());
		assertEquals("2012-12-02 10:02:00", page1.get(0).get("tSendTime"));
		assertEquals("2012-12-02 10:21:00", page1.get(19).get("tSendTime"));
		assertEquals(5, MURP_Send_Data.SecContentViewLocal(1001, 2001, 2, con).size());

		db.execSQL("insert into murp_ccontent (mcid, type, content, tSendTime, state, media, path, sendumcid)"
				+ " values (2001, 1, 'old', '2012-12-01 09:00:00', 0, 1, '', '1001')");
		db.execSQL("insert into murp_ccontent (mcid, type, content, tSendTime, state, media, path, sendumcid)"
				+ " values (2001, 1, 'new', '2012-12-01 09:30:00', 0, 1, '', '2001')");
		ArrayList<HashMap<String, Object>> last = MURP_Send_Data.SecContentViewLocalLast(1001, 2001, 1, con);
		assertEquals(1, last.size());
		assertEquals("new", last.get(0).get("content"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2012-12-01 09:30:00"), last.get(0).get("tSendTime"));
	}

	private static HashMap<String, Object> pick(boolean selected, int lid, int type) {
		HashMap<String, Object> m = new HashMap<>();
		m.put("isSelect", selected);
		m.put("lid", lid);
		m.put("type", type);
		return m;
	}

	@Test
	public void electivePicksAreSubmitted() {
		ArrayList<HashMap<String, Object>> box = new ArrayList<>(Arrays.asList(pick(true, 3, 1), pick(false, 4, 2), pick(true, 5, 2)));
		assertTrue(School_My_College_XK_Submit.MutualLessonSubmit(2001, box, con));
		assertEquals(Arrays.asList("3:1", "5:2"), Start.server.picks.get("2001"));
		Start.server.stop();
		assertFalse(School_My_College_XK_Submit.MutualLessonSubmit(2001, box, con));
	}

	@Test
	public void aReceivedPingIsParsedByTheRegisteredProvider() throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new java.io.StringReader(
				"<iq type=\"get\" id=\"p1\" from=\"server\" to=\"me\"><ping xmlns=\"urn:xmpp:ping\"/></iq>"));
		parser.next();
		IQ iq = PacketParserUtils.parseIQ(parser, null);
		assertTrue(iq instanceof Ping);
		assertEquals("p1", iq.getPacketID());
		assertTrue(iq.toXML(), iq.toXML().contains("<ping xmlns=\"urn:xmpp:ping\"/>"));
	}
}
