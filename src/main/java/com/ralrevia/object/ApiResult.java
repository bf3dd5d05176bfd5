package com.ralrevia.object;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 服务器接口的返回结果
 */
@Getter
@AllArgsConstructor
public class ApiResult {
	private boolean successful;
	private String msg;
	// 委托编号：Object[] 行的 List；构件：GoujianObject 的 List
	private Object data;
}
