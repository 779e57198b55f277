/*
 * Handles clicks by kind, and only kind 1 does anything. For kind 1, target is cast to a
 * TextPredictionTool. Each of its stored recognition candidates becomes a popup menu entry
 * anchored to the tool's menu button. Each entry gets its own CandidateMenuListener bound to the
 * tool and that candidate.
 */
package com.lanlario.lanlario.editor.toolbar.font;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.google.mlkit.vision.digitalink.RecognitionCandidate;

import handwriting.CandidateMenuListener;
import handwriting.TextPredictionTool;

/**
 * A click listener of the app. Kind 1: the handwriting bar's candidates button opens a menu of the
 * last recognition's candidates; picking one replaces the text the recognition inserted.
 */
public final class OverflowMenuListener implements View.OnClickListener {
    public final Object target;
    /**
     * Chooses the branch in onClick, and so the type target is cast to.
     */
    public final int kind;

    public OverflowMenuListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override public final void onClick(View view) {
        switch(kind) {
            case 1: {
                TextPredictionTool tool = (TextPredictionTool) target;
                // With no candidates no popup is built, so an empty menu never opens.
                if(tool.candidates.isEmpty())
                    return;
                PopupMenu popup = new PopupMenu(tool.activity, tool.menuButton);
                Menu menu = popup.getMenu();
                for(RecognitionCandidate candidate : tool.candidates)
                    menu.add(candidate.getText()).setOnMenuItemClickListener(new CandidateMenuListener(tool, candidate));
                popup.show();
                return;
            }
        }
    }
}
