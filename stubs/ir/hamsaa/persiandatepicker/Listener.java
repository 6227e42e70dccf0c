// Stands in for the Listener of the Persian date picker library (ir.hamsaa.persiandatepicker),
// which no registry serves. A small replacement written from the app's calls.
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface Listener {
    void onDateSelected(PersianCalendar persianCalendar);

    void onDismissed();
}
