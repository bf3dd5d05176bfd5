package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalvonor.util.HttpClientUtil;
import com.ralrevia.object.ApiResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServerApiClientTest {

	@BeforeClass
	public static void stub() throws Exception {
		WebStubSupport.startStub();
	}

	@Test
	public void httpClientUtilKeepsTheTokenAndRejectsBadStatus() throws Exception {
		HttpClientUtil.authToken = null;
		HttpClientUtil.setBaseUrl(WebStubSupport.url + "/app");
		assertTrue(HttpClientUtil.post("", HttpClientUtil.buildUrl("entrustNos")).contains("\"success\":false"));

		HttpClientUtil.post("username=admin&password=123456", HttpClientUtil.buildUrl("login"));
		assertNotNull(HttpClientUtil.authToken);
		assertTrue(HttpClientUtil.post("", HttpClientUtil.buildUrl("entrustNos")).contains("WT2024-002"));

		try {
			HttpClientUtil.post("", HttpClientUtil.buildUrl("nosuch"));
			fail();
		} catch (RequestException e) {
			// 非 200 的响应
		}

		// 没有内容长度（分块传输）的响应
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", ex -> {
			// A length of 0 makes HttpServer send the body chunked, so the client has to read
			// until the stream ends.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("{\"success\":true}".getBytes());
			ex.close();
		});
		chunked.start();
		try {
			assertEquals("{\"success\":true}", HttpClientUtil.post("", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/"));
		} finally {
			chunked.stop(0);
		}
	}

	@Test
	public void failuresComeBackAsFailedResults() {
		ServerApiClient client = new ServerApiClient();
		HttpClientUtil.setBaseUrl(WebStubSupport.url + "/app");
		assertTrue(client.login("admin", "123456").isSuccessful());
		ApiResult res = client.queryComponents("WT-NONE");
		assertFalse(res.isSuccessful());
		assertEquals("委托编号不存在", res.getMsg());

		// Nothing is expected to listen on port 9 of the loopback, so the connection is refused
		// and the client must map that to its connection message.
		HttpClientUtil.setBaseUrl("http://127.0.0.1:9/app");
		res = client.fetchEntrustNos();
		assertFalse(res.isSuccessful());
		assertEquals("无法连接服务器", res.getMsg());
	}
}
