// Stand-in for the Xiaomi MiPush SDK (LoggerInterface): where the SDK's log lines go.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);
}
