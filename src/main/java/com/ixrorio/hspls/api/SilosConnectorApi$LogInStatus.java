package com.ixrorio.hspls.api;

/**
 * Stored and compared as ordinal(), so reordering changes what stored values mean.
 */
public enum SilosConnectorApi$LogInStatus {
    Status_NotExistSession,     // 0 session 정보가 없는 상태
    Status_Reset,               // 1
    Status_NotLogIn,            // 2
    Status_DeviceLogIn,         // 3
    Status_IDPLogIn,            // 4
    Status_IDPAutoLogIn,        // 5
    Status_GuestLogIn           // 6
}
