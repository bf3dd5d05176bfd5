/*
 * Holds one report record as a serializable bean: an Integer id, a set-like list of goujian ids, a
 * separate order list, a display mode, and a long run of String fields. Callers build the goujian
 * list through addGoujian, which creates the list on first use and skips ids already present. They
 * read it back through getGoujianshu, containsGoujian or getGoujians; the first two treat a list
 * never created as empty, while getGoujians returns null. The order list and display mode are
 * stored as given, and no goujian method reads or updates them. Three date fields have getters
 * that pass the stored string to BaogaoNumbering.parseDate.
 */
package com.ralrevia.object;

import com.jalvonor.util.BaogaoNumbering;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * @fields DISPLAY_MODE_ALL 显示所有构件
 * @fields DISPLAY_MODE_SELECTED 只显示已选择的构件
 * @fields DISPLAY_MODE_CANSELECTED 只显示可选的构件
 *
 */
public class BaogaoObject implements Serializable
{
	/**
	 * Values meant for displayMode; setDisplayMode accepts any int, so nothing limits the field to
	 * these three.
	 */
	public static final int DISPLAY_MODE_ALL=1;
	public static final int DISPLAY_MODE_SELECTED=2;
	public static final int DISPLAY_MODE_CANSELECTED=3;
	
	/**
	 * Fixed stream version, so instances serialized earlier still deserialize after recompiling;
	 * changing it makes those serialized objects fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1897843110377136436L;
	private Integer id;
	/**
	 * Raw list of goujian ids, null until addGoujian or setGoujianObjects runs, so every reader
	 * must handle null. Elements must be non-null Integers, because containsGoujian casts each one
	 * and calls equals on it.
	 */
	private List goujianObjects=null;
	/**
	 * Independent of goujianObjects: adding, removing or clearing goujians never changes this
	 * list, so keeping the two consistent is up to the caller.
	 */
	private List objectOrder=null;
	/**
	 * Starts at DISPLAY_MODE_ALL, so an object whose mode was never set reads back as that mode.
	 */
	private int displayMode=DISPLAY_MODE_ALL;
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getGoujianshu()
	{
		// A list that was never created counts as zero goujians, the same as an empty one.
		if(goujianObjects==null)return 0;
		return goujianObjects.size();
	}
	public Iterator getGoujians()
	{
		// Unlike getGoujianshu, a list that was never created yields null rather than an empty
		// iterator, so callers must check for null. After the first addGoujian the list exists and
		// stays non-null even when emptied. The iterator walks the live list, so removing through
		// it changes this object.
		if(goujianObjects==null)return null;
		return goujianObjects.iterator();
	}
	public void addGoujian(Integer goujianId)
	{
		// Lazy creation: the first add allocates the list, so an object that never receives a
		// goujian keeps a null list.
		if(goujianObjects==null)goujianObjects=new ArrayList();
		// Duplicates are dropped so the list stays set-like: adding 5 twice leaves [5], and
		// getGoujianshu() returns 1. The check is a linear scan, so each add takes time
		// proportional to the current count.
		if(containsGoujian(goujianId))return;
		goujianObjects.add(goujianId);
	}
	public void removeGoujian(Integer goujianId)
	{
		if(goujianObjects==null)return;
		// The parameter is declared Integer, so Java binds List.remove(Object) rather than
		// remove(int). Removing 0 from [3, 0] gives [3], deleting by value, not the element at
		// index 0. Changing the parameter to int would switch to removal by index. Only the first
		// match is removed, which is enough while addGoujian keeps ids unique; an absent id leaves
		// the list unchanged.
		goujianObjects.remove(goujianId);
	}
	public boolean containsGoujian(Integer goujianId)
	{
		if(goujianObjects==null)return false;
		for(Iterator iter=goujianObjects.iterator();iter.hasNext();)
		{
			// Compares with equals rather than ==, because boxed Integers outside the small cached
			// range are distinct objects: two separately boxed 1000s match here but would not
			// match with ==. A null goujianId never matches, since equals(null) is false.
			if(((Integer)iter.next()).equals(goujianId))return true;
		}
		return false;
	}

	/**
	 * 得到运行时显示模式
	 * @return
	 */
	public int getDisplayMode() {
		return displayMode;
	}

