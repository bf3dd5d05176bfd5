/*
 * Saves, opens and merges project files that hold the component list and the report list, and
 * remembers the last folder used in a file dialog. Saving writes a 10-byte tag followed by two
 * serialized lists, often through a timestamped temporary file. Reading checks the first ten bytes
 * to pick one of three readers: the tagged format is rebuilt into a map keyed "goujian" and
 * "baogao", while the two plain serial formats return whatever map the stream holds. open only
 * sets currentFile and starts LoadProjectTask, which reads that static field, so the field must be
 * set first. I/O errors are rethrown unchecked through throwUnchecked, so callers catch Exception
 * rather than IOException.
 */
package com.jalvonor.util;

import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.Csyclient;
import com.jalvonor.HtyclientView;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import unnamed.ByteFormatter;
import unnamed.GoujianManager;

public final class GjyFileManager {
   /**
    * Created on the first chooseFile call and then reused, so later dialogs in this run open in
    * the folder the user last browsed.
    */
   private static JFileChooser fileChooser;
   /**
    * The project file currently open or last saved; null until one is chosen, and save asks for a
    * path while it is null. LoadProjectTask reads it and confirmSaveBeforeClose clears it.
    */
   public static File currentFile = null;

   /**
    * Folder of the last approved choice in this run; it starts null, so the first approval always
    * writes the location file.
    */
   private static String lastDirectory = null;

