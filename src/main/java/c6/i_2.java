package c6;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * httpmime's MultipartEntityBuilder under the renamed members ChatHelper.postMultipart uses:
 * a(name, body) adds a part; b() builds the entity, whose c is the length, b.b / b.c the
 * Content-Type header's name and value, and a.a(out, true) writes the parts.
 */
public final class i_2 {

    final MultipartEntityBuilder builder = MultipartEntityBuilder.create();

    public i_2 a(String name, ContentBody body) {
        builder.addPart(name, body);
        return this;
    }

    Built built;

    /** Built once: each build draws a new boundary, and the header must name the one written. */
    public Built b() {
        if (built == null) {
            built = new Built(builder.build());
        }
        return built;
    }

    public static final class Built {
        public final long c;
        public final Header b;
        public final Writer a;

        Built(HttpEntity entity) {
            c = entity.getContentLength();
            b = new Header(entity.getContentType().getName(), entity.getContentType().getValue());
            a = new Writer(entity);
        }
    }

    public static final class Header {
        public final String b, c;

        Header(String name, String value) { b = name; c = value; }
    }

    public static final class Writer {
        final HttpEntity entity;

        Writer(HttpEntity entity) { this.entity = entity; }

        public void a(OutputStream out, boolean writeContent) throws IOException { entity.writeTo(out); }
    }
}
