/*
 * Process-wide singleton holding the bitmask of enabled log categories and the listener that
 * Logger2 notifies. The holder class creates the instance on the first getInstance call. Each flag
 * is a distinct bit, so flags combine with OR.
 */
package device.helper;

public class LogConfig {
	
    // 应用统计
    public static final int LOG_DETAIL = 0x20;
    
    // 警告
    public static final int LOG_WARNING = 0x8;
    
    // 详细调试信息
    public static final int LOG_VERBOSE = 0x2;
    
    // 基本信息
    public static final int LOG_BASIC = 0x1;
    
    // 异常信息
    public static final int LOG_ERROR = 0x10;

	public static LogConfig getInstance() {
		return InstanceHolder.instance;
	}

	public void setLogFlags(int logFlags) {
		this.logFlags = logFlags;
	}

	public void setListener(LogListener listener) {
		this.listener = listener;
	}

	LogListener getListener() {
		return listener;
	}
	
    int getLogFlags() {
        return logFlags;
    }

	/**
	 * 63 is 0x3F, which covers every bit from 0x1 through 0x20, including 0x4, which no constant
	 * here names.
	 */
	private LogConfig() {
		// all flag bits enabled by default
		logFlags = 63;
	}
	
    private static class InstanceHolder {
    	private static final LogConfig instance = new LogConfig();
    }
	
	private int logFlags;
	private LogListener listener;
}
