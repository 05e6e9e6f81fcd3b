/*
 * Callbacks for one firmware upgrade: a start with the byte total, progress with bytes left,
 * success, and failure with a message.
 */
package com.selnelor.android.tvapi.function.tpupgrade.common.listener;

public interface IFirmwareUpdateListener {
    void updateStarted(int totalBytesToSend);

    void updateProgress(String debugMessage, int byteLeftToSend);

    void updateCompletedSuccessfully();

    void updateFailed(final String errorMessage);
}
