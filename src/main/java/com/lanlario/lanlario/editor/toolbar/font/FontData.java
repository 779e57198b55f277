package com.lanlario.lanlario.editor.toolbar.font;

import app.core.AppLog;
import app.resource.FontFamily;
import app.resource.FontFileResource;
import app.resource.FontSource;
import app.resource.Resource;
import app.resource.ResourceCache;
import app.resource.ResourceProvider;

import com.lanlario.lanlario.utils.interfaces.Serializable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * resIdentifiers is serialised and fonts is transient; they are parallel lists, so index i in both
 * describes the same font and every change must touch both at the same index.
 */
public class FontData implements Serializable {
    private static final long serialVersionUID = 203718231L;
    private final List<FontNameIdPair> resIdentifiers = new ArrayList<>();

    public transient ArrayList<FontEntry> fonts = new ArrayList<>();

    /**
     * Built-in families use their key as both name and id and are never removable.
     */
    public FontData(ResourceCache manager) {
        for (FontSource source : manager.fonts) {
            resIdentifiers.add(new FontNameIdPair(source.getName2(), source.getName2()));
            fonts.add(new FontEntry(source.getName2(), source, false));
        }
    }

    @Override
    public final List<Resource> getEntries() {
        return fonts.stream().<Resource>map(entry -> entry.font).collect(Collectors.toList());
    }

    @Override
    public final void setCallback(ResourceProvider manager) {
        // Rebuilds the transient font list after loading. An id whose resource is missing is
        // dropped so the lists stay aligned. i and len step back to revisit the element that
        // shifted into the removed slot.
        fonts = new ArrayList<>();

        for (int i = 0, len = resIdentifiers.size(); i < len; i++) {
            FontNameIdPair pair = resIdentifiers.get(i);
            FontSource res = manager.getResource(FontSource.class, pair.id);
            if (res == null) {
                AppLog.logError("Font resource could not be found.");
                resIdentifiers.remove(i);
                len--;
                i--;
                continue;
            }

            // Only resources that are not families are removable.
            fonts.add(new FontEntry(pair.name, res,
                    !(res instanceof FontFamily)));
        }
    }

    /**
     * Adds a custom font file to the font list.
     * @param fontName The name of the font.
     * @param file The font file to add.
     */
    public final void addFont(String fontName, FontFileResource file) {
        resIdentifiers.add(new FontNameIdPair(fontName, file.getName2()));
        fonts.add(new FontEntry(fontName, file, true));
    }

    /**
     * Finds a font entry by its identifier
     * @param fontId The identifier of the font.
     * @return The font entry, or null if not found.
     */
    public final FontEntry findFont(String fontId) {
        // Linear search by resource key; the first match wins.
        for (FontEntry font : fonts) {
            if (font.font.getName2().equals(fontId)) {
                return font;
            }
        }

        return null;
    }

    /**
     * Get the global index of a font resource.
     * @param font The font resource.
     * @return The index of the resource, or -1 if not found.
     */
    public final int indexOf(FontEntry font) {
        // Matches on the stored id. A length mismatch is only logged; the search runs over the ids
        // list.
        int len = resIdentifiers.size();
        if (len != fonts.size()) {
            AppLog.logError("Font data lists length mismatch. Ids-len=" +
                    resIdentifiers.size() + ", " + "Fonts-len=" + fonts.size());
        }
        for (int globalIndex = 0; globalIndex < len; globalIndex++) {
            FontNameIdPair id = resIdentifiers.get(globalIndex);
            if (id.id.equals(font.font.getName2())) {
                return globalIndex;
            }
        }

        AppLog.logError("Could not find global index of font resource.");
        return -1; // Indicates not found
    }

    /**
     * Moves a font resource to a new index.
     * @param font The resource to move.
     * @param globalToIndex The index to move the resource to.
     */
    public final void moveFont(FontEntry font, int globalToIndex) {
        // The target must be inside the list and the font must be present.
        if (globalToIndex < 0 || globalToIndex >= resIdentifiers.size()) {
            AppLog.logError("Index out of bounds font move operation.");
            return;
        }

        int globalFromIndex = indexOf(font);
        if (globalFromIndex == globalToIndex) {
            return; // No need to move if the index is the same
        }

        // Move in both list
        // Removing the original later shifts the inserted entry down by one when moving forward
        int insertIndex = globalToIndex > globalFromIndex ? globalToIndex + 1 : globalToIndex;
        resIdentifiers.add(insertIndex, resIdentifiers.get(globalFromIndex));
        fonts.add(insertIndex, fonts.get(globalFromIndex));

        // Remove from the original location
        // Inserting before the original location shifts it up by one
        if (globalToIndex < globalFromIndex) {
            globalFromIndex++;
        }

        resIdentifiers.remove(globalFromIndex);
        fonts.remove(globalFromIndex);
    }

    /**
     * Removes a font from this set of fonts.
     * @param font The font to remove.
     */
    public final void removeFont(FontEntry font) {
        if (font == null) {
            AppLog.logError("Cannot remove null font.");
            return;
        }
        // The font must be present; non-removable fonts are refused.
        int idx = indexOf(font);

        if (!font.removable) {
            AppLog.logError("Cannot delete non-custom font.");
            return;
        }
        resIdentifiers.remove(idx);
        fonts.remove(idx);
    }

    /**
     * Renames an entry in the font data.
     * @param font The font to rename.
     * @param newName The new name of the font.
     */
    public final void renameFont(FontEntry font, String newName) {
        int idx = indexOf(font);
        // An unknown font is left unchanged. Both the entry and the stored pair are renamed so the
        // name survives serialisation.
        if (idx == -1) {
            return;
        }

        font.name = newName;

        FontNameIdPair idPair = resIdentifiers.get(idx);
        idPair.name = newName;
    }
}