	/**
	 * 设置运行时显示模式
	 * @param displayMode
	 */
	public void setDisplayMode(int displayMode) {
		// No range check: any int, including values other than the three DISPLAY_MODE constants,
		// is stored as is.
		this.displayMode = displayMode;
	}

	/**
	 * 清空所有构件信息
	 *
	 */
	public void clearGoujians() {
		// Empties the existing list in place rather than setting it to null, so afterwards
		// getGoujians returns an empty iterator instead of null. Any reference taken earlier from
		// getGoujianObjects also sees the emptied list. When no list has been created yet, nothing
		// happens.
		if(this.goujianObjects!=null)
		{
			this.goujianObjects.clear();
		}
	}

	/**
	 * 获得选择的构件信息及其顺序，以便显示时顺序保持不变
	 * @return
	 */
	public List<Integer> getObjectOrder() {
		// Returns the stored reference itself, typed as List<Integer> over a raw field, so nothing
		// checks the element type. Edits made by the caller change this object's order, and the
		// result is null until setObjectOrder is called.
		return objectOrder;
	}

	/**
	 * 设置选择的构件信息及其顺序，以便显示时顺序保持不变
	 * @param objectOrder
	 */
	public void setObjectOrder(List objectOrder) {
		// Stores the caller's list without copying, so later changes the caller makes to it show
		// up here; it is not checked against the goujian list.
		this.objectOrder = objectOrder;
	}
	/**
	 * Plain String fields from here on, none validated or trimmed. Dates among them are kept as
	 * text; only baogaoriqi, jianceishijian and weituoriqi have a getter that returns a Date.
	 */
	private String gcmc;	
	private String wtdw;
	private String baogaoriqi;	
	private String baogaobianhao; 
	private String bianzhiren;
	private String fuheren;      
	private String fuzheren;     
	private String gongchengdizhi; 
	private String gongchengmingcheng;
	private String hetonghao;         
	private String jiancei_jianzhengdanwei;
	private String jianceibaogaojielun;    
	private String jianceibaogaoshuoming;  
	private String jianceididian;          
	private String jianceihuanjing;        
	private String jianceiren1;
	private String jianceiren2;
	private String jianceishijian;
	private String jianceiwendu;
	private String jianceixingzhi;
	private String jianceiyuanshijiluhao;
	private String jianceiyuanyin;
	private String jiandingriqi;
	private String jiandingzhenghao;
	private String jiandudanwei; 
	private String jianlidanwei; 
	private String jianshedanwei;
	private String jianyanbaogao;    
	private String jianzhengdanwei;  
	private String jianzhengren;     
	private String jianzhengren_shanggangzhenghao;
	private String jiaoheren;
	private String jiegoubuwei;
	private String jiegouleixing;
	private String pizhunren;
	private String qianfaren;
	private String qianfariqi;
	private String qitashuoming;
	private String shejidanwei;
	private String shenheren;
	private String shigongdanwei;
	private String shigongriqi;
	private String shiyanbianhao;
	private String shoujiandanwei;
	private String weituobianhao;
	private String weituodanwei;
	private String weituoren;
	private String weituoriqi;
	private String yiqibianhao;
	private String yiqixinghao;
	private String youxiaoqi;
	private String zhuguanren;
	private String zhujianren;
	
	public Date getBaogaoriqiDate()
	{
		// Parses the stored text on each call through BaogaoNumbering.parseDate, so the result
		// reflects the latest setBaogaoriqi; the string field itself is not modified.
		return BaogaoNumbering.parseDate(baogaoriqi);
	}
	
