/*
 * Runnable that re-enables the import and OK buttons of the dialog reached through owner.owner and
 * hides its progress bar.
 */
package com.ralrevia.controller;

/**
 * 重新启用导入按钮
 */
final class ImportEnabler implements Runnable
{
    private ServerLoginTask  owner;

    ImportEnabler(ServerLoginTask  owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.owner.dialog.importButton.setEnabled(true);
        owner.owner.dialog.okButton.setEnabled(true);
        owner.owner.dialog.progressBar.setVisible(false);

    }
}
