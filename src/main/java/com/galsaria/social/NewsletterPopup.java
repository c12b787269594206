/*
 * Declares one callback, handlePopup, which ArcadeCanvas calls while disposing.
 */
package com.galsaria.social;

public interface NewsletterPopup {
    void handlePopup();
}
