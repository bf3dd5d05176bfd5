/*
 * Serializable holder for a list of CedianObject entries, boxed summary numbers, a GoujianObject
 * reference and the string bh, all with plain accessors; getCds is the only derived value.
 */
package com.ralrevia.object;

import java.io.Serializable;
import java.util.List;

public class CrackObject implements Serializable
{
	public int getCds()
	{
		// No list set counts as zero entries, the same as an empty list.
		if(cedianList==null)return 0;
		return cedianList.size();
	}
	public String getBh() {
		return bh;
	}
	public void setBh(String bh) {
		this.bh = bh;
	}
	public List<CedianObject> getCedianList() {
		return cedianList;
	}
	public void setCedianList(List<CedianObject> cedianList) {
		this.cedianList = cedianList;
	}
	public Integer getZdsd() {
		return zdsd;
	}
	public void setZdsd(Integer zdsd) {
		this.zdsd = zdsd;
	}
	public Integer getPjsd() {
		return pjsd;
	}
	public void setPjsd(Integer pjsd) {
		this.pjsd = pjsd;
	}
	private static final long serialVersionUID = -440211664163639855L;
	private Integer pjsd;
	private Integer ssz;
	private String bh;
	public Integer getQscj() {
		return qscj;
	}
	public void setQscj(Integer qscj) {
		this.qscj = qscj;
	}
	public Integer getCjzl() {
		return cjzl;
	}
	public void setCjzl(Integer cjzl) {
		this.cjzl = cjzl;
	}
	/**
	 * Raw field behind the List<CedianObject> accessors, so element types go unchecked; the list
	 * is stored and returned by reference.
	 */
	private List cedianList;
	private Integer zdsd;	
	private GoujianObject gj;
	private Double csx;
	private Integer qscj;
	private Integer cjzl;
	public GoujianObject getGj() {
		return gj;
	}
	public Integer getSsz() {
		return ssz;
	}
	public void setSsz(Integer ssz) {
		this.ssz = ssz;
	}
	public void setGj(GoujianObject gj) {
		this.gj = gj;
	}
	public Double getCsx() {
		return csx;
	}
	public void setCsx(Double csx) {
		this.csx = csx;
	}
}
