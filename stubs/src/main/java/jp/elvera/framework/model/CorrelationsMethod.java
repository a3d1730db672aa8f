// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public enum CorrelationsMethod {
    PEARSON, SPEARMAN, UNCENTERED;
    public static CorrelationsMethod get(String p0) { for (CorrelationsMethod v : values()) { if (v.toString().equals(p0)) return v; } return null; }
}
