package com.lanlario.lanlario.imf;

/**
 * Attachment state of a file, including pending attach and detach requests.
 */
public enum FileState {

    /**
     * Indicates that the file is detached.
     */
    DETACHED,

    /**
     * Indicates that the file was requested to be detached.
     */
    DETACH_REQUESTED,

    /**
     * Indicates that the file was requested to be attached.
     */
    ATTACH_REQUESTED,

    /**
     * Indicates that the file is attached.
     */
    ATTACHED;

}
