package com.tf.webtop.license;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.BaseProperties;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.util.Scrambler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * platform 독립적인 방식으로 key값을 properties에 저장하기위한 클래스.
 */
public class LicenseProperties extends BaseProperties {
    
    /** serial uid*/
	private static final long serialVersionUID = 1427537797503780914L;

    /** debug mode*/
	private static boolean debugEnabled = false;
    
    /**
     * Shared instance, created lazily by getInstance() or replaced wholesale by setInstance().
     */
    private static LicenseProperties instance = null;
    
    /** store() 에 넘기는 빈 주석 */
    private static final String EMPTY_COMMENT = "";
    
    /**
     * private 생성자
     */
    private LicenseProperties() {
    }
    
    /**
     * instance 생성
     * @return instance
     */
    static LicenseProperties createInstance() {
        return new LicenseProperties();
    }
    
    /**
     * instance를 설정한다.
     * @param props
     */
    static void setInstance(LicenseProperties props) {
        instance = props;
    }
    
    /**
     * instance를 반환한다.
     * @return
     */
    public static LicenseProperties getInstance() {
        // Not synchronized, so the first call should happen on one thread before others read the
        // instance.
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }
    
    /**
     * 라이센스 키 properties 파일 리딩
     */
    public void loadDefaultFile() {
    	loadFromFile(getKeyFilePath());
    }
    
