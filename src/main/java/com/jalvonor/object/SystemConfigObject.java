/*
 * Serializable settings holder whose getters and setters Lombok generates from the fields; the
 * initializers give defaults for report path and print and update flags. Changing serialVersionUID
 * makes previously serialized instances fail to deserialize.
 */
package com.jalvonor.object;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统配置，保存在PARAM表的 systemconfig 中
 */
@Getter
@Setter
public class SystemConfigObject implements Serializable {
	private static final long serialVersionUID = 3452016918204733961L;
	// 语言：en / cn
	private String language;
	// 报告模板目录
	private String reportPath = "通用";
	// 打印报告封面
	private Boolean printBaogaoTitle = Boolean.TRUE;
	// 打印报告
	private Boolean printBaogao = Boolean.TRUE;
	// 忽略版本更新
	private Boolean neverUpdateSoft = Boolean.FALSE;
	private int appUpdateIgnoreVersionCode;
	private String rememberName;
	private String rememberPwd;
	// 服务器地址
	private String serverIP;
	// 仪器串口
	private String port;
}
