/*
 * Callback that hands its implementer the path of a chosen image.
 */
package com.sydelin.virtualsignage.interfaces;

public interface FieldTipEntryFragmentCommunicator {
    public void selectedImage(String imagePath);
}