	public String toString()
	{
		// The report number is the printed form of this object; with no number set, toString
		// returns null.
		return baogaobianhao;
	} 
	public List getGoujianObjects()
	{
		// Hands out the internal list itself, possibly null; changes made through it bypass the
		// duplicate check in addGoujian.
		return goujianObjects;
	}
	public void setGoujianObjects(List goujianObjects)
	{
		// Replaces the list by reference, with no copy and no duplicate check. Callers must pass
		// only non-null Integers, because containsGoujian casts every element, and any repeats
		// they include are kept.
		this.goujianObjects=goujianObjects;
	}
	/**
	 * 报告日期 yyyy-MM-dd
	 * @return
	 */
    public String getBaogaoriqi() {
        return baogaoriqi;
    } 
    /**
     * 报告日期 yyyy-MM-dd
     * @param baogaoriqi
     */
    public void setBaogaoriqi(String baogaoriqi) {
        // Stored as given; nothing here checks the yyyy-MM-dd form, and the value is parsed only
        // when getBaogaoriqiDate is called.
        this.baogaoriqi = baogaoriqi;
    }
    /**
     * 报告编号
     * @return
     */
    public String getBaogaobianhao() {
        return baogaobianhao;
    }
    /**
     * 报告编号
     * @param baogaobianhao
     */
    public void setBaogaobianhao(String baogaobianhao) {
        this.baogaobianhao = baogaobianhao;
    }
    /**
     * 编制人
     * @return
     */
    public String getBianzhiren() {
        return bianzhiren;
    }
    /**
     * 编制人
     * @param bianzhiren
     */
    public void setBianzhiren(String bianzhiren) {
        this.bianzhiren = bianzhiren;
    }
    /**
     * 复合人
     * @return
     */
    public String getFuheren() {
        return fuheren;
    }
    /**
     * 复合人
     * @param fuheren
     */
    public void setFuheren(String fuheren) {
        this.fuheren = fuheren;
    }
    /**
     * 负责人
     * @return
     */
    public String getFuzheren() {
        return fuzheren;
    }
    /**
     * 负责人
     * @param fuzheren
     */
    public void setFuzheren(String fuzheren) {
        this.fuzheren = fuzheren;
    }
    /**
     * 工程地址
     * @return
     */
    public String getGongchengdizhi() {
        return gongchengdizhi;
    }
    /**
     * 工程地址
     * @param gongchengdizhi
     */
    public void setGongchengdizhi(String gongchengdizhi) {
        this.gongchengdizhi = gongchengdizhi;
    }
    /**
     * 工程名称
     * @return
     */
    public String getGongchengmingcheng() {
        return gongchengmingcheng;
    }
    /**
     * 工程名称
     * @param gongchengmingcheng
     */
    public void setGongchengmingcheng(String gongchengmingcheng) {
        this.gongchengmingcheng = gongchengmingcheng;
    }
    /**
     * 合同号
     * @return
     */
    public String getHetonghao() {
        return hetonghao;
    }
    /**
     * 合同号
     * @param hetonghao
     */
    public void setHetonghao(String hetonghao) {
        this.hetonghao = hetonghao;
    }
    /**
     * 检测/见证单位
     * @return
     */
    public String getJiancei_jianzhengdanwei() {
        return jiancei_jianzhengdanwei;
    }
    /**
     * 检测/见证单位
     * @param jiancei_jianzhengdanwei
     */
    public void setJiancei_jianzhengdanwei(String jiancei_jianzhengdanwei) {
        this.jiancei_jianzhengdanwei = jiancei_jianzhengdanwei;
    }
    /**
     * 检测报告结论
     * @return
     */
    public String getJianceibaogaojielun() {
        return jianceibaogaojielun;
    }
    /**
     * 检测报告结论
     * @param jianceibaogaojielun
     */
    public void setJianceibaogaojielun(String jianceibaogaojielun) {
        this.jianceibaogaojielun = jianceibaogaojielun;
    }
    /**
     * 检测报告说明
     * @return
     */
    public String getJianceibaogaoshuoming() {
        return jianceibaogaoshuoming;
    }
    /**
     * 检测报告说明
     * @param jianceibaogaoshuoming
     */
    public void setJianceibaogaoshuoming(String jianceibaogaoshuoming) {
        this.jianceibaogaoshuoming = jianceibaogaoshuoming;
    }
    /**
     * 检测地点
     * @return
     */
    public String getJianceididian() {
        return jianceididian;
    }
    /**
     * 检测地点
     * @param jianceididian
     */
    public void setJianceididian(String jianceididian) {
        this.jianceididian = jianceididian;
    }
    /**
     * 检测环境
     * @return
     */
    public String getJianceihuanjing() {
        return jianceihuanjing;
    }
    /**
     * 检测环境
     * @param jianceihuanjing
     */
    public void setJianceihuanjing(String jianceihuanjing) {
        this.jianceihuanjing = jianceihuanjing;
    }
    /**
     * 检测人1
     * @return
     */
    public String getJianceiren1() {
        return jianceiren1;
    }
    /**
     * 检测人1
     * @param jianceiren1
     */
    public void setJianceiren1(String jianceiren1) {
        this.jianceiren1 = jianceiren1;
    }
    /**
     * 检测人2
     * @return
     */
    public String getJianceiren2() {
        return jianceiren2;
    }
    /**
     * 检测人2
     * @param jianceiren2
     */
    public void setJianceiren2(String jianceiren2) {
        this.jianceiren2 = jianceiren2;
    }
    
