/*
 * Runs each request as a Call tracked in mCalls. request or download registers the Call, and a
 * shared daemon pool does the blocking I/O and parsing. The outcome is posted to the main looper,
 * where finish removes the Call and decides whether the callback still fires. cancel sets the
 * Call's flag and disconnects its live connection, so a Call marked canceled never reaches
 * onHandlerUI or onException. Worker, main and caller threads all touch mCalls, so each access
 * locks it.
 */
package com.eltetor.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ZalvoLix.application.LApplication;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.entity.LReqFile;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.net.ILNetworkCallback;
import com.ZalvoLix.util.L;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP 传输：在工作线程 POST（JSON 请求体或 multipart 上传）并解析，结果回到主线程。
 */
public class MNetwork implements ILNetwork {
	private static final String TAG = "MNetwork";
	/** multipart 中文件部分的字段名 */
	public static final String FILE_FIELD = "file";
	/**
	 * Milliseconds: 15 s to connect and 30 s between reads, applied to every connection opened by
	 * open.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/**
	 * A cached pool gives one thread per concurrent call and reuses idle ones; the threads are
	 * daemons, so pending requests do not keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "MNetwork");
			t.setDaemon(true);
			return t;
		}
	});

	private final List<Call> mCalls = new ArrayList<Call>();

	private static class Call {
		final int requestId;
		/**
		 * Written by cancel on the caller's thread and read by finish on the main thread, hence
		 * volatile.
		 */
		volatile boolean canceled;
		/**
		 * Set by open on the pool thread so cancel can disconnect a call that is still blocked in
		 * I/O.
		 */
		volatile HttpURLConnection conn;

