/*
 * When invoked, loads an image resource from the wrapped session and hands it to
 * SelectTool.placeImage; the call's argument is ignored.
 */
package editor.gesture;

import app.auth2.ResultHandler;
import app.core.AppLog;
import app.resource.ImageResource;
import app.session2.ManualSession;
import app.session2.Session;
import app.util.callback.Callback;

public final class PlaceImageCallback implements Callback {

    public final Session imageStream;
    public final SelectTool tool;

    public PlaceImageCallback(SelectTool tool, ManualSession imageStream) {
        this.tool = tool;
        this.imageStream = imageStream;
    }

    @Override
    public final void call(Object completed) {
        ImageResource source;
        // try-with-resources closes the session once getImage returns or throws. A thrown
        // exception or a null result is logged and ends the call without placing anything.
        try (final Session stream = imageStream) {
            source = tool.activity.viewModel.dataModel.resourceManager.getImage(
                    new ResultHandler(tool, stream));
        }
        catch (Exception exception) {
            AppLog.logErrorWithCause("Exception occurred when trying to place image.", exception);
            return;
        }
        if (source == null) {
            AppLog.logError("Failed to add img resource.");
            return;
        }
        tool.placeImage(source);
    }
}
