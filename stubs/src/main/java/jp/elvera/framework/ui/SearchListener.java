// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

/** Receives the searches of a SearchToolBar. */
public interface SearchListener {
    void find(String text, boolean regex);
}
