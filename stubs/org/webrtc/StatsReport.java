// Stand-in for Qiniu's WebRTC fork (org.webrtc.StatsReport): named values of one statistics report.
package org.webrtc;

public class StatsReport {
    public static class Value {
        public final String name;
        public final String value;

        public Value(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public final Value[] values;

    public StatsReport(Value[] values) {
        this.values = values;
    }
}
