/*
 * Implements the server calls by posting a URL-encoded form through HttpClientUtil and unwrapping
 * the JSON envelope in request, which throws when success is not true. Each public method turns
 * the data array into row arrays or components. Each one catches every exception and converts it
 * through failed into an unsuccessful ApiResult, so callers get a result object instead of an
 * exception.
 */
package unnamed;

import com.ralrevia.object.ApiResult;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.ImportGoujianTask;
import com.jalvonor.util.CrackCalculator;
import com.jalvonor.util.HttpClientUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器接口的实现。地址为 HttpClientUtil 的基地址加下面的路径，POST 表单（UTF-8），
 * 返回 JSON：{"success":true|false, "msg":"...", "data":...}
 * <ul>
 * <li>login：username=..&amp;password=..；成功时响应头 Authorization 带令牌，以后的请求都带上它</li>
 * <li>entrustNos：无参数；data = [{"wtbh":"委托编号","gcmc":"工程名称"}, ...]</li>
 * <li>components：wtbh=..；data = 构件数组，格式与U盘文件相同（见 ImportGoujianTask.toGoujian）</li>
 * </ul>
 */
public class ServerApiClient implements ServerApiService {

	@Override
	public ApiResult login(String userName, String password) {
		try {
			// The response data is ignored; login counts as successful only because request did
			// not throw.
			request("login", "username=" + encode(userName) + "&password=" + encode(password));
			return new ApiResult(true, null, null);
		} catch (Exception e) {
			return failed(e);
		}
	}

	@Override
	public ApiResult fetchEntrustNos() {
		try {
			JSONArray array = request("entrustNos", "");
			List rows = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// Each row is a two-element array. A missing wtbh throws and fails the whole call,
				// while a missing gcmc becomes an empty string.
				rows.add(new Object[] { o.getString("wtbh"), o.optString("gcmc") });
			}
			return new ApiResult(true, null, rows);
		} catch (Exception e) {
			return failed(e);
		}
	}

	public ApiResult queryComponents(String wtbh) {
		try {
			JSONArray array = request("components", "wtbh=" + encode(wtbh));
			List components = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				GoujianObject goujian = ImportGoujianTask.toGoujian(array.getJSONObject(i));
				// Every component gets the queried wtbh before its crack depth is calculated.
				goujian.setWtbh(wtbh);
				// 由声时值计算裂缝深度
				CrackCalculator.calculate(goujian);
				components.add(goujian);
			}
			return new ApiResult(true, null, components);
		} catch (Exception e) {
			return failed(e);
		}
	}

	private static JSONArray request(String path, String body) {
		JSONObject res = new JSONObject(HttpClientUtil.post(body, HttpClientUtil.buildUrl(path)));
		// optBoolean yields false when success is absent, so such a response also fails, with msg
		// (or an empty string) as the message.
		if (!res.optBoolean("success")) {
			throw new IllegalStateException(res.optString("msg"));
		}
		return res.optJSONArray("data");
	}

	private static ApiResult failed(Exception e) {
		// A RequestException gets a fixed cannot-connect message. Any other exception passes on
		// its own message, including the server's msg thrown by request.
		return new ApiResult(false, e instanceof RequestException ? "无法连接服务器" : e.getMessage(), null);
	}

	@SneakyThrows
	private static String encode(String s) {
		// SneakyThrows lets the checked encoding exception escape undeclared; UTF-8 is a charset
		// every Java platform supports.
		return URLEncoder.encode(s, "UTF-8");
	}
}
