package d6;

import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

/** httpmime's StringBody under its renamed name: a text part in the given charset. */
public final class d_2 extends StringBody {

    public d_2(String text, Charset charset) { super(text, ContentType.create("text/plain", charset)); }
}
