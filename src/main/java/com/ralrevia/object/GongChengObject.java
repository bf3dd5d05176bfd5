/*
 * Serializable bean of project details for a component: twelve private String fields, each read
 * and written by a plain getter and setter pair with no checks, so any field may be null until it
 * is set. GongChengDialog has text fields under the same names.
 */
package com.ralrevia.object;

import java.io.Serializable;

/**
 * [工程] 构件的工程信息
 */
public class GongChengObject implements Serializable {
	/**
	 * Fixed so that data serialized by one build of this class can still be deserialized by
	 * another while the field set stays compatible; changing this number makes previously
	 * serialized objects fail to load.
	 */
	private static final long serialVersionUID = 3126750949216373164L;
	private String wtbh; // 委托编号
	private String wtrq; // 委托日期
	private String wtdw; // 委托单位
	private String gcmc; // 工程名称
	private String sjdw; // 设计单位
	private String jsdw; // 建设单位
	private String yqbh; // 仪器编号
	private String yqxh; // 仪器型号
	private String jdzh; // 检定证号
	private String sgdw; // 施工单位
	private String jldw; // 监理单位
	private String jddw; // 监督单位

	public String getWtbh() {
		return wtbh;
	}

	public void setWtbh(String wtbh) {
		this.wtbh = wtbh;
	}

	public String getWtrq() {
		return wtrq;
	}

	public void setWtrq(String wtrq) {
		this.wtrq = wtrq;
	}

	public String getWtdw() {
		return wtdw;
	}

	public void setWtdw(String wtdw) {
		this.wtdw = wtdw;
	}

	public String getGcmc() {
		return gcmc;
	}

	public void setGcmc(String gcmc) {
		this.gcmc = gcmc;
	}

	public String getSjdw() {
		return sjdw;
	}

	public void setSjdw(String sjdw) {
		this.sjdw = sjdw;
	}

	public String getJsdw() {
		return jsdw;
	}

	public void setJsdw(String jsdw) {
		this.jsdw = jsdw;
	}

	public String getYqbh() {
		return yqbh;
	}

	public void setYqbh(String yqbh) {
		this.yqbh = yqbh;
	}

	public String getYqxh() {
		return yqxh;
	}

	public void setYqxh(String yqxh) {
		this.yqxh = yqxh;
	}

	public String getJdzh() {
		return jdzh;
	}

	public void setJdzh(String jdzh) {
		this.jdzh = jdzh;
	}

	public String getSgdw() {
		return sgdw;
	}

	public void setSgdw(String sgdw) {
		this.sgdw = sgdw;
	}

	public String getJldw() {
		return jldw;
	}

	public void setJldw(String jldw) {
		this.jldw = jldw;
	}

	public String getJddw() {
		return jddw;
	}

	public void setJddw(String jddw) {
		this.jddw = jddw;
	}
}
