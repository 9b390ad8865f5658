package app.util.layout;

import android.view.View;

/**
 * The bounds of a list's children along its orientation, as AppData's scroll helpers read them.
 */
public interface ViewBoundsHelper {
    int getTotalSpace();

    /**
     * Start and end of a child, measured along the same axis as getTotalSpace.
     */
    int getStart(View view);

    int getEnd(View view);

    int getStartAfterPadding();
}
