/*
 * Callback telling its implementer a MyPhotos description was updated.
 */
package com.sydelin.virtualsignage.interfaces;

import com.sydelin.virtualsignage.pojo.MyPhotos;

public interface MainToMyPhotoDetailCommunicator {
    public void onDescriptionUpdated(MyPhotos myPhotos);
}
