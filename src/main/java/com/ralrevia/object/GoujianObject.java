/*
 * Holds one tested member's record as a plain mutable bean: its crack list, sound-speed results,
 * device and project details, location, photos and status flags. Each field is set and read
 * through its own accessor, with no checks or derived values besides the crack count. Two static
 * name tables translate the integer type and detection-method codes into display text, and
 * convertFromMC2Id maps a method name back to its code. Instances can be serialized and
 * shallow-copied with clone.
 */
package com.ralrevia.object;

import com.jalvonor.HtyclientView;

import java.io.Serializable;
import java.util.List;

/**
 * [构件] 构件对象
 */
public class GoujianObject implements Serializable,Cloneable{
    /**
     * Fixed so previously serialized instances still deserialize after the class changes;
     * serializing also writes gcxx and the crack list, so their contents must be serializable too.
     */
    private static final long serialVersionUID = -6694188705469899634L;
    /**
     * Raw List, read and written as List<CrackObject> by the accessors below, so nothing stops
     * other element types being stored through an unchecked path.
     */
    private List cracks; // 裂缝集合
    private Integer zdsd; // 最大声速
    private Integer pjsd; // 平均声速
    private GongChengObject gcxx;
    private String sbbh;
    private String sblx;
    private String csrq;
    private String dyh;
    private String gjbw; // 构件部位
    private int gjlx; // 构件类型
    private int jcfs; // 检测方式
    private String gjmc;
    private String jzrq; // 建造日期
    private String lc;
    private String lh;
    private String qm;
    private String bbh;
    private String wtbh;
    private String htyMac;
    private String htyBianhao;
    private Double jd;
    private Double wd;
    private String photoPath1;
    private String photoPath2;
    private String photoPath3;
    private String photoremark1;
    private String photoremark2;
    private String photoremark3;
    private String gcqx;
    private Double cyjg;
    private Integer cycd;//采样长度
    private Double lss;

    /**
     * Linear search of JCFS_MC that returns the matching position, which lines up with the JCFS_*
     * codes; for example "相位法" is found at index 1, which equals JCFS_XWF. A name that is absent,
     * or null (equals(null) is false), gives -1, so callers must handle that before using the
     * result as a code.
     */
    public static int convertFromMC2Id(String mc){
		for(int i=0;i<JCFS_MC.length;i++){
			if(JCFS_MC[i].equals(mc)){
				return i;
			}
		}
		return -1;
	}
    /**
     * 构件类型：0，梁；1，板
     */
    public static int GJLX_LIANG = 0, GJLX_BAN = 1;
    /**
     * Built once, when the class is first initialized, by calling HtyclientView.getView(), so
     * loading this class depends on that call succeeding at that moment. Entry order must match
     * GJLX_LIANG and GJLX_BAN, since the codes index this array.
     */
    public static String[] GJLX_MC = { HtyclientView.getView().getResource("gj.type.liang"),HtyclientView.getView().getResource("gj.type.ban") };
    public static final int JCFS_SSF = 0, JCFS_XWF = 1; // 检测方式：声速法, 相位法
    /**
     * Index order must stay in step with JCFS_SSF and JCFS_XWF, because both convertFromMC2Id and
     * display lookups rely on position.
     */
    public static String[] JCFS_MC = { "声速法", "相位法" };
    private Integer id;
    private String bianhao; // 编号
    /**
     * Import time kept as text; no format is enforced here.
     */
    private String daorushijian;
    /**
     * Soft-delete marker that starts as false and changes only through setDeleted.
     */
    private boolean deleted;
    /**
     * Primitive, so a record whose version was never set reports 0.
     */
    private int algorithmVersion;
    private boolean usbPort;
	/**
	 * Standard designations kept as plain strings alongside the free-text gcqx field.
	 */
	public static final String GCQX_50784="GB/T 50784";
	public static final String GCQX_CECS="CECS 21";

	
    /**
     * The list is returned as stored, not copied, so callers that change it change this record,
     * and the result may be null.
     */
    public List<CrackObject> getCracks() {
        return cracks;
    }

    public void setCracks(List<CrackObject> cracks) {
        this.cracks = cracks;
    }

    /**
     * Treats an unset list as empty, so callers get 0 instead of a NullPointerException.
     */
    public int getCracksSize() {
        if (cracks == null) {
            return 0;
        }
        return cracks.size();
    }

    /**
     * 最大声速
     */
    public Integer getZdsd() {
        return zdsd;
    }

    /**
     * 最大声速
     */
    public void setZdsd(Integer zdsd) {
        this.zdsd = zdsd;
    }

    /**
     * 平均声速
     */
    public Integer getPjsd() {
        return pjsd;
    }

    /**
     * 平均声速
     */
    public void setPjsd(Integer pjsd) {
        this.pjsd = pjsd;
    }

    /**
     * 设备SN号
     */
    public String getSbbh() {
        return sbbh;
    }

    /**
     * 设备SN号
     */
    public void setSbbh(String sbbh) {
        this.sbbh = sbbh;
    }

    public String getSblx() {
        return sblx;
    }

    public void setSblx(String sblx) {
        this.sblx = sblx;
    }

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getDyh() {
        return dyh;
    }

    public void setDyh(String dyh) {
        this.dyh = dyh;
    }

    /**
     * 构件部位
     */
    public String getGjbw() {
        return gjbw;
    }

