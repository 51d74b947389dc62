/*
 * Parses and runs the pipe-separated commands that other processes send, and builds them. A
 * command is fields joined by SEPARATOR and ended by USER_TAG. executeCommand strips that tag and
 * splits the rest, and executeArguments picks the single-launch, single-file or multi-file path by
 * field count. Applications are looked up in AppRegistry under the upper-cased name plus _EDITOR
 * or _VIEWER, and the actual launching or opening is handed to ManagerBase.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.AppInfo;
import com.tf.common.manager.AppRegistry;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.StringUtil;
import com.tf.io.XFile;
import com.tf.webtop.toolbar.PrefsManager;

import java.util.Locale;

public class CommandExecutor {
    public static final String SEPARATOR = "|";
    public static final String EDIT = "Edit";
    public static final String EDITOR_SUFFIX = "_EDITOR";
    public static final String VIEWER_SUFFIX = "_VIEWER";
    public static final String VIEW = "View";
    public static final String RUN = "Run";
    /**
     * Read once from the JVM's user.name property; for user "user1" USER_TAG is "user1|", the
     * marker every command ends with, so a receiver can tell which user sent it.
     */
    public static final String USER_NAME = System.getProperty("user.name");
    public static final String USER_TAG = USER_NAME + CommandExecutor.SEPARATOR;

    /**
     * 하부 프로세스에서의 대행 명령어 수행( Request주체 - New Document같은..)
     * @param command
     * @return boolean
     */
    public static boolean executeCommand(String command) {
        if( command == null ) {
            return false;
        }
        // Null is rejected first because stripUserTag calls endsWith on its argument; the tag is
        // removed so the user name does not become a field.
        command = stripUserTag( command );
        return executeArguments( StringUtil.split(command, "|") );
    }


    /**
     * Two fields mean app and operation; three mean app, operation and one file; more mean app,
     * operation and several files. With three or more fields the operation must be Edit, View or
     * Run in any letter case. Null, fewer than two fields or an unknown operation yield false.
     */
    public static boolean executeArguments(String[] args) {
        if( args != null ) {
            if( args.length == 2 ) {
                return launchApplication( args[0], args[1] );
            }
            else if( args.length == 3 &&
                     ( args[1].equalsIgnoreCase(CommandExecutor.EDIT) ||
                       args[1].equalsIgnoreCase(CommandExecutor.VIEW) ||
                       args[1].equalsIgnoreCase(CommandExecutor.RUN) ) ) {
                return openFileWithApplication( args[0], args[1], args[2] );
            }
            else if( args.length > 3 &&
                     ( args[1].equalsIgnoreCase(CommandExecutor.EDIT) ||
                       args[1].equalsIgnoreCase(CommandExecutor.VIEW) ||
                       args[1].equalsIgnoreCase(CommandExecutor.RUN) ) ) {
                // Every field after the operation is a path: with five fields pathLen is 3 and
                // argPaths holds args[2], args[3] and args[4].
                int pathLen = args.length - 2;
                String[] argPaths = new String[pathLen];
                for( int i=0; i<pathLen; i++ ) {
                    argPaths[i] = args[i+2];
                }
                return openFilesWithApplication( args[0], args[1], argPaths );
            }
        }
        return false;
    }

    /**
     *
     * @param app constant of the application
     * @param op 'Edit', 'View' or 'Run'
     * @return boolean
     */
    public static boolean launchApplication(String app, String op ) {
        if( app == null || op == null ) {
            return false;
        }
        if(DebugLog.enabled) {
            DebugLog.log("[Webtop::CommandExecutor]", "launchApplication() : app = " + app + " op = " + op);
        }
        if( app.equalsIgnoreCase("Config") ) {
            boolean isPopup = (!SystemProperties.getInstance().supportsQuickLaunch());
            PrefsManager.getInstance().showPrefs( isPopup );
            return true;
        }
        else if( app.equalsIgnoreCase("FileManager") ) {
            WebtopSupport.getInstance().getPremium().show(false);
            return true;
        }
        
        AppInfo applicationInfo = null;

        // Run and Edit both use the editor entry and View the viewer entry, so app "word" with op
        // "view" looks up "WORD_VIEWER". Any other op leaves applicationInfo null and the method
        // returns false. Locale.US keeps the upper-casing independent of the default locale.
        if( op.equalsIgnoreCase( CommandExecutor.RUN ) || op.equalsIgnoreCase( CommandExecutor.EDIT ) ) {
            applicationInfo = AppRegistry.getInstance().getAppInfo( app.toUpperCase(Locale.US) + CommandExecutor.EDITOR_SUFFIX );
        } else if( op.equalsIgnoreCase( CommandExecutor.VIEW ) ) {
            applicationInfo = AppRegistry.getInstance().getAppInfo( app.toUpperCase(Locale.US) + CommandExecutor.VIEWER_SUFFIX );
        }

        if( applicationInfo == null ) {
            return false;
        }
        String className = applicationInfo.getClassName();
        if(DebugLog.enabled) {
            DebugLog.log("[Webtop::CommandExecutor]", "launchApplication() : class " + className);
        }
        // A registered entry without a class name cannot be launched, so it counts as failure.
        if( className == null ) {
            return false;
        }
    
        // 웹탑 매니저로 수행
        ManagerBase.getInstance().launchApplication(className);
        return true;
    }

    /**
     *
     * @param app
     * @param op 'Edit', 'View' or 'Run'
     * @param filePath
     */
    public static boolean openFileWithApplication(String app, String op, String filePath ) {
        if( op == null || filePath == null ) {
            return false;
        }
        if(DebugLog.enabled) {
            DebugLog.log("[Webtop::CommandExecutor]", "openFileWithAssociatedApplication() : "
                                                   + "app = " + app
                                                   + " op = " + op
                                                   + " filePath = " + filePath);
        }

        XFile tfile = new XFile( filePath );
        // A missing path or a directory is rejected before any lookup, so nothing is opened for
        // it.
        if( !tfile.exists() || tfile.isDirectory() ) {
            if(DebugLog.enabled) {
                DebugLog.log("[Webtop::CommandExecutor]", "openFileWithAssociatedApplication() : "
                                                    + "file doesn't exit or is directory, so just consume request.");
            }
            return false;
        }
        int index = filePath.lastIndexOf('.');
        if( index < 0 ) {
            return false;
        }

        if( app != null ) {
            // For "/docs/Report.DOC" the extension used in the doc-type match is "doc".
            String extension = filePath.substring(index+1).toLowerCase(Locale.ENGLISH);

            AppInfo applicationInfo = null;

            if( op.equalsIgnoreCase( CommandExecutor.EDIT ) || op.equalsIgnoreCase( CommandExecutor.RUN ) ) {
                applicationInfo = AppRegistry.getInstance().getAppInfo( app.toUpperCase(Locale.ENGLISH) + CommandExecutor.EDITOR_SUFFIX );
            } else if( op.equalsIgnoreCase( CommandExecutor.VIEW ) ) {
                applicationInfo = AppRegistry.getInstance().getAppInfo( app.toUpperCase(Locale.ENGLISH) + CommandExecutor.VIEWER_SUFFIX );
            }

            if( op.equalsIgnoreCase( CommandExecutor.EDIT ) || op.equalsIgnoreCase( CommandExecutor.RUN ) ) {
                if( applicationInfo != null ) {
                    int docTypeIndex = applicationInfo.getDocTypes().indexOf(extension);
                    if( docTypeIndex > -1 ) {
                        String className = applicationInfo.getClassName();
    
                        // 웹탑 매니저로 수행
                        ManagerBase.getInstance().openFileWith(className, filePath);
                        return true;
                    }
                }
            }
        }


        // Fallback when no named application took the file; an operation other than Edit, View or
        // Run returns false.
        if( op.equalsIgnoreCase( CommandExecutor.EDIT ) || op.equalsIgnoreCase( CommandExecutor.RUN ) ) {
            // 웹탑 매니저로 수행
            ManagerBase.getInstance().openFile(filePath);
            return true;
        } else if( op.equalsIgnoreCase( CommandExecutor.VIEW ) ) {
            // 웹탑 매니저로 수행
            ManagerBase.getInstance().viewFile(filePath);
            return true;
        }
        return false;
    }

    /**
     *
     * @param app
     * @param op 'Edit', 'View' or 'Run'
     * @param paths
     */
    public static boolean openFilesWithApplication(String app, String op, String[] paths ) {
        if( paths != null ) {
            for( int i=0; i<paths.length; i++ ) {
                if( !openFileWithApplication(app, op, paths[i]) ) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Command 에 "|" 과 나중에 사용자 이름을 붙이는 동작을 수행한다.
     */
    public static String appendUserTag(String command) {
        return (command == null) ? SEPARATOR : command + CommandExecutor.SEPARATOR + CommandExecutor.USER_TAG;
    }

    /**
     * Skips element 0: ["x", "Word", "Edit", "/a.doc"] becomes "Word|Edit|/a.doc|user1|" for user
     * user1. One element or fewer becomes "Webtop|Run|" plus the tag. Exactly four elements ending
     * in "weblaunch" become "Office|Run|" plus the tag, ignoring the others.
     */
    public static String convertToCommand(String[] commandAry) {
        if( commandAry == null ) {
            return SEPARATOR;
        }
        StringBuffer buf = new StringBuffer();

        if( commandAry.length <= 1 ) {
            // 명령어가 없으면 Tfo를 띄운다고 가정한다.
            buf.append( "Webtop" );
            buf.append( SEPARATOR );
            buf.append( RUN );
            buf.append( SEPARATOR );
        }
        else if( commandAry.length == 4 && commandAry[3].equalsIgnoreCase("weblaunch") ) {
            // weblaunch 인 경우 처리.
            buf.append( "Office" );
            buf.append( SEPARATOR );
            buf.append( RUN );
            buf.append( SEPARATOR );
        }
        else {
            for( int i=1; i<commandAry.length; i++ ) {
                if(DebugLog.enabled) {
                    DebugLog.log("[Webtop::CommandExecutor]", "convertToCommand : part = " + commandAry[i]);
                }
                buf.append( commandAry[i] );
                buf.append( SEPARATOR );
            }
        }
        buf.append( USER_TAG );
        return buf.toString();
    }

    /**
     * 명령 끝에 붙은 사용자 태그를 떼어낸다.
     * @param line
     */
    public static String stripUserTag(String line) {
        if( line.endsWith(USER_TAG) ) {
            return line.substring(0, line.length() - USER_TAG.length() );
        }
        return line;
    }
}
