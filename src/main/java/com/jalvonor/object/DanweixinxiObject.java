/*
 * Holds the testing unit's contact and accreditation details that are printed on reports, as ten
 * plain strings with a getter and setter each. The class is serializable, and the report test
 * reads a saved copy back by deserializing a stored parameter, so its fields are what gets
 * persisted. Every field starts as an empty string, so a fresh object prints blanks rather than
 * null. The setters store whatever they are given without checks, so a caller can still put null
 * into any field.
 */
package com.jalvonor.object;

import java.io.Serializable;

/**
 * 单位信息（检测单位），打印报告时使用。各项默认为空串
 */
public class DanweixinxiObject implements Serializable {
	/**
	 * The fixed serial version lets copies serialized earlier still load after compatible field
	 * changes; changing this value makes stored copies unreadable.
	 */
	private static final long serialVersionUID = 3170853390151276531L;
	private String jianceidanwei = ""; // 检测单位
	private String danweidizhi = ""; // 单位地址
	private String lianxidianhua = ""; // 联系电话
	private String youzhengbianma = ""; // 邮政编码
	private String jiandudianhua = ""; // 监督电话
	private String jiandudanwei = ""; // 监督单位
	private String jiliangrenzhengtou = ""; // 计量认证头
	private String jiliangrenzhengbianhao = ""; // 计量认证编号
	private String tujianyijizhizhizhenghao = ""; // 土建一级资质证号
	private String renkehao = ""; // 认可号

	public String getJianceidanwei() {
		return jianceidanwei;
	}

	public void setJianceidanwei(String jianceidanwei) {
		this.jianceidanwei = jianceidanwei;
	}

	public String getDanweidizhi() {
		return danweidizhi;
	}

	public void setDanweidizhi(String danweidizhi) {
		this.danweidizhi = danweidizhi;
	}

	public String getLianxidianhua() {
		return lianxidianhua;
	}

	public void setLianxidianhua(String lianxidianhua) {
		this.lianxidianhua = lianxidianhua;
	}

	public String getYouzhengbianma() {
		return youzhengbianma;
	}

	public void setYouzhengbianma(String youzhengbianma) {
		this.youzhengbianma = youzhengbianma;
	}

	public String getJiandudianhua() {
		return jiandudianhua;
	}

	public void setJiandudianhua(String jiandudianhua) {
		this.jiandudianhua = jiandudianhua;
	}

	public String getJiandudanwei() {
		return jiandudanwei;
	}

	public void setJiandudanwei(String jiandudanwei) {
		this.jiandudanwei = jiandudanwei;
	}

	public String getJiliangrenzhengtou() {
		return jiliangrenzhengtou;
	}

	public void setJiliangrenzhengtou(String jiliangrenzhengtou) {
		this.jiliangrenzhengtou = jiliangrenzhengtou;
	}

	public String getJiliangrenzhengbianhao() {
		return jiliangrenzhengbianhao;
	}

	public void setJiliangrenzhengbianhao(String jiliangrenzhengbianhao) {
		this.jiliangrenzhengbianhao = jiliangrenzhengbianhao;
	}

	public String getTujianyijizhizhizhenghao() {
		return tujianyijizhizhizhenghao;
	}

	public void setTujianyijizhizhizhenghao(String tujianyijizhizhizhenghao) {
		this.tujianyijizhizhizhenghao = tujianyijizhizhizhenghao;
	}

	public String getRenkehao() {
		return renkehao;
	}

	public void setRenkehao(String renkehao) {
		this.renkehao = renkehao;
	}
}