    public Date getJianceishijianDate() {
        // Same conversion as getBaogaoriqiDate, applied to jianceishijian; it parses afresh on
        // each call, so it reflects the latest setJianceishijian.
        return BaogaoNumbering.parseDate(this.jianceishijian);
    }
    /**
     * 检测时间 yyyy-MM-dd
     * @return
     */
    public String getJianceishijian() {
        return jianceishijian;
    }
    /**
     * 检测时间 yyyy-MM-dd
     * @param jianceishijian
     */
    public void setJianceishijian(String jianceishijian) {
        this.jianceishijian = jianceishijian;
    }
    /**
     * 检测温度
     * @return
     */
    public String getJianceiwendu() {
        return jianceiwendu;
    }
    /**
     * 检测温度
     * @param jianceiwendu
     */
    public void setJianceiwendu(String jianceiwendu) {
        this.jianceiwendu = jianceiwendu;
    }
    /**
     * 检测性质
     * @return
     */
    public String getJianceixingzhi() {
        return jianceixingzhi;
    }
    /**
     * 检测性质
     * @param jianceixingzhi
     */
    public void setJianceixingzhi(String jianceixingzhi) {
        this.jianceixingzhi = jianceixingzhi;
    }
    /**
     * 检测原始记录号
     * @return
     */
    public String getJianceiyuanshijiluhao() {
        return jianceiyuanshijiluhao;
    }
    /**
     * 检测原始记录号
     * @param jianceiyuanshijiluhao
     */
    public void setJianceiyuanshijiluhao(String jianceiyuanshijiluhao) {
        this.jianceiyuanshijiluhao = jianceiyuanshijiluhao;
    }
    /**
     * 检测原因
     * @return
     */
    public String getJianceiyuanyin() {
        return jianceiyuanyin;
    }
    /**
     * 检测原因
     * @param jianceiyuanyin
     */
    public void setJianceiyuanyin(String jianceiyuanyin) {
        this.jianceiyuanyin = jianceiyuanyin;
    }
    
    /**
     * 鉴定日期 yyyy-MM-dd
     * @return
     */
    public String getJiandingriqi() {
        // jiandingriqi has no Date getter, so a caller that needs a Date must parse this string
        // itself.
        return jiandingriqi;
    }
    /**
     * 鉴定日期 yyyy-MM-dd
     * @param jiandingriqi
     */
    public void setJiandingriqi(String jiandingriqi) {
        this.jiandingriqi = jiandingriqi;
    }
    /**
     * 鉴定证号
     * @return
     */
    public String getJiandingzhenghao() {
        return jiandingzhenghao;
    }
    /**
     * 鉴定证号
     * @param jiandingzhenghao
     */
    public void setJiandingzhenghao(String jiandingzhenghao) {
        this.jiandingzhenghao = jiandingzhenghao;
    }
    /**
     * 监督单位
     * @return
     */
    public String getJiandudanwei() {
        return jiandudanwei;
    }
    /**
     * 监督单位
     * @param jiandudanwei
     */
    public void setJiandudanwei(String jiandudanwei) {
        this.jiandudanwei = jiandudanwei;
    }
    /**
     * 建立单位
     * @return
     */
    public String getJianlidanwei() {
        return jianlidanwei;
    }
    /**
     * 建立单位
     * @param jianlidanwei
     */
    public void setJianlidanwei(String jianlidanwei) {
        this.jianlidanwei = jianlidanwei;
    }
    /**
     * 建设单位
     * @return
     */
    public String getJianshedanwei() {
        return jianshedanwei;
    }
    /**
     * 建设单位
     * @param jianshedanwei
     */
    public void setJianshedanwei(String jianshedanwei) {
        this.jianshedanwei = jianshedanwei;
    }
    /**
     * 检验报告
     * @return
     */
    public String getJianyanbaogao() {
        return jianyanbaogao;
    }
    /**
     * 检验报告
     * @param jianyanbaogao
     */
    public void setJianyanbaogao(String jianyanbaogao) {
        this.jianyanbaogao = jianyanbaogao;
    }
    /**
     * 见证单位
     * @return
     */
    public String getJianzhengdanwei() {
        return jianzhengdanwei;
    }
    /**
     * 见证单位
     * @param jianzhengdanwei
     */
    public void setJianzhengdanwei(String jianzhengdanwei) {
        this.jianzhengdanwei = jianzhengdanwei;
    }
    /**
     * 见证人
     * @return
     */
    public String getJianzhengren() {
        return jianzhengren;
    }
    /**
     * 见证人
     * @param jianzhengren
     */
    public void setJianzhengren(String jianzhengren) {
        this.jianzhengren = jianzhengren;
    }
    /**
     * 见证人上岗证号
     * @return
     */

