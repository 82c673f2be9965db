/*
 * Stand-in for ftp4j's FTPClient, which no registry here serves: the members Home calls, handing
 * the work to Apache Commons Net's FTP client. Transfers are passive, as ftp4j's are by default;
 * each failure is thrown as an IOException.
 */
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {
    public static final int TYPE_BINARY = 2;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private int type = TYPE_BINARY;

    public void setType(int type) {
        this.type = type;
    }

    public void connect(String host) throws IOException {
        ftp.connect(host);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            ftp.disconnect();
            throw new IOException("FTP server refused the connection: " + ftp.getReplyString());
        }
    }

    public void login(String username, String password) throws IOException {
        if (!ftp.login(username, password)) {
            throw new IOException("FTP login refused: " + ftp.getReplyString());
        }
    }

    /** Stores the file under its own name in the current folder of the server. */
    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        ftp.setFileType(type == TYPE_BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE);
        ftp.enterLocalPassiveMode();
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = ftp.storeFileStream(file.getName());
            if (out == null) {
                throw new IOException("FTP server refused the upload: " + ftp.getReplyString());
            }
            listener.started();
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    listener.transferred(length);
                }
            } finally {
                out.close();
            }
            if (!ftp.completePendingCommand()) {
                throw new IOException("FTP upload not completed: " + ftp.getReplyString());
            }
            listener.completed();
        } catch (IOException e) {
            listener.failed();
            throw e;
        } finally {
            in.close();
        }
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }
}
