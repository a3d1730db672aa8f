// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public enum SignalType {
    PROCESSED_SIGNAL, CH1_RAW_SIGNAL, CH1_RESERVED, CH2_RAW_SIGNAL, CH2_RESERVED;
    public static SignalType get(String p0) { for (SignalType v : values()) { if (v.toString().equals(p0)) return v; } return null; }
}
