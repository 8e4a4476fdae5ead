/*
 * Multipart request body that reports upload progress while HttpClient writes it. Each addPart
 * override refreshes totalSize from the entity's content length. writeTo wraps the output stream
 * in a CountingOutputStream, which adds up the bytes written and calls the listener after every
 * write with the running count and that total. The listener must be set before writeTo runs,
 * because each CountingOutputStream takes the listener current at that moment.
 */
package api;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

public class ProgressMultiPartEntity extends MultipartEntity {

    private OnMultipartEntityProgressListener listener;
    /**
     * Changed only by addPart, so it covers the parts added before writing starts.
     */
    private long totalSize = 0;

    public ProgressMultiPartEntity() {
        super();
    }

    public ProgressMultiPartEntity(final HttpMultipartMode mode) {
        super(mode);
    }

    public ProgressMultiPartEntity(HttpMultipartMode mode, final String boundary,
        final Charset charset) {
        super(mode, boundary, charset);
    }

    public void setOnMultipartEntityProgressListener(OnMultipartEntityProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void addPart(FormBodyPart bodyPart) {
        super.addPart(bodyPart);
        totalSize = getContentLength();
    }

    @Override
    public void addPart(String name, ContentBody contentBody) {
        super.addPart(name, contentBody);
        totalSize = getContentLength();
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Each call makes a new counter, so a repeated send starts again from zero transferred
        // bytes.
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    public class CountingOutputStream extends FilterOutputStream {

        private OnMultipartEntityProgressListener listener;
        private long transferred;

        public CountingOutputStream(OutputStream out,
            OnMultipartEntityProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            // With totalSize 5000, for example, writes of 2048, 2048 and 904 bytes report 2048,
            // 4096 and 5000.
            transferred += len;
            if (this.listener != null) {
                this.listener.onTransferred(transferred, totalSize);
            }
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            // The single-byte path counts one per call, keeping the total in step however the
            // parent writes.
            transferred++;
            if (this.listener != null) {
                this.listener.onTransferred(transferred, totalSize);
            }
        }
    }


}
