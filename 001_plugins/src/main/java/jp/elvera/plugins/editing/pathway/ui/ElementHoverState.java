package jp.elvera.plugins.editing.pathway.ui;

/**
 * Which elements the mouse is over: none, the active element, or the selected elements.
 */
enum ElementHoverState {
    NONE,
    ACTIVE_ELEMENT,
    SELECTED_ELEMENTS
}