    /**
     * A missing or unreadable file is ignored and the current entries stay as they were; the
     * caller cannot tell a failed load from an empty file.
     */
    void loadFromFile(String targetFileName) {        
        InputStream in = null;
        try {
            File file = new File(targetFileName);
            in = new FileInputStream(file);
            load(in);
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}
            }
        }
    }
    
    /**
     * Writes every entry, not only the changed one, so each put rewrites the whole file. Returns
     * false on any I/O failure and true once store() has completed.
     */
    private boolean saveToFile() {        
        OutputStream out = null;
        try {
            // Canonical form so getParentFile() has a real parent even for a relative path.
            File file = new File(LicenseProperties.getKeyFilePath()).getCanonicalFile();
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                // Runs only when the file is first created; later saves keep whatever permissions
                // it already has.
                if (PlatformUtil.isLinux() || PlatformUtil.isMac()) {
                	file.createNewFile();
                	try {
                		String cmds[] = {"chmod", "777", file.getPath()};
                		Runtime runt = Runtime.getRuntime();
                		Process proc = runt.exec(cmds);
                		// Waits for chmod so the permission change is finished before the file is
                		// opened for writing.
                		proc.waitFor();
                		
                	} catch (InterruptedException e) {
                		if (debugEnabled) {
                			DebugLog.trace("failed to change file permission");
                		}
                	}
                }
            }
            // Truncates the existing file; if store() then fails, the previous contents are gone.
            out = new FileOutputStream(file);
            store(out, EMPTY_COMMENT);
        } catch (IOException e) {
            if (debugEnabled) {
                DebugLog.log("NM", "putKeyIntoProperties fail!!!");
            }
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {}
            }
        }
        
        if (debugEnabled) {
            DebugLog.log("NM", "putKeyIntoProperties() Success!!! Key");
        }
        
        return true;
    }
    
    /**
     * The key file of a company: its name in hex, beside the licence store; null reads as empty.
     */
    static String encodeText(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : (text == null ? "" : text).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return new File(new File(getKeyFilePath()).getParentFile(), hex + ".properties").getPath();
    }

    private static String getKeyFilePath() {
    	return LicenseFile.getIniPath();
    }

    static String resolvePath(String cachePath) {
        return LicenseFile.resolvePath(cachePath);
    }
    
    
    /**
     * 주어진 int값을 저장한다. scrambleText() 가 내부적으로 실행된다.
     * @param key 저장할 키값
     * @param value 저장할 값
     */
    public boolean putIntValue(String key, int value) {
        // Values go in scrambled, so the file never holds the plain number; the matching get
        // method must unscramble before parsing.
        String encrypted = scrambleText(String.valueOf(value));
        put(key, encrypted);
        
        // properties 파일에 저장
    	return saveToFile();
    }
    
    /**
     * 주어진 long값을 저장한다. scrambleText() 가 내부적으로 실행된다.
     * @param key 저장할 키값
     * @param value 저장할 값
     */
    public boolean putLongValue(String key, long value) {
        String encrypted = scrambleText(String.valueOf(value));
        put(key, encrypted);
        
        // properties 파일에 저장
    	return saveToFile();
    }
    
    /**
     * 주어진 String값을 저장한다. scrambleText() 가 내부적으로 실행된다.
     * @param key 저장할 키값
     * @param value 저장할 값
     */
    public boolean putStringValue(String key, String value) {
        // A null value makes scrambleText return null, which is then passed to put() as the value.
        String encrypted = scrambleText(value);
        put(key, encrypted);
        
        // properties 파일에 저장
    	return saveToFile();
    }
    
    /**
     * 주어진 key에 해당하는 properties값을 unscramble을 거진 후 int형으로 변환해서 반환한다. 
     * @param key properties key
     * @return unscrmble처리된 properties 값
     */
    public int getIntValue(String key) {
        // Returns -1 when the key is absent, the text cannot be unscrambled, or it is not an int,
        // so a stored -1 cannot be told apart from these cases.
        try {
            String value = null;
            value = this.getProperty(key);
            if (value == null) {
                return -1;
            }
            value = unscrambleText(value);
            int intValue = Integer.parseInt(value);
            if (debugEnabled) {
                DebugLog.log("NM", "getIntValueFromProperties() Success!!! Key = "
                                    + key + " int val = " + intValue);
            }
            return intValue;
		} catch (Throwable t) {
			if (debugEnabled) {
				t.printStackTrace();
			}
		}
        return -1;
    }
    
    /**
     * 주어진 key에 해당하는 properties값을 unscramble을 거진 후 long형으로 변환해서 반환한다.
     * @param key properties key
     * @return unscrmble처리된 properties 값
     */
    public long getLongValue(String key) {
        // Checked up front because getProperty would fail on a null key; the result is the same -1
        // used for every other failure.
        if (key == null) {
            if (debugEnabled) {
                DebugLog.log("NM", "getLongValueFromProperties : key must not be NULL!!!");
            }
            return -1L;
        }
        
        try {
            String value = this.getProperty(key);
            if (value == null) {
                return -1L;
            }
            value = unscrambleText(value);
            long longValue = Long.parseLong(value);
            if (debugEnabled) {
                DebugLog.log("NM", "getLongValueFromProperties() Success!!! Key = " 
                                + key + " long val = " + longValue);
            }
            return longValue;
        } catch (Throwable t) {
            if (debugEnabled) {
                t.printStackTrace();
            }
        }
        return -1L;
    }
    
    /**
     * 주어진 key에 해당하는 properties 값을 unscramble을 거진 후 반환한다.
     * @param key properties key
     * @return unscrmble처리된 properties 값
     */
    public String getStringValue(String key) {
        // Returns null for an absent key and also for any failure while unscrambling.
        try {
            String value = null;
            value = this.getProperty(key);
            if (value == null) {
                return null;
            }
            value = unscrambleText(value);
            if (debugEnabled) {
                DebugLog.log("NM", "getStringValueFromProperties() Success!!! Key = " 
                                + key + " String val = " + value);
            }
            return value;
		} catch (Throwable t) {
			if (debugEnabled) {
				t.printStackTrace();
			}
		}
        return null;
    }
    
    /**
     * Null in, null out; any Scrambler exception is also turned into null rather than propagated.
     */
    private String scrambleText(String text) {
        try {
            if (text == null) {
                return null;
            }
            return Scrambler.scramble(text);
        } catch (Exception e) {
            if (debugEnabled) {
                DebugLog.log("NM", "scramble:" + e);
            }
            return null;
        }
    }
    
    private String unscrambleText(String text) {
        try {
            if (text == null) {
                return null;
            }
            return Scrambler.unscramble(text);
        } catch (Exception e) {
            if (debugEnabled) {
                DebugLog.log("NM", "unscramble:" + e);
            }
            return null;
        }
    }

}
