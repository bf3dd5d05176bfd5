/*
 * Serializable holder for one cedian's values: boxed Integer and Double fields with plain
 * accessors, plus three four-slot arrays. sshiz and jssd are created up front and exposed only
 * through getters, so callers fill them in place. Ignore flags are written and read by index
 * through setIgnore and isIgnore.
 */
package com.ralrevia.object;

import java.io.Serializable;
import java.util.List;

public class CedianObject implements Serializable
{	
    private Integer jx;
    private Integer yzx;
    private Integer zdssd;
    private Integer zdfdd;
    private Integer sdssd;
    
	
	private static final long serialVersionUID = 751336013736209599L;
	/**
	 * Preset to four zeros, so callers can write slots 0 to 3 straight into the returned array;
	 * there is no setter, and the getter returns the live array.
	 */
	private Double[] sshiz={0.0,0.0,0.0,0.0};
	/**
	 * Four slots, all null until a caller stores into the array returned by getJssd.
	 */
	private Integer[] jssd={null,null,null,null};
	/**
	 * Stays null until the first setIgnore, which allocates four slots; while it is null, isIgnore
	 * returns false for any index.
	 */
	private Boolean[] ignore=null;
	
	private String bh;
	private String calcMsg;
	private List bx;
	private Integer bxMax;
	private Integer bxMin;
	private Double fdzy;
	private Integer yc;
	
	private Double bf;
	public Double getBf() {
		return bf;
	}
	public void setBf(Double bf) {
		this.bf = bf;
	}
	private String jcsj;
    private Integer lfsd;
    private Integer ssuz;
    
    public Integer getSsuz() {
		return ssuz;
	}
	public void setSsuz(Integer ssuz) {
		this.ssuz = ssuz;
	}
	public String getBh() {
		return bh;
	}
	public void setBh(String bh) {
		this.bh = bh;
	}
	public String getJcsj() {
		return jcsj;
	}
	public void setJcsj(String jcsj) {
		this.jcsj = jcsj;
	}
	public Double[] getSshiz() {
		return sshiz;
	}	
	public Integer[] getJssd() {
		return jssd;
	}
	public Integer getLfsd() {
		return lfsd;
	}
	public void setLfsd(Integer lfsd) {
		this.lfsd = lfsd;
	}
	public String getCalcMsg() {
		return calcMsg;
	}
	public void setCalcMsg(String calcMsg) {
		this.calcMsg = calcMsg;
	}
	public void setIgnore(int i,boolean ignore)
	{
		if(this.ignore==null)this.ignore=new Boolean[4];
		// Once the array is allocated, the index must be 0 to 3; any other index throws
		// ArrayIndexOutOfBoundsException.
		this.ignore[i]=ignore;
	}
	public boolean isIgnore(int i)
	{
		if(ignore==null)return false;
		Boolean result;
		// A slot never set holds null and counts as not ignored, so only an explicit true returns
		// true. For example, after setIgnore(2, true), isIgnore(2) is true and isIgnore(1) is
		// false.
		if(!((result=ignore[i])==null))
		if(result.booleanValue())
		{
			return true;
		}
		return false;
	}
	/**
	 * 获得标记的序列，标记必须是一个Object数组，包含两个元素，第一个为序号（Integer），第二个为字符串标记。
	 * @return
	 */
	public List getBx() {
		return bx;
	}
	/**
	 * 设置标记，标记必须是一个Object数组，包含两个元素，第一个为序号（Integer），第二个为字符串标记。
	 * @param bx
	 */
	public void setBx(List bx) {
		// The list is stored by reference, and its elements are not checked against the
		// two-element array form described above.
		this.bx = bx;
	}

	public Integer getBxMax() {
		return bxMax;
	}
	public void setBxMax(Integer bxMax) {
		this.bxMax = bxMax;
	}
	public Integer getBxMin() {
		return bxMin;
	}
	public void setBxMin(Integer bxMin) {
		this.bxMin = bxMin;
	}
	public Double getFdzy() {
		return fdzy;
	}
	public void setFdzy(Double fdzy) {
		this.fdzy = fdzy;
	}
	public Integer getYc() {
		return yc;
	}
	public void setYc(Integer yc) {
		this.yc = yc;
	}
	public Integer getJx() {
		return jx;
	}
	public void setJx(Integer jx) {
		this.jx = jx;
	}
	public Integer getYzx() {
		return yzx;
	}
	public void setYzx(Integer yzx) {
		this.yzx = yzx;
	}
	public Integer getZdssd() {
		return zdssd;
	}
	public void setZdssd(Integer zdssd) {
		this.zdssd = zdssd;
	}
	public Integer getZdfdd() {
		return zdfdd;
	}
	public void setZdfdd(Integer zdfdd) {
		this.zdfdd = zdfdd;
	}
	public Integer getSdssd() {
		return sdssd;
	}
	public void setSdssd(Integer sdssd) {
		this.sdssd = sdssd;
	}
}