    /**
     * 构件部位
     */
    public void setGjbw(String gjbw) {
        this.gjbw = gjbw;
    }

    /**
     * 构件类型
     */
    public int getGjlx() {
        return gjlx;
    }

    /**
     * Expected to hold GJLX_LIANG or GJLX_BAN so it can index GJLX_MC; other values are accepted
     * unchanged.
     */
    public void setGjlx(int gjlx) {
        this.gjlx = gjlx;
    }

    /**
     * 检测方式
     */
    public int getJcfs() {
        return jcfs;
    }

    /**
     * Expected to hold JCFS_SSF or JCFS_XWF, the same positions used by JCFS_MC; there is no range
     * check.
     */
    public void setJcfs(int jcfs) {
        this.jcfs = jcfs;
    }

    /**
     * 构件名称
     */
    public String getGjmc() {
        return gjmc;
    }

    /**
     * 构件名称
     */
    public void setGjmc(String gjmc) {
        this.gjmc = gjmc;
    }

    /**
     * 建造日期
     */
    public String getJzrq() {
        return jzrq;
    }

    /**
     * 建造日期
     */
    public void setJzrq(String jzrq) {
        this.jzrq = jzrq;
    }

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public String getLh() {
        return lh;
    }

    public void setLh(String lh) {
        this.lh = lh;
    }

    public String getQm() {
        return qm;
    }

    public void setQm(String qm) {
        this.qm = qm;
    }

    /**
     * 构件的id
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 构件的编号
     */
    public String getBianhao() {
        return bianhao;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDaorushijian(String daorushijian) {
        this.daorushijian = daorushijian;
    }

    /**
     * 导入的时间
     */
    public String getDaorushijian() {
        return daorushijian;
    }

    public void setGcxx(GongChengObject gcxx) {
        this.gcxx = gcxx;
    }

    public GongChengObject getGcxx() {
        return gcxx;
    }

    public String getBbh() {
        return bbh;
    }

    public void setBbh(String bbh) {
        this.bbh = bbh;
    }

    public String getHtyMac() {
        return htyMac;
    }

    public void setHtyMac(String htyMac) {
        this.htyMac = htyMac;
    }

    public String getHtyBianhao() {
        return htyBianhao;
    }

    public void setHtyBianhao(String htyBianhao) {
        this.htyBianhao = htyBianhao;
    }

    /**
     * 经度
     */
    public Double getJd() {
        return jd;
    }

    public void setJd(Double jd) {
        this.jd = jd;
    }

    /**
     * 纬度
     */
    public Double getWd() {
        return wd;
    }

    public void setWd(Double wd) {
        this.wd = wd;
    }

    /**
     * 委托编号
     */
    public String getWtbh() {
        return wtbh;
    }

    public void setWtbh(String wtbh) {
        this.wtbh = wtbh;
    }

    /**
     * 构件图片的路径
     */
    public String getPhotoPath1() {
        return photoPath1;
    }

    public void setPhotoPath1(String photoPath1) {
        this.photoPath1 = photoPath1;
    }

    public String getPhotoPath2() {
        return photoPath2;
    }

    public void setPhotoPath2(String photoPath2) {
        this.photoPath2 = photoPath2;
    }

    public String getPhotoPath3() {
        return photoPath3;
    }

    public void setPhotoPath3(String photoPath3) {
        this.photoPath3 = photoPath3;
    }

    /**
     * 构件图片备注
     */
    public String getPhotoremark1() {
        return photoremark1;
    }

    public void setPhotoremark1(String photoremark1) {
        this.photoremark1 = photoremark1;
    }

    public String getPhotoremark2() {
        return photoremark2;
    }

    public void setPhotoremark2(String photoremark2) {
        this.photoremark2 = photoremark2;
    }

    public String getPhotoremark3() {
        return photoremark3;
    }

    public void setPhotoremark3(String photoremark3) {
        this.photoremark3 = photoremark3;
    }

    /**
     * Object.clone copies each field by reference, so the copy shares the crack list and the gcxx
     * object with the original. Changing either one through the copy also changes it in the
     * original.
     */
    @Override
    public GoujianObject clone() {
        GoujianObject goujian=null;
        try {
            goujian=(GoujianObject) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return goujian;
    }

    /**
     * 该构件检测时使用的算法版本
     */
    public int getAlgorithmVersion() {
        return algorithmVersion;
    }

    /**
     * 该构件检测时使用的算法版本
     */
    public void setAlgorithmVersion(int algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }

    /**
     * Shows the record by its bianhao, so lists and combo boxes display that number; it returns
     * null while bianhao is unset.
     */
    @Override
    public String toString() {
        return this.getBianhao();
    }

    public String getGcqx() {
        return gcqx;
    }

    public void setGcqx(String gcqx) {
        this.gcqx = gcqx;
    }

    public Double getCyjg() {
        return cyjg;
    }

    public void setCyjg(Double cyjg) {
        this.cyjg = cyjg;
    }

    public Integer getCycd() {
        return cycd;
    }

    public void setCycd(Integer cycd) {
        this.cycd = cycd;
    }

    public Double getLss() {
        return lss;
    }

    public void setLss(Double lss) {
        this.lss = lss;
    }

	/**
	 * Plain flag with no side effects; it defaults to false until set.
	 */
	public void setUsbPort(boolean usbPort) {
		this.usbPort = usbPort;
	}

	public boolean isUsbPort() {
		return usbPort;
	}
}
