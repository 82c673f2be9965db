/*
 * Stand-in for ftp4j's FTPDataTransferListener, which no registry here serves: the callbacks
 * FTPClient.upload reports a transfer through, as Home uses them.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    /** Bytes sent since the last call. */
    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