    public String getJianzhengren_shanggangzhenghao() {
        return jianzhengren_shanggangzhenghao;
    }
    /**
     * 见证人上岗证号
     * @param jianzhengren_shanggangzhenghao
     */
    public void setJianzhengren_shanggangzhenghao(String jianzhengren_shanggangzhenghao) {
        this.jianzhengren_shanggangzhenghao = jianzhengren_shanggangzhenghao;
    }
    /**
     * 校核人
     * @return
     */
    public String getJiaoheren() {
        return jiaoheren;
    }
    /**
     * 校核人
     * @param jiaoheren
     */
    public void setJiaoheren(String jiaoheren) {
        this.jiaoheren = jiaoheren;
    }
    /**
     * 结构部位
     * @return
     */
    public String getJiegoubuwei() {
        return jiegoubuwei;
    }
    /**
     * 结构部位
     * @param jiegoubuwei
     */
    public void setJiegoubuwei(String jiegoubuwei) {
        this.jiegoubuwei = jiegoubuwei;
    }
    /**
     * 结构类型
     * @return
     */
    public String getJiegouleixing() {
        return jiegouleixing;
    }
    /**
     * 结构类型
     * @param jiegouleixing
     */
    public void setJiegouleixing(String jiegouleixing) {
        this.jiegouleixing = jiegouleixing;
    }
    /**
     * 批准人
     * @return
     */
    public String getPizhunren() {
        return pizhunren;
    }
    /**
     * 批准人
     * @param pizhunren
     */
    public void setPizhunren(String pizhunren) {
        this.pizhunren = pizhunren;
    }
    /**
     * 签发人
     * @return
     */
    public String getQianfaren() {
        return qianfaren;
    }
    /**
     * 签发人
     * @param qianfaren
     */
    public void setQianfaren(String qianfaren) {
        this.qianfaren = qianfaren;
    }
    /**
     * 签发日期
     * @return
     */
    public String getQianfariqi() {
        // Unlike the yyyy-MM-dd fields, qianfariqi has no documented format and no Date getter;
        // the text is returned exactly as stored.
        return qianfariqi;
    }
    /**
     * 签发日期
     * @param qianfariqi
     */
    public void setQianfariqi(String qianfariqi) {
        this.qianfariqi = qianfariqi;
    }
    /**
     * 其它说明
     * @return
     */
    public String getQitashuoming() {
        return qitashuoming;
    }
    /**
     * 其它说明
     * @param qitashuoming
     */
    public void setQitashuoming(String qitashuoming) {
        this.qitashuoming = qitashuoming;
    }
    
