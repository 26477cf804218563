/*
 * Sets up the Logger library with one pretty-printing Android adapter, replacing any adapters
 * added before, using the given tag and stack depth.
 */
package com.obderen.component.base.utils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LogUtil {
    public static void initLogger(boolean debug, int methodCount, int methodOffset, String tag) {
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder()
                .methodCount(methodCount).methodOffset(methodOffset).tag(tag).build()) {
            @Override
            public boolean isLoggable(int priority, String t) {
                // debug is captured when initLogger runs and applies to every priority; call
                // initLogger again to switch logging on or off.
                return debug;
            }
        });
    }
}
