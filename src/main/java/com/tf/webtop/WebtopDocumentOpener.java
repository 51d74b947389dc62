/*
 * Finds the application class for a file and opens or views it. The lowercased text after the last
 * dot is looked up in AppRegistry. If that finds nothing, the file header is used to detect an
 * extension. If neither works, an unsupported-format message is shown and the program may exit.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.kong.Kong;
import com.tf.common.manager.AppRegistry;
import com.tf.common.manager.SessionManager;
import com.tf.common.util.FileTypeDetector;
import com.tf.io.XFile;

import java.io.File;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * 파일 확장자나 파일 헤더로 어플리케이션 클래스를 찾아 문서를 엽니다.
 */
public class WebtopDocumentOpener extends WebtopApplicationManager {

  /**
   * 파일 확장자(없으면 파일 헤더)로 실행할 어플리케이션 클래스를 찾아 실행합니다.
   * 
   * @see com.tf.webtop.WebtopApplicationManager#openByExtension(java.lang.String)
   */
  @Override
  protected void openByExtension(String openFilePath) {
    if (openFilePath == null) {
      return;
    }

    // The path is made absolute first, so the dot search covers the full path. For /a.b/readme the
    // extension becomes b/readme, and if the registry has no class for it, header detection is
    // used.
    openFilePath = new XFile(openFilePath).getAbsolutePath();
    
    AppRegistry ar = AppRegistry.getInstance();

    String extension = null;
    String className = null;

    int idx = openFilePath.lastIndexOf('.');
    if(idx>-1){
      // file name has '.'
      extension = openFilePath.substring(idx + 1).toLowerCase(java.util.Locale.US);
      
      className = ar.getOpenClassName(extension);
    }
    // Header detection also runs when a dotted extension has no registered class.
    if(className==null){
      // try it by file header
      extension = FileTypeDetector.detectExtension(new File(openFilePath));
      if(extension!=null)
        className = ar.getOpenClassName(extension);
    }

    if(DebugLog.enabled)
      DebugLog.log("WQAMforMac","execute:className="+className);

    if (className == null) {
      if(DebugLog.enabled)
        DebugLog.log("WQAMforMac","execute:fail:extension="+extension);
      
      String message = ResourceManager.getString("WAMFileFormatNotSupport");
      
      showMessage(message);
      
      // exit if the session manager says so
      if( SessionManager.getManager().shouldExit()){
        ThinkfreeOffice.exitApp();
      }        
    } else {
      executeClass(className, openFilePath);
    }
  }
  
  @Override
  protected void viewByExtension(String openFilePath) {
	    if (openFilePath == null) {
	      return;
	    }

	    openFilePath = new XFile(openFilePath).getAbsolutePath();
	    
	    AppRegistry ar = AppRegistry.getInstance();

	    String extension = null;
	    String className = null;

	    int idx = openFilePath.lastIndexOf('.');
	    if(idx>-1){
	      // file name has '.'
	      extension = openFilePath.substring(idx + 1).toLowerCase(java.util.Locale.US);
	      
	      className = ar.getViewClassName(extension);
	    }
	    if(className==null){
	      // try it by file header
	      extension = FileTypeDetector.detectExtension(new File(openFilePath));
	      if(extension!=null)
	        className = ar.getViewClassName(extension);
	    }

	    if(DebugLog.enabled)
	      DebugLog.log("WQAMforMac","view:className="+className);

	    if (className == null) {
	      if(DebugLog.enabled)
	        DebugLog.log("WQAMforMac","view:fail:extension="+extension);
	      
	      String message = ResourceManager.getString("WAMFileFormatNotSupport");
	      
	      showMessage(message);
	      
	      // exit later if the session manager says so
	      if( SessionManager.getManager().shouldExit()){
	        SwingUtilities.invokeLater(new ExitLaterRunnable(this));
	      }        
	    } else {
	      executeClass(className, openFilePath);
	    }
	  }
  
  /**
   * 
   * {@inheritDoc}
   */
  @Override
  protected boolean enrollQuickTime(){
      return true;
  }

  /**
   * Mac 일때는 OSX Menu Bar로 셋팅합니다.
   * @param k
   * @param menubar
   */
  @Override
  protected void setupMenuBar(Kong k, JMenuBar menubar) {
      // The menu bar is handed to MacMenuBridge instead of being set on the window.
      MacMenuBridge.attachMenuBar(k, menubar);
  }
}
