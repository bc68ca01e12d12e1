/*
 * Backend replacement (stub server): files under the upload base (R.string.app_upload_url).
 * Seeded "files" rows are written at start ({name, text} as is, {name, width, height, color} as a
 * plain PNG); <upload base>/upload.do saves multipart file parts (reply read by
 * UploadImageHandler: result, msg, urls, minUrls); GET <upload base>/<name> serves them back.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class FileRoutes {

	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	private static final Pattern NAME = Pattern.compile(" name=\"([^\"]*)\"");

	static void register(StubServer s) throws IOException {
		System.setProperty("java.awt.headless", "true");
		for (JsonObject file : s.store().rows("files")) {
			Path path = s.filesDir().resolve(Call.str(file, "name"));
			if (file.has("text")) {
				Files.writeString(path, Call.str(file, "text"));
			} else {
				BufferedImage image = new BufferedImage(file.get("width").getAsInt(), file.get("height").getAsInt(),
						BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = image.getGraphics();
				g.setColor(Color.decode(Call.str(file, "color")));
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				g.dispose();
				ImageIO.write(image, "png", path.toFile());
			}
		}
		s.routes.put(s.uploadPath() + "/upload.do", FileRoutes::upload);
	}

	/** Multipart form: text parts (e.g. type) and file parts, each saved under a new name. */
	private static JsonObject upload(Call c) throws IOException {
		String contentType = c.exchange.getRequestHeaders().getFirst("Content-Type");
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		JsonArray urls = new JsonArray();
		if (at >= 0) {
			String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			String type = "";
			int pos = indexOf(c.raw, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length + 2;
				int next = indexOf(c.raw, delim, start);
				int headEnd = indexOf(c.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (next < 0 || headEnd < 0 || headEnd > next) {
					break;
				}
				String head = new String(c.raw, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(c.raw, headEnd + 4, next - 2);
				Matcher file = FILENAME.matcher(head);
				Matcher name = NAME.matcher(head);
				if (file.find()) {
					String original = file.group(1);
					int dot = original.lastIndexOf('.');
					String saved = c.store().nextId() + (dot >= 0 ? original.substring(dot) : ".jpg");
					Files.write(c.server.filesDir().resolve(saved), data);
					String url = c.server.uploadUrl() + "/" + saved;
					JsonObject row = new JsonObject();
					row.addProperty("name", original);
					row.addProperty("url", url);
					row.addProperty("type", type);
					c.store().add("uploads", row);
					urls.add(url);
				} else if (name.find() && name.group(1).equals("type")) {
					type = new String(data, StandardCharsets.UTF_8);
				}
				pos = next;
			}
		}
		JsonObject reply = new JsonObject();
		if (urls.isEmpty()) {
			reply.addProperty("result", "fail");
			reply.addProperty("msg", "没有收到图片");
			return reply;
		}
		reply.addProperty("result", "success");
		reply.addProperty("msg", "上传成功");
		reply.add("urls", urls);
		reply.add("minUrls", urls.deepCopy());
		return reply;
	}

	/** GET <upload base>/<name>: a saved file; false when the path is not one. */
	static boolean serve(StubServer s, HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String prefix = s.uploadPath() + "/";
		if (!path.startsWith(prefix) || path.indexOf('/', prefix.length()) >= 0) {
			return false;
		}
		Path file = s.filesDir().resolve(path.substring(prefix.length()));
		if (path.length() == prefix.length() || !Files.isRegularFile(file)) {
			return false;
		}
		String name = file.getFileName().toString().toLowerCase();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
				: name.endsWith(".gif") ? "image/gif"
				: name.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
		StubServer.send(ex, 200, type, Files.readAllBytes(file));
		return true;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
