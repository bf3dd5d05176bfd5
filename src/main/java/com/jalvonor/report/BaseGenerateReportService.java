/*
 * Fills JasperReports templates for the selected report and appends each JasperPrint to the
 * caller's printList. generateReport takes the first selected report id, builds one parameter map
 * in prepare, then fills the cover and the body according to the system config. That map is shared
 * by every fill and carries a running PAGE_INDEX, which each generate call raises by the pages it
 * produced; generateReport returns the final value. Templates are resolved under getReportPath,
 * and a missing template yields 0 pages instead of an error. @SneakyThrows lets checked Jasper
 * exceptions escape unchecked.
 */
package com.jalvonor.report;

import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.object.DanweixinxiObject;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.BaogaoRegistry;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;

import unnamed.CompanyInfoTab;
import unnamed.GoujianManager;
import unnamed.ParamDao;
import unnamed.SystemConfigManager;

public class BaseGenerateReportService implements GenerateReportService {

	@Override
	public int generateReport(List printList, int totalPages) {
		//当前要打印的报告
		Integer[] ids = (Integer[]) ComponentCopyController.getContext();
		// With nothing selected, no print is added and 0 pages are reported.
		if(ids == null || ids.length == 0){
			return 0;
		}
		
		// Only the first selected id is printed.
		BaogaoObject baogao = BaogaoRegistry.getInstance().findById(ids[0]);
		//如果无构件，不允许打印
		if(baogao.getGoujianshu() == 0){
			// A report with no components is refused with a localized message that the caller must
			// catch.
			throw new IllegalArgumentException(HtyclientView.getView().getResource("bg.print.no.gj"));
		}
		
		Map reportParams = prepare(baogao);
		//总页数
		reportParams.put("TOTAL_PAGE", totalPages);
		//打印报告封面
		SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
		// The cover is filled before the body, so its pages come first in printList and in
		// PAGE_INDEX.
		if(config.getPrintBaogaoTitle()){
			generateTitle(reportParams, baogao, printList);
		}
		//打印报告
		if(config.getPrintBaogao()){
			generateBaogao(reportParams, baogao, printList);
		}
		
		// PAGE_INDEX starts at 0: a 1-page cover plus a 3-page body returns 4, and with both
		// disabled it returns 0.
		return (Integer) reportParams.get("PAGE_INDEX");
	}

	
	@SneakyThrows
	protected int generate(Map reportParams, List reportBeans, File jasperFile, List printList){
		JRBeanCollectionDataSource reportData = new JRBeanCollectionDataSource(reportBeans);
		if(!jasperFile.exists()){
			return 0;
		}
		JasperReport template =(JasperReport)JRLoader.loadObject(jasperFile);
		JasperPrint print = JasperFillManager.fillReport(template, reportParams, reportData);
		// PAGE_INDEX must already hold an Integer, so prepare has to run before any generate call.
		reportParams.put("PAGE_INDEX", (Integer) reportParams.get("PAGE_INDEX") + print.getPages().size());
		printList.add(print);
		return print.getPages().size();
	}
	
	
	@SneakyThrows
	protected int generate(Map reportParams, JRDataSource dataSource, File jasperFile, List printList){
		if(!jasperFile.exists()){
			return 0;
		}
		JasperReport template =(JasperReport)JRLoader.loadObject(jasperFile);
		JasperPrint print = JasperFillManager.fillReport(template, reportParams, dataSource);
		reportParams.put("PAGE_INDEX", (Integer) reportParams.get("PAGE_INDEX") + print.getPages().size());
		printList.add(print);
		return print.getPages().size();
	}
	
	protected Map prepare(BaogaoObject baogao){
		Map reportParams = new HashMap();
		//报告template模块路径
		String dir = getReportPath();
		// The directory ends in "/", so template and ini names are appended directly.
		reportParams.put("SUBREPORT_DIR", dir);
		//开始页码
		reportParams.put("PAGE_INDEX", 0);
		
		//报告参数
		putBaogao2Parameters(reportParams, baogao);
		
		//单位信息
		DanweixinxiObject dw = getDanweixinxiObject();
		// Without stored company info these keys are never put, and templates see them as absent.
		if(dw != null){
			reportParams.put("DANWEI", dw.getJianceidanwei());
			reportParams.put("DANWEIDIZHI", dw.getDanweidizhi());
			reportParams.put("LIANXIDIANHUA", dw.getLianxidianhua());
			reportParams.put("YOUZHENGBIANMA", dw.getYouzhengbianma());
			reportParams.put("JIANDUDIANHUA", dw.getJiandudianhua());
			reportParams.put("JIANDUDANWEI", dw.getJiandudanwei());
	        reportParams.put("RENZHENGTOU", dw.getJiliangrenzhengtou());
	        reportParams.put("RENZHENGBIANHAO", dw.getJiliangrenzhengbianhao());
	        reportParams.put("ZIZHIZHENGHAO", dw.getTujianyijizhizhizhenghao());
	        reportParams.put("RENKEHAO", dw.getRenkehao());
		}
		
		//模板脚本
		JRDefaultScriptlet reportScript = ReportClassLoader.getReportScript(dir + "report.ini");
		// The scriptlet is optional and comes from report.ini in the template directory.
		if(reportScript != null){
			reportParams.put("LR_SCRIPTLET", reportScript);
		}
		
		List<GoujianObject> components = new ArrayList<GoujianObject>();
		//如果报告中的构件顺序不为空的话，打印构件顺序
		if(baogao.getObjectOrder() != null && !baogao.getObjectOrder().isEmpty()){
			// The saved order wins: ids no longer found or not in the report are skipped, and a
			// repeated id is added once per occurrence.
			for(Integer goujianId : baogao.getObjectOrder()){
				GoujianObject  goujianObject = GoujianManager.getInstance().find(goujianId);
				if(goujianObject!=null && baogao.containsGoujian(goujianId)){
					components.add(goujianObject);
				}
			}
		}
		//否则，打印默认顺序的构件
		else{
			// Without a saved order, active components are taken in the manager's iteration order
			// and kept if the report contains them.
			Iterator itr = GoujianManager.getInstance().activeItems();
			if(itr != null){
				while(itr.hasNext()){
					GoujianObject  goujianObject = (GoujianObject) itr.next();
					if(baogao.containsGoujian(goujianObject.getId())){
						components.add(goujianObject);
					}
				}
			}
		}
		List<CrackObject> cracks = new ArrayList<CrackObject>();
		// Cracks are flattened in component order, and each crack is given its component through
		// setGj.
		for(GoujianObject g : components){
			List<CrackObject> list  = g.getCracks();
			for(CrackObject c : list){
				c.setGj(g);
				cracks.add(c);
			}
		}
		// These keys are put after the reflected getters, so they override any same-named getter
		// value.
		reportParams.put("goujianList", components);
		reportParams.put("cracks", cracks);
		reportParams.put("report", baogao);
		return reportParams;
	}
	
