package com.mibevo.MibevoClient.Endpoint;

/**
 * Pixel format of a video frame.
 */
public enum MediaFormat {
    MIBEVO_MEDIAFORMAT_I420,
    MIBEVO_MEDIAFORMAT_NV12,
    MIBEVO_MEDIAFORMAT_NV21,
    MIBEVO_MEDIAFORMAT_YUY2,
    MIBEVO_MEDIAFORMAT_RGB;
}
