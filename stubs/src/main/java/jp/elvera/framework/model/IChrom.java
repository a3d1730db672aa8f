// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface IChrom {
    public enum Strand {
        PLUS("+"), MINUS("-"), UNKNOWN("");

        private final String text;

        Strand(String text) { this.text = text; }

        /** The strand as the tools write it: "+", "-", or an empty text for no strand. */
        @Override
        public String toString() { return text; }
    }
}