    /**
     * 设计单位
     * @return
     */
    public String getShejidanwei() {
        return shejidanwei;
    }
    /**
     * 设计单位
     * @param shejidanwei
     */
    public void setShejidanwei(String shejidanwei) {
        this.shejidanwei = shejidanwei;
    }
    /**
     * 审核人
     * @return
     */
    public String getShenheren() {
        return shenheren;
    }
    /**
     * 审核人
     * @param shenheren
     */
    public void setShenheren(String shenheren) {
        this.shenheren = shenheren;
    }
    /**
     * 施工单位
     * @return
     */
    public String getShigongdanwei() {
        return shigongdanwei;
    }
    /**
     * 施工单位
     * @param shigongdanwei
     */
    public void setShigongdanwei(String shigongdanwei) {
        this.shigongdanwei = shigongdanwei;
    }
    /**
     * 施工日期
     * @return
     */
    public String getShigongriqi() {
        return shigongriqi;
    }
    /**
     * 施工日期
     * @param shigongriqi
     */
    public void setShigongriqi(String shigongriqi) {
        this.shigongriqi = shigongriqi;
    }
    /**
     * 试验编号
     * @return
     */
    public String getShiyanbianhao() {
        return shiyanbianhao;
    }
    /**
     * 试验编号
     * @param shiyanbianhao
     */
    public void setShiyanbianhao(String shiyanbianhao) {
        this.shiyanbianhao = shiyanbianhao;
    }
    /**
     * 送检单位
     * @return
     */
    public String getShoujiandanwei() {
        return shoujiandanwei;
    }
    /**
     * 送检单位
     * @param shoujiandanwei
     */
    public void setShoujiandanwei(String shoujiandanwei) {
        this.shoujiandanwei = shoujiandanwei;
    }
    /**
     * 委托编号
     * @return
     */
    public String getWeituobianhao() {
        return weituobianhao;
    }
    /**
     * 委托编号
     * @param weituobianhao
     */
    public void setWeituobianhao(String weituobianhao) {
        this.weituobianhao = weituobianhao;
    }
    /**
     * 委托单位
     * @return
     */
    public String getWeituodanwei() {
        return weituodanwei;
    }
    /**
     * 委托单位
     * @param weituodanwei
     */
    public void setWeituodanwei(String weituodanwei) {
        this.weituodanwei = weituodanwei;
    }
    /**
     * 委托人
     * @return
     */
    public String getWeituoren() {
        return weituoren;
    }
    /**
     * 委托人
     * @param weituoren
     */
    public void setWeituoren(String weituoren) {
        this.weituoren = weituoren;
    }
    
    public Date getWeituoriqiDate() {
        // Same conversion as getBaogaoriqiDate, applied to weituoriqi and parsed on every call.
        return  BaogaoNumbering.parseDate(weituoriqi);
    }
    /**
     * 委托日期 yyyy-MM-dd
     * @return
     */
    public String getWeituoriqi() {
        return weituoriqi;
    }
    /**
     * 委托日期 yyyy-MM-dd
     * @param weituoriqi
     */
    public void setWeituoriqi(String weituoriqi) {
        this.weituoriqi = weituoriqi;
    }
    /**
     * 仪器编号
     * @return
     */
    public String getYiqibianhao() {
        return yiqibianhao;
    }
    /**
     * 仪器编号
     * @param yiqibianhao
     */
    public void setYiqibianhao(String yiqibianhao) {
        this.yiqibianhao = yiqibianhao;
    }
    /**
     * 仪器型号
     * @return
     */
    public String getYiqixinghao() {
        return yiqixinghao;
    }
    /**
     * 仪器型号
     * @param yiqixinghao
     */
    public void setYiqixinghao(String yiqixinghao) {
        this.yiqixinghao = yiqixinghao;
    }
    /**
     * 有效期
     * @return
     */
    public String getYouxiaoqi() {
        return youxiaoqi;
    }
    /**
     * 有效期
     * @param youxiaoqi
     */
    public void setYouxiaoqi(String youxiaoqi) {
        this.youxiaoqi = youxiaoqi;
    }
    /**
     * 主管人
     * @return
     */
    public String getZhuguanren() {
        return zhuguanren;
    }
    /**
     * 主管人
     * @param zhuguanren
     */
    public void setZhuguanren(String zhuguanren) {
        this.zhuguanren = zhuguanren;
    }
    /**
     * 主检人
     * @return
     */
    public String getZhujianren() {
        return zhujianren;
    }
    /**
     * 主检人
     * @param zhujianren
     */
    public void setZhujianren(String zhujianren) {
        this.zhujianren = zhujianren;
    }
	/**
	 * 工程名称
	 * @return
	 */
	public String getGcmc() {
		// gcmc is a separate field from gongchengmingcheng: setting one leaves the other
		// unchanged, so code that writes one and reads the other gets a stale or null value.
		return gcmc;
	}
	/**
	 * 工程名称
	 * @param gcmc
	 */
	public void setGcmc(String gcmc) {
		this.gcmc = gcmc;
	}
	/**
	 * 委托单位
	 * @return
	 */
	public String getWtdw() {
		// wtdw is stored separately from weituodanwei; neither setter updates the other field.
		return wtdw;
	}
	/**
	 * 委托单位
	 * @param wtdw
	 */
	public void setWtdw(String wtdw) {
		this.wtdw = wtdw;
	} 

}