	protected void generateTitle(Map reportParams, BaogaoObject baogao, List printList){
		String dir = getReportPath();
		String name = HtyclientView.getView().getResource("report.template.baogao.title")+".jasper";
		File jasperFile = new File(dir+name );
		// The cover's data source is a one-element list holding the report; the page count is not
		// used.
		generate(reportParams, Collections.singletonList(baogao), jasperFile, printList);
	}
	
	
	protected void generateChart(Map reportParams, List caseList, List printList){
		String dir = getReportPath();
		String name = "报告-图片.jasper";
		File jasperFile = new File(dir+name );
		generate(reportParams, caseList, jasperFile, printList);
	}
	
	
	protected int generateBaogao(Map reportParams, BaogaoObject baogao, List printList){
		String dir = getReportPath();
		String name = HtyclientView.getView().getResource("report.template.baogao")+".jasper";
		File jasperFile = new File(dir+name );
		// The body is also filled from a one-element list holding the report, and its page count
		// is returned.
		return generate(reportParams, new JRBeanCollectionDataSource(Collections.singletonList(baogao)), jasperFile, printList);
	}
	
	@SneakyThrows
	protected int generateGoujian(String fileName, Map reportParams, List goujianList, List printList){
		// An empty or null list adds no print and counts 0 pages.
		if(goujianList == null || goujianList.isEmpty()){
			return 0;
		}
		String dir = getReportPath();
		goujianList.get(0);
		File defaultTemplateFile = new File(dir + "构件.jasper");

		// A name-specific template such as "构件-X.jasper" is preferred over the default
		// "构件.jasper"; if neither exists, 0 is returned.
		File jasperFile = new File(dir + "构件"+"-" + fileName + ".jasper");
		
		JasperReport template = null;
		if(jasperFile.exists()){
			template =(JasperReport)JRLoader.loadObject(jasperFile);
		}else if(defaultTemplateFile.exists()){
			template =(JasperReport)JRLoader.loadObject(defaultTemplateFile);
		}else{
			return 0;
		}
		
		 
		JasperPrint print = JasperFillManager.fillReport(template, reportParams, new JRBeanCollectionDataSource(goujianList));
		
		
		reportParams.put("PAGE_INDEX", (Integer) reportParams.get("PAGE_INDEX") + print.getPages().size());
		printList.add(print);
		return print.getPages().size();
	}
	
	protected DanweixinxiObject getDanweixinxiObject(){
		// Company info is stored as a serialized string; a blank value means none, and prepare
		// then skips those keys.
		String text = ParamDao.getInstance().getParam(CompanyInfoTab.storageKey);
		if(StringUtils.isBlank(text)) return null;
		return (DanweixinxiObject) ComponentCopyController.deserialize(text);
	}

	protected String getReportPath(){
		// Foreign-language mode uses the report/ root; otherwise the configured subfolder is used,
		// so "std" gives "report/std/".
		if(HtyclientView.getView().isForeignLanguages()){
			return "report/";
		}
		SystemConfigObject config = SystemConfigManager.getInstance().getConfig();
		return "report/" + config.getReportPath() + "/";
	}
	
	private void putBaogao2Parameters(Map reportParams, BaogaoObject baogao){
		
		// getDeclaredMethods returns only the report class's own methods, in no fixed order, and
		// inherited getters are not included.
		Method[] methods = baogao.getClass().getDeclaredMethods();
		
		StringBuffer sb = new StringBuffer();
		
		for(Method method : methods){
			if(method.getName().startsWith("get")){
				sb.setLength(0);
				// Adding 32 lowercases an ASCII capital, so getBianhao becomes the key "bianhao".
				sb.append((char)(method.getName().charAt(3)+32));
				sb.append(method.getName().substring(4));
				
				try {
					Object value = method.invoke(baogao);
					// Null getter results are not put, so those keys stay absent.
					if(value != null){
						reportParams.put(sb.toString(), value);
					}
					
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					// A getter that fails, including one that needs arguments, is logged and
					// skipped without stopping the loop.
					e.printStackTrace();
				}
			}
		}
	}
	
}
