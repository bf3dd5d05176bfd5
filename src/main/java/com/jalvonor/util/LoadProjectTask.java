/*
 * Loads the file named by GjyFileManager.currentFile as a progress task. doInBackground reads the
 * map, registers each component with GoujianManager and each report with BaogaoRegistry. succeeded
 * then adds them to the tree and updates the menu and the selection. currentFile must be set
 * before the task runs.
 */
package com.jalvonor.util;

import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.ProgressTask;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.GoujianManager;

final class LoadProjectTask extends ProgressTask {
   @Override
   protected final Object doInBackground() {
      this.setMessage("正在读取文件...");
      // A read failure is thrown from here unchecked, before anything has been registered.
      Map map = GjyFileManager.readMap(GjyFileManager.currentFile);
      this.setMessage("正在读取构件...");
      // The "goujian" list is iterated without a null check, while "baogao" may be absent and is
      // then skipped.
      List gjList = (List)map.get("goujian");
      List baogaoList = (List)map.get("baogao");
   
      Iterator iter = gjList.iterator();
      while(iter.hasNext()){
    	  GoujianObject goujian = (GoujianObject)iter.next();

	      // Components whose algorithm version is not 3 are recalculated with CrackCalculator
	      // before they are registered.
	      if(goujian.getAlgorithmVersion() != 3) {
	         CrackCalculator.calculate(goujian);
	      }
	      
	      // Deleted components are registered too; only succeeded leaves them out of the tree.
	      GoujianManager.getInstance().add(goujian);
      }
   
      if(baogaoList != null) {
    	 Iterator it = baogaoList.iterator();
         this.setMessage("正在读取报告...");
         while(it.hasNext()){
        	 BaogaoObject baogao = (BaogaoObject)it.next();
             BaogaoRegistry.getInstance().add(baogao);
         }
      }
      
      this.setMessage("");
      return map;
   }

   /**
    * Adds each component not marked deleted and every report to the tree, then refreshes the tree,
    * shows the file name on the menu and selects the component root.
    */
   @Override
   protected final void succeeded(Object result) {
      Map map = (Map)result;
      if(map != null) {
         List goujianList = (List)map.get("goujian");
         List baogaoList = (List)map.get("baogao");
         Iterator iter = goujianList.iterator();
         while(iter.hasNext()){
        	 GoujianObject gj = (GoujianObject)iter.next(); 
	         if(!gj.isDeleted()){
	        	 HtyclientView.getView().getTreeUtil().addGoujian(gj);
	         }
         }
         if(baogaoList != null) {
        	 Iterator iter2 = baogaoList.iterator();
        	 while(iter2.hasNext()){
        		 BaogaoObject b = (BaogaoObject) iter2.next();
		         HtyclientView.getView().getTreeUtil().addBaogao(b);
        	 }
         }

         HtyclientView.getView().getTreeUtil().refreshResources();
         // Relies on currentFile still naming the file that was loaded.
         ProjectTreePanel.getInstance().updateWljMenu(GjyFileManager.currentFile.getName());
         ProjectTreePanel.getInstance().selectGoujianRoot();
      }
   }
}
