// Stand-in for the game's server (player dungeons, the store page, rewards, the manual); it is not
// the real server. It listens on 127.0.0.1 and answers the URLs the game names; a hosts file
// (-Djdk.net.hosts.file) points the game's host names here. It keeps what is uploaded, in memory.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {
	/** A dungeon a player uploaded: the map file of add, the player file of addp. */
	public static final class Entry {
		public int id;
		public String uid, dname, level, version, icondata;
		public byte[] map, player;
	}

	/** The rewards the store page offers: reward id -> {item id, count}. */
	static final int[][] REWARDS = {{1, 11, 3}, {2, 4, 2}};

	public static final List<Entry> dungeons = new ArrayList<Entry>();
	/** Set by a test: uploads are refused with an error status, as a full or failing server would. */
	public static boolean refuseUploads;
	/** Set by a test: a reward's confirmation (status 4) is refused, as a failing server would. */
	public static boolean refuseConfirmations;
	static final List<String> granted = new ArrayList<String>();
	private static HttpServer server;

	private GameServer() {}

	/** Starts the server on 127.0.0.1:port once; later calls keep it. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", GameServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	public static synchronized void clear() {
		dungeons.clear();
		granted.clear();
		refuseUploads = false;
		refuseConfirmations = false;
	}

	private static Map<String, String> query(HttpExchange x) {
		Map<String, String> q = new HashMap<String, String>();
		String s = x.getRequestURI().getRawQuery();
		if (s == null) return q;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		Map<String, String> q = query(x);
		byte[] body = x.getRequestBody().readAllBytes();
		byte[] out;
		String type = "text/html; charset=utf-8";
		synchronized (GameServer.class) {
			if (refuseUploads && (path.endsWith("/dungeons/add") || path.endsWith("/dungeons/addp"))) {
				reply(x, 503, "uploads refused".getBytes(), type);
				return;
			} else if (path.endsWith("/dungeons/add")) {
				Entry e = new Entry();
				e.id = dungeons.size() + 1;
				e.uid = q.get("uid");
				e.dname = q.get("dname");
				e.level = q.get("level");
				e.version = q.get("version");
				e.icondata = q.get("icondata");
				e.map = body;
				dungeons.add(e);
				out = ("" + e.id).getBytes();
			} else if (path.endsWith("/dungeons/addp")) {
				Entry e = null;
				for (Entry d : dungeons) if (d.player == null && d.uid != null && d.uid.equals(q.get("uid"))) e = d;
				if (e == null) { reply(x, 404, "no map uploaded".getBytes(), type); return; }
				e.player = body;
				out = ("" + e.id).getBytes();
			} else if (path.endsWith("/dungeons/indexsp")) {
				StringBuilder s = new StringBuilder("<html><body><h1>Dungeons</h1>\n");
				for (Entry e : dungeons) {
					if (e.player != null) s.append("<p><a href=\"dnjn://").append(e.id).append("\">").append(html(e.dname))
							.append("</a> level ").append(html(e.level)).append("</p>\n");
				}
				out = s.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith("/dungeons/get") || path.endsWith("/dungeons/getp")) {
				Entry e = find(q.get("id"));
				byte[] f = e == null ? null : path.endsWith("/getp") ? e.player : e.map;
				if (f == null) { reply(x, 404, "no such dungeon".getBytes(), type); return; }
				out = f;
				type = "application/octet-stream";
			} else if (path.endsWith("/a_rewards/buyitems")) {
				StringBuilder s = new StringBuilder("<html><body><h1>Shop</h1>\n");
				s.append("<p><a href=\"buyitem://buy?id=ore_pack&itemid=11&num=5&type=0\">5 ores</a></p>\n");
				s.append("<p><a href=\"restore://purchases\">Restore purchases</a></p>\n");
				for (int[] r : REWARDS) {
					s.append("<p><a href=\"reward://offer?tappid=").append(r[0]).append("&rewardid=").append(r[0]).append("\">Reward ").append(r[0]).append("</a>");
					s.append(" <a href=\"getreward://get?itemid=").append(r[1]).append("&rewardid=").append(r[0]).append("\">Receive</a></p>\n");
				}
				out = s.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith("/a_rewards/process")) {
				int[] r = reward(q.get("reid"));
				String key = q.get("uid") + "/" + q.get("reid");
				if ("3".equals(q.get("status"))) {
					out = (r == null ? "-1,0" : r[1] + "," + (granted.contains(key) ? 0 : r[2])).getBytes();
				} else if ("4".equals(q.get("status"))) {
					out = (r != null && !refuseConfirmations && !granted.contains(key) && granted.add(key) ? "1" : "0").getBytes();
				} else {
					out = "0".getBytes();
				}
				type = "text/plain";
			} else if (path.endsWith("/manual/index.php")) {
				out = ("<html><body><h1>Manual</h1><p>Tap the left or right of the screen to turn, the middle to walk."
						+ " Touch an enemy to attack.</p></body></html>").getBytes(StandardCharsets.UTF_8);
			} else {
				reply(x, 404, "not found".getBytes(), type);
				return;
			}
		}
		reply(x, 200, out, type);
	}

	private static Entry find(String id) {
		for (Entry e : dungeons) if (("" + e.id).equals(id)) return e;
		return null;
	}

	private static int[] reward(String id) {
		for (int[] r : REWARDS) if (("" + r[0]).equals(id)) return r;
		return null;
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}

	private static void reply(HttpExchange x, int code, byte[] out, String type) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(out);
		}
	}
}
