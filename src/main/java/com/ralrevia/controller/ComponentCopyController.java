/*
 * Shows a dialog whose widgets are two-way bound to a GongChengObject, with OK and copy buttons
 * handled by separate listener classes that read this controller's dialog and component fields.
 * Alongside it sit static helpers: report-service loading with fallbacks, a shared context slot,
 * reflective Swing binding, file copying, MD5 hashing, and object serialization to and from
 * strings. The last helper checks a downloaded update and asks the user whether to install it. It
 * relies on computeMd5 and on the persisted system configuration, and it may end the process.
 */
package com.ralrevia.controller;

import com.ralrevia.object.GongChengObject;
import com.ralrevia.object.GoujianObject;
import com.ralrevia.object.UpdateEntity;
import com.ralrevia.view.GongChengDialog;
import com.jalvonor.HtyclientView;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.report.BaseGenerateReportService;
import com.jalvonor.report.GenerateReportService;
import com.jalvonor.report.ReportClassLoader;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.GjyFileManager;
import com.jalvonor.util.OptionDialog;
import com.jalvonor.util.ReportUtil;

import java.awt.Container;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;

import unnamed.ByteCodec;
import unnamed.GoujianManager;
import unnamed.HexCodec;
import unnamed.SystemConfigManager;

public class ComponentCopyController
{
	/**
	 * Package-private so the button listeners can hide it through controller.dialog.
	 */
	GongChengDialog dialog = null;
	private GongChengObject project = null;
	/**
	 * Package-private so CopyButtonListener can pass it to GoujianCopyController.
	 */
	GoujianObject component = null;
	private BindingGroup bindingGroup = null;
	/**
	 * 构造
	 */
	public ComponentCopyController(GoujianObject component,GongChengObject project)
	{
		this.project = project;
		this.component = component;
		dialog = new GongChengDialog(HtyclientView.getView().getFrame(), true);
		BaogaoRegistry.centerOnFrame(dialog);
		
		this.dialog.getOkButton().addActionListener(new OkButtonListener(this));
		this.dialog.getCopyButton().addActionListener(new CopyButtonListener(this));
		// The cancel button is hidden but still gets a listener, which only hides the dialog, just
		// as OK does.
		this.dialog.getCancelButton().setVisible(false);
		this.dialog.getCancelButton().addActionListener(new CancelButtonListener(this));

		if (this.bindingGroup == null)
		{
			// Binds each project getter that has a same-named no-arg getter on the dialog
			// returning a supported widget; see bindFields.
			this.bindingGroup = bindFields(this.project, this.dialog);
		}
		else
		{
			this.bindingGroup.unbind();
			this.bindingGroup.bind();
		}
		
		// Shown last so the listeners and bindings are in place before the user can act on the
		// dialog.
		dialog.setVisible(true);
	}
	
	/**
	 * Tries three sources for the configured report path and never returns null: report.ini
	 * through ReportClassLoader, then the Groovy script, then the built-in
	 * BaseGenerateReportService. For example, a report path of std tries report/std/report.ini
	 * first, then report/std/DefaultGenerateReportService.groovy.
	 */
	public static GenerateReportService loadReportService () {
		//设置加载报告模板
		SystemConfigObject so = SystemConfigManager.getInstance().getConfig();
		String reportPath = so.getReportPath();
		
		//先从根目录加载报表
		GenerateReportService ret = null;
		ret = ReportClassLoader.getReportService("report/" + reportPath + "/report.ini");
		if (ret != null) {return ret;}
			
		//再从报告类中加载
		ret = (GenerateReportService) ReportUtil.loadGroovyClass("report/" + reportPath + "/DefaultGenerateReportService.groovy");
		if (ret != null) {return ret;}
	
		//报表类加载不了，直接使用默认的。
		return new BaseGenerateReportService();
	}
	
	/**
	 * One static slot shared by every caller; each setContext call replaces the previous value.
	 */
	private static Object context;
	
	public static void setContext(Object context) 
	{
		ComponentCopyController.context = context;
	}
	
	public static Object getContext() 
	{
		return ComponentCopyController.context;
	}
	
