/*
 * Two platform kinds, each with a label that toString returns.
 */
package jp.elvera.plugins.a.findmirnatargets;

public enum PlatformRepresents {
    GENE("gene"), MIRNA("miRNA");
    
    private String label;
    
    private PlatformRepresents(final String label) {
        this.label = label;
    }
    
    @Override
    public String toString() {
        return label;
    }
    
    /**
     * Case-insensitive label lookup, e.g. "MIRNA" → MIRNA; null or an unknown label returns null.
     */
    public static PlatformRepresents get(final String label) {
        if(label == null) {
            return null;
        }
        
        for(PlatformRepresents type : values()) {
            if(type.label.toUpperCase().equals(label.toUpperCase())) {
                return type;
            }
        }
        
        return null;
    }
    
}