   /**
    * Shows an open or save dialog filtered by filter[0] and filter[1], and returns the chosen file
    * with the filter's extension enforced, or null on cancel or close.
    */
   public static File chooseFile(boolean saveDialog, String... filter) {
      if(fileChooser == null) {
         // readLastLocation may return null, which JFileChooser takes as the user's default
         // directory.
         fileChooser = new JFileChooser(readLastLocation());
         // With the accept-all filter turned off, the active filter is always one added below, and
         // the cast after approval relies on that.
         fileChooser.setAcceptAllFileFilterUsed(false);
      }

      fileChooser.resetChoosableFileFilters();

      // Runs once, for i = 0, so one filter is built from the first two entries; every caller in
      // this class passes exactly two.
      for(int i = 0; i <= 0; i += 2) {
         fileChooser.addChoosableFileFilter(new ExtensionFileFilter(filter[i], filter[i + 1]));
      }

      int result;
      if(saveDialog) {
         result = fileChooser.showSaveDialog(Csyclient.getApp().getMainFrame());
      } else {
         result = fileChooser.showOpenDialog(Csyclient.getApp().getMainFrame());
      }

      BufferedWriter writer;
      if(result == JFileChooser.APPROVE_OPTION) {
         File file = fileChooser.getSelectedFile();
         ExtensionFileFilter fileFilter = (ExtensionFileFilter)fileChooser.getFileFilter();
         String extension = fileFilter.getExtension();
         // Case-insensitive suffix test: with an extension of xcsy, "plan" becomes "plan.xcsy",
         // while "PLAN.XCSY" is kept as it is.
         if(!file.getAbsolutePath().toUpperCase().endsWith(extension.toUpperCase())) {
            file = new File(file.getAbsolutePath() + "." + extension);
         }

         String directory;
         // The location file is rewritten only when the folder differs from the last approval in
         // this run.
         if(!(directory = file.getParentFile().getAbsolutePath()).equals(lastDirectory)) {
            lastDirectory = directory;
            writer = null;

            // remember the directory for the next dialog
            try {
               File locationFile = Csyclient.getAppConfig().getFile("gjyLastLocation");
               writer = new BufferedWriter(new FileWriter(locationFile));
               writer.write(directory);
            } catch (IOException e) {
               ;
            } catch (Exception e) {
               ;
            } finally {
               if(writer != null) {
                  try {
                     writer.close();
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
               }

            }
         }

         return file;
      } else {
         return null;
      }
   }

   /**
    * Returns "HEX_SERIAL" or "SERIAL" for the two serialization layouts, or else the first ten
    * bytes as text in the platform charset, which readMap compares with "GJYFORMAT0".
    */
   private static String readFormatTag(File file) {
      FileInputStream input = null;
      String result = null;
      try {
    	    input = new FileInputStream(file);
          // Ten bytes is the length of the tag that writeFile writes first. In a shorter file the
          // unread bytes stay zero, so it falls through to the text case.
          byte[] content = new byte[10];
          input.read(content);
          // hex text that starts with the serialization header "aced"
          if(content[0] == 97 && content[1] == 99 && content[2] == 101 && content[3] == 100) {
             result = "HEX_SERIAL";
          }else if(content[0] == (byte) 0xac && content[1] == (byte) 0xed) {
             // serialization header
             result = "SERIAL";
          }else{
        	  result = new String(content);
          }   
      }catch (IOException e) {
          throw throwUnchecked(e);
      }finally {
			if(input != null) {
				try {
					input.close();
				} catch (IOException x) {
					x.printStackTrace();
				}
			}
       
      }
      return result;
   }

   /**
    * Loads the whole file into memory in 5000-byte chunks, turns that text into bytes with
    * ByteFormatter.hexToBytes and reads one Map from the result.
    */
   private static Map readHexSerialMap(File file) {
	   Map result = null;
	   FileInputStream input = null;
	   ObjectInputStream objInput = null;
	   try {
	        byte[] buffer = new byte[5 * 1000];
	        input = new FileInputStream(file);
	        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	        int i = 0;
	        while ((i = input.read(buffer)) != -1) {
	            outputStream.write(buffer, 0, i);
	        }
	        objInput = openObjectInput((new ByteArrayInputStream(ByteFormatter.hexToBytes(outputStream.toByteArray()))));
	        result = (Map) objInput.readObject();
	    } catch (IOException | ClassNotFoundException e) {
	        throw throwUnchecked(e);
	    }finally {
	    	if(objInput!=null) {
	    		try {
	    			objInput.close();
	    		}catch(IOException x){
	    			x.printStackTrace();
	    		}
	    	}
	    	if(input!=null) {
	    		try {
	    			input.close();
	    		}catch(IOException x) {
	    			x.printStackTrace();
	    		}
	    	}
	    }
	   return result;
   }
   
   /**
    * Reads one Map directly from a file that starts with the serialization header; no tag precedes
    * it, so nothing is skipped.
    */
   private static Map readSerialMap(File file){
	   Map result = null;
	   FileInputStream input = null;
	   ObjectInputStream objInput = null;
	   BufferedInputStream bufInput = null;
	   try {
		   	input = new FileInputStream(file);
		   	bufInput = new BufferedInputStream(input,100 * 1024);
		   	objInput = openObjectInput(bufInput);
		   	result = (Map) objInput.readObject();
	   }catch(IOException | ClassNotFoundException e) {
		    throw throwUnchecked(e);
	   }finally {
		   if(bufInput!=null) {
			   try {
				   bufInput.close();
			   }catch(IOException x) {
				   x.printStackTrace();
			   }
		   }
		   if(objInput!=null) {
			   try {
				   objInput.close();
			   }catch(IOException x) {
				   x.printStackTrace();
			   }
		   }
		   if(input!=null) {
			   try {
				   input.close();
			   }catch(IOException x) {
				   x.printStackTrace();
			   }
		   }
	   }
	   return result;
   }

   /**
    * Reads the layout that writeFile produces and returns its two lists under "goujian" and
    * "baogao".
    */
   private static Map readGjyFormatMap(File file) {
	   HashMap result = null;
	   FileInputStream input = null;
	   ObjectInputStream objInput = null;
	   BufferedInputStream bufInput = null;
	   try {
		    	List<GoujianObject> goujianList = null;
		    	List<BaogaoObject> baogaoList = null;
		    	input = new FileInputStream(file);
		    	bufInput = new BufferedInputStream(input,100 * 1024);
		    	// skip the format tag
		    	bufInput.read(new byte[10]);
		    	objInput = openObjectInput(bufInput);
		    	// The reading order must match writeFile: the component list first, then the
		    	// report list.
		    	goujianList = (List<GoujianObject>)objInput.readObject();
		        baogaoList = (List<BaogaoObject>)objInput.readObject();
		    	Map map = new HashMap();
		    	map.put("baogao", baogaoList);
		        map.put("goujian", goujianList);
		    	result = (HashMap)map;
	   }catch(IOException | ClassNotFoundException e) {
		    throw throwUnchecked(e);
	   }finally {
		   if(bufInput!=null) {
			   try {
				   bufInput.close();
			   }catch(IOException x) {
				   x.printStackTrace();
			   }
		   }
		   if(objInput!=null) {
			   try {
				   objInput.close();
			   }catch(IOException x) {
				   x.printStackTrace();
			   }
		   }
		   if(input!=null) {
			   try {
				   input.close();
			   }catch(IOException x) {
				   x.printStackTrace();
			   }
		   }
	   }
	   return result;
   }
   
   /**
    * Picks a reader by the tag from readFormatTag. An unknown tag, or a reader that yields null,
    * ends in an IOException carrying the file name, thrown unchecked.
    */
   static Map readMap(File file) {
      Map result = null;
      String tag = readFormatTag(file);
      if("HEX_SERIAL".equals(tag)) {
         result = readHexSerialMap(file);
      }
      if("SERIAL".equals(tag)){
    	  result = readSerialMap(file);
      }
      if("GJYFORMAT0".equals(tag)){
    	  result = readGjyFormatMap(file);
      }
      if(result == null) {
         // none of the known formats
         throw throwUnchecked(new IOException(file.getName()));
      }
      return result;
   }

   /**
    * Offers to save when active components exist, then loads the given file in the background, or
    * a file chosen in a dialog when file is null.
    */
   public static void open(File file) {
      if(GoujianManager.getInstance().countActive() > 0 && JOptionPane.YES_OPTION == BaogaoRegistry.showConfirm(HtyclientView.getView().getResource("gj.import.save.confirm"))) {
         save();
      }

      if(file == null) {
         file = chooseFile(false, new String[]{"xcsy", ".xcsy"});
      }

      if(file == null) {
         return;
      }

      // Must be set before the task starts, because LoadProjectTask reads currentFile instead of
      // receiving the file as an argument.
      currentFile = file;
      ProjectTreePanel.getInstance().reset();
      LoadProjectTask task = new LoadProjectTask();
      HtyclientView.getView().getContext().getTaskService().execute(task);
   }

   /**
    * Adds the components of another project file to the open one; the reports in that file are not
    * read.
    */
   public static void merge() {
      File file = chooseFile(false, new String[]{"xcsy", ".xcsy"});
      if(file == null) {
         return;
      } else {
         // Merging the file that is already open is refused.
         if(currentFile != null && file.getPath().equals(currentFile.getPath())) {
            BaogaoRegistry.showWarning(HtyclientView.getView().getResource("gj.merge.same.file"));
            return;
         }

         Map map;
         try {
            // The file is read on the calling thread here, unlike open, which reads it in a task.
            map = readMap(file);
         } catch (Exception e) {
            BaogaoRegistry.showError(HtyclientView.getView().getResource("gj.import.read.error") + e.getMessage());
            return;
         }

         List list = (List)map.get("goujian");
         if(list == null || list.size() == 0) {
            BaogaoRegistry.showWarning(HtyclientView.getView().getResource("gj.merge.no.gj"));
            return;
         }

         if(list != null) {
            GoujianObject goujian;
            // The update clause of the for loop adds each component to the tree after the body has
            // run, so the tree gets it with its new id from nextId and the number derived from
            // that id.
            for(Iterator iterator = list.iterator(); iterator.hasNext(); HtyclientView.getView().getTreeUtil().addGoujian(goujian)) {
               goujian = (GoujianObject)iterator.next();
               goujian.setId(GoujianManager.getInstance().nextId());
               GoujianManager.getInstance().add(goujian);
               goujian.setBianhao(BaogaoNumbering.format(goujian.getId().intValue()));
            }
         }

         HtyclientView.getView().getTreeUtil().refreshResources();
         BaogaoRegistry.showInfo("合并构件成功！");
      }
   }

   /**
    * Writes the project to currentFile, asking for a path first if none is set; returns true when
    * written and false on cancel or I/O failure.
    */
   public static boolean save() {
      // An empty project shows an error and returns true without writing, so
      // confirmSaveBeforeClose then goes on to reset.
      if(GoujianManager.getInstance().getItems() == null || GoujianManager.getInstance().getItems().size() == 0) {
         BaogaoRegistry.showError(HtyclientView.getView().getResource("common.save.error.empty"));
         return true;
      }

      File file = currentFile;
      if(currentFile == null) {
         file = chooseFile(true, new String[]{"xcsy", ".xcsy"});
         if(file == null) {
            return false;
         }

         if(file.exists() && JOptionPane.YES_OPTION != BaogaoRegistry.showConfirm(HtyclientView.getView().getResource("common.save.exist.confirm", file.getName()))) {
            return false;
         }

         // Adds .xcsy only when the whole path contains no dot; chooseFile has normally appended
         // the extension already.
         if(file.getPath().indexOf(".") < 0) {
            file = new File(file.getPath() + ".xcsy");
         }

         currentFile = file;
      }

      try {
         writeFile(currentFile);
         ProjectTreePanel.getInstance().updateWljMenu(currentFile.getName());
         BaogaoRegistry.showInfo(HtyclientView.getView().getResource("common.save.success"));
         return true;
      } catch (RuntimeException e) {
         throw e;
      } catch (Exception e) {
         // writeFile passes its I/O failures on without declaring them
    	 e.printStackTrace();
         BaogaoRegistry.showWarning(HtyclientView.getView().getResource("common.save.error"));
         return false;
      }
   }

   /**
    * Writes the tag "GJYFORMAT0" as ten bytes, then one object stream holding the component list
    * and then the report list. Returns true, or throws the I/O error unchecked.
    */
   public static boolean writeFile(File file) {
	   FileOutputStream fileOutput = null;
	   BufferedOutputStream bufferOutput = null;
	   ObjectOutputStream objectOutput = null;
	   try {
		   	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			File tmp = file;
			// For .xcsy targets the data first goes to a temporary file in the app config, named
			// after the target plus a yyyyMMddHHmmss stamp and ".tmp"; the target is then replaced
			// by copying that file.
			if(file.getName().endsWith("xcsy")) {
				tmp = Csyclient.getAppConfig().getFile(file.getName() + sdf.format(new Date()) + ".tmp");
			}
			fileOutput = new FileOutputStream(tmp);
			bufferOutput = new BufferedOutputStream(fileOutput,100 * 1024);
			bufferOutput.write("GJYFORMAT0".getBytes());
			// The object stream starts right after the tag, which is why readGjyFormatMap skips
			// ten bytes before opening its own stream.
			objectOutput = new ObjectOutputStream(bufferOutput);
			objectOutput.writeObject(GoujianManager.getInstance().getItems());
			objectOutput.writeObject(BaogaoRegistry.getInstance().getList());
			bufferOutput.flush();
			bufferOutput.close();
			if(file.getName().endsWith("xcsy") && tmp.exists()) {
				// The target is overwritten only when the temporary file is longer than 1000
				// bytes; otherwise the target stays unchanged and the temporary file is kept.
				if(tmp.length()>1000) {
					ComponentCopyController.copyFile(tmp,file);
					tmp.delete();
				}
			}
	   }catch (FileNotFoundException e) {
			throw throwUnchecked(e);
	   }catch (IOException x) {
			throw throwUnchecked(x);
	   }finally {
		   if(fileOutput!=null) {
			   try {
				   fileOutput.close();
			   }catch(IOException x) {
				   x.printStackTrace();
			   }
		   }
		   if(bufferOutput!=null) {
			   try {
				   bufferOutput.close();
			   }catch(IOException x){
				   x.printStackTrace();
			   }
		   }
		   if(objectOutput!=null) {
			   try {
				   objectOutput.close();
			   }catch(IOException x) {
				   x.printStackTrace();
			   }
		   }
	   }
	   return true;
   }

   /**
    * Writes to a newly chosen file and makes it currentFile; unlike save, it shows no success
    * message and lets writeFile's errors reach the caller.
    */
   public static boolean saveAs() {
      File file = chooseFile(true, new String[]{"xcsy", ".xcsy"});
      if(file == null) {
         return false;
      } else {
         // Adds .xcsy only when the path contains no dot at all.
         if(file.getPath().indexOf(".") < 0) {
            file = new File(file.getPath() + ".xcsy");
         }

         if(file.exists() && JOptionPane.YES_OPTION != BaogaoRegistry.showConfirm(HtyclientView.getView().getResource("common.save.exist.confirm", file.getName()))) {
            return false;
         } else {
            writeFile(file);
            currentFile = file;
            return true;
         }
      }
   }

   /**
    * Returns true when the caller may go on closing, and false to keep the window open.
    */
   public static boolean confirmSaveBeforeClose(Component c) {
      if(GoujianManager.getInstance().countActive() == 0) {
         return true;
      } else {
         // NO to this first question returns true without saving, YES leads to a second question,
         // and cancel or closing the dialog returns false.
         int answer = JOptionPane.showConfirmDialog(c, HtyclientView.getView().getResource("common.save.confirm"));
         if(answer == JOptionPane.YES_OPTION) {
            int saveAnswer = JOptionPane.showConfirmDialog(c, HtyclientView.getView().getResource("common.save.confirm.yes"));
            // On YES the tree is reset only if save succeeded. On NO the project is dropped: the
            // tree is reset, the root label is restored and currentFile is cleared.
            if(saveAnswer == JOptionPane.YES_OPTION) {
               if(save()) {
                  ProjectTreePanel.getInstance().reset();
                  return true;
               } else {
                  return false;
               }
            } else if(saveAnswer == JOptionPane.NO_OPTION) {
               ProjectTreePanel.getInstance().reset();
               ProjectTreePanel.getInstance().updateWljMenu(HtyclientView.getView().getResource("tree.root"));
               currentFile = null;
               return true;
            } else {
               return false;
            }
         } else {
            return answer == JOptionPane.NO_OPTION;
         }
      }
   }
   /**
    * Returns the folder stored in the location file, or null when that file is missing or
    * unreadable. An empty file gives a null line, and new File(null) throws, which also ends in
    * null.
    */
   private static File readLastLocation(){
	   BufferedReader reader = null;
	   String filepath = null;
	   File file = null;
	   try {
		   File lastLocation = Csyclient.getAppConfig().getFile("gjyLastLocation");
		   reader = new BufferedReader(new FileReader(lastLocation));
		   filepath = reader.readLine();
		   file = new File(filepath);
	   }catch (IOException e) {
	        return null;
	   }catch (Exception e) {
	        return null;
	   }finally {
		    if(reader != null) {
			    try {
			    	reader.close();
			    } catch (IOException e) {
			        e.printStackTrace();
			    }
		    }
       }
	   return file;
   }

   // a project file holds components, reports, their lists and values: no other class is read
   private static ObjectInputStream openObjectInput(InputStream in) throws IOException {
      // Resolves a class only when its whole name matches: primitive arrays such as "[I", and
      // classes directly in java.lang, java.util or com.ralrevia.object, including their object
      // arrays and nested classes. So "[Lcom.ralrevia.object.BaogaoObject;" and
      // "java.util.HashMap$Node" pass, while "java.io.File" and
      // "java.util.concurrent.ConcurrentHashMap" throw InvalidClassException.
      return new ObjectInputStream(in) {
         @Override
         protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            // an array by its element class
            if(!desc.getName().matches("\\[+[ZBCSIJFD]|\\[*L?(java\\.lang|java\\.util|com\\.ralrevia\\.object)\\.[^.;]+;?")) {
               throw new InvalidClassException(desc.getName(), "not a project class");
            }
            return super.resolveClass(desc);
         }
      };
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
      // The cast is unchecked and erased, so the original exception is thrown unchanged. The
      // RuntimeException return type lets call sites write throw throwUnchecked(e), and the method
      // never returns normally.
      throw (T) thrown;
   }
   
}
