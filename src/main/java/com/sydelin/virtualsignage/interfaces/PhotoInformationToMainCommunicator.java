/*
 * Callback reporting a MyPhotos with an updated description to its implementer.
 */
package com.sydelin.virtualsignage.interfaces;

import com.sydelin.virtualsignage.pojo.MyPhotos;

public interface PhotoInformationToMainCommunicator {
    public void descriptionUpdated(MyPhotos myPhotos);
}
