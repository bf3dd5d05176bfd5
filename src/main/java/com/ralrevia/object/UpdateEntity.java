/*
 * Update details held as plain data; Lombok generates the getters and setters, and with chained
 * accessors each setter returns this, so settings can be chained in one expression.
 */
package com.ralrevia.object;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * 软件更新信息
 */
@Getter
@Setter
@Accessors(chain = true)
public class UpdateEntity {
	private boolean hasUpdate;
	private boolean force; // 强制更新
	private String updateContent;
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private long size;
	private String md5;
}