	/**
	 * 绑定属性到窗口
	 */
	public static BindingGroup bindFields(Object bean,Container container)
	{
		// Bean and container are paired by method name only: a bean getter getX or isX is matched
		// to a public no-arg method with exactly the same name on the container's class.
		Class beanCls = bean.getClass();
		Class viewCls = container.getClass();
		
		BindingGroup ret = new BindingGroup();
				
        Method[] beanMethodList = beanCls.getMethods();
        String fieldName = null;
        for (Method m : beanMethodList)
        {
            String methodName = m.getName();
            if ( methodName.startsWith("get"))
            {
                // The property name lowers the first letter after the prefix, e.g. getProjectName
                // gives projectName and isActive gives active.
                String p = methodName.substring(3, 4).toLowerCase();
                fieldName = p + methodName.substring(4);
            }
            else if ( methodName.startsWith("is"))
            {
                String p = methodName.substring(2, 3).toLowerCase();
                fieldName = p + methodName.substring(3);
            }
            else
            {
                continue;
            }

            Object cmp = null;
            try 
            {
                // Container methods that are missing, need arguments or throw are skipped, so only
                // matching no-arg getters contribute.
                Method methodObj = viewCls.getMethod(methodName);
                cmp = methodObj.invoke(container);
            } 
            catch (Exception e) 
            {
                continue;
            } 
            
            String cmpPropertyName = null;
            // Chooses the widget property to bind; any other return value, including null, is
            // skipped, so e.g. getClass, present on both sides, never produces a binding.
            if (cmp instanceof JTextField) 					// 文本框
            {
                cmpPropertyName = "text";
            }
            else if (cmp instanceof JComboBox) 				// 下拉
            {
                cmpPropertyName = "selectedItem";
            }
            else if (cmp instanceof JLabel) 				// 标签
            {
                cmpPropertyName = "text";
            }
            else if (cmp instanceof JCheckBox ||  cmp instanceof JRadioButton ) 	// 选择
            {
                cmpPropertyName = "selected";
            }
            else if (cmp instanceof JTextArea)
            {
                cmpPropertyName = "text";
            }
            else
            {
                continue;
            }
            
            // READ_WRITE pushes widget edits back into the bean as well as bean values into the
            // widget.
            Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE
                    , bean, BeanProperty.create(fieldName)
                    , cmp, BeanProperty.create(cmpPropertyName)
                    );
            ret.addBinding(binding);
        }
        
        // All bindings are bound together, and the group is returned so the caller can unbind them
        // later.
        ret.bind();
		
