/*
 * Defers one of two attach steps until run. With type 0 the target is an EditorTab, which attaches
 * its editor into the view as a ViewGroup. With any other type the target is a
 * DirectWritingController, which attaches a text watcher to the view as a TextInputView.
 */
package app.editor;

import android.view.View;
import android.view.ViewGroup;

import app.core.ActivityContext;
import app.textedit.DirectWritingController;

import com.lanlario.lanlario.imf.objects.text.TextInputView;

/**
 * Runnable that runs one of two view actions, chosen by type.
 */
public final class ViewPostAction implements Runnable{

    public final int type;
    public final ActivityContext target;
    public final View view;
    
    public ViewPostAction(ActivityContext target, View view, int type){
        this.type = type;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void run(){
        // The casts follow the type code, so a target or view of the wrong class throws
        // ClassCastException when run, not when constructed.
        switch(type){
            case 0:
                ((EditorTab) target).attachEditor((ViewGroup) view);
                break;
            default:
                DirectWritingController writingController = (DirectWritingController) target;
                TextInputView inputView = (TextInputView) view;
                writingController.attachTextWatcher(inputView);
                break;
        }
    }
}
