/*
 * Stand-in for the school's SOAP web service, which can't be had here (see README). It answers
 * only the methods this program calls, computing each reply from the request and the records in
 * school-data.txt; replies to notices and elective picks are kept in memory.
 * Run alone: java stubs/school/SchoolServer.java [port] [data file]
 */
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SchoolServer {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final File dataFile;
	private final List<String[]> records = new ArrayList<>();
	/** notice id -> replies */
	private final Map<String, List<String>> replies = new HashMap<>();
	/** student mcid -> elective picks (lid:type) */
	public final Map<String, List<String>> picks = new HashMap<>();
	private HttpServer server;

	public SchoolServer(String dataFile) throws IOException {
		this.dataFile = new File(dataFile);
		for (String line : Files.readAllLines(this.dataFile.toPath(), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				records.add(line.split("\\|", -1));
			}
		}
	}

	/** Starts on the loopback address; port 0 takes a free one. Returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		SchoolServer s = new SchoolServer(args.length > 1 ? args[1] : "stubs/school/school-data.txt");
		int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("school web service stand-in at http://127.0.0.1:" + port + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if ("GET".equals(ex.getRequestMethod())) {
			File photo = new File(new File(dataFile.getParentFile(), "head"), path.substring(path.lastIndexOf('/') + 1));
			if (path.contains("/head/") && photo.isFile()) {
				send(ex, 200, "image/jpeg", Files.readAllBytes(photo.toPath()));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		String method = "?", ns = "";
		Map<String, String> p = new HashMap<>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element body = (Element) f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()))
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Element call = children(body).get(0);
			method = call.getLocalName();
			ns = call.getNamespaceURI();
			for (Element e : children(call)) {
				p.put(e.getLocalName(), e.getTextContent());
			}
			Object result;
			synchronized (this) {
				result = answer(method, p);
			}
			StringBuilder xml = new StringBuilder("<").append(method).append("Response xmlns=\"").append(ns).append("\">");
			if (result != null) {
				xml.append('<').append(method).append("Result>");
				write(xml, result);
				xml.append("</").append(method).append("Result>");
			}
			xml.append("</").append(method).append("Response>");
			send(ex, 200, "text/xml; charset=utf-8", envelope(xml.toString()));
		} catch (Exception e) {
			send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ esc(method + ": " + e.getMessage()) + "</faultstring></soap:Fault>"));
		}
	}

	/** A list of rows, one row (Map), a text, or null for no result at all. */
	private Object answer(String method, Map<String, String> p) {
		String gh = p.get("gh");
		switch (method) {
		case "App_Evaluation_ResultByTeacher": {
			List<Map<String, String>> rows = new ArrayList<>();
			for (String code : distinct(courses(c -> c[2].equals(gh)), 3)) {
				List<String[]> cs = courses(c -> c[2].equals(gh) && c[3].equals(code));
				if (!scores(cs).isEmpty()) {
					rows.add(row("lesson_name", cs.get(0)[4], "mark", avg(scores(cs)), "lesson_code", code));
				}
			}
			return rows;
		}
		case "App_EvaluationBjListByTeacher": {
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] c : courses(c -> c[2].equals(p.get("teacher_gh")) && c[3].equals(p.get("lesson_code")))) {
				if (!scores(List.<String[]>of(c)).isEmpty()) {
					rows.add(row("bjname", c[5], "mark", avg(scores(List.<String[]>of(c))), "term", c[6]));
				}
			}
			return rows;
		}
		case "App_EvaluationIndexByTeacher": {
			List<String[]> cs = courses(c -> c[2].equals(p.get("teacher_gh")) && c[3].equals(p.get("lesson_code"))
					&& c[6].equals(p.get("term")));
			List<String[]> scores = scores(cs);
			Set<String> classes = new HashSet<>(distinct(cs, 5));
			String yp = String.valueOf(distinct(scores, 2).size());
			String zp = String.valueOf(select("student", s -> classes.contains(s[5])).size());
			List<Map<String, String>> rows = new ArrayList<>();
			for (String index : distinct(scores, 3)) {
				List<String[]> of = new ArrayList<>(scores);
				of.removeIf(s -> !s[3].equals(index));
				rows.add(row("term", p.get("term"), "teacher_gh", p.get("teacher_gh"), "indexname", index,
						"lesson_code", p.get("lesson_code"), "avggrade", avg(of), "yp", yp, "zp", zp));
			}
			return rows;
		}
		case "App_View_Evaluation_Remark": {
			Set<String> kcids = new HashSet<>(distinct(courses(c -> c[2].equals(gh) && c[3].equals(p.get("lesson_code"))), 1));
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] r : select("remark", r -> kcids.contains(r[1]))) {
				rows.add(row("remark", r[2], "intime", r[3]));
			}
			return rows;
		}
		case "SearchStudent": {
			String key = p.get("xh_or_xm");
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] s : select("student", s -> "1".equals(p.get("type")) ? s[2].equals(key) : s[3].contains(key))) {
				rows.add(row("lname", s[3], "lid", s[2], "describe", s[5], "ch", s[1]));
			}
			// pages of 30, from page 1
			int from = Math.min(rows.size(), 30 * (Integer.parseInt(p.getOrDefault("page", "1")) - 1));
			return rows.subList(from, Math.min(rows.size(), from + 30));
		}
		case "GetStudentInfo": {
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] s : select("student", s -> s[1].equals(p.get("mcid")))) {
				String[] labels = { "姓名", "学号", "性别", "班级", "电话" };
				for (int i = 0; i < labels.length; i++) {
					rows.add(row("extend1", labels[i], "extend2", s[new int[] { 3, 2, 4, 5, 6 }[i]]));
				}
			}
			return rows;
		}
		case "saveMurpSmsRecv":
		case "getMurpSmsRecv": {
			List<String[]> notice = select("notice", n -> n[1].equals(p.get("id")));
			if (notice.isEmpty()) {
				return null;
			}
			List<String> list = replies.computeIfAbsent(p.get("id"), k -> new ArrayList<>());
			if (method.startsWith("save")) {
				list.add(p.get("mcid") + ":" + p.get("value"));
			}
			return row("Id", p.get("id"), "Type", notice.get(0)[2], "Subcount", String.valueOf(list.size()));
		}
		case "studentXKDO": {
			List<String> list = picks.computeIfAbsent(p.get("mcid"), k -> new ArrayList<>());
			for (String pick : p.get("lBox").split("\\\\")) {
				if (!pick.isEmpty()) {
					list.add(pick);
				}
			}
			return String.valueOf(list.size());
		}
		case "GetTeacherTodayList": {
			int today = LocalDate.now().getDayOfWeek().getValue();
			String now = LocalTime.now().toString().substring(0, 5);
			String term = setting("term");
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] n : select("notice", n -> n[5].compareTo(LocalDate.now().toString()) >= 0)) {
				rows.add(row("id", "0", "lesson", n[3], "begintime", n[4], "classroom", "", "occupancy", "", "kcid", "",
						"teacher", "", "week", "", "endtime", n[5], "weeknum", "", "bid", n[1], "bname", "",
						"extend1", n[2], "extend2", "", "extend3", ""));
			}
			for (String[] c : courses(c -> c[2].equals(gh) && c[6].equals(term))) {
				for (String[] s : select("slot", s -> s[1].equals(c[1]) && s[2].equals(String.valueOf(today)))) {
					rows.add(row("id", s[4].compareTo(now) < 0 ? "3" : "2", "lesson", c[4], "begintime", s[3],
							"classroom", s[5], "occupancy", String.valueOf(select("student", st -> st[5].equals(c[5])).size()),
							"kcid", c[1], "teacher", teacherName(gh), "week", s[2], "endtime", s[4], "weeknum", c[8],
							"bid", c[7], "bname", c[5], "extend1", c[3], "extend2", c[6], "extend3", gh));
				}
			}
			return rows;
		}
		case "GetTeacherNextTermTimetable": {
			String term = setting("nextterm");
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] c : courses(c -> c[2].equals(gh) && c[6].equals(term))) {
				for (String[] s : select("slot", s -> s[1].equals(c[1]))) {
					rows.add(row("week", s[2], "begintime", s[3], "endtime", s[4], "lesson", c[4], "classroom", s[5]));
				}
			}
			return rows;
		}
		case "GetCourseProgress": {
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] r : select("progress", r -> r[1].equals(p.get("kcid")))) {
				rows.add(row("Occupancy", r[2], "Lesson", r[3], "Endtime", r[4]));
			}
			return rows;
		}
		case "TeacherSec":
		case "GetTeachExamPlan":
		case "GetTeacherinvigilate":
		case "GetTeacherWorkHour":
		case "GetTeacherNextTermLesson": {
			List<Map<String, String>> rows = new ArrayList<>();
			for (String[] r : select("content", r -> r[1].equals(method) && r[2].equals(gh))) {
				rows.add(row("extend1", r[3], "extend2", r[4]));
			}
			return rows;
		}
		default:
			throw new IllegalArgumentException("unknown method");
		}
	}

	private List<String[]> select(String kind, Predicate<String[]> where) {
		List<String[]> out = new ArrayList<>();
		for (String[] r : records) {
			if (r[0].equals(kind) && where.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	private List<String[]> courses(Predicate<String[]> where) {
		return select("course", where);
	}

	/** The scores given in these courses. */
	private List<String[]> scores(List<String[]> courses) {
		Set<String> kcids = new HashSet<>(distinct(courses, 1));
		return select("score", s -> kcids.contains(s[1]));
	}

	private String setting(String name) {
		return select("setting", s -> s[1].equals(name)).get(0)[2];
	}

	private String teacherName(String gh) {
		List<String[]> t = select("teacher", r -> r[1].equals(gh));
		return t.isEmpty() ? "" : t.get(0)[2];
	}

	private static List<String> distinct(List<String[]> rows, int field) {
		List<String> out = new ArrayList<>();
		for (String[] r : rows) {
			if (!out.contains(r[field])) {
				out.add(r[field]);
			}
		}
		return out;
	}

	/** Average of the grades (field 4), one decimal. */
	private static String avg(List<String[]> scores) {
		double sum = 0;
		for (String[] s : scores) {
			sum += Double.parseDouble(s[4]);
		}
		return String.format(java.util.Locale.ROOT, "%.1f", sum / scores.size());
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder xml, Object result) {
		if (result instanceof List) {
			for (Map<String, String> r : (List<Map<String, String>>) result) {
				xml.append("<row>");
				write(xml, r);
				xml.append("</row>");
			}
		} else if (result instanceof Map) {
			for (Map.Entry<String, String> e : ((Map<String, String>) result).entrySet()) {
				xml.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
			}
		} else {
			xml.append(esc(result.toString()));
		}
	}

	private static List<Element> children(Element e) {
		List<Element> out = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				out.add((Element) n);
			}
		}
		return out;
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
