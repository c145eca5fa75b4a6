// Stand-in for the SDK's server (init, user centre and billing), which can't be had here: a plain
// HTTP server on the host and port of the settings' init URL (127.0.0.1) that answers each request
// from what it was sent. The tests and the start command start it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer
{
	private final HttpServer server;
	private final String appKey;
	/** the user-centre key that the init answer hands out */
	private final String userKey = UUID.randomUUID().toString();
	private final Map<String, String> limitedDevices = new ConcurrentHashMap<>();
	private volatile boolean paid = false;

	public SdkServer(String settingsFile) throws Exception
	{
		JSONObject settings = new JSONObject(new String(Files.readAllBytes(Paths.get(settingsFile)), StandardCharsets.UTF_8));
		URI initUrl = URI.create(settings.getJSONArray("initUrl").getString(0));
		String base = "http://" + initUrl.getHost() + ":" + initUrl.getPort();
		appKey = settings.getString("appKey");
		server = HttpServer.create(new InetSocketAddress(initUrl.getHost(), initUrl.getPort()), 0);
		server.createContext(initUrl.getPath(), handler(exchange -> {
			JSONObject request = new JSONObject(body(exchange));
			JSONObject appinfo = new JSONObject().put("secretKey", userKey).put("serviceCode", request.getString("serviceCode"));
			JSONObject data = new JSONObject().put("user_url", base + "/user").put("page_url", base + "/page/").put("appinfo", appinfo);
			return des(Cipher.ENCRYPT_MODE, answer("1", "0", "", data), appKey);
		}));
		server.createContext("/user", handler(exchange ->
				des(Cipher.ENCRYPT_MODE, userAnswer(new JSONObject(des(Cipher.DECRYPT_MODE, body(exchange), userKey))), userKey)));
		server.start();
	}

	/** Billing answers unpaid until a test sets it paid. */
	public void setPaid(boolean paid) { this.paid = paid; }

	/** Logins from this device get the limit. */
	public void setLimited(String deviceId, String limitDesc) { limitedDevices.put(deviceId, limitDesc); }

	public void stop() { server.stop(0); }

	private String userAnswer(JSONObject request) throws JSONException
	{
		String action = request.getString("action");
		String deviceId = request.getString("deviceId");
		JSONObject data = request;
		if ("login".equals(action)) {
			String limitDesc = limitedDevices.get(deviceId);
			data = limitDesc != null
					? new JSONObject().put("limit", new JSONObject().put("isLimit", "1").put("limitDesc", limitDesc))
					: new JSONObject().put("userId", uuid(deviceId));
		} else if ("pay".equals(action)) {
			if (!paid) {
				return answer("0", "2001", "unpaid", null);
			}
			data = new JSONObject().put("orderId", uuid(request.getString("payInfo"))).put("payInfo", request.getString("payInfo"));
		} else if ("pushtoken".equals(action)) {
			data.put("pushToken", uuid("push" + deviceId));
		}
		return answer("1", "0", "ok", data);
	}

	private static String uuid(String from) { return UUID.nameUUIDFromBytes(from.getBytes(StandardCharsets.UTF_8)).toString(); }

	private static String answer(String status, String errorCode, String errorDesc, JSONObject data) throws JSONException
	{
		return new JSONObject().put("status", status).put("errorCode", errorCode).put("errorDesc", errorDesc).put("data", data).toString();
	}

	private static String des(int mode, String text, String key) throws Exception
	{
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), 0, 8, "DES"));
		if (mode == Cipher.ENCRYPT_MODE) {
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private interface Answer
	{
		String of(HttpExchange exchange) throws Exception;
	}

	/** Sends the answer, or 400 when the request can't be read. */
	private static HttpHandler handler(Answer answer)
	{
		return exchange -> {
			byte[] out;
			try {
				out = answer.of(exchange).getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				out = new byte[0];
			}
			exchange.sendResponseHeaders(out.length > 0 ? 200 : 400, out.length > 0 ? out.length : -1);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(out);
			}
		};
	}

	private static String body(HttpExchange exchange) throws Exception
	{
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}
}
