package unnamed;

import com.ralrevia.object.ApiResult;
import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;
import com.ralrevia.object.GongChengObject;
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
 * <li>components：wtbh=..；data = 构件数组 [{"gjbh","gjmc","gjbw","gcmc","jcfs","csrq",
 * "cracks":[{"bh","shengsuzhi","cedian":[{"bh","jcsj","ssz":[四个声时值]}]}]}]</li>
 * </ul>
 */
public class ServerApiClient implements ServerApiService {

	@Override
	public ApiResult login(String userName, String password) {
		try {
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
				components.add(toGoujian(array.getJSONObject(i), wtbh));
			}
			return new ApiResult(true, null, components);
		} catch (Exception e) {
			return failed(e);
		}
	}

	private static JSONArray request(String path, String body) {
		JSONObject res = new JSONObject(HttpClientUtil.post(body, HttpClientUtil.buildUrl(path)));
		if (!res.optBoolean("success")) {
			throw new IllegalStateException(res.optString("msg"));
		}
		return res.optJSONArray("data");
	}

	private static ApiResult failed(Exception e) {
		return new ApiResult(false, e instanceof RequestException ? "无法连接服务器" : e.getMessage(), null);
	}

	@SneakyThrows
	private static String encode(String s) {
		return URLEncoder.encode(s, "UTF-8");
	}

	private static GoujianObject toGoujian(JSONObject o, String wtbh) {
		GoujianObject goujian = new GoujianObject();
		goujian.setGcxx(new GongChengObject());
		goujian.getGcxx().setGcmc(o.optString("gcmc"));
		goujian.setWtbh(wtbh);
		goujian.setBianhao(o.optString("gjbh"));
		goujian.setGjmc(o.optString("gjmc"));
		goujian.setGjbw(o.optString("gjbw"));
		goujian.setJcfs(o.optInt("jcfs"));
		goujian.setCsrq(o.optString("csrq"));
		goujian.setCracks(new ArrayList<CrackObject>());
		JSONArray cracks = o.optJSONArray("cracks");
		for (int j = 0; cracks != null && j < cracks.length(); j++) {
			JSONObject c = cracks.getJSONObject(j);
			CrackObject crack = new CrackObject();
			crack.setBh(c.optString("bh"));
			crack.setSsz(c.getInt("shengsuzhi"));
			crack.setCedianList(new ArrayList<CedianObject>());
			JSONArray cedians = c.getJSONArray("cedian");
			for (int k = 0; k < cedians.length(); k++) {
				JSONObject p = cedians.getJSONObject(k);
				CedianObject cedian = new CedianObject();
				cedian.setBh(p.optString("bh"));
				cedian.setJcsj(p.optString("jcsj"));
				for (int m = 0; m < 4; m++) {
					cedian.getSshiz()[m] = p.getJSONArray("ssz").getDouble(m);
				}
				crack.getCedianList().add(cedian);
			}
			goujian.getCracks().add(crack);
		}
		// 由声时值计算裂缝深度
		CrackCalculator.calculate(goujian);
		return goujian;
	}
}
