/*
 * Background task that imports component records from a data file found at the top level of a
 * filesystem root. scanImportFiles runs off the event thread through doInBackground. It may save
 * existing data, resets the project tree, takes the first root holding a name ending in csy_dat,
 * and reads a length-prefixed JSON array followed by name/value blocks. toGoujian converts each
 * JSON entry into a GoujianObject. succeeded then recalculates records of other algorithm
 * versions, adds non-deleted ones to the tree, assigns fresh ids and registers every record with
 * GoujianManager; a null or empty result only shows a warning.
 */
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

    /**
     * SneakyThrows lets the InterruptedException from Thread.sleep and the IOException from close
     * leave the method without a throws clause.
     */
    @SneakyThrows
    private List scanImportFiles() {
        // 先提示当前有保存的数据
        if (GoujianManager.getInstance().countActive() > 0) {
            // The user is asked only when the manager reports active records. Declining skips the
            // save, but the import still goes ahead.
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

        File[] roots = File.listRoots();
        CsyDatFileFilter datFileFilter = new CsyDatFileFilter(this);
        File datFile = null;
        
        // Roots are tried in File.listRoots order and the first match wins. listFiles gives null
        // for an unreadable root, which is skipped like a root with no match.
        for (File curRoot : roots) {
        	setMessage(HtyclientView.getView().getResource("gj.import.scan.ing"));
            File[] files = curRoot.listFiles(datFileFilter);
            if (files == null || files.length == 0) {
            	continue;	
            } else {
            	// When one root holds several matching files, only the first in listing order is
            	// read, and File does not define that order.
            	datFile = files[0];
            	break;
            }
        }
        if (datFile == null) {
        	// A null return reaches succeeded, which shows the not-found warning.
        	return null;
        }
        setMessage(HtyclientView.getView().getResource("gj.import.read.ing"));
        DataInputStream in = null;
        try {
			in = new DataInputStream(
			          new FileInputStream(datFile));
			
			// Every block length is checked against the file length, so a corrupt prefix fails in
			// readBlock instead of allocating a huge array.
			long fileLength = datFile.length();
			// The file begins with a 4-byte big-endian length, followed by that many UTF-8 bytes
			// holding the JSON array of components.
			int len = in.readInt();
			byte[] buf = readBlock(in, len, fileLength);
            String goujianString = new String(buf, "UTF-8");
            JSONArray goujianArray = new JSONArray(goujianString);
            gjList = new ArrayList(goujianArray.length());
            
            Map nameValueMap = new HashMap();
            // Name/value pairs repeat until readInt meets end of file cleanly between pairs. An
            // end of file inside a pair reaches the outer catch and aborts the whole import.
            while (true) {
                try {
                    len = in.readInt();
                } catch (EOFException e) {
                    // 读取完毕
                    break;
                }
                byte[] nameBuf = readBlock(in, len, fileLength);
                // Names are decoded with the platform default charset, whereas the JSON block
                // above is decoded as UTF-8.
                String name = new String(nameBuf);
                
                len = in.readInt();
                byte[] valueBuf = readBlock(in, len, fileLength);
                
                // If a name appears twice, the later value replaces the earlier one.
                nameValueMap.put(name, valueBuf);
            }
            
            // Components are built only after the whole file has been read, so a read error never
            // leaves a partly filled list.
            for (int i = 0; i < goujianArray.length(); i++) {
            	gjList.add(toGoujian(goujianArray.getJSONObject(i)));
            }
            setMessage(HtyclientView.getView().getResource("gj.import.read.finished"));
        } catch (Exception e) {
        	// Any failure, including malformed JSON or a cedian entry without shengsuzhi, shows
        	// this message and makes the task return null.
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
    public static GoujianObject toGoujian(JSONObject goujianJson) {
    	// Missing string fields become empty strings and missing numbers become 0 through
    	// optString and optInt. The exception is shengsuzhi, which is read with getInt and throws
    	// when absent.
    	GoujianObject goujian = new GoujianObject();
    	goujian.setGcxx(new GongChengObject());
        goujian.getGcxx().setGcmc(goujianJson.optString("gcmc"));
        goujian.setDyh(goujianJson.optString("dyh"));
        goujian.setWtbh(goujianJson.optString("wtbh"));
        goujian.setBianhao(goujianJson.optString("gjbh"));
        goujian.setLc(goujianJson.optString("lc"));
        goujian.setGjbw(goujianJson.optString("gjbw"));
        goujian.setGjmc(goujianJson.optString("gjmc"));
        goujian.setQm(goujianJson.optString("qm"));
        goujian.setLh(goujianJson.optString("lh"));
        goujian.setZdsd(goujianJson.optInt("zdsd"));
        goujian.setPjsd(goujianJson.optInt("pjsd"));
        
        JSONArray crackArray = goujianJson.optJSONArray("cracks");
        // Without a cracks array, the component keeps the crack list GoujianObject starts with.
        // With one, each crack gets a fresh cedian list even when its cedian array is missing.
        if (crackArray != null) {
        	goujian.setCracks(new ArrayList());
        	 for (int j = 0; j < crackArray.length(); j++) {
        		 JSONObject crackJson = crackArray.getJSONObject(j);
        		 CrackObject crack = new CrackObject();
        		 crack.setBh(crackJson.optString("bh"));
        		 crack.setZdsd(crackJson.optInt("zdsd"));
        		 crack.setPjsd(crackJson.optInt("pjsd"));
        		 JSONArray cedianArray = crackJson.optJSONArray("cedian");
        		 crack.setCedianList(new ArrayList());
        		 if (cedianArray != null) {
        			 for (int k = 0; k < cedianArray.length(); k++) {
        				 JSONObject cedianJson = cedianArray.getJSONObject(k);
        				 JSONArray sszArray = cedianJson.optJSONArray("ssz");
            			 CedianObject cedian = new CedianObject();
            			 cedian.setBh(cedianJson.optString("bh"));
            			 // While csrq is still blank, each point's jcsj is tried in order, so the
            			 // first non-blank one becomes the component's test date.
            			 if (StringUtils.isBlank(goujian.getCsrq())) {
            				 goujian.setCsrq(cedianJson.optString("jcsj"));
            			 }
                         cedian.setLfsd(cedianJson.optInt("lfsd"));
                         cedian.setSsuz(cedianJson.getInt("shengsuzhi"));
                         cedian.setJcsj(cedianJson.optString("jcsj"));
                         // A present ssz array needs at least four numbers; with fewer, getDouble
                         // throws and the whole import is aborted.
                         if (sszArray != null) {
                             cedian.getSshiz()[0] = sszArray.getDouble(0);
                             cedian.getSshiz()[1] = sszArray.getDouble(1);
                             cedian.getSshiz()[2] = sszArray.getDouble(2);
                             cedian.getSshiz()[3] = sszArray.getDouble(3);
                         }
                         // This runs for every point, so the crack ends up with the last point's
                         // shengsuzhi, or keeps its initial value when it has no points.
                         crack.setSsz(cedianJson.optInt("shengsuzhi"));
                         crack.getCedianList().add(cedian);
        			 }
        		 }
        		 goujian.getCracks().add(crack);
        	 }
        }
        return goujian;
    }

    private static byte[] readBlock(DataInputStream in, int len, long limit) throws IOException {
        // With a 1,000-byte file, a prefix of 5,000 or -1 is rejected here. A prefix of 800
        // passes, and readFully then throws EOFException if fewer than 800 bytes remain.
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
    	// The framework calls this on the event thread after doInBackground returns.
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
        		// Only records whose algorithm version differs from 3 are recalculated; version 3
        		// records are used as read.
        		CrackCalculator.calculate(goujian);
        	}
        	// Deleted records still receive ids and are registered with the manager; they are just
        	// not shown in the tree.
        	if (!goujian.isDeleted()) {
        		HtyclientView.getView().getTreeUtil().addGoujian(goujian);
        	}
        	// The id is assigned after addGoujian, so the tree receives each object before it has
        	// its new id.
        	goujian.setId(GoujianManager.getInstance().nextId());
        	GoujianManager.getInstance().add(goujian);
        }
        // The tree is refreshed once after all records are added, rather than once per record.
        HtyclientView.getView().getTreeUtil().refreshResources();
        ProjectTreePanel.getInstance().selectGoujianRoot();
    }

}