		Call(int requestId) {
			this.requestId = requestId;
		}
	}

	@Override
	public void request(final LReqEntity entity, final int requestId, final ILNetworkCallback callback) {
		final Call call = new Call(requestId);
		// With no connected active network the call fails at once with NETWORK_EXC, still
		// delivered on the main thread; it is never added to mCalls, so cancel cannot reach it.
		if (!isNetworkConnected()) {
			postException(call, callback, LReqResultState.NETWORK_EXC);
			return;
		}
		synchronized (mCalls) {
			mCalls.add(call);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				LReqResultState state = null;
				LMessage msg = null;
				try {
					String body = send(entity, call);
					msg = callback.onParse(body, requestId);
					// Back params from the request entity are copied onto the parsed message; a
					// null message or null params skip this step.
					if (msg != null && entity.getBackParams() != null) {
						msg.setMap(entity.getBackParams());
					}
				} catch (IOException e) {
					// A disconnect made by cancel also surfaces here as an IOException, but finish
					// then suppresses the report.
					state = LReqResultState.NETWORK_EXC;
					L.e(TAG, requestId + " " + e);
				} catch (LLoginException e) {
					state = LReqResultState.LOGIN_ERROR;
				} catch (JSONException | JsonParseException | NullPointerException e) {
					state = LReqResultState.PARSE_EXC;
					L.e(TAG, requestId + " " + e);
				} catch (Exception e) {
					state = LReqResultState.OTHER_EXC;
					L.e(TAG, requestId + " " + e);
				}
				// state stays null only when send and onParse both returned normally.
				if (state != null) {
					postException(call, callback, state);
					return;
				}
				final LMessage result = msg;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Because this check runs on the main thread, a cancel that arrives after
						// a successful parse but before this point still suppresses the callback.
						if (finish(call)) {
							callback.onHandlerUI(result, requestId);
						}
					}
				});
			}
		});
	}

	/** 取消该 id 正在进行的请求，其结果不再回调 */
	public void cancel(int requestId) {
		synchronized (mCalls) {
			for (Call call : mCalls) {
				if (call.requestId == requestId) {
					// Every listed Call with the id is marked, so duplicate ids are all canceled.
					// The flag is set before disconnecting, so the IOException that follows is
					// already suppressed.
					call.canceled = true;
					HttpURLConnection conn = call.conn;
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}
	}

	/** 后台把 url 下载到 file，失败时回调 NETWORK_EXC */
	public void download(final String url, final File file, final int requestId, final ILNetworkCallback callback) {
		// Unlike request, no connectivity check is made; the Call is listed at once so cancel can
		// stop it.
		final Call call = new Call(requestId);
		synchronized (mCalls) {
			mCalls.add(call);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = open(url, call);
					InputStream in = null;
					OutputStream out = null;
					try {
						// Any status of 400 or more, e.g. 404, becomes an IOException and takes
						// the same failure path as a broken connection.
						if (conn.getResponseCode() >= 400) {
							throw new IOException("HTTP " + conn.getResponseCode());
						}
						in = conn.getInputStream();
						out = new FileOutputStream(file);
						copy(in, out);
					} finally {
						// Streams close before disconnect, and this finally block runs on success
						// and failure alike.
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
						conn.disconnect();
					}
					// Success only removes the Call from mCalls and sends no callback; here finish
					// runs on the pool thread, not the main thread.
					finish(call);
				} catch (IOException e) {
					L.e(TAG, "download " + url + " " + e);
					// The target file is deleted on any IOException, including one raised while
					// opening the connection.
					file.delete();
					postException(call, callback, LReqResultState.NETWORK_EXC);
				}
			}
		});
	}

	/** 结束一次请求（主线程），返回是否仍需回调 */
	private boolean finish(Call call) {
		synchronized (mCalls) {
			mCalls.remove(call);
		}
		// The Call is removed whether or not it was canceled; the return value tells the poster
		// whether to fire the callback.
		return !call.canceled;
	}

	private void postException(final Call call, final ILNetworkCallback callback, final LReqResultState state) {
		// Posting instead of calling directly keeps every callback on the main thread, even when
		// the failure is found on the caller's thread before any work starts.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (finish(call)) {
					callback.onException(state, call.requestId);
				}
			}
		});
	}

	private static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) LApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static HttpURLConnection open(String url, Call call) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// Stored before any I/O so that cancel can disconnect the connection from another thread.
		call.conn = conn;
		return conn;
	}

	private static String send(LReqEntity entity, Call call) throws IOException {
		HttpURLConnection conn = open(entity.getUrl(), call);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Caller headers are set first, so the Content-Type set below replaces any
			// Content-Type given here.
			if (entity.getHeaders() != null) {
				for (Map.Entry<String, ?> e : entity.getHeaders().entrySet()) {
					conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
				}
			}
			byte[] body;
			if (entity.isMultipart()) {
				// A random UUID with its 4 hyphens stripped leaves 32 hex characters, which makes
				// the boundary unlikely to appear in file data.
				String boundary = "----LBoundary" + UUID.randomUUID().toString().replace("-", "");
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				body = multipart(entity, boundary);
			} else {
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				// A null JSON body is sent as a zero-length POST; this path always encodes UTF-8,
				// while multipart uses the entity's charset.
				body = entity.getJsonBody() == null ? new byte[0] : entity.getJsonBody().getBytes("UTF-8");
			}
			// The whole body is built in memory first, so its exact length is known and
			// fixed-length mode can send a Content-Length.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Reading the status waits for the reply; 400 and above become an IOException, so the
			// body of an error reply is never parsed.
			int code = conn.getResponseCode();
			if (code >= 400) {
				throw new IOException("HTTP " + code + " " + entity.getUrl());
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, buf);
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return buf.toString("UTF-8");
		} finally {
			// Runs on every path, including the throw for an HTTP error.
			conn.disconnect();
		}
	}

	/** 文本参数各为一个字段，每个文件为一个 FILE_FIELD 字段 */
	private static byte[] multipart(LReqEntity entity, String boundary) throws IOException {
		// For params {uid=7} and one file, the body is: --B with headers naming uid, a blank line,
		// 7 and CRLF; then --B with name "file" and the filename, the file bytes and CRLF; then
		// --B-- to close.
		String charset = entity.getEncode().getCharset();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (entity.getParams() != null) {
			for (Map.Entry<String, String> e : entity.getParams().entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n").getBytes(charset));
				out.write(String.valueOf(e.getValue()).getBytes(charset));
				out.write("\r\n".getBytes(charset));
			}
		}
		// Every file goes under the same field name, so several files differ only by filename and
		// order.
		for (LReqFile file : entity.getFiles()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + FILE_FIELD
					+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: "
					+ file.getType().getContentType() + "\r\n\r\n").getBytes(charset));
			// File contents are read fully into memory along with the rest of the body.
			InputStream in = new FileInputStream(file.getFile());
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes(charset));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(charset));
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1; neither stream is closed here.
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
