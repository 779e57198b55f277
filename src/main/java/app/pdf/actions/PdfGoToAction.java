/*
 * Builds a GoTo action dictionary with subtype S set to GoTo and a D entry that holds a page
 * destination.
 */
package app.pdf.actions;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;

public final class PdfGoToAction extends PdfAction {

    public PdfGoToAction() {
        dictionary.setName(COSName.S, "GoTo");
    }

    public void setDestination(PDPageDestination destination) {
        COSArray destinationArray = destination.getCOSObject();

        /*
         Make sure that the page dictionary is supplied.
        */
        if (destinationArray.size() >= 1) {
            // An empty destination array skips this check; otherwise element 0 must be a
            // COSDictionary, so a COSInteger there, for example, throws.
            if (!(destinationArray.getObject(0) instanceof COSDictionary)) {
                throw new IllegalArgumentException("Destination of a GoTo "
                        + "action must be a page dictionary object");
            }
        }
        dictionary.setItem(COSName.D, destination);
    }

}
