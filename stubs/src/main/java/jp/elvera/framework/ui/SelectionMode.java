// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

/** How a mouse selection combines with the current selection. */
public enum SelectionMode {
    REPLACE, ADD, INVERT;
}
