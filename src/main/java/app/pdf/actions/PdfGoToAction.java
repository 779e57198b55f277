package app.pdf.actions;

import app.pdf.cos.PdfArray;
import app.pdf.cos.PdfDictionary;
import app.pdf.cos.PdfName;
import app.pdf.destination.PdfDestination;

public final class PdfGoToAction extends PdfAction {

    public PdfGoToAction() {
        // The subtype entry marks this dictionary as a go-to action.
        dictionary.setName(PdfName.S, "GoTo");
    }

    /**
     * Only the first element of the destination array is checked, and an empty array is accepted.
     * A bad first element throws before the dictionary is changed.
     */
    public void setDestination(PdfDestination destination) {
        PdfArray destinationArray = destination.array;

        /*
         Make sure that the page dictionary is supplied.
        */
        if (destinationArray.size() >= 1) {
            if (!(destinationArray.getObject(0) instanceof PdfDictionary)) {
                throw new IllegalArgumentException("Destination of a GoTo "
                        + "action must be a page dictionary object");
            }
        }
        dictionary.setItem(PdfName.D, destination);
    }

}
