/*
 * Server operations used by the client, each reporting its outcome through an ApiResult.
 */
package unnamed;

import com.ralrevia.object.ApiResult;

/**
 * 服务器接口
 */
public interface ServerApiService {
	ApiResult login(String userName, String password);

	ApiResult fetchEntrustNos();
}
