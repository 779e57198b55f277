/*
 * When run, posts a PageLayoutHandler as the task named "Verify_Launch_Success".
 */
package app.action;

import app.editor.PageLayoutHandler;

import com.lanlario.lanlario.CoreActivity;

public final class VerifyLaunchTask implements Runnable
{
    @Override
    public void run()
    {
        CoreActivity.postTask("Verify_Launch_Success", new PageLayoutHandler());
    }
}
