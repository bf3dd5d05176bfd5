package com.jalvonor;

import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GongChengObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.util.CrackCalculator;
import com.jalvonor.util.GjyFileManager;
import com.jalvonor.util.ProjectTreePanel;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GoujianManager;

/**
 * 导入构件的后台任务
 *
 */
public final class ImportGoujianTask extends ProgressTask {
    ImportGoujianTask(HtyclientView mainForm) {

    }

    @SneakyThrows
    private List scanImportFiles() {
        // 先提示当前有保存的数据
        if (GoujianManager.getInstance().countActive() > 0) {
            if (BaogaoRegistry.showConfirm(
                    HtyclientView.getView().getResource("gj.import.save.confirm"))
                    == JOptionPane.OK_OPTION) {
                GjyFileManager.save();
            }
        }
        // 重设树
        ProjectTreePanel.getInstance().reset();
    	setMessage(HtyclientView.getView().getResource("gj.import.scan.ing"));
    	Thread.sleep(1000);
        List gjList = null;

        File[] importFiles = File.listRoots();
        CsyDatFileFilter datFileFilter = new CsyDatFileFilter(this);
        File dfdFile = null;
        
        for (File curRoot : importFiles) {
        	setMessage(HtyclientView.getView().getResource("gj.import.scan.ing"));
            File[] files = curRoot.listFiles(datFileFilter);
            if (files == null || files.length == 0) {
            	continue;	
            } else {
            	dfdFile = files[0];
            	break;
            }
        }
        if (dfdFile == null) {
        	return null;
        }
        setMessage(HtyclientView.getView().getResource("gj.import.read.ing"));
        DataInputStream in = null;
        try {
			in = new DataInputStream(
			          new FileInputStream(dfdFile));
			
			long fileLength = dfdFile.length();
			int len = in.readInt();
			byte[] buf = readBlock(in, len, fileLength);
            String goujianString = new String(buf, "UTF-8");
            JSONArray goujianArray = new JSONArray(goujianString);
            gjList = new ArrayList(goujianArray.length());
            
            Map nameValueMap = new HashMap();
            while (true) {
                try {
                    len = in.readInt();
                } catch (EOFException e) {
                    // 读取完毕
                    break;
                }
                byte[] nameBuf = readBlock(in, len, fileLength);
                String name = new String(nameBuf);
                
                len = in.readInt();
                byte[] valueBuf = readBlock(in, len, fileLength);
                
                nameValueMap.put(name, valueBuf);
            }
            
            for (int i = 0; i < goujianArray.length(); i++) {
            	gjList.add(toGoujian(goujianArray.getJSONObject(i)));
            }
            setMessage(HtyclientView.getView().getResource("gj.import.read.finished"));
        } catch (Exception e) {
        	BaogaoRegistry.showError("扫描出错：" + e.getMessage());
        	// 读了一部分的构件不导入
        	gjList = null;
        } finally {
            if (in != null) {
                    in.close();
            }
        }
        return gjList;
    }

    /**
     * JSON中的一个构件（U盘文件与服务器的构件格式相同）
     */
    public static GoujianObject toGoujian(JSONObject goujianObject) {
    	GoujianObject goujian = new GoujianObject();
    	goujian.setGcxx(new GongChengObject());
        goujian.getGcxx().setGcmc(goujianObject.optString("gcmc"));
        goujian.setDyh(goujianObject.optString("dyh"));
        goujian.setWtbh(goujianObject.optString("wtbh"));
        goujian.setBianhao(goujianObject.optString("gjbh"));
        goujian.setLc(goujianObject.optString("lc"));
        goujian.setGjbw(goujianObject.optString("gjbw"));
        goujian.setGjmc(goujianObject.optString("gjmc"));
        goujian.setQm(goujianObject.optString("qm"));
        goujian.setLh(goujianObject.optString("lh"));
        goujian.setZdsd(goujianObject.optInt("zdsd"));
        goujian.setPjsd(goujianObject.optInt("pjsd"));
        
        JSONArray crackArray = goujianObject.optJSONArray("cracks");
        if (crackArray != null) {
        	goujian.setCracks(new ArrayList());
        	 for (int j = 0; j < crackArray.length(); j++) {
        		 JSONObject crackObject = crackArray.getJSONObject(j);
        		 CrackObject crack = new CrackObject();
        		 crack.setBh(crackObject.optString("bh"));
        		 crack.setZdsd(crackObject.optInt("zdsd"));
        		 crack.setPjsd(crackObject.optInt("pjsd"));
        		 JSONArray cedianArray = crackObject.optJSONArray("cedian");
        		 crack.setCedianList(new ArrayList());
        		 if (cedianArray != null) {
        			 for (int k = 0; k < cedianArray.length(); k++) {
        				 JSONObject cedianObject = cedianArray.getJSONObject(k);
        				 JSONArray sszArray = cedianObject.optJSONArray("ssz");
            			 CedianObject cedian = new CedianObject();
            			 cedian.setBh(cedianObject.optString("bh"));
            			 if (StringUtils.isBlank(goujian.getCsrq())) {
            				 goujian.setCsrq(cedianObject.optString("jcsj"));
            			 }
                         cedian.setLfsd(cedianObject.optInt("lfsd"));
                         cedian.setSsuz(cedianObject.getInt("shengsuzhi"));
                         cedian.setJcsj(cedianObject.optString("jcsj"));
                         if (sszArray != null) {
                             cedian.getSshiz()[0] = sszArray.getDouble(0);
                             cedian.getSshiz()[1] = sszArray.getDouble(1);
                             cedian.getSshiz()[2] = sszArray.getDouble(2);
                             cedian.getSshiz()[3] = sszArray.getDouble(3);
                         }
                         crack.setSsz(cedianObject.optInt("shengsuzhi"));
                         crack.getCedianList().add(cedian);
        			 }
        		 }
        		 goujian.getCracks().add(crack);
        	 }
        }
        return goujian;
    }

    private static byte[] readBlock(DataInputStream in, int len, long limit) throws IOException {
        if (len < 0 || len > limit) {
            throw new IOException("数据长度无效：" + len);
        }
        byte[] buf = new byte[len];
        in.readFully(buf);
        return buf;
    }

    @Override
    protected final Object doInBackground() {
        return scanImportFiles();
    }
    
    @Override
    protected final void succeeded(Object result) {
    	List gjList = (List) result;
        if (gjList == null || gjList.size() == 0) {
        	BaogaoRegistry.showWarning(HtyclientView.getView().getResource("gj.import.scan.notfount"));
            return;
        }
        Iterator it = gjList.iterator(); // 取得Iterator
        while (it.hasNext()) { // 判断是否有下一个
        	GoujianObject goujian = (GoujianObject) it.next();
        	// 算法版本不同时重新计算
        	if (goujian.getAlgorithmVersion() != 3) {
        		CrackCalculator.calculate(goujian);
        	}
        	if (!goujian.isDeleted()) {
        		HtyclientView.getView().getTreeUtil().addGoujian(goujian);
        	}
        	goujian.setId(GoujianManager.getInstance().nextId());
        	GoujianManager.getInstance().add(goujian);
        }
        HtyclientView.getView().getTreeUtil().refreshResources();
        ProjectTreePanel.getInstance().selectGoujianRoot();
    }

}