		return ret;
	}
	

	
	
	/**
	 * SneakyThrows lets an IOException from opening, reading or writing escape without a throws
	 * clause; both streams are closed in finally, input first.
	 */
	@SneakyThrows
	public static void copyFile(File srcFile,File destFile) 
	{
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		
		try
		{
			bis = new BufferedInputStream(new FileInputStream(srcFile));
			bos = new BufferedOutputStream(new FileOutputStream(destFile));
			int i;
			// Only the i bytes filled by each read are written, so a short final read, such as
			// 1760 bytes of a 12,000-byte file after two full 5120-byte blocks, copies no stale
			// data.
			byte[] content = new byte[5*1024];
			while((i = bis.read(content)) != -1)
			{
				bos.write(content,0,i);
			}
			bos.flush();
		}
		finally
		{
			if(bis != null)
			{
				bis.close();
			}
			if(bos != null)
			{
				bos.close();
			}
		}
	}
	
	
	
	
	
	
	
	/**
	 * 计算文件的MD5签名，8k段读取计算。
	 * @return String 16进制的字符串，如果是null，说明计算出错。
	 */
	public static String computeMd5(File file)
	{
		// Any failure, from a missing file to an unavailable algorithm, is printed and leaves
		// md5Hex null, which is the signal callers check.
		MessageDigest md5 = null;
		FileInputStream fis = null;
		String md5Hex = null;
		try
		{
			md5 = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(file);
			
			byte[] buffer = new byte[8192];
			int sz;
			while ((sz = fis.read(buffer)) != -1)
			{
				// Feeds only the sz bytes just read, so a short final chunk does not hash leftover
				// buffer contents.
				md5.update(buffer, 0, sz);
			}
			
			// handleDownloadedUpdate compares this text with the expected hash ignoring letter
			// case.
			md5Hex = HexCodec.toHex(md5.digest());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if(fis != null)
				{
					fis.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return md5Hex;
	}
	
	
	
	
	/**
	 * 将一个对象序列化成一个二进制数组。
	 * @param obj Object 被序列化的对象，如果是一个复合对象，则子对象也应该能够被序列化。
	 * @return 返回一个序列化后的二进制数组。
	 * @throws IOException 
	 */
	@SneakyThrows
	private static byte[] serialize (Object obj) 
	{
		//序列化对象。
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The whole object graph must be Serializable; a NotSerializableException or other
		// IOException is rethrown and escapes unchecked through SneakyThrows.
		ObjectOutputStream oos;
		
		try 
		{
			oos = new ObjectOutputStream(os);
			oos.writeObject(obj);
		} 
		catch (IOException e) 
		{
			throw e;
		}
		
		return os.toByteArray();
	}
	/**
	 * 将一个对象序列化成一个字符串。
	 * @param obj Object 被序列化的对象。
	 * @return 一个表示了该对象的字符串。
	 */
	public static String serializeToString (Object obj) 
	{
        // new String decodes the encoded bytes with the platform default charset.
        return new String(ByteCodec.encode(serialize(obj)));
	}
	
	/**
	 * 将一个字符串反序列化成对象。
	 * @param data String 传入的字符串必须是由serializeToString方法得到
	 * @return 返回反序列化后的对象，如果原始串是空的，返回null；如果发生序列化错误，返回null
	 */
	public static Object deserialize (String data) 
	{
		// Whitespace-only strings count as blank too and return null before ByteCodec is touched.
		if (StringUtils.isBlank(data))
		{return null;}
		
		//反序列化对象。
		ObjectInputStream ois;
		
		try 
		{
			ByteArrayInputStream is = new ByteArrayInputStream(ByteCodec.decode(data));
			ois = new ObjectInputStream(is);
			// Decoding and class-loading failures are printed and fall through to null, so a null
			// result cannot be told apart from blank input or a serialized null.
			return ois.readObject();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	
	
	/**
	 * 将一个已经下载完成的安装文件提示用户安装。这个方法同步等待直到用户关闭安装的确认页面。
	 * MD5错误或无法计算时自动删除该文件。
	 * 
	 * 用户选择现在升级时以 cmd /c start 方式启动该文件并退出程序。
	 * @param file File 升级文件，已经下载完成。
	 * @param ue UpdateEntity 更新信息
	 * @return boolean 用户选择现在升级、下次升级或者忽略该版本时返回false；MD5错误或者以其他方式关闭确认页面时返回true。
	 */
	public static boolean handleDownloadedUpdate (File file, UpdateEntity ue) 
	{
		//取系统系统配置
		SystemConfigObject so = SystemConfigManager.getInstance().getConfig();
		
		// A hash that cannot be computed, or that differs from ue.getMd5() in more than letter
		// case, discards the download before any dialog appears.
		String md5 = computeMd5(file);
		if (md5 == null || !md5.equalsIgnoreCase(ue.getMd5()))
		{
			file.delete();
			return true;
		}

		// Codes compared with the result of od.showDialog for the yes, no and cancel buttons; any
		// other code falls through to the final return true.
		final int YES = 0;
		final int NO = 1;
		final int IGNORE = 2;
		
		Icon icon = UIManager.getIcon("OptionPane.questionIcon");
		
		OptionDialog od = new OptionDialog();
		od.setYesButtonText("现在升级");
		od.setNoButtonText("下次升级");
		od.setCancelButtonText("忽略该版本");
		od.setIcon(icon);
		String msg="升级包已经下载完成，是否要升级？";
		
		// For a forced update the window's close control does nothing, and below only the yes
		// button stays visible, leaving upgrade as the way out.
		if (ue.isForce())
		{
			msg="升级包已经下载完成，请升级。";
			od.setYesButtonText("升级");
			od.setIcon(UIManager.getIcon("OptionPane.informationIcon"));			
			od.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		}
				
		od.setMessage(msg);
		
		//强制升级时不显示忽略和下次升级按钮。
		if (ue.isForce())
		{od.setCancelButtonVisible(false);
		od.setNoButtonVisible(false);
		}
		
		
		int rc = od.showDialog();
		
		// 用户选择忽略本次更新。
		if (IGNORE == rc)
		{
			so.setAppUpdateIgnoreVersionCode(ue.getVersionCode());
			so.setNeverUpdateSoft(true);
			SystemConfigManager.getInstance().setConfig(so);
			
			//删除该文件
			file.delete();
			return false;
		}
		else if (NO == rc) // 为了某种原因不希望现在更新。
		{
			//清除推迟的标记
			so.setAppUpdateIgnoreVersionCode(0);
			so.setNeverUpdateSoft(false);
			SystemConfigManager.getInstance().setConfig(so);
			return false;
		}
		else if (YES == rc) // 现在立即升级
		{
			//检查是否存在损失数据的可能。
			if (GoujianManager.getInstance().countActive() > 0)
			{
				int answer = JOptionPane.showConfirmDialog(
						HtyclientView.getView().getFrame(), 
						"升级需要关闭软件，是否需要保存数据？");
				if (answer == JOptionPane.OK_OPTION)
				{
					GjyFileManager.save();
				}
				
				if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				{
					return false;
				}
			}
					
			//清除推迟的标记
			so.setAppUpdateIgnoreVersionCode(0);
			so.setNeverUpdateSoft(false);
			SystemConfigManager.getInstance().setConfig(so);

			
			// start treats the first quoted argument as the window title, hence the empty string
			// before the installer path; /silent goes to the installer.
			String[] cmdString = {"cmd", "/c", "start", "", file.getAbsolutePath(), "/silent"};
			try 
			{
				//启动更新过程
				Runtime.getRuntime().exec(cmdString);
				
				//等待更新程序启动。
				try 
				{
					// The one-second pause gives the launched process time to start before
					// System.exit ends this JVM; an interrupt only shortens the wait.
					Thread.sleep(1000);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				
				
				//退出当前程序
				System.exit(0);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				BaogaoRegistry.showError(e.getMessage());
			}

			// Reached only when exec throws, after the error message has been shown.
			return false;
		}
		
		// Reached when showDialog returns a code other than 0, 1 or 2.
		return true;
	}
	
	
	
	

}
