/*
 * Carries a file's split rows and widest row length from loading to display.
 */
package jp.elvera.plugins.standard.pathway.ui.window;

final class LoadedTable
{
    final ImportFilePanel owner;
    
    String[][] rows;

    int columnCount;
    
    LoadedTable(final ImportFilePanel owner)
    {
        this.owner = owner;
    }
}
