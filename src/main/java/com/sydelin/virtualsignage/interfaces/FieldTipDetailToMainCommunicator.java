/*
 * Callback for passing an updated FieldTip back to its implementer.
 */
package com.sydelin.virtualsignage.interfaces;

import com.sydelin.virtualsignage.gson.FieldTip;

public interface FieldTipDetailToMainCommunicator {
    void updateBean(FieldTip fieldTip);
}
